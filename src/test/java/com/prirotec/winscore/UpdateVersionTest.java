/*
 * Tests the update offer that appears when the app starts as an older installed build. startAs
 * fakes the installed version name, reruns the Application, starts MainActivity and waits until a
 * DialogUpdateVersion shows; each test then drives the dialog's buttons. Downloads are checked by
 * comparing file sizes with the byte counts the stub HTTP server serves, and an install counts as
 * asked once an ACTION_VIEW intent for the APK is started. setUp and tearDown call
 * RefreshSettingsTest around every test and undo the RxJava handlers and the ResourceUtils
 * singleton, so no test inherits another's schedulers or resource pack.
 */
package com.prirotec.winscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirotec.winscore.base.ResourceUtils;
import com.prirotec.winscore.bean.VersionCheckBean;
import com.prirotec.winscore.ui.activity.MainActivity;
import com.prirotec.winscore.ui.dialog.DialogUpdateVersion;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The update offer that the start asks /v1/common/versioncheck for (VersionCheckBean), shown by
 * DialogUpdateVersion. The stub answers by the version the app sends, so each test starts the app
 * as an older installed build.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionTest {

    /**
     * The Robolectric application whose package info, files dir and cache dir the tests change and
     * read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        RefreshSettingsTest.freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        RefreshSettingsTest.destroyStarted();
        // Cleared here as well as inside the test, so a test that fails halfway does not leave its
        // schedulers in place for later tests.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        RxJavaPlugins.setNewThreadSchedulerHandler(null);
        forgetResourcePack();
    }

    @Test
    public void aResourceUpdateIsDownloadedAndItsStringsAreUsed() throws Exception {
        // Version 0.9 draws the resource-pack offer; its progress layout is visible without any
        // tap, and the dialog closes by itself once the download ends.
        Dialog dialog = startAs("0.9");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_update_layout_progress).getVisibility());
        assertTrue("downloaded and closed", Host.runUntil(() -> !dialog.isShowing(), 30000));

        File pack = new File(app.getFilesDir(), "Resources/WinScoreResources.apk");
        // The saved pack must have exactly as many bytes as the stub serves for that path.
        assertEquals(served("files/WinScoreResources.apk"), pack.length());
        JsonObject strings = stubData().getAsJsonObject("app").getAsJsonObject("resourceStrings");
        // Takes the first key of resourceStrings: its built-in value must differ from the stub's,
        // and hcString must return the stub's, so the string can only come from the pack.
        String name = strings.keySet().iterator().next();
        int id = app.getResources().getIdentifier(name, "string", app.getPackageName());
        assertNotEquals(app.getString(id), strings.get(name).getAsString());
        assertEquals(strings.get(name).getAsString(), ResourceUtils.hcString(id));

        // The next start sends the pack's version and is offered nothing.
        RefreshSettingsTest.destroyStarted();
        // Clears the singleton so the next start builds it anew, as it would after a new process
        // start.
        forgetResourcePack();
        RefreshSettingsTest.start(MainActivity.class, null);
        Host.runUntil(() -> false, 3000);
        // The first dialog is excluded because it stays the latest dialog when nothing new opens;
        // only a new, showing update dialog fails the test.
        assertFalse("the pack is not offered again", ShadowDialog.getLatestDialog() != dialog
                && ShadowDialog.getLatestDialog() instanceof DialogUpdateVersion && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aForcedUpdateCannotBeLeftAndInstallsTheDownloadedApk() throws Exception {
        Dialog dialog = startAs("0.4");
        assertTrue(dialog.isShowing());
        // The label is "Version" joined to the stub's version with no space.
        assertEquals("Version" + stubData().getAsJsonObject("app").get("version").getAsString(),
                ((TextView) dialog.findViewById(R.id.dialog_update_tv_version)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_update_btn_cancel).getVisibility());
        // A forced update must survive the back key.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // The handler is set only around the tap, so only the timer created by that tap runs on
        // the TestScheduler and every later computation task gets the normal scheduler.
        TestScheduler clock = new TestScheduler(); // runs the download's 120 s timeout
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        dialog.findViewById(R.id.dialog_update_btn_sure).performClick();
        RxJavaPlugins.setComputationSchedulerHandler(null);
        assertInstallAsked();
        assertTrue("still there", dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_update_btn_sure).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_update_btn_cancel).getVisibility());

        // The install is left and the update tapped again; the first download's timeout comes
        // due (120 s after the first tap) while the second download runs, which still completes.
        CountDownLatch timeoutDue = new CountDownLatch(1);
        // Every new-thread task waits on the latch before it runs, so the second download's work
        // cannot proceed until after the first timeout has come due.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.from(task -> new Thread(() -> {
            try {
                timeoutDue.await();
            } catch (InterruptedException e) {
                return;
            }
            task.run();
        }).start()));
        // The first download's 120 s timeout fires now, before the second tap.
        clock.advanceTimeBy(120, TimeUnit.SECONDS);
        dialog.findViewById(R.id.dialog_update_btn_sure).performClick();
        // Runs the tap's main-thread work before the latch releases the held threads.
        shadowOf(Looper.getMainLooper()).idle();
        timeoutDue.countDown();
        assertInstallAsked();
    }

    @Test
    public void anOptionalUpdateInstallsTheDownloadedApkAndCloses() throws Exception {
        Dialog dialog = startAs("0.8");
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_update_btn_sure).performClick();
        assertInstallAsked();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anOptionalUpdateCanBeLeft() {
        Dialog dialog = startAs("0.8");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_update_btn_cancel).getVisibility());
        dialog.findViewById(R.id.dialog_update_btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theCurrentBuildIsOfferedNothing() {
        RefreshSettingsTest.start(MainActivity.class, null);
        Host.runUntil(() -> false, 3000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogUpdateVersion
                && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Starts the app as an installed build of that version and waits for the update dialog. */
    private Dialog startAs(String version) {
        // Robolectric reports this versionName for the package, and app.onCreate then runs again
        // with it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
        app.onCreate();
        VersionCheckBean.updateVersionCheck();
        RefreshSettingsTest.start(MainActivity.class, null);
        assertTrue("update offered", Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogUpdateVersion, 30000));
        // The dialog's context must wrap MainActivity itself, not the Application.
        assertTrue("on an activity's window", ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() instanceof MainActivity);
        return ShadowDialog.getLatestDialog();
    }

    private void assertInstallAsked() throws Exception {
        File apk = new File(app.getCacheDir(), "Update/WinScoreUpdate.apk");
        // Polled until the cached APK has as many bytes as the server sends.
        assertTrue("downloaded", Host.runUntil(() -> apk.length() == servedOrZero(), 30000));
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it pulled; intents that are not
        // ACTION_VIEW are consumed and polling goes on.
        assertTrue(Host.runUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()), 5000));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed over through the FileProvider URI of its cache path.
        assertEquals("content://com.prirotec.winscore.fileprovider/cache/Update/WinScoreUpdate.apk", install[0].getDataString());
    }

    private static long servedOrZero() {
        try {
            // The condition lambda in assertInstallAsked cannot throw served's checked exception,
            // so a failed fetch reads as 0.
            return served("files/WinScoreUpdate.apk");
        } catch (Exception e) {
            return 0;
        }
    }

    private static long served(String path) throws Exception {
        try (InputStream in = new URL(StubSettingsApplication.HTTP_URL + path).openStream()) {
            // Reads the whole response body and counts its bytes.
            return in.readAllBytes().length;
        }
    }

    /** The data set the stub answers from. */
    private static JsonObject stubData() throws Exception {
        // Resolved against the working directory of the test run.
        try (InputStream in = new java.io.FileInputStream("stubs/server/data.json")) {
            return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
        }
    }

    /** The pack loaded by an earlier test stays in the singleton; this test starts without it. */
    private static void forgetResourcePack() throws Exception {
        // Sets the private static field to null through reflection.
        Field field = ResourceUtils.class.getDeclaredField("sResourceUtils");
        field.setAccessible(true);
        field.set(null, null);
    }
}
