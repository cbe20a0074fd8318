/*
 * Puts a loaded Audience Network native ad on screen inside a layout the caller supplies. The one
 * static method first detaches the ad from any earlier views, then attaches and fills the given
 * adView, and last registers the filled views with the SDK. Registering has to come last so the
 * SDK sees views that are already attached and populated.
 */
package com.prirotec.winscore.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.prirotec.winscore.R;

import java.util.ArrayList;
import java.util.List;

public class FacebookAdUtils {

    /**
     * Puts adView (R.layout.facebook_native_ad_layout) into layout and fills it from the loaded
     * native ad: icon, title, social context, sponsored label, body, media and call-to-action, plus
     * the AdChoices options view. The title and the call-to-action button open the ad.
     */
    public static void inflateAd(Context context, NativeAd nativeAd, NativeAdLayout layout, View adView) {
        // Drops any earlier registration of this NativeAd, so calling again for the same ad (for
        // example a reused view) leaves no old views tied to it.
        nativeAd.unregisterView();
        layout.addView(adView);

        ViewGroup adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // Clearing first means a repeat call on the same adView holds one AdChoices view, not two.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(new AdOptionsView(context, nativeAd, layout), 0);

        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the rest of the layout does not
        // move when an ad has no call-to-action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the button passed in clickableViews react to taps; the media view and
        // icon are handed over for the SDK to fill with the ad's creative.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }
}
