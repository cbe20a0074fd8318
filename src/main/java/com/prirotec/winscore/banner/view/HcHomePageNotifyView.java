/*
 * Shows the home-page advert popup as a subclass of DkcAlertView. The constructor passes the
 * delegate up, fills the base alert's other four arguments with null and keeps the bitmap.
 * initContent then fills the base class's mContentView with a RelativeLayout holding the picture
 * and a close button drawn over it. Both tap handlers dismiss the popup before they call the
 * delegate.
 */
package com.prirotec.winscore.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirotec.winscore.R;
import com.prirotec.winscore.banner.DkcAlertView;

/**
 * The home-page advert popup: the advert picture with a close button on its top-right corner.
 * Tapping the picture closes the popup and calls onSureAction; the close button closes it and
 * calls onCancelAction.
 */
public class HcHomePageNotifyView extends DkcAlertView {
    protected Bitmap mBitmap;

    public HcHomePageNotifyView(Context context, DkcAlertView.AlertViewDelegate delegate, Bitmap bitmap) {
        super(context, delegate, null, null, null, null);
        mBitmap = bitmap;
    }

    @Override
    protected void initContent() {
        // Only the picture shows, so the white rounded card of the base alert is removed.
        mContentView.setBackground(null);

        RelativeLayout layout_view = new RelativeLayout(getContext());
        layout_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView.addView(layout_view);
        {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(rlp);
            // With adjustViewBounds and a WRAP_CONTENT height the view takes the bitmap's
            // proportions: a 600x900 bitmap in a 300 px wide row is 450 px high, so the popup
            // shows no empty bands above or below the picture.
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(mBitmap);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the callback, so a delegate that opens a
                    // screen or the next alert does so with this popup already gone.
                    dismiss();

                    // The constructor does not require a delegate; with a null one, a tap only
                    // closes the popup.
                    if(mDelegate != null)
                        mDelegate.onSureAction(HcHomePageNotifyView.this);
                }
            });
            layout_view.addView(imageView);
        }

        {
            // getDimension gives a float in px, which the cast truncates to whole px.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    (int)mActContext.getResources().getDimension(R.dimen.x40),
                    (int)mActContext.getResources().getDimension(R.dimen.y40)
            );
            // Only a horizontal rule is set, so the button sits at the top right. Because it is
            // added after the picture, it is drawn over it and receives the touches there.
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            ImageButton close_button = new ImageButton(getContext());
            close_button.setLayoutParams(rlp);
            close_button.setBackgroundColor(Color.TRANSPARENT);
            close_button.setImageResource(R.mipmap.alert_view_close_btn);
            // CENTER draws the icon at its own size in the middle of the box, so the touch area
            // can be larger than the icon.
            close_button.setScaleType(ImageView.ScaleType.CENTER);
            close_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    if(mDelegate != null)
                        mDelegate.onCancelAction(HcHomePageNotifyView.this);
                }
            });
            layout_view.addView(close_button);
        }
    }
}
