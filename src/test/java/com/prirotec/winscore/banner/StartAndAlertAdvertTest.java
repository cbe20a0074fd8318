package com.prirotec.winscore.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.prirotec.winscore.Host;
import com.prirotec.winscore.StubSettingsApplication;
import com.prirotec.winscore.banner.view.FullScreenView;
import com.prirotec.winscore.banner.view.HcHomePageNotifyView;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.model.BannerModel;
import com.prirotec.winscore.ui.activity.MainActivity;
import com.prirotec.winscore.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * DkcAdvertManager as MainActivity starts it. Start-up advert: the manager fetches the location-7
 * adverts 10 s after a start and caches them; the next start opens FullScreenAdActivity with the
 * cached advert and its "Skip in Ns." countdown. Alert adverts: location 2, shown as
 * HcHomePageNotifyView when MainActivity is back on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAndAlertAdvertTest {

    /** A new process starts without the manager. */
    private static void newProcess() {
        DkcAdvertManager.sInstance = null;
    }

    @Before
    @After
    public void noManager() {
        // Each test has its own application, so none of the manager's static state is kept.
        newProcess();
        try {
            Field spUtil = DkcAdvertManager.class.getDeclaredField("spUtil");
            spUtil.setAccessible(true);
            spUtil.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts MainActivity, lets the manager's delayed fetch run and waits until it is cached. */
    private static void firstRunCachesAdverts() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull("nothing cached yet, so no advert", startedAdvert(first.get()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue("location-7 adverts cached", Host.runUntil(
                () -> BaseApplication.getSpUtil().getInt("AdImageUrlSize", 0) > 0, 10000));
        first.pause().stop().destroy();
    }

    /** A later start: MainActivity opens the advert screen, which is built from its intent. */
    private static FullScreenAdActivity nextStartShowsAdvert() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = startedAdvert(main);
        assertNotNull("advert screen opened", started);
        return Robolectric.buildActivity(FullScreenAdActivity.class, started).setup().get();
    }

    /** Stores one advert as the last run's cached start-up list. */
    private static void cachedAdvert(String json) {
        BaseApplication.getSpUtil().putInt("AdImageUrlSize", 1);
        BaseApplication.getSpUtil().putString("AdImageUrl0", json);
    }

    @Test
    public void cachedAdvertShowsWithCountdownThenCloses() {
        firstRunCachesAdverts();
        FullScreenAdActivity ad = nextStartShowsAdvert();
        View window = ad.getWindow().getDecorView();

        ImageView picture = find(window, ImageView.class);
        assertTrue("picture loaded", Host.runUntil(() -> picture.getDrawable() != null, 10000));
        assertTrue(Host.shownTexts(window).contains("Skip in 3s."));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Host.shownTexts(window).contains("Skip in 2s."));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("closed after the countdown", ad.isFinishing());
    }

    @Test
    public void eachStartShowsTheNextCachedAdvert() {
        firstRunCachesAdverts();
        newProcess();
        int shown = nextStartShowsAdvert().model.getId();
        // This run's fetch answers the same list again.
        AdAlertViewModel[] reply = new AdAlertViewModel[1];
        BannerModel.getBanner(7, model -> reply[0] = model);
        assertTrue(Host.runUntil(() -> reply[0] != null, 10000));
        for (AdAlertViewModel.DataBean advert : reply[0].getData()) {
            advert.mMediaType = 1; // pictures, as loadAdvertImage marks them
        }
        DkcAdvertManager.sInstance.setAdvertModels(reply[0].getData());
        newProcess();
        assertNotEquals("the next start shows the next advert", shown, nextStartShowsAdvert().model.getId());
    }

    @Test
    public void videoAdvertOpensItsTargetOnlyOnATap() throws Exception {
        // A video advert cached by the last run: the list entry and the downloaded file.
        String pic = StubSettingsApplication.HTTP_URL + "files/welcome.mp4";
        cachedAdvert("{\"id\":9,\"type\":1,\"position\":1,"
                + "\"pic\":\"" + pic + "\",\"clickType\":1,\"clickValueString\":\"" + StubSettingsApplication.HTTP_URL
                + "\",\"title\":\"Video\",\"showTime\":\"3\",\"mMediaType\":2}");
        File video = new File(VideoCacheManager.getUrlCacheName(pic, 0));
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});

        FullScreenAdActivity ad = nextStartShowsAdvert();
        FullScreenView player = find(ad.getWindow().getDecorView(), FullScreenView.class);
        assertEquals(video.getPath(), shadowOf(player).getVideoPath());
        assertEquals("no target before a tap", 0, started(ad, WebViewActivity.class).size());

        View window = ad.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 200, 0));
        List<Intent> targets = started(ad, WebViewActivity.class);
        assertEquals("opened once", 1, targets.size());
        assertEquals(StubSettingsApplication.HTTP_URL, targets.get(0).getStringExtra("URL_ACTION"));
    }

    @Test
    public void audienceNetworkAdvertWithoutALoadedAdClosesAtOnce() {
        // A type-10 advert: its native ad is asked for only by this run's fetch, 10 s later.
        cachedAdvert("{\"id\":8,\"type\":10,\"position\":1,\"googleAdIdentifier\":\"000000000000000_0\","
                + "\"title\":\"Partner\",\"showTime\":\"3\"}");
        FullScreenAdActivity ad = nextStartShowsAdvert();
        assertEquals(10, ad.model.getType());
        assertTrue(ad.isFinishing());
    }

    /** A start of MainActivity whose alert adverts (location 2) are loaded, back on screen. */
    private static ActivityController<MainActivity> mainWithAlertsLoaded() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue("alert adverts loaded",
                Host.runUntil(() -> DkcAdvertManager.sInstance.mAlertImageUrls != null, 20000));
        main.pause().resume(); // e.g. back from the start-up advert
        return main;
    }

    private static HcHomePageNotifyView shownAlert() {
        assertTrue("alert shown", Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof HcHomePageNotifyView
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        return (HcHomePageNotifyView) ShadowDialog.getLatestDialog();
    }

    private static boolean favouritesShown(MainActivity main) {
        Fragment favourites = main.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.MAIN_FRAGMENT_TAG_FAVORITE_MAIN);
        return favourites != null && favourites.isVisible();
    }

    @Test
    public void alertAdvertShowsOnceAndItsPictureOpensTheTarget() {
        ActivityController<MainActivity> main = mainWithAlertsLoaded();
        HcHomePageNotifyView alert = shownAlert();
        ImageView picture = find(alert.getWindow().getDecorView(), ImageView.class);
        assertNotNull(picture.getDrawable());

        picture.performClick(); // sure: the advert's clickType 4 opens the Favourites tab
        assertTrue(Host.runUntil(() -> favouritesShown(main.get()), 5000));
        assertFalse(alert.isShowing());

        main.pause().resume();
        Host.runUntil(() -> false, 500);
        assertEquals("shown once", 1, ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof HcHomePageNotifyView).count());
    }

    @Test
    public void anotherAlertClosesTheOneShown() {
        ActivityController<MainActivity> main = mainWithAlertsLoaded();
        HcHomePageNotifyView first = shownAlert();
        HcHomePageNotifyView next = new HcHomePageNotifyView(main.get(), null, null);
        next.show();
        assertFalse("the first one closed", first.isShowing());
        assertTrue(next.isShowing());

        main.get().finish(); // its screen goes: clearAlertView closes the one shown
        DkcAlertView.clearAlertView();
        assertFalse(next.isShowing());
    }

    @Test
    public void closedAlertComesBackOnlyAfterItsShowTime() {
        ActivityController<MainActivity> main = mainWithAlertsLoaded();
        HcHomePageNotifyView alert = shownAlert();
        // cancel: the close button only closes
        find(alert.getWindow().getDecorView(), ImageButton.class).performClick();
        assertFalse(alert.isShowing());
        assertFalse(favouritesShown(main.get()));
        main.pause().stop().destroy();

        // A start a minute after the last show is within the advert's showTime (600 s): no alert.
        newProcess();
        BaseApplication.getSpUtil().putLong("AlertShowTime", BaseApplication.getCurrentTime() - 60000);
        mainWithAlertsLoaded();
        assertTrue("held back", Host.runUntil(() -> DkcAdvertManager.sInstance.mHadShowAlert, 10000));
        assertTrue(ShadowDialog.getLatestDialog() == alert);

        // Once the showTime has passed, a start shows it again.
        newProcess();
        BaseApplication.getSpUtil().putLong("AlertShowTime", BaseApplication.getCurrentTime() - 601000);
        mainWithAlertsLoaded();
        assertTrue(shownAlert() != alert);
    }

    /** The intent MainActivity started for FullScreenAdActivity, if any. */
    static Intent startedAdvert(Activity main) {
        List<Intent> started = started(main, FullScreenAdActivity.class);
        return started.isEmpty() ? null : started.get(0);
    }

    /** Takes the activities started so far and returns those of the given class. */
    static List<Intent> started(Activity activity, Class<?> type) {
        List<Intent> found = new ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                found.add(i);
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
