// Stand-in for the Twitter Kit (com.twitter.sdk.android twitter-core / tweet-composer): not the real
// library, which no registry reached here serves; a small working replacement written for this
// project. It signs in locally and hands tweets to the Twitter app or web page, with no network.
package com.twitter.sdk.android.core;

/**
 * An OAuth 1.0a access token and its secret.
 */
public class TwitterAuthToken {

    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
