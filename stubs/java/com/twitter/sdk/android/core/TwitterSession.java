// Stand-in for the Twitter Kit (com.twitter.sdk.android twitter-core / tweet-composer): not the real
// library, which no registry reached here serves; a small working replacement written for this
// project. It signs in locally and hands tweets to the Twitter app or web page, with no network.
package com.twitter.sdk.android.core;

public class TwitterSession {

    private final TwitterAuthToken mAuthToken;
    private final long mUserId;

    public TwitterSession(TwitterAuthToken authToken, long userId) {
        mAuthToken = authToken;
        mUserId = userId;
    }

    public TwitterAuthToken getAuthToken() {
        return mAuthToken;
    }

    @Override
    public String toString() {
        return "TwitterSession{userId=" + mUserId + "}";
    }
}
