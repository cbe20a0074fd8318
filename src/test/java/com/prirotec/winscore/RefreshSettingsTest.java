/*
 * Holds the tests of the auto-refresh and alert-settings screens, plus the helpers every
 * Robolectric test here shares. freshProcess resets the app's statics and must run before the
 * first start in a test. start records each activity controller, and destroyStarted ends the
 * recorded activities in reverse order afterwards. click, tap, openFromDrawer and drainStarted
 * imitate user input and read the intents it causes. Timers wraps RxJava's computation scheduler
 * so a test can count the periodic timers still running for a given period; tearDown clears it
 * again with RxJavaPlugins.reset.
 */
package com.prirotec.winscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.C;
import com.prirotec.winscore.base.ResourceUtils;
import com.prirotec.winscore.bean.VersionCheckBean;
import com.prirotec.winscore.manager.DownloadAppManager;
import com.prirotec.winscore.manager.TcpManager;
import com.prirotec.winscore.model.BaseRetrofit;
import com.prirotec.winscore.model.TcpInterface;
import com.prirotec.winscore.ui.activity.MainActivity;
import com.prirotec.winscore.ui.activity.SettingActivity;
import com.prirotec.winscore.ui.activity.SettingsInfoAlertActivity;
import com.prirotec.winscore.views.SwitchView;

import androidx.core.content.FileProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import retrofit2.Retrofit;

/**
 * The drawer's "Auto refresh" (SettingActivity) and "Alert settings" (SettingsInfoAlertActivity):
 * what they store, and the automatic refresh of the Live tab that follows the stored switch and
 * interval once Done is pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshSettingsTest {

    @Before
    public void setUp() throws Exception {
        freshProcess();
    }

    @After
    public void tearDown() {
        destroyStarted();
        // Removes the Timers handler, so later tests get RxJava's own computation scheduler back.
        RxJavaPlugins.reset();
    }

    @Test
    public void autoRefreshSettingsFromTheDrawerDriveTheLiveTabRefresh() {
        MainActivity main = start(MainActivity.class, null);
        click(main.findViewById(R.id.main_menu_live));
        // A condition that never holds just runs the main looper for about half a second, letting
        // the Live tab load.
        Host.runUntil(() -> false, 500);

        SettingActivity settings = openFromDrawer(main, R.id.left_menu_btn_automatic_refresh, SettingActivity.class);
        ((SeekBar) settings.findViewById(R.id.setting_seek_bar)).setProgress(0);
        tap(settings.findViewById(R.id.setting_switch));
        // Read with a default of 60, so a missing key would fail instead of passing by chance.
        assertEquals(30, BaseApplication.getSpUtil().getInt(C.Automatic_Refresh_Time, 60));
        assertTrue(BaseApplication.getSpUtil().getBoolean(C.Is_Automatic_Refresh, false));

        // Installed before Done, because only timers created after the handler is set are
        // recorded.
        Timers timers = Timers.install();
        click(settings.findViewById(R.id.setting_btn_done));
        assertTrue(settings.isFinishing());
        // Passes once a 30 s timer that has not been disposed exists; the wait allows for the Live
        // tab's reload before it restarts its timer.
        assertTrue("the Live tab refreshes every 30 s now", Host.runUntil(() -> timers.running(30) > 0, 20000));
    }

    @Test
    public void switchedOffAutoRefreshStopsTheRunningTimerOnDone() {
        // Stored before MainActivity starts, so the Live tab starts its timer at the default 60 s
        // interval.
        BaseApplication.getSpUtil().putBoolean(C.Is_Automatic_Refresh, true);
        MainActivity main = start(MainActivity.class, null);
        // Installed before the Live tab is chosen, so the 60 s timer that the tab starts is
        // recorded.
        Timers timers = Timers.install();
        click(main.findViewById(R.id.main_menu_live));
        assertTrue("on, the Live tab refreshes every 60 s by default", Host.runUntil(() -> timers.running(60) > 0, 20000));

        SettingActivity settings = start(SettingActivity.class, null);
        tap(settings.findViewById(R.id.setting_switch));
        assertFalse(BaseApplication.getSpUtil().getBoolean(C.Is_Automatic_Refresh, true));
        click(settings.findViewById(R.id.setting_btn_done));
        // Gives the main screen time to react to Done before counting live timers.
        Host.runUntil(() -> false, 500);
        assertEquals(0, timers.running(60));
        // Checks both periods, so a restarted timer at either interval would also fail.
        assertEquals(0, timers.running(30));
    }

    @Test
    public void serverButtonsStoreTheBaseUrlInAllThreePlaces() throws Exception {
        SettingActivity settings = start(SettingActivity.class, null);
        int[] buttons = {R.id.setting_btn_update_url_test, R.id.setting_btn_update_url_normal, R.id.setting_btn_update_url_host};
        // Parallel to buttons; the last two buttons store the same address.
        String[] urls = {"http://203.0.113.10:8890", "http://service.example", "http://service.example"};
        try {
            for (int i = 0; i < buttons.length; i++) {
                // No looper turn while those servers are set: ButterKnife's click flag is put back by hand.
                settings.findViewById(buttons[i]).performClick();
                setStatic(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
                // The address must land in the static constant, in the stored preference and in
                // Retrofit's base URL.
                assertEquals(urls[i], C.BASE_URL);
                assertEquals(urls[i], BaseApplication.getSpUtil().getString("BASE_URL_KEY", null));
                // Retrofit's base URL prints with a trailing slash after a bare host.
                assertEquals(urls[i] + "/", retrofitBaseUrl());
            }
        } finally {
            // Nothing is sent to those servers: the stubs are put back before anything runs.
            C.BASE_URL = StubSettingsApplication.HTTP_URL;
            // Retrofit is pointed back at the stub as well, not only the constant.
            BaseRetrofit.setBaseUrl(StubSettingsApplication.HTTP_URL);
        }
    }

    @Test
    public void alertSettingsFromTheDrawerAreStoredAndReadBack() {
        MainActivity main = start(MainActivity.class, null);
        SettingsInfoAlertActivity alerts = openFromDrawer(main, R.id.left_menu_btn_info_alert_settings, SettingsInfoAlertActivity.class);
        int[] switches = {R.id.setting_switch_favorite_matches, R.id.setting_switch_favorite_league,
                R.id.setting_switch_clear_cache, R.id.setting_switch_goal_alert_favorite};
        // Preference keys parallel to switches, spelled exactly as stored; the defaults below are
        // the values read when a key is missing.
        String[] keys = {"Is_Hide_Favorite_Match_Hint", "Is_Hide_Favorite_Leagu_Hint", "Is_Hid_Clear_Cache_Hint",
                "Is_Goal_Alert_Only_Favorice"};
        boolean[] defaults = {true, true, true, false};
        for (int i = 0; i < switches.length; i++) {
            tap(alerts.findViewById(switches[i]));
            // One tap on a SwitchView must flip the stored value away from its default.
            assertEquals(keys[i], !defaults[i], BaseApplication.getSpUtil().getBoolean(keys[i], defaults[i]));
        }
        int[] rows = {R.id.setting_goal_alert_voice, R.id.setting_goal_alert_vibration, R.id.setting_goal_alert_popup};
        String[] rowKeys = {C.Is_Goal_Alert_Voice, C.Is_Goal_Alert_Vibration, C.Is_Goal_Alert_Popup};
        boolean[] rowDefaults = {true, false, true};
        for (int i = 0; i < rows.length; i++) {
            // The goal-alert rows are plain clickable rows, not SwitchViews, so they take click
            // rather than tap.
            click(alerts.findViewById(rows[i]));
            assertEquals(rowKeys[i], !rowDefaults[i], BaseApplication.getSpUtil().getBoolean(rowKeys[i], rowDefaults[i]));
        }
        tap(alerts.findViewById(R.id.setting_switch_goal_alert));
        assertFalse(BaseApplication.getSpUtil().getBoolean("Is_Goal_Alert", true));
        // Switching the goal alert off hides its options.
        assertEquals(View.GONE, alerts.findViewById(R.id.setting_goal_alert_options_layout).getVisibility());
        click(alerts.findViewById(R.id.setting_btn_done));
        assertTrue(alerts.isFinishing());

        // A new instance must show the stored values, not the defaults.
        SettingsInfoAlertActivity again = start(SettingsInfoAlertActivity.class, null);
        for (int i = 0; i < switches.length; i++) {
            assertEquals(keys[i], !defaults[i], ((SwitchView) again.findViewById(switches[i])).isSwitch());
        }
        int[] boxes = {R.id.setting_goal_alert_voice_box, R.id.setting_goal_alert_vibration_box, R.id.setting_goal_alert_popup_box};
        for (int i = 0; i < boxes.length; i++) {
            // Robolectric's drawable shadow gives the resource id the image came from. A row
            // stored as off (voice: default true, now false) shows goal_notice_setting_box_normal,
            // while one stored as on shows goal_notice_setting_box_selector.
            int shown = shadowOf(((ImageView) again.findViewById(boxes[i])).getDrawable()).getCreatedFromResId();
            assertEquals(rowKeys[i], rowDefaults[i] ? R.mipmap.goal_notice_setting_box_normal
                    : R.mipmap.goal_notice_setting_box_selector, shown);
        }
        assertFalse(((SwitchView) again.findViewById(R.id.setting_switch_goal_alert)).isSwitch());
        // With the goal alert off, the favourites-only option is hidden as well.
        assertEquals(View.GONE, again.findViewById(R.id.setting_goal_alert_only_favorite_layout).getVisibility());
    }

    /**
     * Static, so it outlives the activities themselves; destroyStarted empties it after each test.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** Starts the activity as the system does; destroyStarted ends it with the test. */
    static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        STARTED.add(controller);
        // setup drives the activity through create, start, resume and visible; the intent may be
        // null.
        return controller.setup().get();
    }

    /** Ends the test's activities, so their presenters stop and leave the TCP and event observers. */
    static void destroyStarted() {
        // Walks the list backwards, so the last activity started is destroyed first.
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            try {
                // A controller whose activity already finished throws here; the exception is
                // swallowed so the remaining activities still get destroyed.
                STARTED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        STARTED.clear();
    }

    /** Taps the drawer entry and starts the activity it asks for. */
    @SuppressWarnings("unchecked")
    static <T extends android.app.Activity> T openFromDrawer(MainActivity main, int entry, Class<T> type) {
        click(main.findViewById(entry));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails if the entry asked for another screen, before anything is started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Forgets what the activity started before (the start asks for the location permission). */
    static void drainStarted(android.app.Activity activity) {
        // Each call removes one queued start, so the loop ends when the queue is empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /**
     * A click as a user makes it: ButterKnife ignores a second click until the main looper has run
     * (its static flag can be left off by an earlier test's looper, so it is put back first).
     */
    static void click(View view) {
        view.performClick();
        // Idling the looper runs the work the click posted and turns ButterKnife's debounce back
        // on, so the next click counts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The app's singletons as a new process has them: an earlier test's TCP connection, observers,
     * event subscribers, downloads and resource pack are dropped (Robolectric keeps statics between
     * tests), and ButterKnife takes clicks again.
     */
    public static void freshProcess() throws Exception {
        // The open connection is closed while the singleton is still reachable, since nothing
        // refers to it once the field is nulled.
        TcpInterface.getInstance().close();
        setStatic(TcpInterface.class, "sTcpInterface", null);
        setStatic(TcpManager.class, "mTcpManager", null);
        // With each singleton field nulled, the next getInstance-style call builds a new object
        // bound to this test's application.
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(ResourceUtils.class, "sResourceUtils", null);
        setStatic(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        DownloadAppManager.mDownloadAppManager = null;
        VersionCheckBean.updateVersionCheck();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField with setAccessible reaches private statics; the null receiver is what
        // selects a static field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Lets the SwitchView finish drawing its last state (it ignores taps while animating), then taps it. */
    static void tap(View view) {
        // An off-screen 400 by 200 canvas to draw into; the size only needs to be large enough to
        // draw into.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        // Two hundred draws step the SwitchView's animation to its end, since each draw advances
        // it.
        for (int i = 0; i < 200; i++) {
            view.draw(canvas);
        }
        // A lone ACTION_UP at (1, 1) is taken as the tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The repeating timers started from now on (Observable.interval), with their periods. */
    static final class Timers extends Scheduler {
        private final Scheduler real;
        /**
         * Each entry is {period in whole seconds, Disposable}; the list is copy-on-write because
         * timers are added from scheduling threads while running() reads it.
         */
        private final List<Object[]> timers = new CopyOnWriteArrayList<>();

        private Timers(Scheduler real) {
            this.real = real;
        }

        static Timers install() {
            Timers[] timers = new Timers[1];
            // Wraps the real scheduler once; later lookups get the same wrapper from the one-slot
            // array.
            RxJavaPlugins.setComputationSchedulerHandler(s -> timers[0] == null ? timers[0] = new Timers(s) : timers[0]);
            // The lookup runs the handler, so the array is filled before it is returned.
            io.reactivex.schedulers.Schedulers.computation();
            return timers[0];
        }

        @Override
        public Worker createWorker() {
            // Workers go straight to the real scheduler, so only timers scheduled with
            // schedulePeriodicallyDirect, as Observable.interval does, are recorded.
            return real.createWorker();
        }

        @Override
        public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
            Disposable timer = real.schedulePeriodicallyDirect(run, initialDelay, period, unit);
            // The period is converted to whole seconds, so a 500 ms period is recorded as 0.
            timers.add(new Object[]{unit.toSeconds(period), timer});
            return timer;
        }

        /** How many timers of that period (s) still run. */
        long running(long seconds) {
            // Counts entries whose period matches and whose Disposable is still live, so timers
            // that were stopped are left out.
            return timers.stream().filter(t -> (long) t[0] == seconds && !((Disposable) t[1]).isDisposed()).count();
        }
    }

    private static String retrofitBaseUrl() throws Exception {
        Field field = BaseRetrofit.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        // Reads BaseRetrofit's private static Retrofit instance to see the base URL it actually
        // uses.
        return ((Retrofit) field.get(null)).baseUrl().toString();
    }
}
