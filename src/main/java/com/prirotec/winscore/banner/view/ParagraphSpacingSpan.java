package com.prirotec.winscore.banner.view;

import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.LineHeightSpan;

/**
 * Adds extra space (in px) below the last line of the text it covers, so the paragraph after it
 * starts lower.
 */
public class ParagraphSpacingSpan implements LineHeightSpan {
    private final int mSpacing;

    public ParagraphSpacingSpan(int spacing) {
        mSpacing = spacing;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        if (end == ((Spanned) text).getSpanEnd(this)) {
            fm.descent += mSpacing;
            fm.bottom += mSpacing;
        }
    }
}
