/*
 * Exercises the Recommend screen under Robolectric against the stub HTTP server, from list to
 * download, install and launch. setUp resets the process state, opens the screen from
 * MainActivity's drawer, waits for the first row to be laid out, and drains queued starts. Tests
 * follow the first row's button text and its DownloadInfoBean state. Installs and removals are
 * imitated by registering a package on the shadow PackageManager and sending the matching package
 * broadcast. The remaining tests call DownloadAppManager.loadApk directly and wait for the
 * download to succeed, so none is left running when the activities are destroyed.
 */
package com.prirotec.winscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotec.winscore.manager.DownloadAppManager;
import com.prirotec.winscore.model.AppRecommendListModel;
import com.prirotec.winscore.ui.adapter.AppsRecommendRvAdapter;
import com.prirotec.winscore.ui.activity.MainActivity;
import com.prirotec.winscore.ui.activity.RecommentAppsActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * The drawer's "Recommend" (RecommentAppsActivity): the list from /v1/info/recommend, the APK
 * download from the stub into cache/DownloadApk, the install through the FileProvider, and the
 * row that follows installs and removals.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendedAppsTest {

    /**
     * The MIME type an install intent must carry for the package installer to take the file.
     */
    private static final String APK = "application/vnd.android.package-archive";

    private RecommentAppsActivity apps;
    /**
     * The Recommend screen's RecyclerView; its first child is the row every test acts on.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        RefreshSettingsTest.freshProcess();
        MainActivity main = RefreshSettingsTest.start(MainActivity.class, null);
        apps = RefreshSettingsTest.openFromDrawer(main, R.id.left_menu_btn_recommend, RecommentAppsActivity.class);
        list = apps.findViewById(R.id.apps_rv);
        assertTrue("the recommended apps are listed",
                Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0, 30000));
        // Drains after the list loads, so the first intent a test reads is one its own taps
        // caused.
        RefreshSettingsTest.drainStarted(apps);
    }

    @After
    public void tearDown() {
        RefreshSettingsTest.destroyStarted();
    }

    @Test
    public void aRecommendedAppIsDownloadedInstalledAndOpened() throws Exception {
        // The title is read now; installPackage uses it later to look up the row's bundle id in
        // the stub's answer.
        String title = ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
        assertEquals("Download", button().getText().toString());
        // Lets the app install directly; the permission test sets it false to get the settings
        // request instead.
        shadowOf(apps.getPackageManager()).setCanRequestPackageInstalls(true);

        RefreshSettingsTest.click(button());
        // The button turns to "Install" only after the download finishes, which needs several
        // looper turns while the background transfer runs.
        assertTrue("downloaded", Host.runUntil(() -> "Install".equals(button().getText().toString()), 30000));
        File apk = new File(apps.getCacheDir(), "DownloadApk/1.apk");
        // The saved file must be exactly as long as what the stub serves for that name, which
        // catches a truncated download.
        assertEquals(servedLength("app-1.apk"), apk.length());
        Intent install = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        // The APK is handed out through the FileProvider's "cache" root instead of a file URI, and
        // the read grant lets the installer open it.
        assertEquals("content://com.prirotec.winscore.fileprovider/cache/DownloadApk/1.apk", install.getDataString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        String bundle = installPackage(title);
        // Sent with a package: URI, as the system does; the helper idles the looper so the row has
        // updated before the asserts.
        broadcast(Intent.ACTION_PACKAGE_ADDED, bundle);
        assertEquals(DownloadAppManager.DownloadInfoBean.STATE_ISINSTALL, firstApp().getDownloadInfoBean().state);
        assertEquals("Open", button().getText().toString());
        // "Open" can only start the app because installPackage registered a MAIN/LAUNCHER activity
        // for the bundle.
        RefreshSettingsTest.click(button());
        Intent open = shadowOf(apps).getNextStartedActivity();
        assertEquals(bundle, open.getComponent().getPackageName());

        // Removing the package sets the row back to not loaded, even though the APK file is still
        // in the cache.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, bundle);
        assertEquals(DownloadAppManager.DownloadInfoBean.STATE_NOTLOAD, firstApp().getDownloadInfoBean().state);
        assertEquals("Download", button().getText().toString());
    }

    @Test
    public void withoutTheInstallPermissionTheInstallAsksForItFirst() {
        shadowOf(apps.getPackageManager()).setCanRequestPackageInstalls(false);
        RefreshSettingsTest.click(button());
        assertTrue(Host.runUntil(() -> "Install".equals(button().getText().toString()), 30000));
        // Even with the download done, nothing is started until the user taps again.
        assertEquals("nothing installs by itself", null, shadowOf(apps).getNextStartedActivity());

        // The second tap sends the user to this app's "unknown sources" page instead of
        // installing.
        RefreshSettingsTest.click(button());
        Intent ask = shadowOf(apps).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        assertEquals("package:" + apps.getPackageName(), ask.getDataString());

        shadowOf(apps.getPackageManager()).setCanRequestPackageInstalls(true);
        // The grant is switched on first, then the OK result is delivered; the activity reacts by
        // starting the install it was waiting on.
        shadowOf(apps).receiveResult(ask, android.app.Activity.RESULT_OK, null);
        Intent install = shadowOf(apps).getNextStartedActivity();
        assertEquals(APK, install.getType());
        assertEquals(Uri.parse("content://com.prirotec.winscore.fileprovider/cache/DownloadApk/1.apk"), install.getData());
    }

    @Test
    public void aSecondTapBeforeTheAnswerJoinsTheDownloadUnderWay() {
        DownloadAppManager manager = DownloadAppManager.getInstance(apps);
        DownloadAppManager.DownloadInfoBean first = manager.loadApk(firstApp().getId(), firstApp().getDownloadUrl());
        // A second request for the same id and URL, made while the first runs, returns the very
        // same bean, so only one download happens.
        assertSame(first, manager.loadApk(firstApp().getId(), firstApp().getDownloadUrl()));
        // Waits for the shared download to finish, so no transfer is still running when tearDown
        // destroys the activities.
        assertTrue(Host.runUntil(() -> first.state == DownloadAppManager.DownloadInfoBean.STATE_LOADSUCCEED, 30000));
    }

    @Test
    public void theAppOfABundleIdIsFoundWhileItsDownloadRuns() {
        DownloadAppManager manager = DownloadAppManager.getInstance(apps);
        DownloadAppManager.DownloadInfoBean loading = manager.loadApk(firstApp().getId(), firstApp().getDownloadUrl());
        // A lookup by bundle id during the download still finds the app, reported as not loaded; a
        // null result would fail on reading the state.
        assertEquals(DownloadAppManager.DownloadInfoBean.STATE_NOTLOAD, manager.getDownloadInfoForPackName(firstApp().getBundleId()).state);
        assertTrue(Host.runUntil(() -> loading.state == DownloadAppManager.DownloadInfoBean.STATE_LOADSUCCEED, 30000));
    }

    private AppRecommendListModel.DataBean firstApp() {
        // The data behind row 0, taken from the adapter rather than from the view.
        return ((AppsRecommendRvAdapter) list.getAdapter()).getDataList().get(0);
    }

    private TextView button() {
        // Row 0's action button, whose text shows the download state: "Download", "Install" or
        // "Open".
        return list.getChildAt(0).findViewById(R.id.tv_download);
    }

    /** The bundle id the stub gives the app of that title, now installed with a launcher activity. */
    private String installPackage(String title) throws Exception {
        String json;
        // Asks the stub for the same list the screen shows, to read fields the row does not
        // display.
        try (InputStream in = new URL(StubSettingsApplication.HTTP_URL + "v1/info/recommend?type=2").openStream()) {
            json = new String(in.readAllBytes(), "UTF-8");
        }
        com.google.gson.JsonArray data = com.google.gson.JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("data");
        String bundle = null;
        for (com.google.gson.JsonElement app : data) {
            // Matches by title; if several entries share the title, the last one wins.
            if (app.getAsJsonObject().get("title").getAsString().equals(title)) {
                bundle = app.getAsJsonObject().get("bundleId").getAsString();
            }
        }
        PackageInfo info = new PackageInfo();
        info.packageName = bundle;
        shadowOf(apps.getPackageManager()).installPackage(info);
        // A launcher component is registered for the bundle so that a launch intent for the
        // package can be resolved when "Open" is tapped.
        ComponentName launcher = new ComponentName(bundle, bundle + ".MainActivity");
        shadowOf(apps.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(apps.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        return bundle;
    }

    private static void broadcast(String action, String bundle) {
        // The package: scheme and the bundle id in the data URI are what package receivers read;
        // the idle runs those receivers right away.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("package:" + bundle)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long servedLength(String file) throws Exception {
        // Reads the file the same way the app's download does, straight from the stub, and counts
        // its bytes.
        try (InputStream in = new URL(StubSettingsApplication.HTTP_URL + "files/" + file).openStream()) {
            return in.readAllBytes().length;
        }
    }
}
