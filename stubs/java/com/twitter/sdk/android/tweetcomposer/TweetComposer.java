// Stand-in for the Twitter Kit (com.twitter.sdk.android twitter-core / tweet-composer): not the real
// library, which no registry reached here serves; a small working replacement written for this
// project. It signs in locally and hands tweets to the Twitter app or web page, with no network.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

/**
 * Only the Builder is used: it opens the Twitter app's share screen when one handles it, else the
 * tweet web page in a browser, with the text and link filled in.
 */
public class TweetComposer {

    public static class Builder {
        private final Context mContext;
        private String mText;
        private URL mUrl;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

        public Builder url(URL url) {
            mUrl = url;
            return this;
        }

        public Intent createIntent() {
            Intent appIntent = new Intent(Intent.ACTION_SEND);
            appIntent.setType("text/plain");
            appIntent.putExtra(Intent.EXTRA_TEXT, ((mText == null ? "" : mText) + " " + (mUrl == null ? "" : mUrl)).trim());
            appIntent.setPackage("com.twitter.android");
            if (!mContext.getPackageManager().queryIntentActivities(appIntent, 0).isEmpty()) {
                return appIntent;
            }
            Uri.Builder webUri = Uri.parse("https://twitter.com/intent/tweet").buildUpon();
            if (mText != null) {
                webUri.appendQueryParameter("text", mText);
            }
            if (mUrl != null) {
                webUri.appendQueryParameter("url", mUrl.toString());
            }
            return new Intent(Intent.ACTION_VIEW, webUri.build());
        }

        public void show() {
            mContext.startActivity(createIntent());
        }
    }
}
