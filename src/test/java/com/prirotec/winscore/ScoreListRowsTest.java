package com.prirotec.winscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.prirotec.winscore.banner.AdAlertViewModel;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.db.DataBaseUtils;
import com.prirotec.winscore.ui.activity.MainActivity;
import com.prirotec.winscore.ui.adapter.ScoresChildRvAdapter;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * The rows of the score lists and of the favourite leagues as they are bound again, removed and
 * closed: MainActivity against the stub servers (stubs/server/start.sh).
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreListRowsTest {

    private static final String GOOGLE_AD = "ca-app-pub-0000000000000000/0000000000";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor("today's matches", () -> scoresPage() != null && scoresPage().getAdapter() != null
                && scoresPage().getAdapter().getItemCount() > 0);
    }

    @After
    public void finish() {
        RxJavaPlugins.setIoSchedulerHandler(null);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** A refresh binds the rows again: the star of a league's title row then stars no match. */
    @Test
    public void aTitleRowBoundAgainStarsNoMatch() {
        RecyclerView rv = scoresPage();
        ScoresChildRvAdapter adapter = (ScoresChildRvAdapter) rv.getAdapter();
        layout();
        ScoresBean.GroupListBean before = adapter.getItem(1);
        activity.findViewById(R.id.main_btn_refresh).performClick();
        waitFor("today's matches served again", () -> adapter.getItem(1) != before);
        layout();
        row(rv, 0).findViewById(R.id.item_scores_child_iv_favourites).performClick();
        assertEquals("starred matches", 0, new DataBaseUtils(activity).getFavoriteMatch().size());
    }

    /** A row with a Google banner, bound again by a refresh at the top of the list, shows its ad. */
    @Test
    public void aGoogleBannerRowBoundAgainShowsItsAd() {
        RecyclerView rv = scoresPage();
        ScoresChildRvAdapter today = (ScoresChildRvAdapter) rv.getAdapter();
        List<List<ScoresBean.GroupListBean>> league = new ArrayList<>();
        league.add(new ArrayList<>(List.of(today.getItem(0), today.getItem(1))));
        AdAlertViewModel banners = new Gson().fromJson("{\"data\":[{\"type\":9,\"position\":2,\"width\":320,"
                + "\"height\":50,\"googleAdIdentifier\":\"" + GOOGLE_AD + "\"}]}", AdAlertViewModel.class);
        ScoresChildRvAdapter adapter = new ScoresChildRvAdapter(activity, league, banners, rv);
        rv.setAdapter(adapter);
        layout();
        adapter.updateData(league);
        adapter.notifyDataSetChanged();
        layout();
        AdView ad = row(rv, 0).findViewById(R.id.item_scores_child_banner_adview);
        assertTrue(ad.isShown());
        assertEquals(GOOGLE_AD, ad.getAdUnitId());
    }

    /** The live-minute ticker of a list ends once its screen is closed. */
    @Test
    public void theMinuteTickerEndsWithItsScreen() throws Exception {
        Field field = ScoresChildRvAdapter.class.getDeclaredField("mTimeDisposable");
        field.setAccessible(true);
        Disposable ticker = (Disposable) field.get(scoresPage().getAdapter());
        controller.pause().stop().destroy();
        controller = null;
        assertTrue("the ticker still runs", Host.runUntil(ticker::isDisposed, 15000));
    }

    /**
     * Of today's leagues, all starred, the first is unstarred from its page: back on the list
     * (whose new reply is slow to come), the row moved up in its place opens its own league.
     */
    @Test
    public void theLeagueLeftAfterAnUnstarOpensItself() {
        ScoresChildRvAdapter today = (ScoresChildRvAdapter) scoresPage().getAdapter();
        DataBaseUtils db = new DataBaseUtils(activity);
        for (int i = 0; i < today.getItemCount(); i++) {
            if (today.getItem(i).isTitle) {
                db.insterFavoriteLeagues(today.getItem(i).getLeagueId());
            }
        }
        tab(R.id.main_menu_favourites);
        child("FAVORITE_MAIN_FRAGMENT_TAG_FAVORITE").getView().findViewById(R.id.fragment_favorite_tab_layout_leagues).performClick();
        waitFor("the favourite leagues", () -> leagues() != null && leagues().getAdapter() != null
                && leagues().getAdapter().getItemCount() > 1);
        RecyclerView list = leagues();
        String first = text(row(list, 0), R.id.item_leagues_tv_leagues_name);
        String second = text(row(list, 1), R.id.item_leagues_tv_leagues_name);
        row(list, 0).performClick();
        View league = waitForLeague(first);
        league.findViewById(R.id.fragment_country_iv_favourites).performClick();

        CountDownLatch slow = new CountDownLatch(1);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(task -> new Thread(() -> {
            try {
                slow.await();
                task.run();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }).start()));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        row(list, 0).performClick();
        slow.countDown();
        waitForLeague(second);
    }

    // ----- helpers -----

    private View waitForLeague(String name) {
        waitFor(name, () -> {
            Fragment page = child("FAVORITE_MAIN_FRAGMENT_TAG_LEAGUE");
            return page != null && page.getView() != null && page.getView().isShown()
                    && name.equals(text(page.getView(), R.id.fragment_country_tv_title));
        });
        return child("FAVORITE_MAIN_FRAGMENT_TAG_LEAGUE").getView();
    }

    private RecyclerView leagues() {
        Fragment favourites = child("FAVORITE_MAIN_FRAGMENT_TAG_FAVORITE");
        Fragment page = favourites.getChildFragmentManager().findFragmentByTag("FAVORITE_FRAGMENT_TAG_LEAGUES");
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.fragment_base_list_rv);
    }

    private Fragment child(String tag) {
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_FRAGMENT_TAG_FAVORITE_MAIN);
        return tab.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The list of the selected day tab. */
    private RecyclerView scoresPage() {
        Fragment scores = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_FRAGMENT_TAG_SCORES_MAIN);
        scores = scores == null ? null : scores.getChildFragmentManager().findFragmentByTag("ScoresMain_FRAGMENT_TYPE_SCORES");
        if (scores == null || scores.getView() == null) {
            return null;
        }
        ViewPager pager = scores.getView().findViewById(R.id.fragment_scores_viewpager);
        if (pager.getAdapter() == null) {
            return null;
        }
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return page == null ? null : page.findViewById(R.id.fragment_scores_child_rv);
    }

    private void waitFor(String what, BooleanSupplier condition) {
        if (!Host.runUntil(condition, 30000)) {
            throw new AssertionError(what + "; shown: " + Host.shownTexts(activity.getWindow().getDecorView()));
        }
    }

    /** Lays the window out at a phone's size, so lists create their rows. */
    private void layout() {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    /** The row shown for an adapter position. */
    private View row(RecyclerView rv, int position) {
        layout();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAdapterPosition(rv.getChildAt(i)) == position) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + position + " shown");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void tab(int id) {
        activity.findViewById(id).performClick();
        Host.runUntil(() -> false, 200);
    }
}
