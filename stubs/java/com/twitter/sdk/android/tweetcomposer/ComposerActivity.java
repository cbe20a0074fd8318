// Stand-in for the Twitter Kit (com.twitter.sdk.android twitter-core / tweet-composer): not the real
// library, which no registry reached here serves; a small working replacement written for this
// project. It signs in locally and hands tweets to the Twitter app or web page, with no network.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;

import com.twitter.sdk.android.core.TwitterSession;

/**
 * Only the Builder is used: the composed text goes to the installed Twitter app.
 */
public class ComposerActivity {

    public static class Builder {
        private TwitterSession mSession;
        private String mText = "";
        private String mHashtags = "";

        public Builder(Context context) {
        }

        public Builder session(TwitterSession session) {
            mSession = session;
            return this;
        }

        public Builder text(String text) {
            mText = text == null ? "" : text;
            return this;
        }

        public Builder hashtags(String... hashtags) {
            StringBuilder builder = new StringBuilder();
            for (String hashtag : hashtags) {
                builder.append(' ').append(hashtag);
            }
            mHashtags = builder.toString();
            return this;
        }

        /**
         * A send intent for the Twitter app with the text followed by the hashtags. Like the real
         * builder it needs a session first.
         */
        public Intent createIntent() {
            if (mSession == null) {
                throw new IllegalStateException("Must set a TwitterSession");
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, (mText + mHashtags).trim());
            intent.setPackage("com.twitter.android");
            return intent;
        }
    }
}
