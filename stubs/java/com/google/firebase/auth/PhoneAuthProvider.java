// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth): not the real library, which no
// registry reached here serves; a small working replacement written for this project. It signs in
// locally, with no network: FirebaseException itself comes from the served play-services-basement.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Phone sign-in. verifyPhoneNumber answers on the main thread as the service would: a number not
 * in E.164 form ("+" and 7 to 15 digits) fails; any other gets a verification id through
 * onCodeSent, and onCodeAutoRetrievalTimeOut once the timeout has passed. No SMS is sent.
 */
public class PhoneAuthProvider {

    private static PhoneAuthProvider sInstance;
    private final Map<String, String> mPhoneNumbers = new HashMap<>();

    public static synchronized PhoneAuthProvider getInstance() {
        if (sInstance == null) {
            sInstance = new PhoneAuthProvider();
        }
        return sInstance;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            handler.post(() -> callbacks.onVerificationFailed(
                    new FirebaseException("The format of the phone number provided is incorrect.")));
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        synchronized (mPhoneNumbers) {
            mPhoneNumbers.put(verificationId, phoneNumber);
        }
        handler.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
        handler.postDelayed(() -> callbacks.onCodeAutoRetrievalTimeOut(verificationId), unit.toMillis(timeout));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    String getPhoneNumber(String verificationId) {
        synchronized (mPhoneNumbers) {
            return mPhoneNumbers.get(verificationId);
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }

    public static class ForceResendingToken {
    }
}
