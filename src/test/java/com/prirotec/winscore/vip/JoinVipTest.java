/*
 * Drives JoinVipActivity and MainActivity against the server behind C.BASE_URL. newProcess gives
 * each test its own io thread pool, runs Facebook's init provider and resets the Retrofit base
 * URL. closeMain idles the looper, tears down any MainActivity and restores the default io
 * scheduler. Tests needing a user first call login, which goes through AccountModel and stores the
 * reply in BaseApplication. Every wait polls with Host.runUntil, and callback() turns any failed
 * reply into an AssertionError.
 */
package com.prirotec.winscore.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;
import com.prirotec.winscore.Host;
import com.prirotec.winscore.R;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.C;
import com.prirotec.winscore.base.UserType;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.bean.RechargeListBean;
import com.prirotec.winscore.bean.UserInfoBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.model.AccountModel;
import com.prirotec.winscore.model.BaseRetrofit;
import com.prirotec.winscore.ui.activity.JoinVipActivity;
import com.prirotec.winscore.ui.activity.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Join VIP (JoinVipActivity): the recharge list with prices; Buy asks /v1/recharge/go, which stays
 * unpaid; a share claims the temporary VIP through VipModel.receiveVip and the drawer shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinVipTest {

    /**
     * Set only by the test that builds MainActivity, so closeMain can take it through pause, stop
     * and destroy. It stays null elsewhere.
     */
    private ActivityController<MainActivity> mMain;

    /**
     * A fresh pool per test, shut down in closeMain.
     */
    private ExecutorService mIo;

    @Before
    public void newProcess() {
        // A new process has its own io threads (statics outlive a test here: the TCP reader of an
        // earlier test can still hold one of the shared pool's threads).
        mIo = Executors.newCachedThreadPool();
        // The handler ignores the default scheduler and returns one on mIo, so all Schedulers.io()
        // work in the test runs on this pool.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(mIo));
        // The host starts the manifest's providers before the app: this one initialises Facebook.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.prirotec.winscore.FacebookInitProvider");
        // A new process builds its HTTP client (and cookie jar) afresh; statics outlive a test here.
        BaseRetrofit.setBaseUrl(C.BASE_URL);
    }

    @After
    public void closeMain() {
        // Lets posted work finish (ButterKnife re-enables clicks app-wide with a posted runnable).
        shadowOf(Looper.getMainLooper()).idle();
        // Most tests never build MainActivity, so there is nothing to destroy.
        if (mMain != null) {
            mMain.pause().stop().destroy();
        }
        // A null handler restores RxJava's default io scheduler. shutdownNow then interrupts this
        // test's remaining io threads.
        RxJavaPlugins.setIoSchedulerHandler(null);
        mIo.shutdownNow();
    }

    @Test
    public void rechargeListShowsThePlansWithPrices() {
        JoinVipActivity vip = openJoinVip();
        RecyclerView list = vip.findViewById(R.id.join_vip_rv);
        // Fetches the plans directly with blockingFirst, blocking the test thread, to compare them
        // with the screen.
        List<RechargeListBean.DataBean> plans = BaseRetrofit.getRetrofit().getRechargeList().blockingFirst().getData();
        // getChildCount counts only laid-out rows, so this assumes every plan fits on screen.
        assertEquals(plans.size(), list.getChildCount());
        for (int i = 0; i < plans.size(); i++) {
            View tile = list.getChildAt(i);
            assertEquals(plans.get(i).getTitle(), text(tile, R.id.item_buy_vip_tv_title));
            // Money is in cents, so 999 gives "$ 9.99". Locale.US fixes the decimal point.
            assertEquals(String.format(Locale.US, "$ %.2f", plans.get(i).getMoney() / 100d), text(tile, R.id.item_buy_vip_tv_price));
            assertEquals(plans.get(i).getSubTitle(), text(tile, R.id.item_buy_vip_tv_hint));
        }
    }

    @Test
    public void buyAsksRechargeGoAndUnpaidLeavesNoVipAndTheScreenUsable() {
        // A new token for each run.
        login("token-" + UUID.randomUUID());
        JoinVipActivity vip = openJoinVip();
        RecyclerView list = vip.findViewById(R.id.join_vip_rv);
        View progress = vip.findViewById(R.id.include_progress_loading);

        vip.findViewById(R.id.join_vip_btn_buy).performClick();
        // The progress overlay shows at once, before the order is answered.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue("the order is answered and the screen given back",
                Host.runUntil(() -> progress.getVisibility() == View.GONE, 20000));

        // Still usable: another plan can be chosen and bought.
        list.getChildAt(1).performClick();
        // Needs at least two plans, since row 1 was chosen above. A second buy must work after the
        // first ends.
        vip.findViewById(R.id.join_vip_btn_buy).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(Host.runUntil(() -> progress.getVisibility() == View.GONE, 20000));

        // Unpaid: no VIP, on the phone or on the server.
        assertEquals(0, BaseApplication.getUserInfo().getData().getVipType());
        // Holds the callback's result across threads for the polling condition.
        AtomicReference<BaseBean> user = new AtomicReference<>();
        AccountModel.getUserInfo(callback(user));
        assertTrue(Host.runUntil(() -> user.get() != null, 20000));
        // Checks the server's own reply as well as the copy stored on the phone.
        assertEquals(0, ((UserInfoBean) user.get()).getData().getVipType());
    }

    @Test
    public void buyWithoutLoginShowsTheServersRefusal() {
        JoinVipActivity vip = openJoinVip();
        View progress = vip.findViewById(R.id.include_progress_loading);
        vip.findViewById(R.id.join_vip_btn_buy).performClick();
        assertTrue(Host.runUntil(() -> progress.getVisibility() == View.GONE, 20000));
        // The toast shows the server's message text as given.
        assertEquals("not logged in", latestToast());
    }

    @Test
    public void aShareClaimsTheTemporaryVipAndTheDrawerShowsIt() {
        login("token-" + UUID.randomUUID());
        // Kept in mMain so closeMain destroys it.
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mMain.get();
        TextView name = main.findViewById(R.id.left_menu_tv_name);
        View badge = main.findViewById(R.id.left_menu_iv_vip);
        TextView countdown = main.findViewById(R.id.left_menu_tv_vip_time);
        // Waits until the drawer shows the stored username. contentEquals compares against the
        // TextView's CharSequence.
        assertTrue(Host.runUntil(() -> BaseApplication.getUserInfo().getData().getUsername().contentEquals(name.getText()), 20000));
        assertEquals(View.GONE, badge.getVisibility());

        main.findViewById(R.id.left_menu_layout_join_vip).performClick();
        // The drawer's click only records an intent. The test opens the screen from that same
        // intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(JoinVipActivity.class.getName(), started.getComponent().getClassName());
        JoinVipActivity vip = openJoinVip(started);
        shareToInstagram(vip);

        // Polls because the claim goes to the server and comes back asynchronously.
        assertTrue("the temporary VIP is kept",
                Host.runUntil(() -> BaseApplication.getUserInfo().getData().getVipType() == UserType.VIP_TYPE_TEMPORARY, 20000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is expected to be the one announcing the free VIP.
        assertTrue(Host.shownTexts(dialog.getWindow().getDecorView()).contains("You got a FREE VIP"));
        // The stored user JSON under USER_INFO_KEY must carry vipType 1.
        assertTrue(BaseApplication.getSpUtil().getString("USER_INFO_KEY", "").contains("\"vipType\":1"));

        assertTrue(Host.runUntil(() -> badge.getVisibility() == View.VISIBLE && countdown.getText().length() > 0, 5000));
        // The countdown uses a full-width colon after "in". The groups are days, hours, minutes
        // and seconds.
        Matcher m = Pattern.compile("VIP End in：(\\d+)D (\\d\\d):(\\d\\d):(\\d\\d)").matcher(countdown.getText());
        assertTrue(countdown.getText().toString(), m.matches());
        // Converts to seconds: "1D 02:03:04" gives ((1×24+2)×60+3)×60+4 = 93784.
        long shown = ((Long.parseLong(m.group(1)) * 24 + Long.parseLong(m.group(2))) * 60 + Long.parseLong(m.group(3))) * 60
                + Long.parseLong(m.group(4));
        // vipExpire is in seconds and getCurrentTime is divided by 1000 to match. The check allows
        // 5 s of drift.
        long left = BaseApplication.getUserInfo().getData().getVipExpire() - BaseApplication.getCurrentTime() / 1000;
        assertTrue(shown + " s shown, " + left + " s left", Math.abs(shown - left) <= 5);
    }

    @Test
    public void aShareWithoutLoginShowsTheServersRefusal() {
        JoinVipActivity vip = openJoinVip();
        shareToInstagram(vip);
        // Polls until any toast appears, then checks its text.
        assertTrue(Host.runUntil(() -> ShadowToast.getLatestToast() != null, 20000));
        assertEquals("not logged in", latestToast());
        // No user is stored when the claim is refused.
        assertNull(BaseApplication.getUserInfo());
    }

    // ----- helpers -----

    private JoinVipActivity openJoinVip() {
        // Explicit intent for the screen, with no extras.
        return openJoinVip(new Intent(BaseApplication.getContext(), JoinVipActivity.class));
    }

    /** Opens the screen and waits for the plans. */
    private static JoinVipActivity openJoinVip(Intent intent) {
        // Waits until at least one plan row is laid out.
        JoinVipActivity vip = Robolectric.buildActivity(JoinVipActivity.class, intent).setup().get();
        RecyclerView list = vip.findViewById(R.id.join_vip_rv);
        assertTrue(Host.runUntil(() -> list.getChildCount() > 0, 20000));
        return vip;
    }

    /** Taps Instagram with the app installed; Instagram comes back when the share is done. */
    private static void shareToInstagram(JoinVipActivity vip) {
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Registering the package makes the screen take the Instagram path.
        shadowOf(vip.getPackageManager()).installPackage(instagram);
        vip.findViewById(R.id.join_vip_layout_share_instagtam).performClick();
        // The share is started for a result. The image sent is the app's QR-code resource, not a
        // generated file.
        ShadowActivity.IntentForResult request = shadowOf(vip).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, request.intent.getAction());
        assertEquals("com.instagram.android", request.intent.getPackage());
        assertEquals("image/*", request.intent.getType());
        assertEquals(Uri.parse("android.resource://com.prirotec.winscore/mipmap/share_qr_code_img"),
                request.intent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Feeds RESULT_OK back to the screen as if Instagram had finished. This is what triggers
        // the VIP claim.
        shadowOf(vip).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /** Logs a Google user in through AccountModel and keeps it, as LoginActivity does. */
    private static void login(String token) {
        AtomicReference<BaseBean> user = new AtomicReference<>();
        // Logs in through the Google channel with the given token.
        AccountModel.login(UserType.CHANNEL_USER_TYPE_GOOGLE, token, callback(user));
        assertTrue(Host.runUntil(() -> user.get() != null, 20000));
        // Stores the reply as the current user, so screens opened later see it.
        BaseApplication.setUserInfo((UserInfoBean) user.get());
    }

    private static BaseNormalCallBack callback(AtomicReference<BaseBean> result) {
        // Success stores the reply. HTTP and data failures throw AssertionError instead of leaving
        // the result empty.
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

    private static String text(View view, int id) {
        // Assumes the view with that id is a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String latestToast() {
        // Assumes a toast was shown and that its view is a TextView.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
