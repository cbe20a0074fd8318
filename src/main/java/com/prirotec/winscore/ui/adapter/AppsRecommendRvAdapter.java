/*
 * Shows a list of recommended apps, where each row has an icon, a title, a description and either
 * an action label or a progress bar, chosen by the app's download state. The constructor walks the
 * given list once and attaches to each item a download-info object from the DownloadAppManager
 * singleton. It corrects that object's state against the apps that are actually installed.
 * onBindViewHolder then only reads the stored state. Tapping the action label passes the item to
 * onClickDownload, which each subclass must supply.
 */
package com.prirotec.winscore.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prirotec.winscore.R;
import com.prirotec.winscore.base.ResourceUtils;
import com.prirotec.winscore.manager.DownloadAppManager;
import com.prirotec.winscore.model.AppRecommendListModel;
import com.prirotec.winscore.utils.AppUtil;
import com.prirotec.winscore.utils.StringUtils;
import com.prirotec.winscore.views.DownloadProgressView;

import java.util.List;

public abstract class AppsRecommendRvAdapter extends RecyclerView.Adapter<AppsRecommendRvAdapter.ViewHolder> {

    /**
     * An Activity rather than any Context; it inflates the rows and owns the Glide image requests.
     */
    private final Activity mContext;
    private final List<AppRecommendListModel.DataBean> mDataList;

    public AppsRecommendRvAdapter(Activity context, List<AppRecommendListModel.DataBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;

        // The list must not be null, since it is walked here; items added to it later get no
        // download info from this adapter.
        for(AppRecommendListModel.DataBean dataBean : mDataList){
            DownloadAppManager.DownloadInfoBean info =
                    DownloadAppManager.getInstance(context).getDownloadInfo(dataBean.getId());

            // An APK already downloaded to disk gives the package name directly, so it replaces
            // the item's bundle id whenever it can be read.
            if (info.file!=null && info.file.exists()){

                String bundle = AppUtil.getApkPackageName(mContext, info.file.getAbsolutePath());

                if (bundle != null){
                    dataBean.setBundleId(bundle);
                }
            }

            if (!StringUtils.isEmpty(dataBean.getBundleId())){
                info.packName = dataBean.getBundleId();

                // 3: installed, 0: idle
                if (isInstalled(context,dataBean.getBundleId())) {

                    info.state = DownloadAppManager.DownloadInfoBean.STATE_ISINSTALL;

                } else if (info.state == DownloadAppManager.DownloadInfoBean.STATE_ISINSTALL){

                    info.state = DownloadAppManager.DownloadInfoBean.STATE_NOTLOAD;
                }
            }

            dataBean.setDownloadInfoBean(info);
        }
    }

    public List<AppRecommendListModel.DataBean> getDataList() {
        return mDataList;
    }

    @NonNull
    @Override
    public AppsRecommendRvAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommended, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppsRecommendRvAdapter.ViewHolder holder, int position) {

        AppRecommendListModel.DataBean dataBean = mDataList.get(position);

        holder.tvName.setText(dataBean.getTitle());
        holder.tvDesc.setText(dataBean.getDescription());
        Glide.with(mContext).load(dataBean.getPic()).into(holder.ivIcon);

        DownloadAppManager.DownloadInfoBean info = dataBean.getDownloadInfoBean();

        // Rows are recycled, so both views and the label are reset first. Without this, a row
        // reused from a downloading item would keep showing the progress bar, and an idle item
        // the label of the item shown before it.
        holder.mDownloadProgress.setVisibility(View.GONE);
        holder.tvDownload.setVisibility(View.VISIBLE);
        holder.tvDownload.setText("Download");

        // 1: downloading, 2: ready to install, 5: failed, 3: installed
        if(info.state == DownloadAppManager.DownloadInfoBean.STATE_LOADING){

            holder.tvDownload.setVisibility(View.GONE);
            holder.mDownloadProgress.setVisibility(View.VISIBLE);
            // The cast applies to progress alone, so the bar gets one more than the truncated
            // value: 42.7 or 42 both give 43. The percent text is still set on the label, which is
            // hidden in this state.
            holder.mDownloadProgress.setProgress((int) info.progress+1);
            holder.tvDownload.setText(info.progress+"%");

        }else  if(info.state == DownloadAppManager.DownloadInfoBean.STATE_LOADSUCCEED) {

            holder.tvDownload.setText(
                    ResourceUtils.hcString(R.string.apps_recommend_download_installation));


        }  else  if(info.state == DownloadAppManager.DownloadInfoBean.STATE_LOADERROR) {

            holder.tvDownload.setText(
                    ResourceUtils.hcString(R.string.apps_recommend_download_retry));
        }else  if(info.state == DownloadAppManager.DownloadInfoBean.STATE_ISINSTALL) {

            holder.tvDownload.setText(
                    ResourceUtils.hcString(R.string.apps_recommend_download_open));
        }

        // The listener captures the item bound now and is replaced on every bind, so a recycled
        // row never reports an earlier item.
        holder.tvDownload.setOnClickListener(v -> {
            onClickDownload(dataBean);
        });

        holder.itemView.setOnClickListener(v -> {

        });
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }


    /**
     * ButterKnife.bind fills the annotated fields through the generated
     * AppsRecommendRvAdapter$ViewHolder_ViewBinding class.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_download)
        TextView tvDownload;
        @BindView(R.id.item_recommended_progress)
        DownloadProgressView mDownloadProgress;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Asks the PackageManager for the package. The NameNotFoundException thrown for an unknown
     * name is the not-installed answer; a normal return means the app is installed.
     */
    private boolean isInstalled(Context context, String packageName) {
        //获取package manager
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Called from the label's click listener with that row's item; the download info attached to
     * the item carries its current state.
     */
    public abstract void onClickDownload(AppRecommendListModel.DataBean dataBean);
}
