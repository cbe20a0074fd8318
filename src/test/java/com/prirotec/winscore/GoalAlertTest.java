/*
 * Checks MainActivity's goal alert from two entry points: score updates fed to the shown
 * ScoresChildFragment, and direct goalNotice calls with built match rows. setUp starts a fresh
 * process, records each MediaPlayer data source through ShadowMediaPlayer's info provider, enables
 * vibration and starts the activity; tearDown destroys it. goal builds a row from JSON with Gson
 * and sets goalPhon to the scoring side. The hint texts asserted here show that side 1 brackets
 * the home score and side 2 the away score. goalPlayer reads the activity's private player by
 * reflection, so the tests can see whether it plays.
 */
package com.prirotec.winscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.C;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.db.DataBaseUtils;
import com.prirotec.winscore.ui.activity.MainActivity;
import com.prirotec.winscore.ui.adapter.ScoresChildRvAdapter;
import com.prirotec.winscore.ui.fragment.scores.ScoresChildFragment;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The goal alert of MainActivity, fed by the Scores tab's list when a score rises: sound from
 * assets/goalNoticeMusic.mp3, 1 s vibration, a 3 s bar, and a tap on the bar scrolls to the match.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalAlertTest {

    /**
     * One entry each time the shadow player asks the provider about a source, so its size counts
     * the sounds loaded.
     */
    private final List<DataSource> played = new ArrayList<>();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        RefreshSettingsTest.freshProcess();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // MediaInfo(1000, 0) means a 1000 ms duration and no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // Set before start, so the activity has vibration enabled from its first goal.
        BaseApplication.getSpUtil().putBoolean(C.Is_Goal_Alert_Vibration, true);
        main = RefreshSettingsTest.start(MainActivity.class, null);
    }

    @After
    public void tearDown() {
        RefreshSettingsTest.destroyStarted();
    }

    @Test
    public void aGoalInTheScoresListIsAnnouncedAndItsBarLeadsToTheMatch() throws Exception {
        ScoresChildFragment page = shownScoresPage();
        RecyclerView list = page.getView().findViewById(R.id.fragment_scores_child_rv);
        ScoresChildRvAdapter adapter = (ScoresChildRvAdapter) list.getAdapter();
        // This last row is the match the test makes score, and its position is the row the bar tap
        // must bring into view.
        int last = adapter.getItemCount() - 1;
        int matchId = adapter.getItem(last).getMatchId();

        // Two updates are needed. The first makes the match live at its current score; the second
        // raises the home score by one on a live match.
        page.updateData(copyOf(adapter, matchId, 0));   // the match is under way
        page.updateData(copyOf(adapter, matchId, 1));   // and the home side scores
        // Read after the updates, so the expected text uses the names and scores the adapter now
        // shows.
        ScoresBean.GroupListBean goal = adapter.getItem(last);

        View bar = main.findViewById(R.id.main_layout_goal_notice);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The brackets around the home score mark the side that scored.
        assertEquals(String.format("【Goal！！！】%s [%s] - %s %s", goal.getHName(), goal.getHScore(), goal.getAScore(), goal.getAName()),
                ((TextView) main.findViewById(R.id.main_goal_notice_tv_hint)).getText().toString());
        assertEquals(1, played.size());
        assertTrue(goalPlayer().isPlaying());
        // 1000 ms is the length of the last vibration the shadow vibrator recorded.
        assertEquals(1000, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        RefreshSettingsTest.click(bar);
        // The scroll runs through the main looper, so its clock is moved 3 s forward before the
        // layout is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertTrue("scrolled to row " + last, layout.findLastVisibleItemPosition() >= last);

        // The bar hides on a timer; the wait allows up to 6 s.
        assertTrue("the bar goes after 3 s", Host.runUntil(() -> bar.getVisibility() == View.GONE, 6000));
    }

    @Test
    public void withOnlyFavouritesOnASkippedGoalDoesNotStopTheQueue() {
        // Only goals of favourite matches are announced from here on.
        BaseApplication.getSpUtil().putBoolean("Is_Goal_Alert_Only_Favorice", true);
        ScoresBean.GroupListBean other = goal(9001, "Other Home", "Other Away", 1, 0, 1);
        ScoresBean.GroupListBean mine = goal(9002, "My Home", "My Away", 0, 1, 2);
        // Only the second match is a favourite, so the first goal is skipped and the run must
        // still reach the second.
        new DataBaseUtils(main).insertFavoriteMatch(mine);

        // Both goals arrive in one call. The bar shows the favourite's away goal, side 2, with the
        // away score bracketed.
        main.goalNotice(new ArrayList<>(Arrays.asList(other, mine)));

        assertEquals(View.VISIBLE, main.findViewById(R.id.main_layout_goal_notice).getVisibility());
        assertEquals("【Goal！！！】My Home 0 - [1] My Away",
                ((TextView) main.findViewById(R.id.main_goal_notice_tv_hint)).getText().toString());
    }

    @Test
    public void theSwitchesDecideWhatAGoalGivesAndAGoalIsAnnouncedOnce() throws Exception {
        TextView hint = main.findViewById(R.id.main_goal_notice_tv_hint);
        View bar = main.findViewById(R.id.main_layout_goal_notice);
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);

        // With the master switch off, no bar is shown and nothing is played.
        BaseApplication.getSpUtil().putBoolean("Is_Goal_Alert", false);
        main.goalNotice(new ArrayList<>(Arrays.asList(goal(9101, "A", "B", 1, 0, 1))));
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(played.isEmpty());

        BaseApplication.getSpUtil().putBoolean("Is_Goal_Alert", true);
        // Master switch and vibration on, popup and voice off: only the 1000 ms vibration remains.
        BaseApplication.getSpUtil().putBoolean(C.Is_Goal_Alert_Popup, false);
        BaseApplication.getSpUtil().putBoolean(C.Is_Goal_Alert_Voice, false);
        main.goalNotice(new ArrayList<>(Arrays.asList(goal(9102, "C", "D", 1, 0, 1))));
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(played.isEmpty());
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());

        BaseApplication.getSpUtil().putBoolean(C.Is_Goal_Alert_Popup, true);
        BaseApplication.getSpUtil().putBoolean(C.Is_Goal_Alert_Voice, true);
        main.goalNotice(new ArrayList<>(Arrays.asList(goal(9103, "E", "F", 2, 0, 1))));
        assertEquals("【Goal！！！】E [2] - 0 F", hint.getText().toString());
        assertEquals(1, played.size());
        // Waiting for the bar to hide lets each later call be judged on its own.
        assertTrue(Host.runUntil(() -> bar.getVisibility() == View.GONE, 6000));

        // Same match and same score as the last call, so it is recognised as already announced.
        main.goalNotice(new ArrayList<>(Arrays.asList(goal(9103, "E", "F", 2, 0, 1))));
        assertEquals("the same score again is no new goal", View.GONE, bar.getVisibility());
        // The away score rising from 0 to 1 is a new goal for the same match, shown with side 2's
        // brackets.
        main.goalNotice(new ArrayList<>(Arrays.asList(goal(9103, "E", "F", 2, 1, 2))));
        assertEquals("【Goal！！！】E 2 - [1] F", hint.getText().toString());
        assertEquals("one player, played again from the start", 1, played.size());
        assertTrue(goalPlayer().isPlaying());
    }

    @Test
    public void aNullListWhileTheBarIsShownEndsTheRunQuietly() {
        List<Throwable> errors = new ArrayList<>();
        // Errors that reach no RxJava error consumer go to this handler, so a failure in the
        // activity's timed steps lands in the list.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            main.goalNotice(new ArrayList<>(Arrays.asList(goal(9201, "G", "H", 1, 0, 1))));
            // Null again on each turn of the looper (the Scores page hands in its own list too),
            // past the bar's 3 s and the 1 s before the next goal.
            Host.runUntil(() -> {
                main.goalNotice((List<ScoresBean.GroupListBean>) null);
                // Any caught error ends the loop at once; otherwise it runs the full 5 s.
                return !errors.isEmpty();
            }, 5000);
            // Comparing the printed list puts any caught error into the failure message.
            assertEquals("[]", errors.toString());
        } finally {
            // Resetting in finally keeps the handler from catching errors in later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    private static ScoresBean.GroupListBean goal(int matchId, String home, String away, int hScore, int aScore, int side) {
        // matchStatus and gameStatus of 1 match what copyOf sets on the match it makes live.
        ScoresBean.GroupListBean bean = new Gson().fromJson(String.format(
                "{\"matchId\":%s,\"hName\":\"%s\",\"aName\":\"%s\",\"hScore\":%s,\"aScore\":%s,\"matchStatus\":1,\"gameStatus\":1}",
                matchId, home, away, hScore, aScore), ScoresBean.GroupListBean.class);
        // goalPhon is set after parsing: 1 for a home goal, 2 for an away goal, as the hint texts
        // in these tests show.
        bean.goalPhon = side;
        return bean;
    }

    /** The Scores tab's page that is shown, once its list has arrived from the stub. */
    private ScoresChildFragment shownScoresPage() {
        ScoresChildFragment[] found = new ScoresChildFragment[1];
        assertTrue("today's list shown", Host.runUntil(() -> {
            found[0] = find(main.getSupportFragmentManager().getFragments());
            return found[0] != null;
        }, 60000));
        return found[0];
    }

    private static ScoresChildFragment find(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            // A page counts only if it is visible, has its user-visible hint set, and its list
            // already has rows.
            if (fragment instanceof ScoresChildFragment && fragment.isVisible() && fragment.getUserVisibleHint()) {
                RecyclerView list = fragment.getView().findViewById(R.id.fragment_scores_child_rv);
                if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                    return (ScoresChildFragment) fragment;
                }
            }
            // Pages can sit inside other fragments, so the search goes depth first into every
            // added fragment's child manager and returns the first match.
            if (fragment.isAdded()) {
                ScoresChildFragment child = find(fragment.getChildFragmentManager().getFragments());
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** The shown list as the score server would send it again: matchId live, its home score raised by goals. */
    private static ScoresBean copyOf(ScoresChildRvAdapter adapter, int matchId, int goals) {
        Gson gson = new Gson();
        List<List<ScoresBean.GroupListBean>> groups = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ScoresBean.GroupListBean row = adapter.getItem(i);
            // A title row starts a new group, so the copy keeps the adapter's grouping. The
            // adapter must begin with a title, or groups.get(-1) throws.
            if (row.isTitle) {
                groups.add(new ArrayList<>());
                continue;
            }
            // A JSON round trip gives a separate object, so the edits below leave the adapter's
            // row untouched.
            ScoresBean.GroupListBean copy = gson.fromJson(gson.toJson(row), ScoresBean.GroupListBean.class);
            if (copy.getMatchId() == matchId) {
                copy.setMatchStatus(1);
                copy.setGameStatus(1);
                // With goals 0 only the status changes; with goals 1 a home score of 2 becomes 3.
                copy.setHScore(copy.getHScore() + goals);
            }
            groups.get(groups.size() - 1).add(copy);
        }
        // Wrapping the groups under groupList lets Gson build the same ScoresBean shape that
        // updateData takes.
        return gson.fromJson("{\"groupList\":" + gson.toJson(groups) + "}", ScoresBean.class);
    }

    private MediaPlayer goalPlayer() throws Exception {
        // Reading the private field by name means renaming mGoalNoticeMediaPlayer in MainActivity
        // breaks this test.
        Field field = MainActivity.class.getDeclaredField("mGoalNoticeMediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(main);
        assertNotNull(player);
        return player;
    }
}
