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
    private MainActivity target;

    private View view7f070167;
    private View view7f070157;
    private View view7f07015b;
    private View view7f070138;
    private View view7f070140;
    private View view7f07016a;
    private View view7f070161;
    private View view7f07015e;
    private View view7f070164;
    private View view7f07013b;
    private View view7f070132;
    private View view7f070133;
    private View view7f070135;
    private View view7f070137;
    private View view7f070136;
    private View view7f070139;
    private View view7f07013c;
    private View view7f070134;
    private View view7f07015c;
    private View view7f07013f;
    private View view7f07013a;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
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
        view = Utils.findRequiredView(source, R.id.main_menu_predictors, "field 'mainMenuPredictorsLayout' and method 'onViewClicked'");
        target.mainMenuPredictorsLayout = Utils.castView(view, R.id.main_menu_predictors, "field 'mainMenuPredictorsLayout'", RelativeLayout.class);
        view7f070167 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_btn_refresh, "field 'mainBtnRefresh' and method 'onViewClicked'");
        target.mainBtnRefresh = Utils.castView(view, R.id.main_btn_refresh, "field 'mainBtnRefresh'", ImageView.class);
        view7f070157 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mainDrawerLayout = Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'mainDrawerLayout'", DrawerLayout.class);
        view = Utils.findRequiredView(source, R.id.main_layout_goal_notice, "field 'mLayoutGoalNotice' and method 'onViewClicked'");
        target.mLayoutGoalNotice = Utils.castView(view, R.id.main_layout_goal_notice, "field 'mLayoutGoalNotice'", LinearLayout.class);
        view7f07015b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_logout, "field 'mLayoutLogout' and method 'onViewClicked'");
        target.mLayoutLogout = Utils.castView(view, R.id.left_menu_btn_logout, "field 'mLayoutLogout'", LinearLayout.class);
        view7f070138 = view;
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
        view7f070140 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.leftMenuTvName = Utils.findRequiredViewAsType(source, R.id.left_menu_tv_name, "field 'leftMenuTvName'", TextView.class);
        target.leftMenuTvVipTime = Utils.findRequiredViewAsType(source, R.id.left_menu_tv_vip_time, "field 'leftMenuTvVipTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.main_menu_scores, "method 'onViewClicked'");
        view7f07016a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_menu_live, "method 'onViewClicked'");
        view7f070161 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_menu_favourites, "method 'onViewClicked'");
        view7f07015e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_menu_menu, "method 'onViewClicked'");
        view7f070164 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_soccer, "method 'onViewClicked'");
        view7f07013b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_automatic_refresh, "method 'onViewClicked'");
        view7f070132 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_clear_cache, "method 'onViewClicked'");
        view7f070133 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_default_sport, "method 'onViewClicked'");
        view7f070135 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_info_alert_settings, "method 'onViewClicked'");
        view7f070137 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_faq, "method 'onViewClicked'");
        view7f070136 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_privacy_and_cookies, "method 'onViewClicked'");
        view7f070139 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_tell_a_friend, "method 'onViewClicked'");
        view7f07013c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_contact_us, "method 'onViewClicked'");
        view7f070134 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_layout_left_menu, "method 'onViewClicked'");
        view7f07015c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_layout_icon_name, "method 'onViewClicked'");
        view7f07013f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_menu_btn_recommend, "method 'onViewClicked'");
        view7f07013a = view;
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
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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

        view7f070167.setOnClickListener(null);
        view7f070167 = null;
        view7f070157.setOnClickListener(null);
        view7f070157 = null;
        view7f07015b.setOnClickListener(null);
        view7f07015b = null;
        view7f070138.setOnClickListener(null);
        view7f070138 = null;
        view7f070140.setOnClickListener(null);
        view7f070140 = null;
        view7f07016a.setOnClickListener(null);
        view7f07016a = null;
        view7f070161.setOnClickListener(null);
        view7f070161 = null;
        view7f07015e.setOnClickListener(null);
        view7f07015e = null;
        view7f070164.setOnClickListener(null);
        view7f070164 = null;
        view7f07013b.setOnClickListener(null);
        view7f07013b = null;
        view7f070132.setOnClickListener(null);
        view7f070132 = null;
        view7f070133.setOnClickListener(null);
        view7f070133 = null;
        view7f070135.setOnClickListener(null);
        view7f070135 = null;
        view7f070137.setOnClickListener(null);
        view7f070137 = null;
        view7f070136.setOnClickListener(null);
        view7f070136 = null;
        view7f070139.setOnClickListener(null);
        view7f070139 = null;
        view7f07013c.setOnClickListener(null);
        view7f07013c = null;
        view7f070134.setOnClickListener(null);
        view7f070134 = null;
        view7f07015c.setOnClickListener(null);
        view7f07015c = null;
        view7f07013f.setOnClickListener(null);
        view7f07013f = null;
        view7f07013a.setOnClickListener(null);
        view7f07013a = null;
    }
}
