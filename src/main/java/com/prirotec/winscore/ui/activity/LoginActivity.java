/*
 * Lets the user sign in with Google, Facebook, Twitter or an SMS code, and restores the last
 * chosen provider's highlighted button from the store returned by BaseApplication.getSpUtil().
 * Google and Facebook hand their provider token to AccountModel.login with this activity as the
 * callback, and onGetDataSucceed then saves the user, posts it on EventBus and closes the screen.
 * Twitter and phone sign-in go to Firebase Auth, and their outcome is only logged.
 * onActivityResult passes each returned result to the Facebook callback manager, the Twitter
 * client and the Google request-code branch. The phone flow needs two clicks in order: get-code
 * stores the verification ID through mCallbacks, and submit pairs that ID with the typed code.
 */
package com.prirotec.winscore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.prirotec.winscore.R;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.C;
import com.prirotec.winscore.base.ResourceUtils;
import com.prirotec.winscore.base.UserType;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.bean.UserInfoBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.model.AccountModel;
import com.prirotec.winscore.utils.AppsFlyerEventUtil;
import com.prirotec.winscore.utils.ToastUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.TwitterAuthProvider;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements BaseNormalCallBack so that AccountModel.login can report its result to the three
 * callbacks at the end of the class.
 */
public class LoginActivity extends BaseActivity implements BaseNormalCallBack {

    private final String TAG = "LoginActivityss";
    @BindView(R.id.login_edt_phone)
    EditText loginEdtPhone;
    @BindView(R.id.login_edt_authcode)
    EditText loginEdtAuthcode;
    @BindView(R.id.login_iv_facebook)
    ImageView loginIvFacebook;
    @BindView(R.id.login_tv_facebook)
    TextView loginTvFacebook;
    @BindView(R.id.login_iv_google)
    ImageView loginIvGoogle;
    @BindView(R.id.login_tv_google)
    TextView loginTvGoogle;
    @BindView(R.id.login_layout_facebook)
    LinearLayout loginLayoutFacebook;
    @BindView(R.id.login_layout_google)
    LinearLayout loginLayoutGoogle;
    /**
     * Progress overlay. It is shown while a Google or Facebook login is pending and hidden by
     * every cancel, error and server result. The Google click handler also checks it to tell that
     * an attempt is already running.
     */
    @BindView(R.id.login_layout_progress)
    RelativeLayout loginLayoutProgress;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the Google sign-in intent, matched in onActivityResult. It happens to equal
     * LOGIN_TYPE_GOOGLE, but the two values are used for unrelated things.
     */
    private int GOOGLE_SIGN_IN = 1;

    /**
     * These two values are saved under the last-login-type key. onCreate reads that key with a
     * default of -1, and -1 or any other value highlights neither button.
     */
    private final int LOGIN_TYPE_GOOGLE = 1;
    private final int LOGIN_TYPE_FACEBOOK = 2;
    private CallbackManager mFaceBookCallbackManager;
    private FirebaseAuth mAuth;
    /**
     * Built once in initFirebase and passed to every verifyPhoneNumber call, so initFirebase must
     * run before the get-code button can be used.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Stays null until onCodeSent fires. The submit branch skips sign-in while it is null.
     */
    private String mVerificationId;
    /**
     * Created anew on each Twitter click and kept in this field so onActivityResult can pass the
     * authorization result back to it. It stays null until that first click.
     */
    private TwitterAuthClient mTwitterAuthClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before the highlight block below, which writes to the bound views.
        ButterKnife.bind(this);

        // All three providers are set up here, before any click can reach onViewClicked.
        initGoogleLogin();
        initFacebook();
        initFirebase();


        //初始化登录头像状态
        int loginType = BaseApplication.getSpUtil().getInt(C.LAST_LOGIN_TYPE_KEY, -1);
        // Only the highlighted look is applied here; the other button keeps its look from the
        // inflated layout.
        if (loginType == LOGIN_TYPE_FACEBOOK) {
            loginLayoutFacebook.setBackgroundResource(R.drawable.shape_login_btn_sel_shadow_bg);
            loginTvFacebook.setTextColor(getResources().getColor(R.color.white));
            loginIvFacebook.setImageResource(R.mipmap.loading_icon_facebook_sel);
        } else if (loginType == LOGIN_TYPE_GOOGLE) {
            loginLayoutGoogle.setBackgroundResource(R.drawable.shape_login_btn_sel_shadow_bg);
            loginTvGoogle.setTextColor(getResources().getColor(R.color.white));
            loginIvGoogle.setImageResource(R.mipmap.loading_icon_google_sel);
        }


    }

    /**
     * Sets up the Firebase handle and the phone-verification callbacks. Nothing starts
     * verification here; that happens on the get-code click.
     */
    private void initFirebase() {
        mAuth = FirebaseAuth.getInstance();

        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // Reached when the SDK verifies the number by itself, either instantly or by
                // reading the SMS, so sign-in goes ahead without the submit button.
                Log.i(TAG, "onVerificationCompleted , getProvider =" +
                        credential.getProvider() + " ,getSignInMethod = " + credential.getSignInMethod());
                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                Log.e(TAG, "onVerificationFailed = " + e.getMessage());
                // The phone flow never shows the progress overlay, so there is nothing to hide
                // here.
                ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.login_failure));
            }

            @Override
            public void onCodeAutoRetrievalTimeOut(String s) {
                // Adds nothing to the base behaviour. After the timeout the user can still type
                // the code and press submit, because mVerificationId stays set.
                super.onCodeAutoRetrievalTimeOut(s);
            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                super.onCodeSent(verificationId, token);
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.
                // Save verification ID so we can use it later
                mVerificationId = verificationId;
                // Logs the sent verification ID and the resend token.
                Log.e(TAG, "onCodeSent verificationId= " + verificationId + ", token = " + token.toString());
            }
        };
    }

    /**
     * 登录
     **/
    private void loginByFaceBook() {
        // The overlay goes up before either branch. It comes down in onCancel or onError, or in
        // the AccountModel callbacks once the token has been sent.
        loginLayoutProgress.setVisibility(View.VISIBLE);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A cached token that has not expired skips the Facebook dialog and goes straight to the
        // server. Otherwise the dialog's result comes back through the callback registered in
        // initFacebook, once onActivityResult has passed it on.
        if (accessToken != null && !accessToken.isExpired()) {
            handleFacebookAccessToken(accessToken);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        }
    }

    private void initFacebook() {
        // The manager registered here only learns of the dialog result if onActivityResult hands
        // it the result, which that method does for every request code.
        mFaceBookCallbackManager = CallbackManager.Factory.create();
        // The callback is registered on the LoginManager singleton, and logInWithReadPermissions
        // in loginByFaceBook leads to these methods.
        LoginManager.getInstance().registerCallback(mFaceBookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i(TAG, "logingResult  = " + loginResult.toString());
                AccessToken accessToken = loginResult.getAccessToken();
                handleFacebookAccessToken(accessToken);
            }

            @Override
            public void onCancel() {
                loginLayoutProgress.setVisibility(View.GONE);
                Log.i(TAG, "onCancel ");
            }

            @Override
            public void onError(FacebookException err) {
                err.printStackTrace();
                loginLayoutProgress.setVisibility(View.GONE);
                ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.login_failure));
                Log.i(TAG, "onError , err = " + err.toString());
            }
        });

    }


    private void handleFacebookAccessToken(AccessToken accessToken) {
        // Sends the raw token string with the Facebook channel type. The reply arrives at
        // onHttpException, onGetDataFailure or onGetDataSucceed.
        AccountModel.login(UserType.CHANNEL_USER_TYPE_FACEBOOK, accessToken.getToken(), this);
    }

    private void initGoogleLogin() {
        // Configure sign-in to request the user's ID, email address, and basic
// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(C.GOOGLE_LOGIN_CLIENT_ID)
                .requestId()
                .requestProfile()
                .requestEmail()
                .build();

// Build a GoogleApiClient with access to the Google Sign-In API and the
// options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        Log.e(TAG, "google onConnectionFailed , " + connectionResult.getErrorMessage());
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }


    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // The result is only logged. Nothing here hides UI, calls AccountModel or finishes the
        // activity. A failed task reaches both listeners: onComplete with isSuccessful false, and
        // onFailure.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.i(TAG, "登录成功 = " + task.isSuccessful());
                    }
                }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e(TAG, "登录onFailure = " + e.getMessage());
            }
        });
    }


    private void handleTwitterSession(TwitterSession session) {
        Log.d(TAG, "handleTwitterSession:" + session);

        // Builds a Firebase credential from the token and secret of the Twitter session.
        AuthCredential credential = TwitterAuthProvider.getCredential(
                session.getAuthToken().token,
                session.getAuthToken().secret);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // After a successful task, getCurrentUser returns the user just signed
                            // in, so its UID can be logged here.
                            Log.d(TAG, "signInWithCredential:success,uuid = " + mAuth.getCurrentUser().getUid());
                        } else {
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                        }

                    }
                });
    }


    /**
     * The generated binding class routes clicks from all eight listed ids to this method.
     */
    @OnClick({R.id.btn_back, R.id.login_layout_google, R.id.login_layout_facebook,
            R.id.login_btn_submit_google, R.id.login_btn_submit_fb, R.id.login_btn_submit_tw, R.id.login_btn_get_authcode,
            R.id.login_btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.login_layout_facebook:
            case R.id.login_btn_submit_fb:
                // The provider is saved as the last login type before the outcome is known, so a
                // cancelled attempt is still remembered and highlighted next time.
                loginByFaceBook();
                BaseApplication.getSpUtil().putInt(C.LAST_LOGIN_TYPE_KEY, LOGIN_TYPE_FACEBOOK);
                // Highlights Facebook and resets Google to its normal look, so that only one
                // button appears selected.
                loginIvFacebook.setImageResource(R.mipmap.loading_icon_facebook_sel);
                loginTvFacebook.setTextColor(getResources().getColor(R.color.white));
                loginLayoutFacebook.setBackgroundResource(R.drawable.shape_login_btn_sel_shadow_bg);

                loginIvGoogle.setImageResource(R.mipmap.loading_icon_google_nor);
                loginTvGoogle.setTextColor(getResources().getColor(R.color.text_color_8797ff));
                loginLayoutGoogle.setBackgroundResource(R.drawable.shape_login_btn_nor_shadow_bg);
                // Sends an analytics event of type "facebook" whether or not the login later
                // succeeds.
                Map<String, Object> facebookValues = new HashMap<>();
                facebookValues.put("type", "facebook");
                AppsFlyerEventUtil.eventAppsFlyer(mContext, AppsFlyerEventUtil.LOGIN_TYPE, facebookValues);
                break;
            case R.id.login_layout_google:
            case R.id.login_btn_submit_google:
                // A visible overlay means a Google or Facebook login is still in progress, so a
                // second sign-in intent is not started.
                if (loginLayoutProgress.getVisibility() == View.VISIBLE) return;
                loginLayoutProgress.setVisibility(View.VISIBLE);
                // The account comes back in onActivityResult under the GOOGLE_SIGN_IN request
                // code.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
                BaseApplication.getSpUtil().putInt(C.LAST_LOGIN_TYPE_KEY, LOGIN_TYPE_GOOGLE);
                loginIvGoogle.setImageResource(R.mipmap.loading_icon_google_sel);
                loginTvGoogle.setTextColor(getResources().getColor(R.color.white));
                loginLayoutGoogle.setBackgroundResource(R.drawable.shape_login_btn_sel_shadow_bg);

                loginIvFacebook.setImageResource(R.mipmap.loading_icon_facebook_nor);
                loginTvFacebook.setTextColor(getResources().getColor(R.color.text_color_8797ff));
                loginLayoutFacebook.setBackgroundResource(R.drawable.shape_login_btn_nor_shadow_bg);
                // Sends an analytics event of type "google", in the same way as the Facebook
                // branch.
                Map<String, Object> googleValues = new HashMap<>();
                googleValues.put("type", "google");
                AppsFlyerEventUtil.eventAppsFlyer(mContext, AppsFlyerEventUtil.LOGIN_TYPE, googleValues);
                break;
            case R.id.login_btn_submit_tw:
                // Twitter neither shows the overlay nor changes the saved login type or the
                // highlight.
                loginByTwitter();
                break;
            case R.id.login_btn_get_authcode:
                // Leading and trailing spaces are trimmed, so a field holding only spaces counts
                // as empty and is skipped by the check below.
                String phoneStr = loginEdtPhone.getText().toString().trim();
                // The 60-second timeout bounds automatic SMS retrieval, and results arrive on
                // mCallbacks bound to this activity. An empty field asks nothing: the service
                // throws on an empty number.
                if (phoneStr.isEmpty()) break;
                PhoneAuthProvider.getInstance().verifyPhoneNumber(
                        phoneStr,        // Phone number to verify
                        60,                 // Timeout duration
                        TimeUnit.SECONDS,   // Unit of timeout
                        this,               // Activity (for callback binding)
                        mCallbacks);        // OnVerificationStateChangedCallbacks
                break;
            case R.id.login_btn_submit:
                // The code is trimmed the same way, so a code of only spaces counts as empty.
                String authCode = loginEdtAuthcode.getText().toString().trim();
                // Pairs the typed code with the ID saved in onCodeSent. Without a sent code or a
                // typed one there is nothing to pair, and the credential would throw.
                if (mVerificationId == null || authCode.isEmpty()) break;
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, authCode);
                signInWithPhoneAuthCredential(credential);
                break;
        }
    }

    /**
     * 使用twitter登录
     */
    private void loginByTwitter() {
        // The new client is stored before authorize runs, so it is ready when onActivityResult
        // passes the result back.
        mTwitterAuthClient = new TwitterAuthClient();

        mTwitterAuthClient.authorize(this, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                handleTwitterSession(session);
            }

            @Override
            public void failure(TwitterException e) {
                // A failure is only printed; the user sees no message.
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook manager and the Twitter client get every result, whatever its request code;
        // the Google branch acts only on its own code.
        super.onActivityResult(requestCode, resultCode, data);
        if (mFaceBookCallbackManager != null) {
            mFaceBookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

        //for twitter
        if (mTwitterAuthClient != null) {
            mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == GOOGLE_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            Log.e(TAG, "Google sign task = " + task);
            try {
                // getResult throws ApiException when sign-in was cancelled or failed. For example,
                // backing out of the account picker lands in the catch block, which hides the
                // overlay and shows the failure toast.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                Log.e(TAG, "Google sign in failed", e);
                loginLayoutProgress.setVisibility(View.GONE);
                ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.login_failure));
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        Log.e(TAG, "Google sign firebaseAuthWithGoogle = " + account);
        // Despite the method's name, this sends the Google ID token to AccountModel.login with the
        // Google channel type and does not call Firebase.
        AccountModel.login(UserType.CHANNEL_USER_TYPE_GOOGLE, account.getIdToken(), this);
    }

    @Override
    public void onHttpException(int httpCode, String message) {
        // Hides the overlay so the Google button works again, then shows the failure toast.
        // onGetDataFailure below does the same for a failure reported without an HTTP code.
        loginLayoutProgress.setVisibility(View.GONE);
        Log.e(TAG, "Failure = " + message + " , code = " + httpCode);
        ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.login_failure));
    }

    @Override
    public void onGetDataFailure(String msg) {
        loginLayoutProgress.setVisibility(View.GONE);
        Log.e(TAG, "Failure = " + msg);
        ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.login_failure));
    }

    @Override
    public void onGetDataSucceed(BaseBean bean) {
        loginLayoutProgress.setVisibility(View.GONE);
        // The cast expects AccountModel.login to deliver a UserInfoBean; any other BaseBean
        // subtype would throw ClassCastException here.
        UserInfoBean userInfoBean = (UserInfoBean) bean;
        // The user is stored in the application before the event is posted, so the application
        // already holds the new user when EventBus delivers it.
        BaseApplication.setUserInfo(userInfoBean);
        EventBus.getDefault().post(userInfoBean);
        // Closes the login screen only on success; every failure path leaves it open for another
        // attempt.
        finish();
    }

}
