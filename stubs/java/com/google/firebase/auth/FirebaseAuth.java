// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth): not the real library, which no
// registry reached here serves; a small working replacement written for this project. It signs in
// locally, with no network: FirebaseException itself comes from the served play-services-basement.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Signs in with a credential and keeps the signed-in user. The user id is derived from the
 * provider and the account, so the same account always gets the same id.
 */
public class FirebaseAuth {

    private static FirebaseAuth sInstance;
    private FirebaseUser mCurrentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    /**
     * Returns an already completed task: it succeeds with the signed-in user, or fails with a
     * FirebaseException for a credential that is not valid (the current user is then kept).
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String subject = credential.getSubject();
        if (subject == null) {
            return Tasks.forException(new FirebaseException("The supplied auth credential is malformed or has expired."));
        }
        String id = UUID.nameUUIDFromBytes((credential.getProvider() + ":" + subject).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        final FirebaseUser user = new FirebaseUser(id.substring(0, 28));
        mCurrentUser = user;
        return Tasks.forResult(() -> user);
    }

    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }
}
