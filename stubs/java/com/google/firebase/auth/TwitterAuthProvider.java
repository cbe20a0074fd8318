// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth): not the real library, which no
// registry reached here serves; a small working replacement written for this project. It signs in
// locally, with no network: FirebaseException itself comes from the served play-services-basement.
package com.google.firebase.auth;

public class TwitterAuthProvider {

    /**
     * The OAuth token and secret from a Twitter sign-in; both must be present for the credential
     * to sign in.
     */
    public static AuthCredential getCredential(String token, String secret) {
        boolean valid = token != null && !token.isEmpty() && secret != null && !secret.isEmpty();
        return new AuthCredential("twitter.com", valid ? token : null);
    }
}
