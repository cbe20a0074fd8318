/*
 * Drives MainActivity and the banner screens under Robolectric with native graphics, then polls
 * with Host.runUntil until a banner's view shows up, because adverts and pictures arrive
 * asynchronously. The view-tree helpers (shown, collect, inContainer, find) locate banner views;
 * pictureLoaded is the polling condition. The two video-cache tests start a one-shot HTTP
 * responder on a loopback ServerSocket through answer() before calling
 * BannerUtils.saveBannerVideo. They then read the cached file back through cached(), which reads
 * through the same getBannerVideoUrl mapping the app uses.
 */
package com.prirotec.winscore.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.prirotec.winscore.Host;
import com.prirotec.winscore.R;
import com.prirotec.winscore.RefreshSettingsTest;
import com.prirotec.winscore.StubSettingsApplication;
import com.prirotec.winscore.banner.AdAlertViewModel;
import com.prirotec.winscore.model.BannerModel;
import com.prirotec.winscore.ui.activity.DialogBannerActivity;
import com.prirotec.winscore.ui.activity.MainActivity;
import com.prirotec.winscore.ui.activity.WebViewActivity;
import com.prirotec.winscore.ui.dialog.BannerDialog;
import com.prirotec.winscore.ui.fragment.scores.ScoresMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The app's own adverts in the screens: BannerUtils.showBanner at a screen's location, the
 * in-list banners of the Scores list, the BannerDialog pop-up and DialogBannerActivity, all from
 * the stub's v1/info/ad.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerTest {

    /** The shown views with the given id under the root. */
    private static List<View> shown(View root, int id) {
        // Fills the list depth-first through collect, so views come back in tree order.
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        // isShown also checks ancestors, so a hidden view's whole subtree is skipped. A matching
        // group is added before its own matching children.
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The first shown child of the screen's banner container that is of the given type. */
    private static <T extends View> T inContainer(View window, int containerId, Class<T> type) {
        // Returns the first direct child of the given type in the first shown container that has
        // one. Children are not filtered by isShown, and grandchildren are not searched.
        for (View container : shown(window, containerId)) {
            ViewGroup group = (ViewGroup) container;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (type.isInstance(group.getChildAt(i))) {
                    return type.cast(group.getChildAt(i));
                }
            }
        }
        return null;
    }

    private static boolean pictureLoaded(ImageView view) {
        // Accepts null so the runUntil conditions can poll before the container or its image
        // exists.
        return view != null && view.getDrawable() != null;
    }

    @Test
    public void scoresBannerShowsItsPictureAndATapOpensItsMatch() {
        // setup() runs create, start and resume. The banner is fetched afterwards, so the check
        // waits up to 20 s for a loaded picture.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = main.getWindow().getDecorView();
        assertTrue("location-1 banner shown", Host.runUntil(() -> pictureLoaded(
                inContainer(window, R.id.fragment_scores_layout_banner_bottom, ImageView.class)), 20000));

        // The lookup is repeated after the wait because the view found inside the lambda is not
        // kept.
        inContainer(window, R.id.fragment_scores_layout_banner_bottom, ImageView.class).performClick();
        Fragment scoresMain = main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_FRAGMENT_TAG_SCORES_MAIN);
        // The match fragment sits in the Scores main fragment's child manager, not the activity's.
        // isVisible needs it added, not hidden and attached to a view.
        assertTrue("its match (clickType 3) opened", Host.runUntil(() -> {
            Fragment match = scoresMain.getChildFragmentManager()
                    .findFragmentByTag(ScoresMainFragment.ScoresMain_FRAGMENT_TYPE_MATCH);
            return match != null && match.isVisible();
        }, 10000));
    }

    /** A shown in-list banner with its picture loaded. */
    private static boolean inListBanner(View window) {
        // Several rows can carry the banner id; only one with a drawable is needed.
        return shown(window, R.id.item_scores_child_iv_banner).stream()
                .anyMatch(banner -> pictureLoaded((ImageView) banner));
    }

    @Test
    @Config(qualifiers = "w400dp-h6000dp")
    public void scoresAndPredictorsListsShowTheirInListBanner() throws Exception {
        // On this tall screen all rows of a list are laid out; a list carries the location-1
        // position-2 advert in one of its rows. A list takes the advert only if it came before
        // the matches, so the test starts as a new process does: over an earlier test's still open
        // score connection, the matches would come first.
        RefreshSettingsTest.freshProcess();
        // Built only after freshProcess, so the advert request can come before the matches.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = main.getWindow().getDecorView();
        assertTrue("in the Scores list", Host.runUntil(() -> inListBanner(window), 30000));

        // Switching tabs loads a new list, which gets its own in-list banner.
        main.findViewById(R.id.main_menu_predictors).performClick();
        assertTrue("in the Predictors list", Host.runUntil(() -> inListBanner(window), 30000));
    }

    @Test
    public void menuBannersAreAnAdMobViewForType9AndAPicture() {
        // Fresh activity per test. The Menu tab shows the top and bottom containers checked below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_menu_menu).performClick();
        View window = main.getWindow().getDecorView();
        // Waits until an AdView appears among the top container's direct children, then checks its
        // unit id.
        assertTrue(Host.runUntil(() -> inContainer(window, R.id.fragment_scores_layout_banner_top, AdView.class) != null, 20000));
        AdView adView = inContainer(window, R.id.fragment_scores_layout_banner_top, AdView.class);
        assertEquals("ca-app-pub-0000000000000000/0000000000", adView.getAdUnitId());
        // The reply's next advert, the own picture at position 1, follows it.
        assertTrue(Host.runUntil(() -> pictureLoaded(
                inContainer(window, R.id.fragment_scores_layout_banner_bottom, ImageView.class)), 10000));
    }

    @Test
    public void favouritesPopUpAdvertShowsAndClosesOnATap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_menu_favourites).performClick();
        // getLatestDialog may at first be null or another dialog, so the loop polls until it is a
        // BannerDialog.
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof BannerDialog, 20000));
        BannerDialog dialog = (BannerDialog) ShadowDialog.getLatestDialog();
        ImageView picture = dialog.findViewById(R.id.dialog_banner_pic);
        assertTrue(Host.runUntil(() -> pictureLoaded(picture), 10000));

        // Tapping the picture is expected to close the dialog. The check polls because dismissal
        // can run through posted work.
        picture.performClick();
        assertTrue(Host.runUntil(() -> !dialog.isShowing(), 5000));
    }

    @Test
    public void popUpVideoAdvertOpensItsTargetOnceForATap() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The advert's pic is a video URL on the stub's HTTP server.
        String pic = StubSettingsApplication.HTTP_URL + "files/welcome.mp4";
        // getBannerVideoUrl maps the remote URL to its local cache path. A file is written there
        // so the video is already present when the dialog shows.
        File video = new File(BannerUtils.getBannerVideoUrl(main, pic));
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        // Advert built inline: clickType 1 with clickValueString pointing at the stub's root,
        // which the test expects to open WebViewActivity.
        AdAlertViewModel.DataBean bean = new Gson().fromJson("{\"id\":9,\"position\":4,\"pic\":\"" + pic
                + "\",\"width\":600,\"height\":400,\"clickType\":1,\"clickValueString\":\"" + StubSettingsApplication.HTTP_URL + "\"}",
                AdAlertViewModel.DataBean.class);
        BannerDialog dialog = new BannerDialog(main, bean);
        dialog.show();
        // Runs the dialog's posted work. The empty loop after it drains every activity started so
        // far, so the count below sees only the tap's starts.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;

        View player = dialog.findViewById(R.id.dialog_banner_video);
        int[] at = new int[2];
        player.getLocationInWindow(at);
        // Centre of the player in window coordinates. A player at (0, 100) sized 600×400 gives x =
        // 300, y = 300.
        float x = at[0] + player.getWidth() / 2f, y = at[1] + player.getHeight() / 2f;
        View window = player.getRootView();
        // Down, a one-pixel move and up, at times 0, 20 and 50 ms, make one short tap. It is
        // dispatched from the root, so every touch handler on the path sees it.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x + 1, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x + 1, y, 0));
        int opened = 0;
        // Drains all started intents and counts only WebViewActivity starts, so a tap handled
        // twice gives 2 and fails.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (WebViewActivity.class.getName().equals(i.getComponent().getClassName())) opened++;
        }
        assertEquals("opened once", 1, opened);
    }

    @Test
    public void dialogBannerActivityShowsTheAdvertOfItsExtra() {
        // One-element array used as a holder the lambda can assign.
        AdAlertViewModel[] reply = new AdAlertViewModel[1];
        // Requests location 1 and waits for the callback's reply before building the screen.
        BannerModel.getBanner(1, model -> reply[0] = model);
        assertTrue(Host.runUntil(() -> reply[0] != null, 10000));
        // Passes the reply's first advert as the extra the activity reads.
        Intent intent = new Intent().putExtra(DialogBannerActivity.ACTION_BANNER_BEAN, reply[0].getData().get(0));

        DialogBannerActivity activity = Robolectric.buildActivity(DialogBannerActivity.class, intent).setup().get();
        // Depth-first search for the first ImageView, including the decor view itself.
        ImageView picture = find(activity.getWindow().getDecorView(), ImageView.class);
        assertNotNull("picture on screen", picture);
        assertTrue(picture.isShown());
        assertTrue(Host.runUntil(() -> pictureLoaded(picture), 10000));
    }

    @Test
    public void aBannerVideoSentWithoutItsLengthIsCachedWhole() throws Exception {
        byte[] video = video();
        // Port 0 picks a free port, and binding to loopback keeps it local. Closing the server at
        // the end also ends any accept still waiting.
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/length-unknown.mp4";
            // No Content-Length: the body ends only when the connection closes (Connection:
            // close), yet the whole file is expected to be cached.
            answer(server, "", video, false);
            BannerUtils.saveBannerVideo(RuntimeEnvironment.getApplication(), url);
            // cached() returns an empty array while the file is missing, so this polls until all
            // 60000 bytes are there.
            assertTrue(Host.runUntil(() -> cached(url).length == video.length, 10000));
            assertArrayEquals(video, cached(url));
        }
    }

    @Test
    public void aBannerVideoLostHalfwayIsNotCachedAndComesWholeNextTime() throws Exception {
        byte[] video = video();
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/lost-halfway.mp4";
            // Announces 60000 bytes but sends 30000, then resets the connection.
            Thread lost = answer(server, "Content-Length: " + video.length + "\r\n", Arrays.copyOf(video, video.length / 2), true);
            BannerUtils.saveBannerVideo(RuntimeEnvironment.getApplication(), url);
            // Waits for the responder to send and reset. Then the looper runs for a second so any
            // completion handling finishes before the check.
            lost.join(10000);
            Host.runUntil(() -> false, 1000);
            // A truncated download must not leave a file at the cache path.
            assertFalse(BannerUtils.bannerVideoFileExists(BannerUtils.getBannerVideoUrl(RuntimeEnvironment.getApplication(), url)));

            // Second request on the same server and URL, now with the full body.
            answer(server, "Content-Length: " + video.length + "\r\n", video, false);
            BannerUtils.saveBannerVideo(RuntimeEnvironment.getApplication(), url);
            assertTrue(Host.runUntil(() -> cached(url).length == video.length, 10000));
            assertArrayEquals(video, cached(url));
        }
    }

    private static byte[] video() {
        // A fixed seed makes both calls in a test produce identical bytes, so the cached copy can
        // be compared byte for byte.
        byte[] video = new byte[60000];
        new Random(7).nextBytes(video);
        return video;
    }

    /** The cached video of the url, empty while there is none. */
    private static byte[] cached(String url) {
        try {
            // A missing file throws IOException, which the catch turns into an empty array.
            return Files.readAllBytes(new File(BannerUtils.getBannerVideoUrl(RuntimeEnvironment.getApplication(), url)).toPath());
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /** Answers the server's next request with a 200, the header lines and the body; lost resets the connection after it. */
    private static Thread answer(ServerSocket server, String headers, byte[] body, boolean lost) {
        Thread thread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                InputStream in = socket.getInputStream();
                // Counts consecutive bytes of CR LF CR LF: even states expect CR, odd states
                // expect LF. A mismatch restarts at 1 if the byte is CR, else at 0. End of stream
                // jumps to 4. "\r\n\r\n" gives 1, 2, 3, 4, while "\r\n\r\r" falls back from 3 to
                // 1.
                for (int state = 0; state < 4; ) {   // up to the blank line after the request head
                    int c = in.read();
                    state = c == -1 ? 4 : (c == (state % 2 == 0 ? '\r' : '\n') ? state + 1 : (c == '\r' ? 1 : 0));
                }
                OutputStream out = socket.getOutputStream();
                // Status line, the caller's header lines and Connection: close, ended by the blank
                // line, all in US-ASCII.
                out.write(("HTTP/1.1 200 OK\r\n" + headers + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(body);
                out.flush();
                if (lost) {
                    // Linger on with timeout 0 makes the close at the end of the try send a TCP
                    // reset instead of a normal end of stream.
                    socket.setSoLinger(true, 0);
                }
            } catch (IOException e) {
                // the download ended the connection
            }
        });
        // Started before the download is triggered so accept is already waiting. It is returned so
        // a test can join it.
        thread.start();
        return thread;
    }

    /**
     * Checks the view itself first, then children depth-first. Returns null when no view matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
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
