/*
 * Drives the login screens under Robolectric. Each test builds MainActivity or LoginActivity, taps
 * a sign-in control, feeds back the result the sign-in SDK would give, then polls with
 * Host.runUntil until the app reaches the expected state. Google and Facebook outcomes are checked
 * through BaseApplication's user, its preferences and the drawer views. Twitter and phone outcomes
 * are checked only through log lines under LOG_TAG. newProcess and closeMain wrap every test: they
 * route RxJava io work to a per-test pool and tear down any MainActivity kept in mMain.
 */
package com.prirotec.winscore.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.prirotec.winscore.Host;
import com.prirotec.winscore.R;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.C;
import com.prirotec.winscore.bean.UserInfoBean;
import com.prirotec.winscore.model.BaseRetrofit;
import com.prirotec.winscore.ui.activity.LoginActivity;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Login (LoginActivity): Google and Facebook hand their token to AccountModel.login (POST
 * /v1/account/oauth, 104 / 105) and the user is kept and shown in the drawer; Twitter and phone go to
 * the Firebase stand-in and are only logged; logout clears the user. The sign-in SDKs' own screens
 * cannot run here: each test hands the app what the SDK hands back (the result intent of Google's
 * sign-in activity, Facebook's cached token) and lets the app's path run from there against the stub
 * servers.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Tag that logged() filters on; the log-based waits succeed only if LoginActivity logs under
     * exactly this tag.
     */
    private static final String LOG_TAG = "LoginActivityss";

    /**
     * Set only by the test that needs MainActivity torn down; null otherwise, which closeMain
     * checks.
     */
    private ActivityController<MainActivity> mMain;

    /**
     * Per-test io pool, created in newProcess and shut down in closeMain so its threads do not
     * carry into the next test.
     */
    private ExecutorService mIo;

    @Before
    public void newProcess() {
        // A new process has its own io threads (statics outlive a test here: the TCP reader of an
        // earlier test can still hold one of the shared pool's threads).
        mIo = Executors.newCachedThreadPool();
        // From here on every Schedulers.io() call returns a scheduler on mIo, so this must run
        // before any activity is built.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(mIo));
        // The host starts the manifest's providers before the app: this one initialises Facebook.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.prirotec.winscore.FacebookInitProvider");
        // A new process builds its HTTP client (and cookie jar) afresh; statics outlive a test here.
        BaseRetrofit.setBaseUrl(C.BASE_URL);
    }

    /**
     * Order matters: the looper is idled before destroy so pending UI runnables run while the
     * activity still exists, and the io handler is reset before shutdownNow so no new io work is
     * routed to a dead pool.
     */
    @After
    public void closeMain() {
        // Lets posted work finish (ButterKnife re-enables clicks app-wide with a posted runnable).
        shadowOf(Looper.getMainLooper()).idle();
        if (mMain != null) {
            mMain.pause().stop().destroy();
        }
        RxJavaPlugins.setIoSchedulerHandler(null);
        mIo.shutdownNow();
    }

    @Test
    public void googleSignInFromTheDrawerShowsTheUserAndLogoutClearsIt() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mMain.get();
        TextView name = main.findViewById(R.id.left_menu_tv_name);
        // The drawer's name field reads "Login" while no user is set; the 20 s wait lets start-up
        // work finish before the header is tapped.
        assertTrue(Host.runUntil(() -> "Login".contentEquals(name.getText()), 20000));

        main.findViewById(R.id.left_menu_layout_icon_name).performClick();
        // Robolectric records started activities without launching them, so the test takes the
        // intent and builds LoginActivity from it itself.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        signInWithGoogle(login, "google-id-token-" + UUID.randomUUID());
        // After a successful server login the screen finishes itself; a failure would leave it
        // open and the wait would time out.
        assertTrue("login screen closes", Host.runUntil(login::isFinishing, 20000));

        UserInfoBean user = BaseApplication.getUserInfo();
        assertNotNull(user);
        // The username prefix is how the test tells which provider the server created the account
        // for.
        assertTrue("a Google (104) account", user.getData().getUsername().startsWith("Google"));
        // Google logins are expected to store 1 here (Facebook stores 2); the -1 default shows the
        // key was never written.
        assertEquals(1, BaseApplication.getSpUtil().getInt(C.LAST_LOGIN_TYPE_KEY, -1));
        // The serialized user kept under USER_INFO_KEY is checked by substring on the username
        // rather than parsed.
        assertTrue("kept for the next start",
                BaseApplication.getSpUtil().getString("USER_INFO_KEY", "").contains(user.getData().getUsername()));
        assertEquals(user.getData().getUsername(), name.getText().toString());
        View logout = main.findViewById(R.id.left_menu_btn_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        assertEquals("no VIP yet", View.GONE, main.findViewById(R.id.left_menu_iv_vip).getVisibility());

        logout.performClick();
        assertTrue(Host.runUntil(() -> "Login".contentEquals(name.getText()), 20000));
        // Logout must clear both the in-memory user and the stored copy; the null default passes
        // only when the preference has no value.
        assertNull(BaseApplication.getUserInfo());
        assertNull(BaseApplication.getSpUtil().getString("USER_INFO_KEY", null));
        // INVISIBLE, not GONE, so the drawer keeps the button's space.
        assertEquals(View.INVISIBLE, logout.getVisibility());
    }

    @Test
    public void facebookTokenLogsInAsAFacebookUser() {
        // Sets the SDK's current token so the Facebook button finds a live session; the expiry one
        // hour ahead keeps it valid for the whole test.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-" + UUID.randomUUID(),
                "000000000000000", "42", Collections.singleton("public_profile"), null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600000L),
                new Date(), null));
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.login_layout_facebook).performClick();
            assertTrue(Host.runUntil(login::isFinishing, 20000));
            // With no user stored this throws NullPointerException, which also fails the test.
            assertTrue(BaseApplication.getUserInfo().getData().getUsername().startsWith("Facebook"));
            assertEquals(2, BaseApplication.getSpUtil().getInt(C.LAST_LOGIN_TYPE_KEY, -1));
        } finally {
            // Cleared in finally so later tests never see a Facebook session.
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Test
    public void twitterSignInGoesToFirebaseAndIsOnlyLogged() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn_submit_tw).performClick();

        // Waits on the prefix only, because the message ends with an id not known until sign-in
        // completes.
        assertTrue(Host.runUntil(() -> logged("signInWithCredential:success,uuid = "), 10000));
        // The full message must carry the uid of Firebase's current user, tying the log line to
        // the account actually signed in.
        assertTrue(logged("signInWithCredential:success,uuid = " + FirebaseAuth.getInstance().getCurrentUser().getUid()));
        assertNull("no server login", BaseApplication.getUserInfo());
        // These paths do not finish the screen, unlike the server logins.
        assertFalse(login.isFinishing());
    }

    @Test
    public void phoneSignInGoesToFirebaseAndIsOnlyLogged() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edt_phone)).setText("+15550100123");
        login.findViewById(R.id.login_btn_get_authcode).performClick();
        // The code must be requested first: onCodeSent is what records the verification id the
        // submit step needs.
        assertTrue(Host.runUntil(() -> logged("onCodeSent verificationId= "), 10000));

        ((EditText) login.findViewById(R.id.login_edt_authcode)).setText("123456");
        login.findViewById(R.id.login_btn_submit).performClick();
        // Waits for the activity's success log line after submitting the code.
        assertTrue(Host.runUntil(() -> logged("登录成功 = true"), 10000));
        assertNull("no server login", BaseApplication.getUserInfo());
    }

    @Test
    public void aNumberVerifiedWithoutACodeSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edt_phone)).setText("+15550100124");
        login.findViewById(R.id.login_btn_get_authcode).performClick();
        assertTrue(Host.runUntil(() -> logged("onCodeSent verificationId= "), 10000));

        // The service verifies the number at once (instant verification or SMS auto-retrieval)
        // and hands the activity's callbacks the credential.
        Field id = LoginActivity.class.getDeclaredField("mVerificationId");
        // Reads the private fields by name; renaming either field makes getDeclaredField throw and
        // the test fail.
        Field callbacks = LoginActivity.class.getDeclaredField("mCallbacks");
        id.setAccessible(true);
        callbacks.setAccessible(true);
        ((PhoneAuthProvider.OnVerificationStateChangedCallbacks) callbacks.get(login))
                .onVerificationCompleted(PhoneAuthProvider.getCredential((String) id.get(login), "123456"));
        // The credential is built from the id recorded at onCodeSent, which is why the wait above
        // must come first.
        assertTrue(Host.runUntil(() -> logged("登录成功 = true"), 10000));
    }

    @Test
    public void leavingGoogleSignInOrAServerRefusalShowsTheFailureAndKeepsNoUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View progress = login.findViewById(R.id.login_layout_progress);

        // Backing out of Google's account chooser.
        login.findViewById(R.id.login_layout_google).performClick();
        // Takes the pending sign-in request so it can be answered with a result.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(12501)));
        // A condition that is never true turns runUntil into a plain 200 ms wait for the result to
        // be handled; its return value is ignored.
        Host.runUntil(() -> false, 200);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(login.getString(R.string.login_failure), latestToast());

        // Signed in with Google, but without an ID token: the server refuses the login.
        signInWithGoogle(login, null);
        // The progress view hides once the server call ends, whether it succeeds or fails.
        assertTrue(Host.runUntil(() -> progress.getVisibility() == View.GONE, 20000));
        assertEquals(login.getString(R.string.login_failure), latestToast());
        assertFalse(login.isFinishing());
        assertNull(BaseApplication.getUserInfo());
    }

    /** Taps Google and answers the sign-in activity the way Google's does for the account. */
    private static void signInWithGoogle(LoginActivity login, String idToken) {
        login.findViewById(R.id.login_layout_google).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // Confirms the click went through Google's sign-in client and not some other screen.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                request.intent.getComponent().getClassName());
        GoogleSignInAccount account;
        try {
            // expirationTime is in seconds, one hour ahead; tokenId is added only when a token is
            // given.
            account = GoogleSignInAccount.zaa("{\"id\":\"1\",\"obfuscatedIdentifier\":\"1\",\"expirationTime\":\""
                    + (System.currentTimeMillis() / 1000 + 3600) + "\",\"grantedScopes\":[\"profile\",\"email\"]"
                    + (idToken == null ? "" : ",\"tokenId\":\"" + idToken + "\"") + "}");
        } catch (org.json.JSONException e) {
            // Turns the checked JSONException into a test failure, so callers need not declare it.
            throw new AssertionError(e);
        }
        // Answers the recorded request, which runs LoginActivity's result handling with this
        // account and a success status.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
    }

    private static boolean logged(String start) {
        // Prefix match over every entry logged under LOG_TAG so far, so a line logged earlier in
        // the test still counts.
        return ShadowLog.getLogsForTag(LOG_TAG).stream().anyMatch(item -> item.msg.startsWith(start));
    }

    private static String latestToast() {
        // Throws if no toast has been shown, or if the toast's view is not a TextView.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
