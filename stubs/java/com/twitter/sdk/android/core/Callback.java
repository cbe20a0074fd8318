// Stand-in for the Twitter Kit (com.twitter.sdk.android twitter-core / tweet-composer): not the real
// library, which no registry reached here serves; a small working replacement written for this
// project. It signs in locally and hands tweets to the Twitter app or web page, with no network.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
