package com.prirotec.winscore.ui.activity;

import android.os.Bundle;

/**
 * Sets no content view; its only work is BaseActivity's onCreate, then finish.
 */
public class RouseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes right away without showing any content.
        finish();
    }
}
