package com.prirotec.winscore.bean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.BaseSubscriber;
import com.prirotec.winscore.base.C;
import com.prirotec.winscore.base.ResourceUtils;
import com.prirotec.winscore.model.BaseRetrofit;
import com.prirotec.winscore.model.TcpInterface;
import com.prirotec.winscore.ui.dialog.DialogUpdateVersion;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Reply of /v1/common/versioncheck: the update offer and the address of the TCP score server.
 */
public class VersionCheckBean extends BaseBean<VersionCheckBean.DataBean> {

    private static DialogUpdateVersion sDialog;

    /**
     * Asks the version server with the version of the loaded resource pack, then starts the TCP
     * connection (at the address in the reply, if any) and shows the update dialog on the asking
     * activity when the reply offers an update.
     */
    public static void getVersionCheck(final Context context) {
        BaseRetrofit.getVersionRetrofit().versionCheck(ResourceUtils.getInstance().getResourceVersion(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<VersionCheckBean>() {

                    @Override
                    public void onNext(VersionCheckBean versionCheckBean) {
                        DataBean data = versionCheckBean.getData();
                        if (data != null && !TextUtils.isEmpty(data.getGameIp())) {
                            BaseApplication.getSpUtil().putString(C.GAME_IP, data.getGameIp());
                            BaseApplication.getSpUtil().putString(C.GAME_PORT, data.getGamePort());
                            TcpInterface.getInstance().setIp(data.getGameIp(), data.getGamePort());
                        }
                        TcpInterface.getInstance().startConnect();
                        BaseApplication.setTcpStartConnect(true);
                        if (data != null && data.getUpdateType() > 0) {
                            showUpdateDialog(context, data);
                        }
                    }

                    // On failure nothing is started here; ScoresPresenter still connects a second
                    // later with the stored address and asks again on its next load.
                    @Override
                    public void onHttpException(int code, String message) {
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
    }

    /**
     * Called when MainActivity is destroyed: drops the update dialog and lets the next start check
     * the version and start the TCP connection again.
     */
    public static void updateVersionCheck() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
        BaseApplication.setTcpStartConnect(false);
    }

    private static void showUpdateDialog(final Context context, DataBean data) {
        if (sDialog != null && sDialog.isShowing()) {
            return;
        }
        sDialog = new DialogUpdateVersion(context, data.getVersion(), data.getUrl(), data.getContent(), data.getUpdateType()) {
            @Override
            public void onApkDownloadComplete(File file) {
                // Hands the downloaded apk to the system installer.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        sDialog.show();
    }

    public static class DataBean {

        /**
         * 0 no update, else DialogUpdateVersion.UPDATE_TYPE_RESOURCES / _FORCE / _NO_FORCE.
         */
        private int updateType;
        private String version;
        private String url;
        private String content;
        /**
         * TCP score server; empty keeps the stored address.
         */
        private String gameIp;
        private String gamePort;

        public int getUpdateType() {
            return updateType;
        }

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }

        public String getGameIp() {
            return gameIp;
        }

        public String getGamePort() {
            return gamePort;
        }
    }
}
