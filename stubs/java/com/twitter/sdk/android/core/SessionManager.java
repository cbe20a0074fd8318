// Stand-in for the Twitter Kit (com.twitter.sdk.android twitter-core / tweet-composer): not the real
// library, which no registry reached here serves; a small working replacement written for this
// project. It signs in locally and hands tweets to the Twitter app or web page, with no network.
package com.twitter.sdk.android.core;

/**
 * Holds the signed-in session, in memory for the life of the process.
 */
public class SessionManager<T> {

    private T mActiveSession;

    public synchronized T getActiveSession() {
        return mActiveSession;
    }

    public synchronized void setActiveSession(T session) {
        mActiveSession = session;
    }
}
