/*
 * Binds MainActivity's view fields and click handling to the views of its layout, then undoes that
 * on demand. The constructor finds each required view by id under a root view and writes the typed
 * result into the activity's fields. It also wires 21 views to one shared callback, onViewClicked,
 * through debouncing listeners. It keeps its own reference to each clickable view so that unbind
 * can later detach every listener, including those on views the activity has no field for. The
 * constructor needs the layout already in place, since a missing view throws, and unbind may
 * succeed only once.
 */
package com.prirotec.winscore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.winscore.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by the first unbind; a null here means the bindings are
     * already gone, which is how a repeated unbind is detected.
     */
    private MainActivity target;

    /**
     * One field per view that gets a click listener, kept only so unbind can reach that view
     * again. Views such as the scores, live and favourites tabs are never stored on the activity,
     * so without these references their listeners, which hold the activity, could not be removed.
     */
    private View viewMainMenuPredictors;
    private View viewMainBtnRefresh;
    private View viewMainLayoutGoalNotice;
    private View viewLeftMenuBtnLogout;
    private View viewLeftMenuLayoutJoinVip;
    private View viewMainMenuScores;
    private View viewMainMenuLive;
    private View viewMainMenuFavourites;
    private View viewMainMenuMenu;
    private View viewLeftMenuBtnSoccer;
    private View viewLeftMenuBtnAutomaticRefresh;
    private View viewLeftMenuBtnClearCache;
    private View viewLeftMenuBtnDefaultSport;
    private View viewLeftMenuBtnInfoAlertSettings;
    private View viewLeftMenuBtnFaq;
    private View viewLeftMenuBtnPrivacyAndCookies;
    private View viewLeftMenuBtnTellAFriend;
    private View viewLeftMenuBtnContactUs;
    private View viewMainLayoutLeftMenu;
    private View viewLeftMenuLayoutIconName;
    private View viewLeftMenuBtnRecommend;

    /**
     * Convenience entry for an activity: it uses the window's decor view as the search root, so an
     * id anywhere in the activity's window can be found. The content view must already be set,
     * because every lookup here is required and fails on a missing view.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Does all the work, resolving every view under source and then assigning it, wiring it, or
     * both, in a fixed sequence. A lookup throws as soon as an id is absent or has the wrong type,
     * which leaves the activity only partly bound. The descriptive strings passed in appear in
     * that exception's message and name the field or method that needed the view.
     */
    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // Scratch slot reused for each view that needs both a field and a listener, or a listener
        // alone.
        View view;
        // findRequiredViewAsType combines the lookup and the cast; for example, if
        // main_menu_scores_iv_icon were a TextView, the cast step would fail with a message naming
        // field 'mainMenuScoresIvIcon'.
        target.mainMenuScoresIvIcon = Utils.findRequiredViewAsType(source, R.id.main_menu_scores_iv_icon, "field 'mainMenuScoresIvIcon'", ImageView.class);
        target.mainMenuScoresIvBg = Utils.findRequiredViewAsType(source, R.id.main_menu_scores_iv_bg, "field 'mainMenuScoresIvBg'", ImageView.class);
        target.mainMenuLiveIvIcon = Utils.findRequiredViewAsType(source, R.id.main_menu_live_iv_icon, "field 'mainMenuLiveIvIcon'", ImageView.class);
        target.mainMenuLiveIvBg = Utils.findRequiredViewAsType(source, R.id.main_menu_live_iv_bg, "field 'mainMenuLiveIvBg'", ImageView.class);
        target.mainMenuFavouritesIvIcon = Utils.findRequiredViewAsType(source, R.id.main_menu_favourites_iv_icon, "field 'mainMenuFavouritesIvIcon'", ImageView.class);
        target.mainMenuFavouritesIvBg = Utils.findRequiredViewAsType(source, R.id.main_menu_favourites_iv_bg, "field 'mainMenuFavouritesIvBg'", ImageView.class);
        target.mainMenuMenuIvIcon = Utils.findRequiredViewAsType(source, R.id.main_menu_menu_iv_icon, "field 'mainMenuMenuIvIcon'", ImageView.class);
        target.mainMenuMenuIvBg = Utils.findRequiredViewAsType(source, R.id.main_menu_menu_iv_bg, "field 'mainMenuMenuIvBg'", ImageView.class);
        target.mainMenuPredictorsIvIcon = Utils.findRequiredViewAsType(source, R.id.main_menu_predictors_iv_icon, "field 'mainMenuPredictorsIvIcon'", ImageView.class);
        target.mainMenuPredictorsIvBg = Utils.findRequiredViewAsType(source, R.id.main_menu_predictors_iv_bg, "field 'mainMenuPredictorsIvBg'", ImageView.class);
        // For a view that is both a field and a click target, the lookup and the cast are split.
        // The untyped View is needed for setOnClickListener and for the unbind reference, while
        // the typed result goes to the activity.
        view = Utils.findRequiredView(source, R.id.main_menu_predictors, "field 'mainMenuPredictorsLayout' and method 'onViewClicked'");
        target.mainMenuPredictorsLayout = Utils.castView(view, R.id.main_menu_predictors, "field 'mainMenuPredictorsLayout'", RelativeLayout.class);
        viewMainMenuPredictors = view;
        // DebouncingOnClickListener forwards a click to doClick and drops any further click that
        // arrives before it re-enables itself on the next main-thread post, so a fast double tap
        // does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, which is how a single onViewClicked serves every
                // bound view; that method has to tell the views apart from the one it receives.
                // The listener captures the constructor's final target parameter, not the field,
                // so clearing the field alone would not stop these calls.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_btn_refresh, "field 'mainBtnRefresh' and method 'onViewClicked'");
        target.mainBtnRefresh = Utils.castView(view, R.id.main_btn_refresh, "field 'mainBtnRefresh'", ImageView.class);
        viewMainBtnRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The drawer gets a field only and no listener, so unbind has nothing to detach for it.
        target.mainDrawerLayout = Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'mainDrawerLayout'", DrawerLayout.class);
        view = Utils.findRequiredView(source, R.id.main_layout_goal_notice, "field 'mLayoutGoalNotice' and method 'onViewClicked'");
        target.mLayoutGoalNotice = Utils.castView(view, R.id.main_layout_goal_notice, "field 'mLayoutGoalNotice'", LinearLayout.class);
        viewMainLayoutGoalNotice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_logout, "field 'mLayoutLogout' and method 'onViewClicked'");
        target.mLayoutLogout = Utils.castView(view, R.id.left_menu_btn_logout, "field 'mLayoutLogout'", LinearLayout.class);
        viewLeftMenuBtnLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mGoalNoticeTv = Utils.findRequiredViewAsType(source, R.id.main_goal_notice_tv_hint, "field 'mGoalNoticeTv'", TextView.class);
        target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.main_layout_progress, "field 'mLayoutProgress'", RelativeLayout.class);
        target.leftMenuIvIcon = Utils.findRequiredViewAsType(source, R.id.left_menu_iv_icon, "field 'leftMenuIvIcon'", ImageView.class);
        target.leftMenuIvVip = Utils.findRequiredViewAsType(source, R.id.left_menu_iv_vip, "field 'leftMenuIvVip'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.left_menu_layout_join_vip, "field 'leftMenuVipLayout' and method 'onViewClicked'");
        target.leftMenuVipLayout = Utils.castView(view, R.id.left_menu_layout_join_vip, "field 'leftMenuVipLayout'", LinearLayout.class);
        viewLeftMenuLayoutJoinVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.leftMenuTvName = Utils.findRequiredViewAsType(source, R.id.left_menu_tv_name, "field 'leftMenuTvName'", TextView.class);
        target.leftMenuTvVipTime = Utils.findRequiredViewAsType(source, R.id.left_menu_tv_vip_time, "field 'leftMenuTvVipTime'", TextView.class);
        // From here on, each view is bound for clicks only. The activity holds no field for it, so
        // the reference stored next is the only one this class keeps.
        view = Utils.findRequiredView(source, R.id.main_menu_scores, "method 'onViewClicked'");
        viewMainMenuScores = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_menu_live, "method 'onViewClicked'");
        viewMainMenuLive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_menu_favourites, "method 'onViewClicked'");
        viewMainMenuFavourites = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_menu_menu, "method 'onViewClicked'");
        viewMainMenuMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_soccer, "method 'onViewClicked'");
        viewLeftMenuBtnSoccer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_automatic_refresh, "method 'onViewClicked'");
        viewLeftMenuBtnAutomaticRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_clear_cache, "method 'onViewClicked'");
        viewLeftMenuBtnClearCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_default_sport, "method 'onViewClicked'");
        viewLeftMenuBtnDefaultSport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_info_alert_settings, "method 'onViewClicked'");
        viewLeftMenuBtnInfoAlertSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_faq, "method 'onViewClicked'");
        viewLeftMenuBtnFaq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_privacy_and_cookies, "method 'onViewClicked'");
        viewLeftMenuBtnPrivacyAndCookies = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_tell_a_friend, "method 'onViewClicked'");
        viewLeftMenuBtnTellAFriend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_contact_us, "method 'onViewClicked'");
        viewLeftMenuBtnContactUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_layout_left_menu, "method 'onViewClicked'");
        viewMainLayoutLeftMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_layout_icon_name, "method 'onViewClicked'");
        viewLeftMenuLayoutIconName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Last binding. A view added to this click set needs a matching field above and a matching
        // release in unbind, or its listener outlives unbind.
        view = Utils.findRequiredView(source, R.id.left_menu_btn_recommend, "method 'onViewClicked'");
        viewLeftMenuBtnRecommend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading the target into a local lets the field be cleared at once, while the resets
        // below still go through the local copy.
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field the constructor assigned on the activity, so the activity no
        // longer references the views it was bound to.
        target.mainMenuScoresIvIcon = null;
        target.mainMenuScoresIvBg = null;
        target.mainMenuLiveIvIcon = null;
        target.mainMenuLiveIvBg = null;
        target.mainMenuFavouritesIvIcon = null;
        target.mainMenuFavouritesIvBg = null;
        target.mainMenuMenuIvIcon = null;
        target.mainMenuMenuIvBg = null;
        target.mainMenuPredictorsIvIcon = null;
        target.mainMenuPredictorsIvBg = null;
        target.mainMenuPredictorsLayout = null;
        target.mainBtnRefresh = null;
        target.mainDrawerLayout = null;
        target.mLayoutGoalNotice = null;
        target.mLayoutLogout = null;
        target.mGoalNoticeTv = null;
        target.mLayoutProgress = null;
        target.leftMenuIvIcon = null;
        target.leftMenuIvVip = null;
        target.leftMenuVipLayout = null;
        target.leftMenuTvName = null;
        target.leftMenuTvVipTime = null;

        // Each listener is detached before its reference is dropped. The listeners capture the
        // activity directly, so leaving them on the views would keep the activity reachable from
        // those views and keep onViewClicked callable after unbind.
        viewMainMenuPredictors.setOnClickListener(null);
        viewMainMenuPredictors = null;
        viewMainBtnRefresh.setOnClickListener(null);
        viewMainBtnRefresh = null;
        viewMainLayoutGoalNotice.setOnClickListener(null);
        viewMainLayoutGoalNotice = null;
        viewLeftMenuBtnLogout.setOnClickListener(null);
        viewLeftMenuBtnLogout = null;
        viewLeftMenuLayoutJoinVip.setOnClickListener(null);
        viewLeftMenuLayoutJoinVip = null;
        viewMainMenuScores.setOnClickListener(null);
        viewMainMenuScores = null;
        viewMainMenuLive.setOnClickListener(null);
        viewMainMenuLive = null;
        viewMainMenuFavourites.setOnClickListener(null);
        viewMainMenuFavourites = null;
        viewMainMenuMenu.setOnClickListener(null);
        viewMainMenuMenu = null;
        viewLeftMenuBtnSoccer.setOnClickListener(null);
        viewLeftMenuBtnSoccer = null;
        viewLeftMenuBtnAutomaticRefresh.setOnClickListener(null);
        viewLeftMenuBtnAutomaticRefresh = null;
        viewLeftMenuBtnClearCache.setOnClickListener(null);
        viewLeftMenuBtnClearCache = null;
        viewLeftMenuBtnDefaultSport.setOnClickListener(null);
        viewLeftMenuBtnDefaultSport = null;
        viewLeftMenuBtnInfoAlertSettings.setOnClickListener(null);
        viewLeftMenuBtnInfoAlertSettings = null;
        viewLeftMenuBtnFaq.setOnClickListener(null);
        viewLeftMenuBtnFaq = null;
        viewLeftMenuBtnPrivacyAndCookies.setOnClickListener(null);
        viewLeftMenuBtnPrivacyAndCookies = null;
        viewLeftMenuBtnTellAFriend.setOnClickListener(null);
        viewLeftMenuBtnTellAFriend = null;
        viewLeftMenuBtnContactUs.setOnClickListener(null);
        viewLeftMenuBtnContactUs = null;
        viewMainLayoutLeftMenu.setOnClickListener(null);
        viewMainLayoutLeftMenu = null;
        viewLeftMenuLayoutIconName.setOnClickListener(null);
        viewLeftMenuLayoutIconName = null;
        viewLeftMenuBtnRecommend.setOnClickListener(null);
        viewLeftMenuBtnRecommend = null;
    }
}
