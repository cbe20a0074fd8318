/*
 * Lets the user turn automatic refresh on or off, pick its interval with a seek bar, and switch
 * the server base URL. The switch and the interval are written to shared preferences as soon as
 * they change. The Done button closes the screen and posts an AutomaticRefreshModel on the
 * EventBus carrying the last interval, so subscribers can apply it. Each URL button updates
 * C.BASE_URL, the Retrofit base URL and the stored BASE_URL_KEY together.
 */
package com.prirotec.winscore.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotec.winscore.R;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.C;
import com.prirotec.winscore.model.BaseRetrofit;
import com.prirotec.winscore.utils.AppsFlyerEventUtil;
import com.prirotec.winscore.utils.ToastUtil;
import com.prirotec.winscore.views.SwitchView;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.setting_switch)
    SwitchView mSwitch;
    @BindView(R.id.setting_tv_refresh_time)
    TextView mTvRefreshTime;
    @BindView(R.id.setting_seek_bar)
    SeekBar mSeekBar;

    /**
     * Interval in seconds. It starts from the stored value (default 60) and then follows the seek
     * bar, because Done posts this field.
     */
    private int automaticRefreshTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(getResources().getColor(R.color.background_181e3f));
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        boolean isAutomaticRefrsh = BaseApplication.getSpUtil().getBoolean(C.Is_Automatic_Refresh,false);
        mSwitch.setSwitch(isAutomaticRefrsh);
        automaticRefreshTime = BaseApplication.getSpUtil().getInt(C.Automatic_Refresh_Time,60);
        // Seek bar progress is the refresh interval minus 30 seconds.
        mSeekBar.setProgress(automaticRefreshTime==0?0:automaticRefreshTime-30);
        mTvRefreshTime.setText(String.format("Refresh Interval: %s sec",automaticRefreshTime));
        // The listener is attached after the initial setProgress, so loading the stored value does
        // not write it back. A stored 0 keeps progress 0 and the text "0 sec" until the user moves
        // the bar.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the load mapping: progress 45 gives 75 seconds. The value is shown
                // and saved at once, so it persists even if the screen is left without pressing
                // Done.
                automaticRefreshTime = progress + 30;
                mTvRefreshTime.setText(String.format("Refresh Interval: %s sec",automaticRefreshTime));
                BaseApplication.getSpUtil().putInt(C.Automatic_Refresh_Time,automaticRefreshTime);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSwitch.setOnSwitchListener(new SwitchView.OnSwitchListener() {
            @Override
            public void switchListener(boolean toggle) {
                BaseApplication.getSpUtil().putBoolean(C.Is_Automatic_Refresh,toggle);
            }
        });
    }


    @OnClick({R.id.setting_btn_done, R.id.setting_btn_update_url_test, R.id.setting_btn_update_url_normal, R.id.setting_btn_update_url_host})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_btn_done:
                // finish only schedules the close, so the event post and the analytics call below
                // still run.
                finish();
                // Subscribers receive the in-memory interval, which equals the value already saved
                // by the seek bar listener.
                EventBus.getDefault().post(new AutomaticRefreshModel(automaticRefreshTime));
                AppsFlyerEventUtil.eventAppsFlyer(mContext,AppsFlyerEventUtil.SETTING_AUTOMATIC_REFRESH_DONE);
                break;
            case R.id.setting_btn_update_url_test:
                C.BASE_URL = "http://203.0.113.10:8890";
                BaseRetrofit.setBaseUrl(C.BASE_URL);
                BaseApplication.getSpUtil().putString("BASE_URL_KEY", C.BASE_URL);
                ToastUtil.showToast(mContext,"已替换测试环境！");
                break;

            case R.id.setting_btn_update_url_normal:
                C.BASE_URL = "http://service.example";
                BaseRetrofit.setBaseUrl(C.BASE_URL);
                BaseApplication.getSpUtil().putString("BASE_URL_KEY", C.BASE_URL);
                ToastUtil.showToast(mContext,"已替换开发环境！");
                break;

            case R.id.setting_btn_update_url_host:
                C.BASE_URL = "http://service.example";
                BaseRetrofit.setBaseUrl(C.BASE_URL);
                BaseApplication.getSpUtil().putString("BASE_URL_KEY", C.BASE_URL);
                ToastUtil.showToast(mContext,"已替换线上环境！");
                break;
        }
    }

    /**
     * Event payload for the EventBus. It is an inner, non-static class, so each instance holds a
     * reference to the activity that created it.
     */
    public class AutomaticRefreshModel{
        public int refreshTime;
        public AutomaticRefreshModel(int refreshTime){
            this.refreshTime = refreshTime;
        }
    }
}
