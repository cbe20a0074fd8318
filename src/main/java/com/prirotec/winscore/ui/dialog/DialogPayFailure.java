/*
 * Builds a two-button message dialog on the shared dialog_base layout. Title, content, confirm
 * label and cancel label each fill their view, or hide it when StringUtils.isEmpty reports them
 * empty. Clicks go straight to the subclass through onClickSure and onClickCancel. Nothing here
 * dismisses the dialog, so each subclass decides when it closes.
 */
package com.prirotec.winscore.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prirotec.winscore.R;
import com.prirotec.winscore.utils.StringUtils;

public abstract class DialogPayFailure extends BaseDialog{
    private final String mTitle;
    private final String mContent;
    private final String mSureStr;
    private final String mCancel;

    public DialogPayFailure(@NonNull Context context, String title, String content
            , String sureStr, String cancel) {
        super(context);
        mTitle = title;
        mContent = content;
        mSureStr = sureStr;
        mCancel = cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base);
        TextView title = findViewById(R.id.dialog_tv_title);
        TextView content = findViewById(R.id.dialog_tv_content);
        TextView sureBtn = findViewById(R.id.dialog_btn_sure);
        TextView cancel = findViewById(R.id.dialog_btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCancel();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSure();
            }
        });
        // Hidden views are set to GONE rather than INVISIBLE, so a missing title, text or button
        // takes no space in the layout.
        if (StringUtils.isEmpty(mTitle)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(mTitle);
        }
        if (StringUtils.isEmpty(mContent)) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(mContent);
        }
        if (StringUtils.isEmpty(mSureStr)) {
            sureBtn.setVisibility(View.GONE);
        } else {
            sureBtn.setText(mSureStr);
        }
        if (StringUtils.isEmpty(mCancel)) {
            cancel.setVisibility(View.GONE);
        }else {
            cancel.setText(mCancel);
        }

    }

    /**
     * Called on each tap of the confirm button; the dialog stays open unless the implementation
     * dismisses it.
     */
    public abstract void onClickSure();

    /**
     * Called on each tap of the cancel button, which is only shown when a cancel label was given.
     */
    public abstract void onClickCancel();
}
