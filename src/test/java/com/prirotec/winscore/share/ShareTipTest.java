package com.prirotec.winscore.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.facebook.internal.FacebookInitProvider;
import com.prirotec.winscore.Host;
import com.prirotec.winscore.R;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.ui.activity.ActivityShare;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Share a tip (ActivityShare, opened with the tip's share text): Facebook's share dialog, the
 * Twitter composer (stand-in) and Instagram with the tip's image through the FileProvider; each
 * test asserts what the screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTipTest {

    private static final String TIP = "Fairport Athletic vs Ashford Rovers: WinScore tip is a draw @2.64";

    private ExecutorService mIo;

    @Before
    public void newProcess() throws Exception {
        // A new process has its own io threads (statics outlive a test here: the TCP reader of an
        // earlier test can still hold one of the shared pool's threads).
        mIo = Executors.newCachedThreadPool();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(mIo));
        // A new process has its own data directory: FileProvider's roots, cached in a static, are
        // looked up again.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The host starts the manifest's providers before the app: this one initialises Facebook.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.prirotec.winscore.FacebookInitProvider");
        // INTERNET is a normal permission: granted when the app is installed.
        shadowOf((Application) BaseApplication.getContext()).grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void idle() {
        // Lets posted work finish (ButterKnife re-enables clicks app-wide with a posted runnable).
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaPlugins.setIoSchedulerHandler(null);
        mIo.shutdownNow();
    }

    @Test
    public void facebookOpensItsShareDialogWithTheTip() {
        ActivityShare share = open();
        share.findViewById(R.id.dialog_share_layout_share_facebook).performClick();
        Intent started = shadowOf(share).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", started.getComponent().getClassName());
        Bundle params = started.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals(TIP, params.getString("quote"));
        assertEquals(share.getString(R.string.join_vip_VIP_share_url), params.getString("link"));
    }

    @Test
    public void twitterWithoutItsAppOpensTheTweetPage() {
        ActivityShare share = open();
        share.findViewById(R.id.dialog_share_layout_share_twitter).performClick();
        Intent started = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("/intent/tweet", started.getData().getPath());
        assertEquals(TIP, started.getData().getQueryParameter("text"));
        assertEquals(share.getString(R.string.join_vip_VIP_share_url), started.getData().getQueryParameter("url"));
    }

    @Test
    public void twitterWithItsAppOpensTheComposer() {
        ActivityShare share = open();
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(share.getPackageManager()).installPackage(twitter);
        share.findViewById(R.id.dialog_share_layout_share_twitter).performClick();
        // Signs in first when no Twitter session is active (the stand-in answers on the main thread).
        assertTrue(Host.runUntil(() -> shadowOf(share).peekNextStartedActivity() != null, 5000));
        Intent started = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("com.twitter.android", started.getPackage());
        assertEquals(TIP + " #WinScore", started.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void instagramGetsTheTipImageThroughTheFileProvider() {
        ActivityShare share = open();
        share.findViewById(R.id.dialog_share_layout_share_instagtam).performClick();
        Intent started = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("image/*", started.getType());
        assertEquals("com.instagram.android", started.getPackage());
        assertEquals(Uri.parse("content://com.prirotec.winscore.fileprovider/cache/share.png"),
                started.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue("the tip drawn as an image", new File(share.getCacheDir(), "share.png").length() > 0);
    }

    @Test
    public void instagramMissingShowsTheHint() {
        ActivityShare share = open();
        shadowOf((Application) BaseApplication.getContext()).checkActivities(true);
        share.findViewById(R.id.dialog_share_layout_share_instagtam).performClick();
        assertEquals(share.getString(R.string.not_installed_app_hint),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    private static ActivityShare open() {
        Intent intent = new Intent(BaseApplication.getContext(), ActivityShare.class)
                .putExtra(ActivityShare.SHARE_ACTION_CONTENT, TIP);
        ActivityShare share = Robolectric.buildActivity(ActivityShare.class, intent).setup().get();
        assertEquals(TIP, ((TextView) share.findViewById(R.id.share_layout_share_view_tv_title)).getText().toString());
        Host.runUntil(() -> false, 200);
        return share;
    }
}
