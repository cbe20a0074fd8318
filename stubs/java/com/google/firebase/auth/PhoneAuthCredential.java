// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth): not the real library, which no
// registry reached here serves; a small working replacement written for this project. It signs in
// locally, with no network: FirebaseException itself comes from the served play-services-basement.
package com.google.firebase.auth;

/**
 * A verification id from PhoneAuthProvider.verifyPhoneNumber paired with the code the user typed.
 */
public class PhoneAuthCredential extends AuthCredential {

    private final String mVerificationId;
    private final String mSmsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        super("phone", null);
        mVerificationId = verificationId;
        mSmsCode = smsCode;
    }

    /**
     * The verified phone number: valid only for an id that verifyPhoneNumber handed out and a
     * six-digit code.
     */
    @Override
    String getSubject() {
        if (mSmsCode == null || !mSmsCode.matches("[0-9]{6}")) {
            return null;
        }
        return PhoneAuthProvider.getInstance().getPhoneNumber(mVerificationId);
    }
}
