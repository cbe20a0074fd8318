/*
 * Turns a jump type into navigation. Match-info and favourite-leagues jumps bring the main screen
 * forward and then post an EventBus event for it to handle, and web-view or browser jumps start an
 * activity for a URL. The isOpen flag asks for the main screen to be started in a new task first,
 * as when the call comes from outside a running activity.
 */
package com.prirotec.winscore.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.bean.EventBusScoresBean;
import com.prirotec.winscore.ui.activity.MainActivity;
import com.prirotec.winscore.ui.activity.RouseActivity;
import com.prirotec.winscore.ui.activity.WebViewActivity;
import com.prirotec.winscore.ui.fragment.scores.ScoresMainFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ActivityJumpUtils {

    /**
     * Type codes for jump(). Their numeric values are only used to tell the branches apart.
     */
    public static final int ACTIVITY_JUMP_TYPE_WEB_VIEW = 1;
    public static final int ACTIVITY_JUMP_TYPE_SYSTEM_BROWSER = 2;
    public static final int ACTIVITY_JUMP_TYPE_MATCH_INFO = 3;
    public static final int ACTIVITY_JUMP_TYPE_FAVOURITES_LEAGUES = 4;

    public static void jump(Context context, int type) {

    }

    public static void jump(Context context, int type, int matchId, String url, boolean isOpen) {
        try {
            if (type == ACTIVITY_JUMP_TYPE_MATCH_INFO || type == ACTIVITY_JUMP_TYPE_FAVOURITES_LEAGUES) {
                // NEW_TASK lets startActivity work from a non-activity context. When isOpen is
                // false, RouseActivity is started only if the main screen is not already visible.
                if (isOpen) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    if (!BaseApplication.getMainVisible()) {
                        context.startActivity(new Intent(context, RouseActivity.class));
                    }
                }
                if (isOpen) {
                    // A plain EventBus post reaches only the subscribers registered at that
                    // moment, so the post waits one second while the main screen that was just
                    // started comes up.
                    Observable.timer(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    if (type == ACTIVITY_JUMP_TYPE_MATCH_INFO) {
                                        // ScoresMainFragment receives this and switches to the
                                        // match screen, and it builds a match bean from matchId
                                        // when matchId is positive.
                                        EventBus.getDefault().post(new EventBusScoresBean(
                                                ScoresMainFragment.ScoresMain_FRAGMENT_TYPE_MATCH, matchId));
                                    } else {
                                        EventBus.getDefault().post(MainActivity.MAIN_FRAGMENT_TAG_FAVORITE_MAIN);
                                    }
                                }
                            });
                } else {
                    if (type == ACTIVITY_JUMP_TYPE_MATCH_INFO) {
                        EventBus.getDefault().post(new EventBusScoresBean(
                                ScoresMainFragment.ScoresMain_FRAGMENT_TYPE_MATCH, matchId));
                    } else {
                        EventBus.getDefault().post(MainActivity.MAIN_FRAGMENT_TAG_FAVORITE_MAIN);
                    }
                }
                // An event has been posted, so the intent switch below is skipped.
                return;
            }
        } catch (Exception e) {
            // A failure is only logged, and the code then falls through to the switch below.
            Log.e("mytest", "error = " + e.getMessage());
        }
        Intent intent = null;
        switch (type) {
            case ACTIVITY_JUMP_TYPE_MATCH_INFO:
                // The match could not be shown above, so the main screen is brought up.
                intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            // Opens the URL with any app that handles ACTION_VIEW for it, usually a browser.
            case ACTIVITY_JUMP_TYPE_SYSTEM_BROWSER:
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                break;
            case ACTIVITY_JUMP_TYPE_WEB_VIEW:
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.URL_ACTION, url);
                break;
            default:
                jump(context, type);
                break;
        }
        if (intent != null) {
            // The main screen is started first and the target second, so the target sits above it.
            // Both carry NEW_TASK so they can start from a non-activity context.
            if (isOpen) {
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }
    }

}
