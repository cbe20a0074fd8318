/*
 * Downloads recommended-app APKs into the cache directory, tracks each download's state by integer
 * id, notifies the registered observers and then starts installation. A singleton holds a
 * SparseArray of DownloadInfoBean keyed by id and a set of observers. getInstance also replaces a
 * static Activity that file paths and install intents depend on, so it must be called before any
 * other method. loadApk enqueues the Retrofit download; when the response succeeds, a new-thread
 * Observable copies the body to disk and emits percent progress back on the main thread, where
 * observers are notified and installation is attempted on completion. getDownloadInfo reconciles a
 * stored state with the file actually on disk.
 */
package com.prirotec.winscore.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.content.FileProvider;

import com.prirotec.winscore.model.AppRecommendListModel;
import com.prirotec.winscore.model.BaseRetrofit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadAppManager {
    public static DownloadAppManager mDownloadAppManager;


    //包下载在某ID or PackId下状态信息
    private SparseArray<DownloadInfoBean> mDownloadInfoMap = new SparseArray<>();

    //实例对象
    public static DownloadAppManager getInstance(Activity context) {
        // Every call swaps the static Activity, even when the instance already exists. Later
        // paths, permission checks and installs use whichever Activity was passed last.
        mContext = context;
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (null == mDownloadAppManager) {
            synchronized (DownloadAppManager.class) {
                if (null == mDownloadAppManager) {
                    mDownloadAppManager = new DownloadAppManager();
                }
            }
        }
        return mDownloadAppManager;
    }

    /**
     * 当前获取信息的Context
     */
    private static Activity mContext;

    /**
     * Observers shared by every download. Because this is a set, each observer is held once.
     */
    Set<DownloadInfoObserver> mObserver = new HashSet<>();

    public void addDownloadInfoObserver(DownloadInfoObserver downloadInfoObserver) {
        if (downloadInfoObserver != null && !mObserver.contains(downloadInfoObserver)) {
            mObserver.add(downloadInfoObserver);
        }
    }

    /**
     * Every observer receives the same bean instance, so each one reads the live state, progress
     * and size fields that the download keeps changing.
     */
    public void notifyObserver(DownloadInfoBean downloadInfoBean) {
        Iterator<DownloadInfoObserver> it = mObserver.iterator();
        while (it.hasNext()) {
            DownloadInfoObserver downloadInfoObserver = it.next();
            downloadInfoObserver.updateDownloadInfo(downloadInfoBean);
        }
    }

    public void removeDownloadObserver(DownloadInfoObserver downloadInfoObserver) {
        if (mObserver.contains(downloadInfoObserver)) {
            mObserver.remove(downloadInfoObserver);
        }
    }

    /**
     * 获取APK File包： 以包名命名APK
     *
     * @param packName 包名
     */
    private File getApkFile(String packName) {
        // The path is <cacheDir>/DownloadApk/<packName>.apk; the DownloadApk folder is created on
        // first use.
        String apkPath = mContext.getCacheDir() + "/DownloadApk/" + packName + ".apk";
        File file = new File(apkPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    /**
     * Same layout keyed by the numeric id, so id 42 gives DownloadApk/42.apk. This is the variant
     * that loadApk and getDownloadInfo use.
     */
    private File getApkFile(int id) {
        String apkPath = mContext.getCacheDir() + "/DownloadApk/" + id + ".apk";
        File file = new File(apkPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    /**
     * 获取某ID下的下载信息
     * id 包ID
     */
    public DownloadInfoBean getDownloadInfo(int id) {
        // Unknown ids get a fresh bean whose state defaults to 0 (NOTLOAD). Its state never
        // becomes LOADSUCCEED here, so it is returned without being stored in the map.
        DownloadInfoBean downloadInfoBean;
        if (mDownloadInfoMap.get(id) != null) {
            downloadInfoBean = mDownloadInfoMap.get(id);
        } else {
            downloadInfoBean = new DownloadInfoBean();
        }
        downloadInfoBean.id = id;
        File file = getApkFile(id);
        // The file is attached only when it exists on disk; otherwise the bean keeps its previous
        // file, which is null for a fresh bean.
        if (file != null && file.exists()) {
            downloadInfoBean.file = file;
        }
        // A finished download drops back to NOTLOAD when its APK is gone or its length differs
        // from the recorded size. A size of 0 skips the length test, leaving only the existence
        // check. For example, a recorded size of 5000 against a 3000-byte file gives NOTLOAD.
        if (downloadInfoBean.state == DownloadInfoBean.STATE_LOADSUCCEED && (!file.exists() || (downloadInfoBean.size != 0 && downloadInfoBean.size != file.length()))) {
            downloadInfoBean.state = DownloadInfoBean.STATE_NOTLOAD;
            mDownloadInfoMap.put(id, downloadInfoBean);
        }

        return downloadInfoBean;
    }

    /**
     * Scans every entry in turn; if several beans share the name, the last match wins. packName
     * must not be null, since equals is called on it.
     */
    public DownloadInfoBean getDownloadInfoForPackName(String packName) {
        DownloadInfoBean downloadInfo = null;
        for (int index = 0; index < mDownloadInfoMap.size(); index++) {
            DownloadInfoBean downloadInfoTemp = mDownloadInfoMap.valueAt(index);
            if (packName.equals(downloadInfoTemp.packName)) {
                downloadInfo = downloadInfoTemp;
            }
        }
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfoBean();
        }
        File file = getApkFile(downloadInfo.packName);
        // Same staleness rule as getDownloadInfo, but the map is not written back. A bean taken
        // from the map is still changed in place.
        if (downloadInfo.state == DownloadInfoBean.STATE_LOADSUCCEED && (!file.exists() || (downloadInfo.size != 0 && downloadInfo.size != file.length()))) {
            downloadInfo.state = DownloadInfoBean.STATE_NOTLOAD;
        }

        return downloadInfo;
    }

    /**
     * 更新数据
     */
    public void updateDownloadInfoBean(DownloadInfoBean downloadInfo) {
        // Only replaces an entry that already exists for the id; a bean for an unknown id is
        // ignored.
        if (mDownloadInfoMap.get(downloadInfo.id) != null) {
            mDownloadInfoMap.put(downloadInfo.id, downloadInfo);
        }
    }





    /**
     * 根据Id判断是否在下载；
     * id 包ID
     */
    public DownloadInfoBean loadApk(int id, String url) {
        // Returns the existing bean when that download is finished, installed or still loading.
        // Otherwise it starts a new download and returns the new bean at once, before any bytes
        // arrive.
        File apkFile = getApkFile(id);

        if (mDownloadInfoMap.get(id) != null) {
            DownloadInfoBean downloadInfo = mDownloadInfoMap.get(id);
            // A stored bean whose file matches its recorded size is promoted to LOADSUCCEED,
            // whatever its last state was.
            if (downloadInfo.size != 0 && apkFile.exists() && downloadInfo.size == apkFile.length()) {
                downloadInfo.state = DownloadInfoBean.STATE_LOADSUCCEED;
            }
            // NOTLOAD, LOADPAUSE and LOADERROR fall through to a restart, and the new bean
            // replaces the old map entry.
            if (downloadInfo.state == DownloadInfoBean.STATE_LOADSUCCEED || downloadInfo.state == DownloadInfoBean.STATE_ISINSTALL ||
                    downloadInfo.state == DownloadInfoBean.STATE_LOADING) {
                return downloadInfo;
            }
        }

        /**
         * 新包开始下载
         */
        DownloadInfoBean downloadInfoBean = new DownloadInfoBean();
        downloadInfoBean.file = apkFile;
        downloadInfoBean.id = id;
        // Loading from now on, so a second tap before the answer joins this download.
        downloadInfoBean.state = DownloadInfoBean.STATE_LOADING;
        mDownloadInfoMap.put(id, downloadInfoBean);

        // downloadFile is marked @Streaming, so the body is read from the network during the copy
        // instead of being buffered whole in memory.
        Call<ResponseBody> call = BaseRetrofit.getRetrofit().downloadFile(url);
        // On Android, Retrofit delivers these callbacks on the main thread, which is why the disk
        // copy below is moved onto a new thread.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Observable.create(new ObservableOnSubscribe<Long>() {
                        @Override
                        public void subscribe(ObservableEmitter<Long> emitter) {
                            downloadInfoBean.state = DownloadInfoBean.STATE_LOADING;
                            InputStream inputStream = null;
                            OutputStream outputStream = null;
                            try {
                                byte[] buf = new byte[1024];
                                int length = -1;
                                long count = 0;
                                ResponseBody body = response.body();
                                if (body == null) {
                                    emitter.onError(new NullPointerException());
                                    return;
                                }
                                // Records the body's Content-Length as the size; the staleness
                                // checks elsewhere compare the file's length against it.
                                downloadInfoBean.size = body.contentLength();
                                // A same-size file already on disk is reused. The body is closed
                                // unread, progress is set to 100, and completion still triggers
                                // installation.
                                if (apkFile.exists() && apkFile.length() == downloadInfoBean.size) {
                                    downloadInfoBean.progress = 100;
                                    downloadInfoBean.state = DownloadInfoBean.STATE_LOADSUCCEED;
                                    body.close();
                                    emitter.onComplete();
                                    return;
                                }
                                // A partial or different file is deleted so the copy starts from
                                // an empty file.
                                if (apkFile.exists()) {
                                    apkFile.delete();
                                }
                                inputStream = body.byteStream();
                                outputStream = new FileOutputStream(apkFile);
                                while ((length = inputStream.read(buf)) != -1) {
                                    outputStream.write(buf, 0, length);
                                    count += length;
                                    // Percent progress for each 1 KB read. For example, 512000 of
                                    // 1024000 bytes gives 0.5 × 100 = 50. The float division
                                    // prevents integer division from truncating every partial
                                    // value to 0.
                                    emitter.onNext((long) (((float) count / downloadInfoBean.size) * 100));
                                }
                                outputStream.flush();
                                emitter.onComplete();
                            } catch (IOException e) {
                                emitter.onError(e);
                            } finally {
                                try {
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }
                                    if (outputStream != null) {
                                        outputStream.close();
                                    }
                                } catch (IOException e) {
                                    // A failure while closing the streams is also routed to
                                    // onError.
                                    emitter.onError(e);
                                }
                            }
                        }
                    }).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Kept on the bean so that whoever holds it can dispose the
                                    // subscription and stop further events.
                                    downloadInfoBean.disposable = d;
                                }

                                @Override
                                public void onNext(Long progress) {
                                    //预期完成进度值
                                    downloadInfoBean.progress = progress;
                                    // Runs on the main thread because of observeOn, so observers
                                    // may touch views.
                                    notifyObserver(downloadInfoBean);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // The failed bean stays in the map, so the next loadApk call
                                    // for this id restarts the download.
                                    downloadInfoBean.state = DownloadInfoBean.STATE_LOADERROR;
                                    notifyObserver(downloadInfoBean);
                                }

                                @Override
                                public void onComplete() {
                                    downloadInfoBean.state = DownloadInfoBean.STATE_LOADSUCCEED;
                                    notifyObserver(downloadInfoBean);
                                    // Uses the current static Activity, which may not be the one
                                    // that started the download.
                                    checkIsAndroidO(mContext, downloadInfoBean);
                                }
                            });
                } else {
                    // A non-2xx response writes nothing and is reported as LOADERROR.
                    downloadInfoBean.state = DownloadInfoBean.STATE_LOADERROR;
                    notifyObserver(downloadInfoBean);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure: the state becomes LOADERROR and a later loadApk retries.
                downloadInfoBean.state = DownloadInfoBean.STATE_LOADERROR;
                notifyObserver(downloadInfoBean);
            }
        });

        // This same object sits in the map and keeps being changed by the callbacks above.
        return downloadInfoBean;
    }

    /**
     * Android 8.0 之上安装需要进行特殊处理
     */
    private void checkIsAndroidO(Context context, DownloadInfoBean bean) {
        // From Android 8.0, installing packages needs the user's permission. Without it, the bean
        // is posted on EventBus so that a subscriber can ask for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.getPackageManager().canRequestPackageInstalls()) {
                installApk(bean);
            } else {
                EventBus.getDefault().post(bean);
            }
        } else {
            installApk(bean);
        }
    }

    private void installApk(DownloadInfoBean downloadInfoBean) {
        // A destroyed Activity cannot start the installer, so the bean is handed to EventBus
        // subscribers instead.
        if (mContext.isDestroyed()) {
            EventBus.getDefault().post(downloadInfoBean);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7.0, file URIs cannot be shared with other apps, so a FileProvider content
        // URI is used. Its authority, the package name plus ".fileprovider", must match a declared
        // provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", downloadInfoBean.file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // Falls back to a plain file URI if building or launching the content URI
                    // throws.
                    intent.setDataAndType(Uri.fromFile(downloadInfoBean.file), "application/vnd.android.package-archive");
                    mContext.startActivity(intent);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        } else {
            // Before Android 7.0, a plain file URI is accepted by the installer.
            intent.setDataAndType(Uri.fromFile(downloadInfoBean.file), "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }

    /**
     * Per-download state that is shared by reference between the map, the download callbacks and
     * the observers. Because it is an inner class, instances are created through a
     * DownloadAppManager instance.
     */
    public class DownloadInfoBean implements Serializable {
        public static final int STATE_NOTLOAD = 0;      //未下载
        public static final int STATE_LOADING = 1;      //下载中
        public static final int STATE_LOADSUCCEED = 2;  //下载完成
        public static final int STATE_ISINSTALL = 3;      //已安装
        public static final int STATE_LOADPAUSE = 4;      //下载暂停
        public static final int STATE_LOADERROR = 5;      //下载失败

        /**
         * Key of this bean in mDownloadInfoMap and the name of its APK file.
         */
        public int id;                       //包ID
        public String packName;                     //包PackName
        public int state;                           //下载状态
        public File file;                           //APK File
        public long progress;                         //包进度
        /**
         * Byte count taken from Content-Length; it stays 0 until the response arrives.
         */
        public long size;
        public Disposable disposable;               //下载Disposable
    }

    //当前选择下载的APK包
    private AppRecommendListModel.DataBean mCurrentDetailAppBean;

    public AppRecommendListModel.DataBean getCurrentDetailAppBean() {
        return mCurrentDetailAppBean;
    }

    public void setCurrentDetailAppBean(AppRecommendListModel.DataBean currentDetailAppBean) {
        this.mCurrentDetailAppBean = currentDetailAppBean;
    }

    /**
     * Called on each progress tick, on an error and on completion, always with the changed bean.
     */
    public interface DownloadInfoObserver {
        public void updateDownloadInfo(DownloadInfoBean downloadInfoBean);
    }
}
