package com.prirotec.winscore.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.prirotec.winscore.R;

/**
 * Transparent, untitled dialog; the subclasses draw their own panel from their layout.
 */
public class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent);
        mContext = context;
    }
}
