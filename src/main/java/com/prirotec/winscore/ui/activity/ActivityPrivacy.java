/*
 * Shows the privacy screen. It builds a sentence from the hint string plus " Privacy Policy.",
 * shows the hint in white and the policy phrase in green, and makes the phrase open the policy
 * page in an outside viewer. The close button ends the activity.
 */
package com.prirotec.winscore.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotec.winscore.R;

public class ActivityPrivacy extends BaseActivity {
    @BindView(R.id.privacy_tv)
    TextView privacyTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(getResources().getColor(R.color.background_181e3f));
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);
        // The hint's length n sets every span offset below. For example, an 8-character hint gives
        // "Read our Privacy Policy.", which is 24 characters long.
        Spannable span = new SpannableString(String.format("%s Privacy Policy.", getResources().getString(R.string.privacy_hint)));
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, getResources().getString(R.string.privacy_hint).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The clickable range runs from n+1 to length-1. This skips the separating space and the
        // final period, so in the example it covers 9 to 23.
        span.setSpan(new ClickableSpan() {

            @Override

            public void onClick(View widget) {
                Uri uri = Uri.parse("http://api.sample-host.example/static/html/privacy.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }, getResources().getString(R.string.privacy_hint).length()+1, span.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The green range starts at n, so the space is colored but not clickable.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_33e9a8)), getResources().getString(R.string.privacy_hint).length(), span.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the ClickableSpan never receives taps.
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTv.setText(span);
    }

    @OnClick(R.id.privacy_btn_close)
    public void onViewClicked() {
       finish();
    }
}
