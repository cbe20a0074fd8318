// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth): not the real library, which no
// registry reached here serves; a small working replacement written for this project. It signs in
// locally, with no network: FirebaseException itself comes from the served play-services-basement.
package com.google.firebase.auth;

/**
 * What a provider vouches for: the provider id and the account it names.
 */
public class AuthCredential {

    private final String mProvider;
    private final String mSubject;

    AuthCredential(String provider, String subject) {
        mProvider = provider;
        mSubject = subject;
    }

    public String getProvider() {
        return mProvider;
    }

    public String getSignInMethod() {
        return mProvider;
    }

    /**
     * The account this credential signs in, or null when the credential is not valid.
     */
    String getSubject() {
        return mSubject;
    }
}
