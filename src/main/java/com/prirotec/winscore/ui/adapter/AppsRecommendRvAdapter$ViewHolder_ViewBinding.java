/*
 * Fills the view fields of an AppsRecommendRvAdapter.ViewHolder from an inflated row, and clears
 * them again. The constructor finds each of the five views by id under source and casts it to the
 * field's type. unbind sets the same fields to null and drops the holder reference, so each
 * binding can be unbound only once.
 */
package com.prirotec.winscore.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotec.winscore.R;
import com.prirotec.winscore.views.DownloadProgressView;

public class AppsRecommendRvAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AppsRecommendRvAdapter.ViewHolder target;

    @UiThread
    public AppsRecommendRvAdapter$ViewHolder_ViewBinding(AppsRecommendRvAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row layout, and the quoted field name
        // appears in the error, so the layout must contain all five ids.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
        target.mDownloadProgress = Utils.findRequiredViewAsType(source, R.id.item_recommended_progress, "field 'mDownloadProgress'", DownloadProgressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppsRecommendRvAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvName = null;
        target.tvDesc = null;
        target.tvDownload = null;
        target.mDownloadProgress = null;
    }
}
