/*
 * Builds modal alert dialogs that show a description, an optional title, and one or two action
 * buttons, plus several restyled variants. A constructor only stores the texts and the delegate.
 * The view tree is built when the dialog is created: onCreate calls initView, which builds the
 * rounded white container and sizes the window, and then initContent, which each variant overrides
 * to fill that container. Every action button first dismisses the dialog and then reports to the
 * delegate. A static weak reference tracks the alert shown most recently, so showing a new alert
 * closes the previous one, and clearAlertView can close it from anywhere.
 */
package com.prirotec.winscore.banner;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirotec.winscore.R;
import com.prirotec.winscore.banner.view.DkcButton;
import com.prirotec.winscore.banner.view.ParagraphSpacingSpan;
import com.prirotec.winscore.ui.activity.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * Dialog with the transparent dialog style; its content is built in code rather than inflated from
 * a layout.
 */
public class DkcAlertView extends Dialog {
    /**
     * Root vertical container created in initView; initContent overrides add their rows to it in
     * top-to-bottom order.
     */
    protected LinearLayout mContentView;

    /**
     * Context passed to the constructor, used for resource dimensions and for checking whether the
     * owning BaseActivity is finishing in clearDismiss.
     */
    protected Context mActContext;
    /**
     * May be null; each button listener checks for null before calling it, so the dialog still
     * closes without a delegate.
     */
    protected AlertViewDelegate mDelegate;

    /**
     * Optional title; a null or empty value leaves the title out of the message entirely.
     */
    protected String mTitle;
    protected String mDescription;
    /**
     * The cancel title decides the layout: a non-empty value gives two buttons side by side, a
     * null or empty one gives a single full-width confirm button.
     */
    protected String mSureTitle;
    protected String mCancelTitle;

    /**
     * The alert shown most recently across all instances. The weak reference lets a dismissed
     * dialog be garbage collected even if nothing clears this field.
     */
    protected static WeakReference<DkcAlertView> sOldAlert;

    /**
     * Callbacks for the two buttons. Each receives the dialog instance, and each is called only
     * after the dialog has already been dismissed.
     */
    public interface AlertViewDelegate {
        void onSureAction(DkcAlertView dkcAlertView);
        void onCancelAction(DkcAlertView dkcAlertView);
    }

    /**
     * Only stores its arguments; no views exist until the dialog is created on its first show.
     */
    public DkcAlertView(Context context, AlertViewDelegate delegate, String title, String description, String sureTitle, String cancelTitle) {
        super(context, R.style.DialogTransparent);

        mActContext = context;
        mDelegate = delegate;
        mTitle = title;
        mDescription = description;
        mSureTitle = sureTitle;
        mCancelTitle = cancelTitle;
    }

    /**
     * Single-button form: the title and cancel title are null, so only the confirm button is
     * built.
     */
    public DkcAlertView(Context context, AlertViewDelegate delegate, String description, String sureTitle) {
        this(context, delegate, null, description, sureTitle, null);
    }

    /**
     * Untitled form with an optional second button.
     */
    public DkcAlertView(Context context, AlertViewDelegate delegate, String description, String sureTitle, String cancelTitle) {
        this(context, delegate, null, description, sureTitle, cancelTitle);
    }

    public DkcAlertView(Context context, AttributeSet attrs) {
        super(context, R.style.DialogTransparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }
    protected void initView() {
        // Taps outside the box leave it open; HcTipsView turns this back on in its own
        // initContent.
        setCanceledOnTouchOutside(false);
        // Returning true for the first back press consumes it. Repeated key events fall through to
        // the default handling.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Swallow the back key so the alert can't be dismissed with it
                if(keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    return true;
                }

                return false;
            }
        });

        // Rounded white background; the corner radius comes from a dimension resource so it scales
        // with the screen.
        GradientDrawable drw = new GradientDrawable();
        drw.setColor(Color.WHITE);
        drw.setCornerRadius(mActContext.getResources().getDimension(R.dimen.x8));

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mContentView = new LinearLayout(getContext());
        // The drawable set on the next line replaces this plain color, which is what gives the
        // container its rounded corners.
        mContentView.setBackgroundColor(Color.WHITE);
        mContentView.setBackground(drw);
        mContentView.setLayoutParams(lp);
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        // Must happen before initContent runs, because the overrides add views to mContentView and
        // read the dialog window.
        setContentView(mContentView);

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Fixes the dialog width from a dimension resource; the height wraps whatever initContent
        // adds.
        wl.width = (int)mActContext.getResources().getDimension(R.dimen.x690);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Darkens the activity behind the dialog to 64 percent dim.
        wl.dimAmount = 0.64f;

        window.setAttributes(wl);

        // Runs last, after the window attributes are applied, so an override may change the window
        // again (HcTipsView narrows it here).
        initContent();
    }
    /**
     * Default layout: one centred message with an optional bold title above it, then a row of one
     * or two buttons.
     */
    protected void initContent() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout content_view = new LinearLayout(getContext());
        // A minimum height keeps the message area from collapsing when the description is a single
        // short line.
        content_view.setMinimumHeight((int)mActContext.getResources().getDimension(R.dimen.y100));
        content_view.setGravity(Gravity.CENTER);
        content_view.setOrientation(LinearLayout.VERTICAL);
        content_view.setLayoutParams(lp);
        mContentView.addView(content_view);
        {
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.leftMargin = lp2.rightMargin = (int)mActContext.getResources().getDimension(R.dimen.x13);
            lp2.topMargin = (int)mActContext.getResources().getDimension(R.dimen.y10);

            SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

            // The title and description are joined into one spannable text so that a single
            // TextView holds both with different sizes.
            if(mTitle != null && !mTitle.isEmpty()) {
                // The trailing newline puts the description on its own line: title "Notice" with
                // description "Done" becomes "Notice\nDone".
                SpannableString sp = new SpannableString(String.format("%s\n", mTitle));
                // The size is in dp because the second argument is true; the title gets 18 dp,
                // bold, and extra paragraph spacing below it.
                sp.setSpan(new AbsoluteSizeSpan(18, true), 0, sp.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ParagraphSpacingSpan((int)mActContext.getResources().getDimension(R.dimen.y6)), 0, sp.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, sp.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanBuilder.append(sp);
            }

            // The description is always appended, even when it is empty; the 16 dp span matches
            // the view text size set below.
            SpannableString sp = new SpannableString(mDescription);
            sp.setSpan(new AbsoluteSizeSpan(16, true), 0, sp.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.append(sp);

            TextView message = new TextView(getContext());
            message.setLayoutParams(lp2);
            message.setTextSize(16);
            message.setTextColor(getContext().getResources().getColor(R.color.colorDarkTitle));
            message.setGravity(Gravity.CENTER);
            message.setText(spanBuilder);
            // Adds 20 percent to the line height so wrapped lines are easier to read.
            message.setLineSpacing(0, 1.2f);
            content_view.addView(message);
        }

        // Fixed-height button row with equal top and bottom margins below the message area.
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)mActContext.getResources().getDimension(R.dimen.y38));
        lp.topMargin = lp.bottomMargin = (int)mActContext.getResources().getDimension(R.dimen.y15);
        lp.leftMargin = lp.rightMargin = (int)mActContext.getResources().getDimension(R.dimen.x12);

        LinearLayout button_view = new LinearLayout(getContext());
        button_view.setLayoutParams(lp);
        mContentView.addView(button_view);
        {
            // A non-empty cancel title switches to two buttons; otherwise the else branch builds
            // one confirm button that fills the row.
            if(mCancelTitle != null && !mCancelTitle.isEmpty()) {
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Both buttons have weight 1 in a horizontal row, so they split the width equally,
                // less the right margin placed on the cancel button to form a gap.
                lp2.weight = 1.0f;
                lp2.rightMargin = (int)mActContext.getResources().getDimension(R.dimen.x10);

                DkcButton cancel_button = new DkcButton(getContext());
                cancel_button.setTextColor(getContext().getResources().getColor(R.color.colorDarkTitle));
                cancel_button.setTextSize(16);
                cancel_button.setColor(Color.WHITE);
                cancel_button.setCornerRadius(mActContext.getResources().getDimension(R.dimen.x2));
                // The outlined white style marks cancel as the secondary action next to the red
                // confirm button.
                cancel_button.setStroke(1, getContext().getResources().getColor(R.color.colorDarkLine));
                cancel_button.setLayoutParams(lp2);
                cancel_button.setText(mCancelTitle);
                cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismiss comes first so the delegate sees a closed dialog and may safely
                        // show another alert from its callback.
                        DkcAlertView.this.dismiss();

                        if(mDelegate != null)
                            mDelegate.onCancelAction(DkcAlertView.this);
                    }
                });
                button_view.addView(cancel_button);

                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp3.weight = 1.0f;

                DkcButton sure_button = new DkcButton(getContext());
                sure_button.setTextColor(Color.WHITE);
                sure_button.setTextSize(16);
                sure_button.setColor(getContext().getResources().getColor(R.color.colorRed));
                sure_button.setCornerRadius(mActContext.getResources().getDimension(R.dimen.x2));
                sure_button.setLayoutParams(lp3);
                // The confirm button takes its text from mSureTitle whether or not a title was
                // passed.
                sure_button.setText(mSureTitle);
                sure_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DkcAlertView.this.dismiss();

                        if(mDelegate != null)
                            mDelegate.onSureAction(DkcAlertView.this);
                    }
                });
                button_view.addView(sure_button);
            } else {
                // Without a weight, the MATCH_PARENT width alone makes the single confirm button
                // span the whole row.
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                DkcButton sure_button = new DkcButton(getContext());
                sure_button.setTextColor(Color.WHITE);
                sure_button.setTextSize(16);
                sure_button.setColor(getContext().getResources().getColor(R.color.colorRed));
                sure_button.setCornerRadius(mActContext.getResources().getDimension(R.dimen.x2));
                sure_button.setLayoutParams(lp2);
                sure_button.setText(mSureTitle);
                sure_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DkcAlertView.this.dismiss();

                        if(mDelegate != null)
                            mDelegate.onSureAction(DkcAlertView.this);
                    }
                });
                button_view.addView(sure_button);
            }
        }
    }

    /**
     * Registers this dialog as the current alert, closing any other one still showing, before it
     * is displayed.
     */
    @Override
    public void show() {
        changeCache();
        super.show();
    }
    /**
     * Hiding also clears the tracked alert, so a hidden dialog is no longer closed by
     * clearAlertView or by the next show.
     */
    @Override
    public void hide() {
        super.hide();

        clearCache();
    }
    /**
     * Clears the static reference whichever dialog is tracked, so dismissing an older alert also
     * forgets a newer one.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        clearCache();
    }

    /**
     * Keeps at most one tracked alert on screen: it closes the previous one if it is still showing
     * and then records this dialog.
     */
    protected void changeCache() {
        if(sOldAlert != null && sOldAlert.get() != null) {
            if(sOldAlert.get().isShowing()) {
                try {
                    // The old dialog's dismiss runs clearCache, which nulls the static field. That
                    // is why this dialog is recorded only afterward, at the end of the method.
                    sOldAlert.get().dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            sOldAlert = null;
        }

        sOldAlert = new WeakReference<>(this);
    }
    protected void clearCache() {
        sOldAlert = null;
    }

    /**
     * Dismisses only when the owning BaseActivity is finishing or destroyed, or when the context
     * is not a BaseActivity at all. An alert over a live BaseActivity stays on screen.
     */
    protected void clearDismiss() {
        if(mActContext instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity)mActContext;
            if(baseActivity.isFinishing() || baseActivity.isDestroyed()) {
                dismiss();
            }
        } else {
            dismiss();
        }
    }
    /**
     * Static entry point that closes the tracked alert under the clearDismiss rules and then stops
     * tracking it.
     */
    public static void clearAlertView() {
        if(sOldAlert != null && sOldAlert.get() != null) {
            if(sOldAlert.get().isShowing()) {
                try {
                    sOldAlert.get().clearDismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs even when clearDismiss left the alert open, so after this call that alert is no
            // longer tracked.
            sOldAlert = null;
        }
    }

    /**
     * Dismisses only when showing and attached to a window; this lets delayed callbacks call it
     * after the dialog has already closed.
     */
    protected void closeClick() {
        if(isShowing()) {
            if(getWindow() != null) {
                dismiss();
            }
        }
    }

    /**
     * Success-style alert: an image on top, then the message, a full-width confirm button, and an
     * optional small cancel text button under it.
     */
    public static class HcBuySuccessView extends DkcAlertView {
        public HcBuySuccessView(Context context, DkcAlertView.AlertViewDelegate delegate, String description, String sureTitle, String cancelTitle) {
            super(context, delegate, null, description, sureTitle, cancelTitle);
        }
        public HcBuySuccessView(Context context, DkcAlertView.AlertViewDelegate delegate, String description, String sureTitle) {
            super(context, delegate, null, description, sureTitle, null);
        }
        public HcBuySuccessView(Context context, AttributeSet attrs) {
            super(context, null);
        }

        /**
         * Ignores mTitle and uses no spans; the description is shown as plain 18 sp text.
         */
        @Override
        protected void initContent() {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            LinearLayout content_view = new LinearLayout(getContext());
            content_view.setMinimumHeight((int)mActContext.getResources().getDimension(R.dimen.y100));
            content_view.setGravity(Gravity.CENTER);
            content_view.setOrientation(LinearLayout.VERTICAL);
            content_view.setLayoutParams(lp);
            mContentView.addView(content_view);
            {
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp2.topMargin = (int)mActContext.getResources().getDimension(R.dimen.y20);

                ImageView imageView = new ImageView(getContext());
                // The image comes from tipImage so subclasses can swap it without rebuilding the
                // layout.
                imageView.setImageResource(tipImage());
                imageView.setLayoutParams(lp2);
                content_view.addView(imageView);
            }

            {
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp2.leftMargin = lp2.rightMargin = (int)mActContext.getResources().getDimension(R.dimen.x13);
                lp2.topMargin = (int)mActContext.getResources().getDimension(R.dimen.y10);

                TextView message = new TextView(getContext());
                message.setLayoutParams(lp2);
                message.setTextSize(18);
                message.setTextColor(getContext().getResources().getColor(R.color.colorDarkTitle));
                message.setGravity(Gravity.CENTER);
                message.setText(mDescription);
                message.setLineSpacing(0, 1.2f);
                content_view.addView(message);
            }

            // Computed once because it decides both the bottom margin of the button row and
            // whether the cancel button is added.
            boolean have_cancel = (mCancelTitle != null && !mCancelTitle.isEmpty());

            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)mActContext.getResources().getDimension(R.dimen.y38));
            lp3.topMargin = (int)mActContext.getResources().getDimension(R.dimen.y15);
            lp3.leftMargin = lp3.rightMargin = (int)mActContext.getResources().getDimension(R.dimen.x12);
            // With a cancel button the row keeps a small bottom margin (y5), because the cancel
            // button adds its own y5 margin below. Without one, y15 balances the y15 top margin.
            lp3.bottomMargin = (int)mActContext.getResources().getDimension(have_cancel ? R.dimen.y5 : R.dimen.y15);

            LinearLayout button_view = new LinearLayout(getContext());
            button_view.setLayoutParams(lp3);
            mContentView.addView(button_view);
            {
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                DkcButton sure_button = new DkcButton(getContext());
                sure_button.setTextColor(Color.WHITE);
                sure_button.setTextSize(16);
                sure_button.setColor(getContext().getResources().getColor(R.color.colorRed));
                sure_button.setCornerRadius((int)mActContext.getResources().getDimension(R.dimen.x2));
                sure_button.setLayoutParams(lp2);
                sure_button.setText(mSureTitle);
                sure_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HcBuySuccessView.this.dismiss();

                        if(mDelegate != null)
                            mDelegate.onSureAction(HcBuySuccessView.this);
                    }
                });
                button_view.addView(sure_button);
            }
            if(have_cancel) {
                // A wrap-width, short-height text button centred by the root's gravity; it sits
                // under the confirm row rather than beside it.
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)mActContext.getResources().getDimension(R.dimen.y20));
                lp2.bottomMargin = (int)mActContext.getResources().getDimension(R.dimen.y5);

                DkcButton cancel_button = new DkcButton(getContext());
                cancel_button.setTextColor(getContext().getResources().getColor(R.color.colorLightLightTitle));
                cancel_button.setTextSize(13);
                cancel_button.setLayoutParams(lp2);
                cancel_button.setText(mCancelTitle);
                cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HcBuySuccessView.this.dismiss();

                        if(mDelegate != null)
                            mDelegate.onCancelAction(HcBuySuccessView.this);
                    }
                });
                // Added to the root container, not to the button row, so it appears on its own
                // line below.
                mContentView.addView(cancel_button);
            }
        }

        /**
         * Hook for subclasses; the default is the success image.
         */
        protected int tipImage() {
            return R.mipmap.alert_success_bg;
        }
    }

    /**
     * Same layout as the success alert but with the failure image, swapped in through tipImage.
     */
    public static class HcFailTipView extends HcBuySuccessView {
        public HcFailTipView(Context context, DkcAlertView.AlertViewDelegate delegate, String description, String sureTitle, String cancelTitle) {
            super(context, delegate, description, sureTitle, cancelTitle);
        }
        public HcFailTipView(Context context, DkcAlertView.AlertViewDelegate delegate, String description, String sureTitle) {
            super(context, delegate, description, sureTitle);
        }
        public HcFailTipView(Context context, AttributeSet attrs) {
            super(context, null);
        }

        @Override
        protected int tipImage() {
            return R.mipmap.alert_fail_fg;
        }
    }

    /**
     * Failure alert with a close icon in the top-right corner, the failure image, the message, a
     * smaller tips line, a confirm button, and a cancel text button that is always added.
     */
    public static class HcBuyFailView extends DkcAlertView {
        /**
         * Secondary text shown in 13 sp under the main description.
         */
        protected String mTips;

        public HcBuyFailView(Context context, DkcAlertView.AlertViewDelegate delegate, String description, String sureTitle, String cancelTitle, String tips) {
            super(context, delegate, null, description, sureTitle, cancelTitle);
            mTips = tips;
        }

        public HcBuyFailView(Context context, AttributeSet attrs) {
            super(context, null);
        }

        @Override
        protected void initContent() {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A RelativeLayout lets the close button overlay the top-right corner of the content
            // column instead of taking its own row.
            RelativeLayout layout_view = new RelativeLayout(getContext());
            layout_view.setLayoutParams(lp);
            mContentView.addView(layout_view);
            {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                LinearLayout content_view = new LinearLayout(getContext());
                content_view.setMinimumHeight((int)mActContext.getResources().getDimension(R.dimen.y100));
                content_view.setGravity(Gravity.CENTER);
                content_view.setOrientation(LinearLayout.VERTICAL);
                content_view.setLayoutParams(rlp);
                layout_view.addView(content_view);
                {
                    RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
                            (int)mActContext.getResources().getDimension(R.dimen.x40),
                            (int)mActContext.getResources().getDimension(R.dimen.y40)
                    );
                    // Pins the close button to the right edge; with no vertical rule, it stays at
                    // the top of the RelativeLayout.
                    rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    ImageButton close_button = new ImageButton(getContext());
                    close_button.setLayoutParams(rlp2);
                    close_button.setBackgroundColor(Color.TRANSPARENT);
                    close_button.setImageResource(R.mipmap.alert_view_close_btn);
                    close_button.setScaleType(ImageView.ScaleType.CENTER);
                    close_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes without calling the delegate, so neither onSureAction nor
                            // onCancelAction fires for this path.
                            dismiss();
                        }
                    });
                    // Added after the content column, so it is drawn above it where the two
                    // overlap.
                    layout_view.addView(close_button);
                }

                {
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp2.topMargin = (int)mActContext.getResources().getDimension(R.dimen.y20);

                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageResource(R.mipmap.alert_fail_fg);
                    imageView.setLayoutParams(lp2);
                    content_view.addView(imageView);
                }

                {
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp2.leftMargin = lp2.rightMargin = (int)mActContext.getResources().getDimension(R.dimen.x13);
                    lp2.topMargin = (int)mActContext.getResources().getDimension(R.dimen.y10);

                    TextView message = new TextView(getContext());
                    message.setLayoutParams(lp2);
                    message.setTextSize(18);
                    message.setTextColor(getContext().getResources().getColor(R.color.colorDarkTitle));
                    message.setGravity(Gravity.CENTER);
                    message.setText(mDescription);
                    message.setLineSpacing(0, 1.2f);
                    content_view.addView(message);
                }

                {
                    // Tips line with a smaller top margin so it reads as part of the main message.
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp2.leftMargin = lp2.rightMargin = (int)mActContext.getResources().getDimension(R.dimen.x13);
                    lp2.topMargin = (int)mActContext.getResources().getDimension(R.dimen.y5);

                    TextView message = new TextView(getContext());
                    message.setLayoutParams(lp2);
                    message.setTextSize(13);
                    message.setTextColor(getContext().getResources().getColor(R.color.colorDarkTitle));
                    message.setGravity(Gravity.CENTER);
                    message.setText(mTips);
                    message.setLineSpacing(0, 1.2f);
                    content_view.addView(message);
                }
            }

            {
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)mActContext.getResources().getDimension(R.dimen.y38));
                lp2.topMargin = (int)mActContext.getResources().getDimension(R.dimen.y15);
                lp2.leftMargin = lp2.rightMargin = (int)mActContext.getResources().getDimension(R.dimen.x12);
                lp2.bottomMargin = (int)mActContext.getResources().getDimension(R.dimen.y5);

                LinearLayout button_view = new LinearLayout(getContext());
                button_view.setLayoutParams(lp2);
                mContentView.addView(button_view);
                {
                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    DkcButton sure_button = new DkcButton(getContext());
                    sure_button.setTextColor(Color.WHITE);
                    sure_button.setTextSize(16);
                    sure_button.setColor(getContext().getResources().getColor(R.color.colorRed));
                    sure_button.setCornerRadius((int)mActContext.getResources().getDimension(R.dimen.x2));
                    sure_button.setLayoutParams(lp3);
                    sure_button.setText(mSureTitle);
                    sure_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismiss();

                            if(mDelegate != null)
                                mDelegate.onSureAction(HcBuyFailView.this);
                        }
                    });
                    button_view.addView(sure_button);
                }
            }

            // Cancel text button added directly to the root below the button row, without the
            // have_cancel check used by the success variant; its text is whatever mCancelTitle
            // holds.
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)mActContext.getResources().getDimension(R.dimen.y20));
            lp2.bottomMargin = (int)mActContext.getResources().getDimension(R.dimen.y5);

            DkcButton cancel_button = new DkcButton(getContext());
            cancel_button.setTextColor(getContext().getResources().getColor(R.color.colorLightLightTitle));
            cancel_button.setTextSize(13);
            cancel_button.setLayoutParams(lp2);
            cancel_button.setText(mCancelTitle);
            cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();

                    if(mDelegate != null)
                        mDelegate.onCancelAction(HcBuyFailView.this);
                }
            });
            mContentView.addView(cancel_button);
        }
    }

    /**
     * Toast-like message box with no buttons. A tap outside closes it, and it also closes on its
     * own three seconds after being shown.
     */
    public static class HcTipsView extends DkcAlertView {
        /**
         * Created on each show and dropped in onStop; the auto-close callback is tracked so it can
         * be cancelled.
         */
        protected Handler mHandler = null;
        protected Runnable mRunable = null;

        public HcTipsView(Context context, AttributeSet attrs) {
            super(context, null);
        }

        /**
         * Passes a null delegate and null confirm title to the four-argument constructor; no
         * buttons are built, so neither is used.
         */
        public HcTipsView(Context context, String description) {
            super(context, null, description, null);
        }

        @Override
        protected void initContent() {
            // Unlike the base dialog, a tap outside closes this box; the back key is still
            // consumed by the listener set in initView.
            setCanceledOnTouchOutside(true);

            Window window = getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // Runs after initView has applied its width, so this narrower width replaces it.
            wl.width = (int)mActContext.getResources().getDimension(R.dimen.x585);

            window.setAttributes(wl);

            // Wrap-width text centred by the container gravity, with margins giving the padding
            // around the message.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = lp.bottomMargin = (int)mActContext.getResources().getDimension(R.dimen.y16);
            lp.leftMargin = lp.rightMargin = (int)mActContext.getResources().getDimension(R.dimen.x13);

            TextView message = new TextView(getContext());
            message.setLayoutParams(lp);
            message.setTextSize(16);
            message.setTextColor(getContext().getResources().getColor(R.color.colorDarkTitle));
            message.setGravity(Gravity.CENTER);
            message.setText(mDescription);
            mContentView.addView(message);
        }

        /**
         * The base show runs first, so this alert is registered as the tracked alert and any
         * previous one is closed before the timer starts.
         */
        @Override
        public void show() {
            super.show();

            // The no-argument Handler posts to the looper of the thread that calls show.
            mHandler = new Handler();
            mRunable = new Runnable() {
                @Override
                public void run() {
                    closeClick();
                }
            };

            // Calls closeClick after 3000 ms; closeClick does nothing if the dialog has already
            // been closed by then.
            mHandler.postDelayed(mRunable, 3000);
        }

        /**
         * Dialog onStop runs when the dialog stops being shown. Removing the pending callback here
         * keeps a timer left over from this showing from closing it later.
         */
        @Override
        protected void onStop() {
            super.onStop();

            if(mHandler != null && mRunable != null) {
                mHandler.removeCallbacks(mRunable);
                mRunable = null;
                mHandler = null;
            }
        }
    }
}
