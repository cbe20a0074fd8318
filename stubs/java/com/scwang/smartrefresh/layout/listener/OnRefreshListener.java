// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): not the real library, which no registry
// reached here serves; a small working replacement written for this project.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when a pull (or autoRefresh) starts a refresh. The refresh stays on until finishRefresh.
 */
public interface OnRefreshListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
