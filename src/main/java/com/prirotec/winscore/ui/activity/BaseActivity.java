package com.prirotec.winscore.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;

/**
 * Base of every screen: keeps the activity as mContext, colours the status bar and offers the
 * show/hide helpers that the tab hosts use to switch child fragments in one frame.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Request code of the "install unknown apps" settings screen opened by checkIsAndroidO.
     */
    private static final int REQUEST_CODE_INSTALL_PACKAGES = 10086;

    protected Context mContext;

    /**
     * The downloaded apk waiting for the install permission; installed when the settings screen
     * returns with the permission granted.
     */
    private File mInstallApkFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBar(int color) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 全屏显示，需在setContentView之前调用
     */
    public void initWindow() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Adds the fragment to the container under the tag the first time, then shows it.
     */
    public static void showFragment(FragmentTransaction transaction, int containerViewId, Fragment fragment, String tag) {
        if (!fragment.isAdded()) {
            transaction.add(containerViewId, fragment, tag);
        }
        transaction.show(fragment);
    }

    /**
     * Hides the fragment only when it has been added; one never shown is left alone.
     */
    public static void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            transaction.hide(fragment);
        }
    }

    /**
     * Android 8.0 之上安装需要进行特殊处理: without the install permission the settings screen is
     * opened first and the apk is installed when it returns granted.
     */
    public void checkIsAndroidO(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                installApk(file);
            } else {
                mInstallApkFile = file;
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_INSTALL_PACKAGES);
            }
        } else {
            installApk(file);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_INSTALL_PACKAGES && mInstallApkFile != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().canRequestPackageInstalls()) {
                installApk(mInstallApkFile);
            }
            mInstallApkFile = null;
        }
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }
}
