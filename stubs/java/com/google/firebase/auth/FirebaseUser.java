// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth): not the real library, which no
// registry reached here serves; a small working replacement written for this project. It signs in
// locally, with no network: FirebaseException itself comes from the served play-services-basement.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String mUid;

    FirebaseUser(String uid) {
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }
}
