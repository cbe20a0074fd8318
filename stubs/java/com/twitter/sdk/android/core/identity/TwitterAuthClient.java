// Stand-in for the Twitter Kit (com.twitter.sdk.android twitter-core / tweet-composer): not the real
// library, which no registry reached here serves; a small working replacement written for this
// project. It signs in locally and hands tweets to the Twitter app or web page, with no network.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.security.SecureRandom;

/**
 * Signs the user in without leaving the app: authorize grants a new session with a random OAuth
 * token and secret, makes it the active session and reports it to the callback on the main thread,
 * as the real client does once the user has approved.
 */
public class TwitterAuthClient {

    private static final SecureRandom RANDOM = new SecureRandom();

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        long userId = RANDOM.nextLong() & Long.MAX_VALUE;
        final TwitterSession session = new TwitterSession(
                new TwitterAuthToken(userId + "-" + randomHex(20), randomHex(22)), userId);
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        new Handler(Looper.getMainLooper()).post(() -> callback.success(new Result<>(session)));
    }

    /**
     * authorize starts no activity, so no result ever belongs to this client.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String randomHex(int bytes) {
        byte[] buffer = new byte[bytes];
        RANDOM.nextBytes(buffer);
        StringBuilder builder = new StringBuilder();
        for (byte b : buffer) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
