// Stand-in for the Twitter Kit (com.twitter.sdk.android twitter-core / tweet-composer): not the real
// library, which no registry reached here serves; a small working replacement written for this
// project. It signs in locally and hands tweets to the Twitter app or web page, with no network.
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
