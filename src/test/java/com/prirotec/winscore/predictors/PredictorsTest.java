/*
 * Drives the Predictors tab of MainActivity under Robolectric and checks each screen against what
 * the same endpoint answers when asked directly through BaseRetrofit in served. Every test starts
 * through openPredictors, which taps the tab and waits until today's list has rows. currentList
 * then finds the RecyclerView of the ViewPager page in view, and rows, text and shown read tip
 * rows by their view ids. Setup gives RxJava's io scheduler a fresh thread pool for each test, and
 * teardown drains the main looper before destroying the activity held in mMain. The login helpers
 * sign in a new Google user through AccountModel and store it in BaseApplication.
 */
package com.prirotec.winscore.predictors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.prirotec.winscore.Host;
import com.prirotec.winscore.R;
import com.prirotec.winscore.banner.AdAlertViewModel;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.C;
import com.prirotec.winscore.base.UserType;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.bean.PrejectListBean;
import com.prirotec.winscore.bean.PrejectListBean.DataBean.ProjectListBean;
import com.prirotec.winscore.bean.UserInfoBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.model.AccountModel;
import com.prirotec.winscore.model.BaseRetrofit;
import com.prirotec.winscore.model.VipModel;
import com.prirotec.winscore.ui.activity.ActivityShare;
import com.prirotec.winscore.ui.activity.JoinVipActivity;
import com.prirotec.winscore.ui.activity.LoginActivity;
import com.prirotec.winscore.ui.activity.MainActivity;
import com.prirotec.winscore.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.prirotec.winscore.ui.adapter.PredictorsChildRvAdapter;
import com.prirotec.winscore.ui.adapter.PredictorsViewPagerAdapter;
import com.prirotec.winscore.ui.fragment.predictors.PredictorsFragment;
import com.prirotec.winscore.ui.fragment.predictors.PredictorsMainFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Predictors tab: the day tabs and each day's tips from /v1/project/list, pull to refresh, load
 * more, the share button and the buy-VIP bar; MainActivity against the stub servers, compared with
 * what the API serves. A tall screen, so that a day's tips are all laid out at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class PredictorsTest {

    /**
     * Controller from openPredictors; null when no test opened the activity or when a test
     * destroyed it itself, so that teardown skips it.
     */
    private ActivityController<MainActivity> mMain;

    /**
     * Pool behind RxJava's io scheduler for one test only; closeMain shuts it down.
     */
    private ExecutorService mIo;

    @Before
    public void newProcess() {
        // A new process has its own io threads (statics outlive a test here: the TCP reader of an
        // earlier test can still hold one of the shared pool's threads).
        mIo = Executors.newCachedThreadPool();
        // Every Schedulers.io() call goes to mIo until teardown clears the handler.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(mIo));
        // A new process builds its HTTP client (and cookie jar) afresh; statics outlive a test here.
        BaseRetrofit.setBaseUrl(C.BASE_URL);
    }

    @After
    public void closeMain() {
        // Lets posted work finish (ButterKnife re-enables clicks app-wide with a posted runnable).
        shadowOf(Looper.getMainLooper()).idle();
        if (mMain != null) {
            // Runs the activity back down through pause, stop and destroy, the order Android
            // takes, so its fragments and adapters get their teardown calls.
            mMain.pause().stop().destroy();
        }
        // The handler is cleared before the pool is shut, so io work scheduled after this test is
        // not sent to a stopped executor.
        RxJavaPlugins.setIoSchedulerHandler(null);
        // shutdownNow also interrupts threads still running, such as a blocking reader.
        mIo.shutdownNow();
    }

    @Test
    public void dayTabsShowEachDaysTipsAsServed() {
        PredictorsFragment predictors = openPredictors();
        ViewPager pager = predictors.getView().findViewById(R.id.fragment_scores_viewpager);
        // Today in the server's yyyyMMdd form, taken from the app's clock
        // BaseApplication.getCurrentTime and not from the device clock.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(BaseApplication.getCurrentTime()));
        List<PrejectListBean.DataBean.TabListBean> tabs = served(today).getTabList();

        // Each tab contributes two texts in order, so three served tabs must give six strings.
        List<String> strip = Host.shownTexts(predictors.getView().findViewById(R.id.fragment_scores_sliding_tab));
        List<String> expected = new ArrayList<>();
        // Stays -1 if no tab is dated today; the pager index is never negative, so the check below
        // then fails.
        int todayIndex = -1;
        for (int i = 0; i < tabs.size(); i++) {
            expected.add(tabs.get(i).getWeekDay());
            expected.add(tabs.get(i).getMonthDay());
            if (tabs.get(i).getDate().equals(today)) {
                todayIndex = i;
            }
        }
        assertEquals(expected, strip);
        assertEquals("opens on today", todayIndex, pager.getCurrentItem());

        int guestPicks = 0;
        for (int i = 0; i < tabs.size(); i++) {
            // Tabs are found by their month-day label, and the click goes to the label's parent
            // view, which is the tab itself.
            clickParentOf(predictors.getView().findViewById(R.id.fragment_scores_sliding_tab), tabs.get(i).getMonthDay());
            assertEquals(i, pager.getCurrentItem());
            List<ProjectListBean> tips = served(tabs.get(i).getDate()).getProjectList();
            RecyclerView list = currentList(predictors);
            // Waits up to 20 s for one row per served tip; the tall-screen qualifier lets every
            // row be attached at once.
            assertTrue(Host.runUntil(() -> rows(list).size() == tips.size(), 20000));
            for (ProjectListBean tip : tips) {
                // Rows are matched by host name, and rowOf returns the first match, so two tips
                // with the same host on one day would both check the same row.
                View row = rowOf(list, tip.getHostName());
                assertNotNull(tip.getHostName(), row);
                assertEquals(tip.getLeagueName(), text(row, R.id.item_predictors_tv_league));
                assertEquals(tip.getGuestName(), text(row, R.id.item_predictors_tv_guest_name));
                assertEquals(String.valueOf(tip.getStars()), text(row, R.id.item_predictors_tv_recommend));
                // The pick: 3 the host, 0 the guest (as served), anything else no side.
                String odd = "@" + tip.getRecommendOdd();
                boolean host = tip.getRecommend() == 3;
                boolean guest = tip.getRecommend() == 0;
                // Counted over all days, so the final assert proves the guest branch was checked
                // at least once.
                guestPicks += guest ? 1 : 0;
                assertEquals(host, shown(row, R.id.item_predictors_tv_host_odds));
                assertEquals(guest, shown(row, R.id.item_predictors_tv_guest_odds));
                if (host) {
                    assertEquals(odd, text(row, R.id.item_predictors_tv_host_odds));
                }
                if (guest) {
                    assertEquals(odd, text(row, R.id.item_predictors_tv_guest_odds));
                }
                // freeType 1 or 2 must show the crown; any other value, 0 included, must hide it.
                assertEquals("VIP crown", tip.getFreeType() == 1 || tip.getFreeType() == 2,
                        shown(row, R.id.item_predictors_iv_vip_corwn));
                // result 0 must hide the win/lost layout; any other value must show it.
                assertEquals("win/lost icon", tip.getResult() != 0, shown(row, R.id.item_predictors_layout_result));
            }
        }
        assertTrue("the data set has guest picks", guestPicks > 0);
    }

    @Test
    public void pullingTheListDownLoadsItAgain() {
        PredictorsFragment predictors = openPredictors();
        RecyclerView list = currentList(predictors);
        RecyclerView.Adapter<?> before = list.getAdapter();
        int rows = rows(list).size();

        // The list's parent is taken as the pull-to-refresh container that receives the touches.
        View refresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Down at y 50, then moves in 50 px steps from 100 to 450, then up at 450: a 400 px
        // downward drag over 500 ms of event time.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 450; y += 50) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 450, 0));

        // The reload counts as done only when the adapter object differs from before and the row
        // count is back to the earlier value.
        assertTrue("a new first page replaces the list",
                Host.runUntil(() -> list.getAdapter() != before && rows(list).size() == rows, 20000));
        assertNotSame(before, list.getAdapter());
    }

    @Test
    public void aFullPageMakesTheEndOfTheListAskForTheNextPage() throws Exception {
        PredictorsFragment predictors = openPredictors();
        RecyclerView list = currentList(predictors);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int count = adapter.getItemCount();
        // The stub serves fewer than 20 tips a day: leave the list as a full first page of 20 does.
        Field state = BaseLoadMoreRecyclerAdapter.class.getDeclaredField("mCurrentState");
        state.setAccessible(true);
        state.setInt(adapter, BaseLoadMoreRecyclerAdapter.FOOTER_LOAD_HAVE);

        // Rebinding the last item, the footer, makes it reflect the forced state, and scrolling
        // there brings the footer into view so the next page is asked for.
        adapter.notifyItemChanged(count - 1);
        list.scrollToPosition(count - 1);
        assertTrue("the next page (1) is asked and answered empty: end of the list",
                Host.runUntil(() -> "兄dei，你已经到底啦！".equals(footerText(list)), 20000));
        // The empty page adds no rows, so the item count is unchanged.
        assertEquals(count, adapter.getItemCount());
    }

    /** A further full page is announced to the list as its rows above the footer, and the footer changes. */
    @Test
    public void aFurtherFullPageIsAnnouncedAboveTheFooter() {
        PredictorsFragment predictors = openPredictors();
        RecyclerView list = currentList(predictors);
        PredictorsChildRvAdapter adapter = (PredictorsChildRvAdapter) list.getAdapter();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(BaseApplication.getCurrentTime()));
        List<ProjectListBean> page = new ArrayList<>();
        // The day's tips are repeated until there are at least 20; for example, 7 served tips give
        // 21 after three rounds, and subList then takes exactly 20.
        while (page.size() < 20) {
            page.addAll(served(today).getProjectList());
        }
        // Index of the footer, the last item before the new page.
        int footer = adapter.getItemCount() - 1;
        List<String> told = new ArrayList<>();
        // Records each notification as text, so their order and ranges can be compared in one
        // assert.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + "+" + count);
            }
        });
        adapter.addLoadMoreData(new ArrayList<>(page.subList(0, 20)), list);
        // Expects 20 rows inserted at the old footer index and then one change at the footer's new
        // index; for example, footer 7 gives "inserted 7+20" followed by "changed 27+1".
        assertEquals(List.of("inserted " + footer + "+20", "changed " + (footer + 20) + "+1"), told);
    }

    /** Rows with Google banners show their ads. */
    @Test
    public void googleBannerRowsShowTheirAds() {
        PredictorsFragment predictors = openPredictors();
        String unit = "ca-app-pub-0000000000000000/0000000000";
        // The banner data arrives asynchronously, so the test waits for it before adding entries.
        assertTrue(Host.runUntil(() -> predictors.getBanner() != null, 20000));
        // Appends 30 type-9 entries at position 2, parsed by Gson from JSON with a 320x50 size and
        // the unit id above.
        for (int i = 0; i < 30; i++) {
            predictors.getBanner().getData().add(new Gson().fromJson("{\"type\":9,\"position\":2,\"width\":320,"
                    + "\"height\":50,\"googleAdIdentifier\":\"" + unit + "\"}", AdAlertViewModel.DataBean.class));
        }
        RecyclerView list = currentList(predictors);
        // The main refresh button reloads the list, so its rows are rebuilt with the added
        // banners.
        mMain.get().findViewById(R.id.main_btn_refresh).performClick();
        assertTrue("a Google banner shown", Host.runUntil(() -> rows(list).stream().anyMatch(
                row -> row.findViewById(R.id.item_scores_child_banner_adview).isShown()), 20000));
        // Every AdView that is on screen must carry the unit id given in the JSON.
        for (View row : rows(list)) {
            AdView ad = row.findViewById(R.id.item_scores_child_banner_adview);
            if (ad.isShown()) {
                assertEquals(unit, ad.getAdUnitId());
            }
        }
    }

    /** The live-minute ticker of a day's list ends once its screen is closed. */
    @Test
    public void theMinuteTickerEndsWithItsScreen() throws Exception {
        PredictorsFragment predictors = openPredictors();
        // The adapter's private mTimeDisposable is read before the activity goes; its name must
        // match the adapter's field.
        Field field = PredictorsChildRvAdapter.class.getDeclaredField("mTimeDisposable");
        field.setAccessible(true);
        Disposable ticker = (Disposable) field.get(currentList(predictors).getAdapter());
        mMain.pause().stop().destroy();
        // Cleared so closeMain does not destroy the controller a second time.
        mMain = null;
        // Waits up to 15 s, since disposal may follow the destroy asynchronously.
        assertTrue("the ticker still runs", Host.runUntil(ticker::isDisposed, 15000));
    }

    @Test
    public void shareButtonOpensActivityShareWithTheTip() {
        PredictorsFragment predictors = openPredictors();
        RecyclerView list = currentList(predictors);
        // First row on screen; its host name picks the served tip whose share text is expected.
        View row = rows(list).get(0);
        String host = text(row, R.id.item_predictors_tv_host_name);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(BaseApplication.getCurrentTime()));
        String shareTips = null;
        // If host names repeat, the last matching tip wins; if none matches, shareTips stays null
        // and the extra must be null too.
        for (ProjectListBean tip : served(today).getProjectList()) {
            if (tip.getHostName().equals(host)) {
                shareTips = tip.getShareTips();
            }
        }

        row.findViewById(R.id.item_predictors_btn_share).performClick();
        // Robolectric records the intent passed to startActivity, and getNextStartedActivity
        // returns it.
        Intent started = shadowOf(mMain.get()).getNextStartedActivity();
        assertEquals(ActivityShare.class.getName(), started.getComponent().getClassName());
        assertEquals(shareTips, started.getStringExtra(ActivityShare.SHARE_ACTION_CONTENT));
    }

    @Test
    public void buyVipBarShowsForGuestsAndLeadsToLogin() {
        PredictorsFragment predictors = openPredictors();
        View bar = predictors.getView().findViewById(R.id.fragment_predictors_buy_vip_hint_layout);
        assertTrue(bar.isShown());
        // With no user logged in, no listed row may show a crown.
        assertEquals("free tips only", 0, crowned(currentList(predictors)));
        predictors.getView().findViewById(R.id.fragment_predictors_buy_vip_hint_btn_join).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(mMain.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyVipBarShowsWithoutVipAndLeadsToJoinVip() {
        // A freshly logged-in user has no VIP, so the bar still shows but leads to JoinVipActivity
        // rather than to login.
        login();
        PredictorsFragment predictors = openPredictors();
        View bar = predictors.getView().findViewById(R.id.fragment_predictors_buy_vip_hint_layout);
        assertTrue(bar.isShown());
        predictors.getView().findViewById(R.id.fragment_predictors_buy_vip_hint_btn_join).performClick();
        assertEquals(JoinVipActivity.class.getName(),
                shadowOf(mMain.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyVipBarIsHiddenWhileTheVipLasts() {
        String token = "token-" + UUID.randomUUID();
        // Logs in, claims a VIP through VipModel.receiveVip, then logs in again with the same
        // token so BaseApplication stores user info that carries the new VIP type, which the
        // getVipType assert reads.
        login(token);
        AtomicReference<BaseBean> prize = new AtomicReference<>();
        VipModel.receiveVip(callback(prize));
        assertTrue(Host.runUntil(() -> prize.get() != null, 20000));
        login(token);
        PredictorsFragment predictors = openPredictors();
        assertEquals(UserType.VIP_TYPE_TEMPORARY, BaseApplication.getUserInfo().getData().getVipType());
        assertEquals(View.GONE, predictors.getView().findViewById(R.id.fragment_predictors_buy_vip_hint_layout).getVisibility());
        assertTrue("today's temporary-VIP tip too", crowned(currentList(predictors)) > 0);
    }

    // ----- helpers -----

    /** Starts the app and taps the Predictors tab; returns once today's tips are listed. */
    private PredictorsFragment openPredictors() {
        // setup takes the activity through create, start and resume, so its views exist when the
        // tab is tapped.
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mMain.get();
        main.findViewById(R.id.main_menu_predictors).performClick();
        // A condition that never holds turns runUntil into a fixed 200 ms wait in which the tab's
        // fragment can be attached.
        Host.runUntil(() -> false, 200);
        PredictorsMainFragment tab = (PredictorsMainFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.MAIN_FRAGMENT_TAG_PREDICTORS_MAIN);
        PredictorsFragment predictors = tab.getPredictorsFragment();
        // Each step can be missing at first: the fragment view, the pager's adapter, or the page
        // view, and currentList returns null for the last two.
        assertTrue("today's tips listed", Host.runUntil(() -> predictors.getView() != null
                && currentList(predictors) != null && !rows(currentList(predictors)).isEmpty(), 30000));
        return predictors;
    }

    /** The list of the day page being shown. */
    private static RecyclerView currentList(PredictorsFragment predictors) {
        ViewPager pager = predictors.getView().findViewById(R.id.fragment_scores_viewpager);
        // Before the pager has its PredictorsViewPagerAdapter, callers polling early get null
        // instead of a cast error.
        if (!(pager.getAdapter() instanceof PredictorsViewPagerAdapter)) {
            return null;
        }
        // getItem gives the current day's fragment, whose view stays null until that fragment is
        // created.
        View page = ((PredictorsViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return page == null ? null : page.findViewById(R.id.fragment_base_list_rv);
    }

    /** The tip rows the list shows. */
    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Tip rows are told apart from the footer and banner children by having a host-name
            // view; only attached children are checked, so rows scrolled off screen are not
            // returned.
            if (child.findViewById(R.id.item_predictors_tv_host_name) != null) {
                rows.add(child);
            }
        }
        return rows;
    }

    /**
     * Counts rows whose crown is VISIBLE.
     */
    private static int crowned(RecyclerView list) {
        int crowned = 0;
        for (View row : rows(list)) {
            crowned += shown(row, R.id.item_predictors_iv_vip_corwn) ? 1 : 0;
        }
        return crowned;
    }

    /**
     * First row showing that host name, or null if none is attached.
     */
    private static View rowOf(RecyclerView list, String hostName) {
        for (View row : rows(list)) {
            if (hostName.equals(text(row, R.id.item_predictors_tv_host_name))) {
                return row;
            }
        }
        return null;
    }

    /**
     * Text of the first attached child that has a load_more_title view; null when no footer is on
     * screen.
     */
    private static String footerText(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.load_more_title);
            if (title != null) {
                return title.getText().toString();
            }
        }
        return null;
    }

    /**
     * Throws if the row has no such view or if it is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Checks the view's own visibility flag only; unlike isShown, it ignores hidden ancestors.
     */
    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Walks the tree depth first and clicks the parent of every TextView whose text equals the
     * given one, not only the first.
     */
    private static void clickParentOf(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            ((View) root.getParent()).performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickParentOf(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** What the API serves for the day, asked through the app's own client. */
    private static PrejectListBean.DataBean served(String day) {
        // blockingFirst waits on the calling thread for the first answer; the arguments 0 and 20
        // ask for the first page of 20.
        return BaseRetrofit.getRetrofit().getProjectList(day, 0, 20).blockingFirst().getData();
    }

    /** Logs a new Google user in through AccountModel and keeps it, as LoginActivity does. */
    private static void login() {
        // A random UUID token makes a new user for each call.
        login("token-" + UUID.randomUUID());
    }

    private static void login(String token) {
        AtomicReference<BaseBean> user = new AtomicReference<>();
        // Waits up to 20 s for the Google-channel login callback.
        AccountModel.login(UserType.CHANNEL_USER_TYPE_GOOGLE, token, callback(user));
        assertTrue(Host.runUntil(() -> user.get() != null, 20000));
        // The cast relies on login answering with a UserInfoBean.
        BaseApplication.setUserInfo((UserInfoBean) user.get());
    }

    private static BaseNormalCallBack callback(AtomicReference<BaseBean> result) {
        // Stores a successful answer; an HTTP error or a data failure throws AssertionError from
        // the callback.
        return new BaseNormalCallBack() {
            @Override
            public void onGetDataSucceed(BaseBean baseBean) {
                result.set(baseBean);
            }

            @Override
            public void onHttpException(int code, String message) {
                throw new AssertionError(code + " " + message);
            }

            @Override
            public void onGetDataFailure(String message) {
                throw new AssertionError(message);
            }
        };
    }
}
