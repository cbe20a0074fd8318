/*
 * Shows a version update prompt and downloads either a new APK or a resource package, showing
 * percentage progress in place of its buttons. The update type picks the mode: resources download
 * at once with no working buttons and are loaded through ResourceUtils; a forced update hides
 * cancel; any other type shows both buttons. The confirm button opens a URL without .apk in a
 * viewer and downloads any other. downloadFile fetches the file through Retrofit and copies the
 * body to disk on a new thread while emitting percentages. It delivers progress, error and
 * completion to each mode's UpdateCallback on the main thread, with a 120-second flag ending a
 * copy that runs too long.
 */
package com.prirotec.winscore.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prirotec.winscore.R;
import com.prirotec.winscore.base.ResourceUtils;
import com.prirotec.winscore.impl.UpdateCallback;
import com.prirotec.winscore.model.BaseRetrofit;
import com.prirotec.winscore.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class DialogUpdateVersion extends BaseDialog {
    /**
     * RESOURCES starts a resource download from onCreate; FORCE hides cancel for good; NO_FORCE
     * lets the user cancel and closes the dialog after a finished download.
     */
    public static final int UPDATE_TYPE_RESOURCES = 1;
    public static final int UPDATE_TYPE_FORCE = 2;
    public static final int UPDATE_TYPE_NO_FORCE = 3;

    private final String mVersion;
    private final String mUrl;
    private final String mContent;
    private final int mUpdateType;
    private TextView mBtnCancel;
    private TextView mBtnSure;
    private LinearLayout mLayoutProgress;
    private TextView mTvProgress;
    private ProgressBar mProgress;
    /**
     * Written by the timeout timer on the main thread and read by the copy thread between reads,
     * hence volatile; once true, the copy loop stops and reports an error.
     */
    private volatile boolean mIsUpdateVersionTimeOut;
    /**
     * Handle to the pending 120-second timer started by the latest downloadFile call.
     */
    private Disposable mTimeOutDisposable;

    public DialogUpdateVersion(@NonNull Context context, String version, String url, String content, int type) {
        super(context);
        mVersion = version;
        mUrl = url;
        mContent = content;
        mUpdateType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        TextView version = findViewById(R.id.dialog_update_tv_version);
        TextView content = findViewById(R.id.dialog_update_tv_content);
        mBtnSure = findViewById(R.id.dialog_update_btn_sure);
        mBtnCancel = findViewById(R.id.dialog_update_btn_cancel);
        mLayoutProgress = findViewById(R.id.dialog_update_layout_progress);
        mTvProgress = findViewById(R.id.dialog_update_tv_progress);
        mProgress = findViewById(R.id.dialog_update_progress);
        version.setText(String.format("Version%s", mVersion));
        content.setText(mContent);
        // The resource mode returns before any listener is attached, so its buttons never act;
        // downloadFile hides them anyway.
        if (mUpdateType == UPDATE_TYPE_RESOURCES) {
            updateResources();
            return;
        }else if (mUpdateType == UPDATE_TYPE_FORCE) {
            mBtnCancel.setVisibility(View.GONE);
        }
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A URL containing .apk anywhere, not only at the end, is downloaded; any other is
                // handed to the system as an ACTION_VIEW intent and the dialog stays open.
                if (!mUrl.contains(".apk")) {
                    Uri uri = Uri.parse(mUrl);
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } else {
                    updateApk();
                }
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    private void updateApk() {
        // The APK always goes to the same name under the ResourceUtils APK path, so each attempt
        // replaces the previous attempt's file.
        final File file = new File(ResourceUtils.getInstance().getApkPath() + "WinScoreUpdate.apk");
        if (!file.getParentFile().exists()) { //文件的上级文件夹不存在
            file.mkdirs();
        }
        if (file.exists()) { //删除已存在的文件
            file.delete();
        }
        downloadFile(file, mUrl, new UpdateCallback() {
            @Override
            public void onNext(Long progress) {
                String pg = progress + "%";
                mTvProgress.setText(pg);
                int width = mLayoutProgress.getWidth();
                // The margin puts the label's right edge at the progress point: with a 500 px bar,
                // progress 40 and a label 30 px wide, 0.4 × 500 − 30 = 170 px. Early on the result
                // goes negative and is clamped to 0.
                int paddingWidth = (int) (progress / 100f * width - mTvProgress.getPaint().measureText(pg));
                paddingWidth = paddingWidth < 0 ? 0 : paddingWidth;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTvProgress.getLayoutParams();
                lp.setMargins(paddingWidth, 0, 0, 0);
                mTvProgress.requestLayout();
                mProgress.setProgress(progress.intValue());
            }

            @Override
            public void onError(Throwable e) {
                // Removes the partial file, then brings the confirm button back for a retry;
                // cancel only returns for NO_FORCE, so a forced update cannot be declined.
                if (file.exists()) {
                    file.delete();
                }
                mLayoutProgress.setVisibility(View.GONE);
                mBtnSure.setVisibility(View.VISIBLE);
                if (mUpdateType == UPDATE_TYPE_NO_FORCE) {
                    mBtnCancel.setVisibility(View.VISIBLE);
                }
                ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.update_failure_again_hint));
            }

            @Override
            public void onComplete() {
                // The subclass gets the file first; a NO_FORCE dialog then closes, while a FORCE
                // dialog stays open with its confirm button back, which starts a fresh download on
                // the next tap.
                DialogUpdateVersion.this.onApkDownloadComplete(file);
                if (mUpdateType == UPDATE_TYPE_NO_FORCE) {
                    dismiss();
                }else if (mUpdateType == UPDATE_TYPE_FORCE) {
                    mLayoutProgress.setVisibility(View.GONE);
                    mBtnSure.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void updateResources() {
        // Resources use a fixed name under the resource path and are loaded through
        // ResourceUtils.loadResource once the download completes.
        final File file = new File(ResourceUtils.getInstance().getResourcePath() + "WinScoreResources.apk");
        if (!file.getParentFile().exists()) { //文件的上级文件夹不存在
            file.mkdirs();
        }
        if (file.exists()) { //删除已存在的文件
            file.delete();
        }
        downloadFile(file, mUrl, new UpdateCallback() {
            @Override
            public void onNext(Long progress) {
                String pg = progress + "%";
                mTvProgress.setText(pg);
                int width = mLayoutProgress.getWidth();
                // Same label placement as in updateApk.
                int paddingWidth = (int) (progress / 100f * width - mTvProgress.getPaint().measureText(pg));
                paddingWidth = paddingWidth < 0 ? 0 : paddingWidth;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTvProgress.getLayoutParams();
                lp.setMargins(paddingWidth, 0, 0, 0);
                mTvProgress.requestLayout();
                mProgress.setProgress(progress.intValue());
            }

            @Override
            public void onError(Throwable e) {
                if (file.exists()) {
                    file.delete();
                }
                // With no usable buttons in this mode, a failed resource download only shows a
                // toast and closes the dialog.
                ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.update_failure_hint));
                dismiss();
            }

            @Override
            public void onComplete() {
                ResourceUtils.getInstance().loadResource();
                dismiss();
            }
        });
    }

    /**
     * Left empty, so the back key cannot close the dialog; only the dismiss calls in this class
     * do.
     */
    @Override
    public void onBackPressed() {

    }

    private void downloadFile(final File file, final String url, final UpdateCallback callback) {
        // The buttons stay hidden for the whole download; only the callbacks' error and completion
        // paths bring them back or close the dialog.
        mBtnCancel.setVisibility(View.GONE);
        mBtnSure.setVisibility(View.GONE);
        mLayoutProgress.setVisibility(View.VISIBLE);
        // Reset before the new timer starts; otherwise a flag left true by an earlier timeout
        // would end this copy at its first check.
        mIsUpdateVersionTimeOut = false;
        // An earlier attempt's timeout still pending would end this one, so it is dropped.
        if (mTimeOutDisposable != null) mTimeOutDisposable.dispose();
        mTimeOutDisposable = Observable.timer(120, TimeUnit.SECONDS) //120 秒后标记下载超时
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Only raises the flag; the copy thread notices it before its next read,
                        // so a read that is already blocked is not cut short.
                        if (!mIsUpdateVersionTimeOut) {
                            mIsUpdateVersionTimeOut = true;
                        }
                    }
                });
        BaseRetrofit.getRetrofit().downloadFile(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                Log.e("mytest", "onResponese response = " + response.isSuccessful() + ", file = " + file);
                if (response.isSuccessful()) {
                    // The body is copied on a new thread and each event is observed on the main
                    // thread, so the callbacks can touch views.
                    Observable.create(new ObservableOnSubscribe<Long>() {
                                @Override
                                public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                                    //okhttp3.ResponseBody类
                                    ResponseBody body = response.body();
                                    //输入流 inputStream
                                    InputStream inputStream = null;
                                    //输出流 outputStream
                                    OutputStream outputStream = null;
                                    try {
                                        //设置每次读取的大小 每次存取 1024 个字节
                                        byte[] buff = new byte[1024];
                                        //每次读取到的字节数
                                        int len;
                                        //baseBody !=null 时 说明有数据流进来
                                        if (body != null) {
                                            //获取 inputStream
                                            //返回资源的输入流
                                            inputStream = body.byteStream();
                                            //获取 ResponseBody的长度 也就是文件的总大小
                                            long total = body.contentLength();
                                            //创建 FileOutputStream 对象
                                            outputStream = new FileOutputStream(file);
                                            //已读取的字节总数 process
                                            long process = 0;
                                            //读取 baseBody，直到读完或超时
                                            //读到流末尾时 inputStream.read(buff) 返回 -1
                                            while (!mIsUpdateVersionTimeOut) {
                                                // Each read of up to 1024 bytes adds to the running
                                                // total and emits a truncated percentage: 512,000 of
                                                // 2,048,000 bytes gives 25, and 99.9 becomes 99, so
                                                // 100 is only emitted once every byte has arrived.
                                                if ((len = inputStream.read(buff)) != -1) {
                                                    //写入本次读取到的 len 个字节
                                                    outputStream.write(buff, 0, len);
                                                    //读取文件的长度 不等于 -1时 同时累加
                                                    process += len;
                                                    //将下载进度百分比回调出去
                                                    float rate = (float) process / total * 100;
                                                    emitter.onNext((long) rate);
                                                } else {
                                                    // At end of stream the data is flushed and
                                                    // completion is sent; the return skips the timeout
                                                    // error below.
                                                    outputStream.flush();
                                                    emitter.onComplete();
                                                    return;
                                                }
                                            }
                                            // Reached only when the timeout flag ended the loop;
                                            // the partial file stays until the callback's onError
                                            // removes it.
                                            emitter.onError(new NullPointerException());
                                            Log.e("mytest", "update 超时");
                                        } else {
                                            //没有响应体时回调错误
                                            emitter.onError(new NullPointerException());
                                        }
                                    } catch (IOException e) {
                                        emitter.onError(e);
                                    } finally {
                                        // The streams are closed on every path, including after
                                        // completion or an error has been emitted.
                                        if (inputStream != null) {
                                            inputStream.close();
                                        }
                                        if (outputStream != null) {
                                            outputStream.close();
                                        }
                                    }
                                }
                            }).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Long aLong) {
                                    // Forwards each percentage on the main thread; the mode's
                                    // callback decides what the dialog shows.
                                    callback.onNext(aLong);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    callback.onError(e);
                                    Log.e("mytest", "update error = " + e.toString());
                                }

                                @Override
                                public void onComplete() {
                                    callback.onComplete();
                                    Log.e("mytest", "update onComplete");
                                }
                            });

                } else {
                    // A non-success HTTP status is reported with a null throwable; the callbacks
                    // in this class do not read it.
                    callback.onError(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A request that fails outright takes the same error path as a failed copy.
                callback.onError(t);
                Log.e("mytest", "update onFailure err = " + t.getMessage());
            }
        });
    }

    /**
     * Receives the finished APK before the dialog closes or restores its confirm button; it is not
     * called for resource downloads.
     */
    public abstract void onApkDownloadComplete(File file);

}
