package com.prirotec.winscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.prirotec.winscore.banner.AdAlertViewModel;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.C;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.db.DataBaseUtils;
import com.prirotec.winscore.ui.activity.MainActivity;
import com.prirotec.winscore.ui.adapter.ScoresChildRvAdapter;
import com.prirotec.winscore.ui.adapter.ScoresViewPagerAdapter;
import com.prirotec.winscore.ui.fragment.scores.ScoresChildFragment;
import com.prirotec.winscore.views.AwardListStickyDecoration;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * The score jobs of issue 5, run from MainActivity the way a user runs them (tabs, rows, stars,
 * Back and refresh) against the stub servers (stubs/server/start.sh).
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreJobsTest {

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private static final String SCORES = MainActivity.MAIN_FRAGMENT_TAG_SCORES_MAIN;
    private static final String LIVE = MainActivity.MAIN_FRAGMENT_TAG_LIVE_MAIN;
    private static final String MENU = MainActivity.MAIN_FRAGMENT_TAG_MENU_MAIN;
    private static final String FAVORITE = MainActivity.MAIN_FRAGMENT_TAG_FAVORITE_MAIN;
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
        RxJavaPlugins.setErrorHandler(null);
        RxJavaPlugins.setIoSchedulerHandler(null);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    // ----- job 1: Scores tab -----

    @Test
    public void scoresTabListsTheDayByLeagueAndOpensMatchesAndLeagues() {
        // A tab per day from the first to the last day the server offers; today's is selected.
        ViewPager pager = scoresFragment().getView().findViewById(R.id.fragment_scores_viewpager);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -pager.getCurrentItem());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            assertEquals(DAY.format(day.getTime()), condition(i));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals(DAY.format(new Date()), condition(pager.getCurrentItem()));

        // Grouped by league: a title row, then that league's matches, under sticky headers.
        RecyclerView rv = scoresPage();
        ScoresChildRvAdapter adapter = (ScoresChildRvAdapter) rv.getAdapter();
        assertTrue(adapter.getItem(0).isTitle);
        for (int i = 1; i < adapter.getItemCount(); i++) {
            ScoresBean.GroupListBean item = adapter.getItem(i);
            if (!item.isTitle) {
                assertEquals(adapter.getItem(i - 1).getLeagueName(), item.getLeagueName());
            }
        }
        assertTrue(rv.getItemDecorationAt(0) instanceof AwardListStickyDecoration);
        for (View row : rows(rv)) {
            ScoresBean.GroupListBean item = adapter.getItem(rv.getChildAdapterPosition(row));
            if (!item.isTitle) {
                assertEquals(item.getHName(), text(row, R.id.item_scores_child_tv_hname));
                assertEquals(scoreText(item), text(row, R.id.item_scores_child_tv_score));
                if (item.getMatchStatus() == 1 && item.getGameStatus() == 1) {
                    assertTrue("live minute", text(row, R.id.item_scores_child_tv_time).matches("\\d+′|45\\+"));
                }
            }
        }

        // The star adds and removes the favourite match.
        View first = row(rv, 1);
        int firstId = adapter.getItem(1).getMatchId();
        first.findViewById(R.id.item_scores_child_iv_favourites).performClick();
        assertNotNull(new DataBaseUtils(activity).getFavoriteMatchByMatchId(firstId));
        first.findViewById(R.id.item_scores_child_iv_favourites).performClick();
        assertNull(new DataBaseUtils(activity).getFavoriteMatchByMatchId(firstId));

        // A row opens the match.
        first.findViewById(R.id.item_scores_child_layout).performClick();
        View match = waitForView(SCORES, "ScoresMain_FRAGMENT_TYPE_MATCH");
        assertEquals(adapter.getItem(1).getHName(), text(match, R.id.fragment_match_tv_match_hname));
        assertEquals(adapter.getItem(1).getAName(), text(match, R.id.fragment_match_tv_match_aname));
        back();
        assertTrue(scoresPage().isShown());

        // A league header opens that league (TCP 1003).
        String league = adapter.getItem(0).getLeagueName();
        row(scoresPage(), 0).findViewById(R.id.item_scores_child_layout).performClick();
        View country = waitForView(SCORES, "ScoresMain_FRAGMENT_TYPE_COUNTRY");
        waitFor("the league's matches", () -> league.equals(text(country, R.id.fragment_country_tv_title)));
        RecyclerView leagueRv = country.findViewById(R.id.fragment_country_rv);
        ScoresChildRvAdapter leagueAdapter = (ScoresChildRvAdapter) leagueRv.getAdapter();
        for (int i = 0; i < leagueAdapter.getItemCount(); i++) {
            assertEquals(league, leagueAdapter.getItem(i).getLeagueName());
        }
    }

    // ----- job 2: match detail -----

    @Test
    public void matchDetailShowsHeaderInfoTableAndH2H() {
        // The header comes from TCP 1004: the served banner of the Scores tab opens its match by
        // the id alone, and the header shows the teams once 1004 answers.
        ViewGroup banner = scoresFragment().getView().findViewById(R.id.fragment_scores_layout_banner_bottom);
        waitFor("the banner", () -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        View byId = waitForView(SCORES, "ScoresMain_FRAGMENT_TYPE_MATCH");
        waitFor("the header (1004)", () -> !text(byId, R.id.fragment_match_tv_match_hname).isEmpty()
                && !text(byId, R.id.fragment_match_tv_match_aname).isEmpty()
                && !text(byId, R.id.fragment_match_tv_match_time).isEmpty());
        back();

        View match = openYesterdaysMatch(1);
        String home = text(match, R.id.fragment_match_tv_match_hname);
        String away = text(match, R.id.fragment_match_tv_match_aname);
        assertEquals("FT", text(match, R.id.fragment_match_tv_match_time));
        assertTrue(text(match, R.id.fragment_match_tv_match_score).matches("\\d+:\\d+"));

        // Info: one row per event, the player on the side of his team.
        match.findViewById(R.id.fragment_match_table_layout_info).performClick();
        List<View> events = waitForRows("MATCH_FRAGMENT_TAG_MATCH_INFO", R.id.fragment_match_info_rv);
        int guestRows = 0;
        for (View event : events) {
            boolean host = event.findViewById(R.id.item_match_info_tv_hname).getVisibility() == View.VISIBLE;
            boolean guest = event.findViewById(R.id.item_scores_child_tv_aname).getVisibility() == View.VISIBLE;
            assertTrue("one side per event", host != guest);
            assertFalse(text(event, host ? R.id.item_match_info_tv_hname : R.id.item_scores_child_tv_aname).isEmpty());
            guestRows += guest ? 1 : 0;
        }
        assertTrue("the guest team's events (both teams have events in a finished match)", guestRows > 0);

        // Table: total, home and away; a team's games at home and away add up to its total.
        List<String[]> total = table(match, R.id.fragment_match_table_btn_total, "MATCH_TABLE_FRAGMENT_TAG_TOTAL");
        List<String[]> homeTable = table(match, R.id.fragment_match_table_btn_home, "MATCH_TABLE_FRAGMENT_TAG_HOME");
        List<String[]> awayTable = table(match, R.id.fragment_match_table_btn_away, "MATCH_TABLE_FRAGMENT_TAG_AWAY");
        assertTrue(teams(total).contains(home) && teams(total).contains(away));
        for (String[] team : total) {
            assertEquals(team[0], Integer.parseInt(team[1]),
                    played(homeTable, team[0]) + played(awayTable, team[0]));
        }

        // H2H: the home team's matches, the meetings of both, the away team's matches.
        assertTrue(involve(h2h(match, R.id.fragment_match_table_btn_host, "MATCH_H2H_FRAGMENT_TAG_HOST"), home));
        List<String[]> heads = h2h(match, R.id.fragment_match_h2h_btn_head, "MATCH_H2H_FRAGMENT_TAG_HEAD_TO_HEAD");
        assertFalse(heads.isEmpty());
        for (String[] meeting : heads) {
            assertTrue((meeting[0].equals(home) && meeting[1].equals(away)) || (meeting[0].equals(away) && meeting[1].equals(home)));
        }
        assertTrue(involve(h2h(match, R.id.fragment_match_h2h_btn_guest, "MATCH_H2H_FRAGMENT_TAG_GUEST"), away));
    }

    /**
     * A second match opened after the first shows its own data on every tab, also on the
     * Table and H2H lists that were hidden when it was opened (MatchTableChildFragment /
     * MatchH2HChildFragment remember which match they last loaded).
     */
    private static String tableTag(int button) {
        return button == R.id.fragment_match_table_btn_total ? "MATCH_TABLE_FRAGMENT_TAG_TOTAL"
                : button == R.id.fragment_match_table_btn_home ? "MATCH_TABLE_FRAGMENT_TAG_HOME" : "MATCH_TABLE_FRAGMENT_TAG_AWAY";
    }

    /** Whether the list has rows and each of them has the team. */
    private static boolean involve(List<String[]> meetings, String team) {
        for (String[] meeting : meetings) {
            if (!meeting[0].equals(team) && !meeting[1].equals(team)) {
                return false;
            }
        }
        return !meetings.isEmpty();
    }

    // ----- job 3: Live tab -----

    /** The stub has live matches for about two and a half hours after it starts (data.json). */
    @Test
    public void liveTabListsOnlyLiveMatchesAndOpensThem() {
        tab(R.id.main_menu_live);
        RecyclerView rv = waitForList(LIVE, "LIVE_MAIN_FRAGMENT_TAG_LIVE", R.id.fragment_scores_child_rv);
        ScoresChildRvAdapter adapter = (ScoresChildRvAdapter) rv.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ScoresBean.GroupListBean item = adapter.getItem(i);
            if (!item.isTitle) {
                assertEquals(item.getHName() + " is live", 1, item.getMatchStatus());
                position = position < 0 ? i : position;
            }
        }
        String home = adapter.getItem(position).getHName();
        row(rv, position).findViewById(R.id.item_scores_child_layout).performClick();
        View match = waitForView(LIVE, "LIVE_MAIN_FRAGMENT_TAG_MATCH");
        waitFor("the live match", () -> home.equals(text(match, R.id.fragment_match_tv_match_hname)));
        back();
        assertFalse(match.isShown());
        assertTrue(rv.isShown());
    }

    // ----- job 4: Menu tab -----

    @Test
    public void menuTabWalksFromCountriesToLeaguesToMatchesAndBack() {
        // The Favourites tab's league list is there to hear the star's events.
        tab(R.id.main_menu_favourites);
        waitForView(FAVORITE, "FAVORITE_MAIN_FRAGMENT_TAG_FAVORITE").findViewById(R.id.fragment_favorite_tab_layout_leagues).performClick();
        Host.runUntil(() -> false, 300);
        tab(R.id.main_menu_menu);

        // Countries with their flags; the search box filters them.
        RecyclerView countries = waitForList(MENU, "MENU_FRAGMENT_YAG_MENU", R.id.fragment_menu_rv_main);
        waitFor("the flags", () -> {
            for (View row : rows(countries)) {
                if (((ImageView) row.findViewById(R.id.item_menu_iv_icon)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        List<String> names = new ArrayList<>();
        for (View row : rows(countries)) {
            names.add(text(row, R.id.item_menu_tv_name));
        }
        assertEquals(countries.getAdapter().getItemCount(), names.size());
        String search = names.get(1).substring(1, 3);
        View menu = child(MENU, "MENU_FRAGMENT_YAG_MENU").getView();
        ((EditText) menu.findViewById(R.id.fragment_menu_edt_search)).setText(search.toUpperCase());
        RecyclerView found = menu.findViewById(R.id.fragment_menu_rv_search);
        assertTrue(found.isShown() && !countries.isShown());
        List<String> foundNames = new ArrayList<>();
        for (View row : rows(found)) {
            foundNames.add(text(row, R.id.item_menu_tv_name));
        }
        List<String> expected = new ArrayList<>();
        for (String name : names) {
            if (name.toLowerCase().contains(search.toLowerCase())) {
                expected.add(name);
            }
        }
        assertEquals(expected, foundNames);

        // A country opens its leagues (TCP 1005), a league its matches (TCP 1003), a match its detail.
        row(found, 0).performClick();
        RecyclerView leagues = waitForList(MENU, "MENU_FRAGMENT_YAG_COUNTRY", R.id.fragment_country_rv);
        String league = text(row(leagues, 0), R.id.item_leagues_tv_leagues_name);
        row(leagues, 0).performClick();
        RecyclerView matches = waitForList(MENU, "MENU_FRAGMENT_YAG_LEAGUE", R.id.fragment_country_rv);
        View leaguePage = child(MENU, "MENU_FRAGMENT_YAG_LEAGUE").getView();
        waitFor("the league's name", () -> league.equals(text(leaguePage, R.id.fragment_country_tv_title)));
        ScoresChildRvAdapter adapter = (ScoresChildRvAdapter) matches.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            assertEquals(league, adapter.getItem(i).getLeagueName());
        }

        // The star keeps the league (scores_leagues, the favourites' league list) and lets it go.
        int leagueId = adapter.getItem(0).getLeagueId();
        RecyclerView favouriteLeagues = find(activity.getSupportFragmentManager().findFragmentByTag(FAVORITE),
                "FAVORITE_FRAGMENT_TAG_LEAGUES").getView().findViewById(R.id.fragment_base_list_rv);
        leaguePage.findViewById(R.id.fragment_country_iv_favourites).performClick();
        assertTrue(new DataBaseUtils(activity).isContainsFavoriteLeagues(leagueId));
        waitFor("the league in the favourites", () -> favouriteLeagues.getAdapter() != null
                && favouriteLeagues.getAdapter().getItemCount() == 1);
        leaguePage.findViewById(R.id.fragment_country_iv_favourites).performClick();
        assertFalse(new DataBaseUtils(activity).isContainsFavoriteLeagues(leagueId));
        assertEquals(0, favouriteLeagues.getAdapter().getItemCount());

        String home = adapter.getItem(1).getHName();
        row(matches, 1).findViewById(R.id.item_scores_child_layout).performClick();
        View match = waitForView(MENU, "MENU_FRAGMENT_YAG_MATCH");
        waitFor("the match", () -> home.equals(text(match, R.id.fragment_match_tv_match_hname)));

        // Back walks back up: match, league, country, countries.
        back();
        assertTrue(matches.isShown());
        back();
        assertTrue(leagues.isShown());
        back();
        assertTrue(menu.isShown());
    }

    // ----- job 5: Favourites tab -----

    @Test
    public void favouritesTabListsStarredMatchesAndLeaguesUntilUnstarred() {
        // Star today's first match on its row and the first league on its page.
        RecyclerView rv = scoresPage();
        ScoresChildRvAdapter adapter = (ScoresChildRvAdapter) rv.getAdapter();
        ScoresBean.GroupListBean starred = adapter.getItem(1);
        String score = text(row(rv, 1), R.id.item_scores_child_tv_score);
        boolean live = row(rv, 1).findViewById(R.id.item_scores_child_ongoing).getVisibility() == View.VISIBLE;
        row(rv, 1).findViewById(R.id.item_scores_child_iv_favourites).performClick();
        row(rv, 0).findViewById(R.id.item_scores_child_layout).performClick();
        View leaguePage = waitForView(SCORES, "ScoresMain_FRAGMENT_TYPE_COUNTRY");
        waitFor("the league page", () -> starred.getLeagueName().equals(text(leaguePage, R.id.fragment_country_tv_title)));
        leaguePage.findViewById(R.id.fragment_country_iv_favourites).performClick();

        // Matches (TCP 1002 with the starred ids): a tap opens the match; unstarred it is gone.
        tab(R.id.main_menu_favourites);
        RecyclerView matches = waitForList(FAVORITE, "FAVORITE_FRAGMENT_TAG_MATCHES", R.id.fragment_scores_child_rv);
        ScoresChildRvAdapter favourites = (ScoresChildRvAdapter) matches.getAdapter();
        assertEquals(2, favourites.getItemCount());
        assertEquals(starred.getMatchId(), favourites.getItem(1).getMatchId());
        // As served again (TCP 1002): the first match of the first league as the Scores list had it.
        assertEquals(score, text(row(matches, 1), R.id.item_scores_child_tv_score));
        assertEquals(live, row(matches, 1).findViewById(R.id.item_scores_child_ongoing).getVisibility() == View.VISIBLE);
        row(matches, 1).findViewById(R.id.item_scores_child_layout).performClick();
        View match = waitForView(FAVORITE, "FAVORITE_MAIN_FRAGMENT_TAG_MATCH");
        waitFor("the starred match", () -> starred.getHName().equals(text(match, R.id.fragment_match_tv_match_hname)));
        match.findViewById(R.id.fragment_match_iv_favourites).performClick();
        back();
        View empty = child(FAVORITE, "FAVORITE_MAIN_FRAGMENT_TAG_FAVORITE").getView();
        waitFor("no favourite match", () -> !matches.isShown()
                && Host.shownTexts(empty).contains(activity.getString(R.string.favorite_matches_empty_hint)));

        // Leagues (league list by ids): a tap opens the league; unstarred it is gone.
        empty.findViewById(R.id.fragment_favorite_tab_layout_leagues).performClick();
        RecyclerView leagues = waitForList(FAVORITE, "FAVORITE_FRAGMENT_TAG_LEAGUES", R.id.fragment_base_list_rv);
        assertEquals(1, leagues.getAdapter().getItemCount());
        assertEquals(starred.getLeagueName(), text(row(leagues, 0), R.id.item_leagues_tv_leagues_name));
        row(leagues, 0).performClick();
        View league = waitForView(FAVORITE, "FAVORITE_MAIN_FRAGMENT_TAG_LEAGUE");
        waitFor("the starred league", () -> starred.getLeagueName().equals(text(league, R.id.fragment_country_tv_title)));
        league.findViewById(R.id.fragment_country_iv_favourites).performClick();
        back();
        assertTrue(empty.isShown());
        waitFor("no favourite league", () -> leagues.getAdapter().getItemCount() == 0);
    }

    // ----- job 6: refresh and Back -----

    @Test
    public void refreshReloadsTheVisibleTabAndBackGoesToItsOnBack() {
        tab(R.id.main_menu_menu);
        RecyclerView countries = waitForList(MENU, "MENU_FRAGMENT_YAG_MENU", R.id.fragment_menu_rv_main);
        RecyclerView.Adapter<?> before = countries.getAdapter();
        int count = before.getItemCount();
        activity.findViewById(R.id.main_btn_refresh).performClick();
        waitFor("the countries again", () -> countries.getAdapter() != before);
        assertEquals("each country once", count, countries.getAdapter().getItemCount());

        // Back on a tab's first page is not taken by the tab: the task goes to the background.
        back();
        assertTrue(countries.isShown());
        assertFalse(activity.isFinishing());
    }

    // ----- rules, branches and error paths the jobs rest on -----

    /** Back from a league opened from the list returns to the list, also after a match of it. */
    @Test
    public void backFromALeagueReturnsToTheListItWasOpenedFrom() {
        row(scoresPage(), 0).findViewById(R.id.item_scores_child_layout).performClick();
        RecyclerView matches = waitForList(SCORES, "ScoresMain_FRAGMENT_TYPE_COUNTRY", R.id.fragment_country_rv);
        String home = ((ScoresChildRvAdapter) matches.getAdapter()).getItem(1).getHName();
        row(matches, 1).findViewById(R.id.item_scores_child_layout).performClick();
        View match = waitForView(SCORES, "ScoresMain_FRAGMENT_TYPE_MATCH");
        waitFor("the match", () -> home.equals(text(match, R.id.fragment_match_tv_match_hname)));
        back();
        assertTrue(matches.isShown());
        back();
        assertTrue(scoresPage().isShown());
        assertFalse(match.isShown());
    }

    /**
     * A match left with Back stops asking for itself (its automatic refresh): another tab's match
     * page, which hears every 1004 reply, keeps showing its own match.
     */
    @Test
    public void aMatchLeftStopsRefreshingItself() {
        // Automatic refresh on, every 2 s (shorter than the settings screen offers, to keep this short).
        BaseApplication.getSpUtil().putBoolean(C.Is_Automatic_Refresh, true);
        BaseApplication.getSpUtil().putInt(C.Automatic_Refresh_Time, 2);
        String left = text(openMatch(1), R.id.fragment_match_tv_match_hname);
        back();

        tab(R.id.main_menu_menu);
        row(waitForList(MENU, "MENU_FRAGMENT_YAG_MENU", R.id.fragment_menu_rv_main), 0).performClick();
        row(waitForList(MENU, "MENU_FRAGMENT_YAG_COUNTRY", R.id.fragment_country_rv), 0).performClick();
        RecyclerView matches = waitForList(MENU, "MENU_FRAGMENT_YAG_LEAGUE", R.id.fragment_country_rv);
        ScoresChildRvAdapter adapter = (ScoresChildRvAdapter) matches.getAdapter();
        int position = 1;
        while (adapter.getItem(position).isTitle || left.equals(adapter.getItem(position).getHName())) {
            position++;
        }
        String home = adapter.getItem(position).getHName();
        row(matches, position).findViewById(R.id.item_scores_child_layout).performClick();
        View match = waitForView(MENU, "MENU_FRAGMENT_YAG_MATCH");
        waitFor("the match", () -> home.equals(text(match, R.id.fragment_match_tv_match_hname)));
        assertFalse("the match left shows up again",
                Host.runUntil(() -> left.equals(text(match, R.id.fragment_match_tv_match_hname)), 7000));
    }

    /**
     * After the activity is made again (a rotation, or the system's restart of the task), the old
     * match page no longer hears the replies: opening a match in the new one shows it, and the old
     * page does not fail on its reply (an error no one handles ends the app).
     */
    @Test
    public void aMatchOpensInTheActivityMadeAgain() {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        // Location granted: asking for it again while the first question is open is not this job.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        openMatch(1);
        controller.recreate();
        activity = controller.get();
        tab(R.id.main_menu_menu);
        row(waitForList(MENU, "MENU_FRAGMENT_YAG_MENU", R.id.fragment_menu_rv_main), 0).performClick();
        row(waitForList(MENU, "MENU_FRAGMENT_YAG_COUNTRY", R.id.fragment_country_rv), 0).performClick();
        RecyclerView matches = waitForList(MENU, "MENU_FRAGMENT_YAG_LEAGUE", R.id.fragment_country_rv);
        String home = ((ScoresChildRvAdapter) matches.getAdapter()).getItem(1).getHName();
        row(matches, 1).findViewById(R.id.item_scores_child_layout).performClick();
        View match = waitForView(MENU, "MENU_FRAGMENT_YAG_MATCH");
        waitFor("the match", () -> home.equals(text(match, R.id.fragment_match_tv_match_hname)));
        Host.runUntil(() -> false, 1000);
        assertNull("the old match page got the 1004 reply", thrownIn(errors, ".MatchFragment", "updateData"));
    }

    /**
     * Today's matches that arrive while another tab is shown (the user tapped Live and Favourites
     * at once) are listed on return, and showing them breaks no other screen's reply: the list's
     * pages register their presenters while TcpManager hands the reply round (the order of its
     * set decides whether a copy is needed, so a missing copy shows in most runs, not all).
     */
    @Test
    public void scoresArrivingWhileAnotherTabIsShownAreListedOnReturn() {
        controller.pause().stop().destroy();
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        layout();
        tab(R.id.main_menu_live);
        tab(R.id.main_menu_favourites);
        ViewPager pager = scoresFragment().getView().findViewById(R.id.fragment_scores_viewpager);
        waitFor("today's matches served", () -> pager.getAdapter() != null);
        tab(R.id.main_menu_scores);
        waitFor("today's matches", () -> scoresPage() != null && scoresPage().getAdapter() != null
                && scoresPage().getAdapter().getItemCount() > 0);
        assertNull("TcpManager handing the reply round", thrownIn(errors, ".TcpManager$1", "accept"));
    }

    /** Refresh on a league opened from the Favourites tab reloads that league. */
    @Test
    public void refreshOnAFavouriteLeagueReloadsIt() {
        row(scoresPage(), 0).findViewById(R.id.item_scores_child_layout).performClick();
        waitForList(SCORES, "ScoresMain_FRAGMENT_TYPE_COUNTRY", R.id.fragment_country_rv);
        child(SCORES, "ScoresMain_FRAGMENT_TYPE_COUNTRY").getView().findViewById(R.id.fragment_country_iv_favourites).performClick();
        tab(R.id.main_menu_favourites);
        child(FAVORITE, "FAVORITE_MAIN_FRAGMENT_TAG_FAVORITE").getView()
                .findViewById(R.id.fragment_favorite_tab_layout_leagues).performClick();
        row(waitForList(FAVORITE, "FAVORITE_FRAGMENT_TAG_LEAGUES", R.id.fragment_base_list_rv), 0).performClick();
        RecyclerView matches = waitForList(FAVORITE, "FAVORITE_MAIN_FRAGMENT_TAG_LEAGUE", R.id.fragment_country_rv);
        refresh((ScoresChildRvAdapter) matches.getAdapter(), "the league served again");
    }

    /** Refresh on a league opened from a country in the Menu tab reloads that league. */
    @Test
    public void refreshOnAMenuLeagueReloadsIt() {
        tab(R.id.main_menu_menu);
        row(waitForList(MENU, "MENU_FRAGMENT_YAG_MENU", R.id.fragment_menu_rv_main), 0).performClick();
        row(waitForList(MENU, "MENU_FRAGMENT_YAG_COUNTRY", R.id.fragment_country_rv), 0).performClick();
        RecyclerView matches = waitForList(MENU, "MENU_FRAGMENT_YAG_LEAGUE", R.id.fragment_country_rv);
        refresh((ScoresChildRvAdapter) matches.getAdapter(), "the league served again");
    }

    /** Taps refresh and waits until the list's rows are served again. */
    private void refresh(ScoresChildRvAdapter adapter, String what) {
        ScoresBean.GroupListBean before = adapter.getItem(1);
        activity.findViewById(R.id.main_btn_refresh).performClick();
        waitFor(what, () -> adapter.getItem(1) != before);
    }

    /**
     * A match starred on its page shows the star on its row when the list comes back refreshed,
     * also when the list is scrolled down and the match is the last row shown.
     */
    @Test
    public void aMatchStarredOnItsPageShowsItsStarOnTheLastRowShown() {
        RecyclerView rv = scoresPage();
        ScoresChildRvAdapter adapter = (ScoresChildRvAdapter) rv.getAdapter();
        LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
        // Scrolled down, as the window lays the list out, until a match row is the last one shown.
        int first = 1;
        do {
            manager.scrollToPositionWithOffset(first++, 0);
            Host.runUntil(() -> false, 200);
        } while (adapter.getItem(manager.findLastVisibleItemPosition()).isTitle);
        int last = manager.findLastVisibleItemPosition();
        assertTrue(manager.findFirstVisibleItemPosition() > 0 && last < adapter.getItemCount() - 1);
        ScoresBean.GroupListBean shown = adapter.getItem(last);
        rv.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.item_scores_child_layout).performClick();
        View match = waitForView(SCORES, "ScoresMain_FRAGMENT_TYPE_MATCH");
        waitFor("the match", () -> shown.getHName().equals(text(match, R.id.fragment_match_tv_match_hname)));
        match.findViewById(R.id.fragment_match_iv_favourites).performClick();

        // Back shows the list again and refreshes it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor("the list served again", () -> adapter.getItem(last) != shown);
        Host.runUntil(() -> false, 200);
        assertEquals(last, manager.findLastVisibleItemPosition());
        ImageView star = rv.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.item_scores_child_iv_favourites);
        assertEquals(R.mipmap.icon_favourites_sel, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    /**
     * A match page left before its index reply comes (the device turned right after the tap) does
     * not fail on that reply.
     */
    @Test
    public void aMatchPageLeftBeforeItsIndexReplyDoesNotFailOnIt() {
        List<Throwable> errors = errorsFromNowOn();
        row(scoresPage(), 1).findViewById(R.id.item_scores_child_layout).performClick();
        // The match page is made and asks for the index; the reply waits for the looper.
        activity.getSupportFragmentManager().findFragmentByTag(SCORES).getChildFragmentManager().executePendingTransactions();
        turn();
        assertNull("the page left got the index reply", thrownIn(errors, ".MatchFragment", "onGetDataSucceed"));
    }

    /**
     * The Menu tab left before its countries come (the device turned right after the tap) does not
     * fail on them.
     */
    @Test
    public void theMenuLeftBeforeItsCountriesComeDoesNotFailOnThem() {
        List<Throwable> errors = errorsFromNowOn();
        activity.findViewById(R.id.main_menu_menu).performClick();
        // The countries page is made and asks for them; the reply waits for the looper.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().findFragmentByTag(MENU).getChildFragmentManager().executePendingTransactions();
        assertNotNull(child(MENU, "MENU_FRAGMENT_YAG_MENU").getView());
        turn();
        assertNull("the page left got the countries", thrownIn(errors, ".MenuFragment", "updateData"));
    }

    /** A day's page that is shown as it is made (the pager's current page) lists the day. */
    @Test
    public void aDayPageShownAsItIsMadeListsTheDay() {
        ScoresChildFragment page = dayPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(501));
        waitFor("the day's matches", () -> listed(page));
    }

    /** A day's page made again (a pager's page that comes back) lists the day again. */
    @Test
    public void aDayPageMadeAgainListsTheDayAgain() {
        ScoresChildFragment page = dayPage();
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(501));
        waitFor("the day's matches", () -> listed(page));
        manager.beginTransaction().remove(page).commitNow();
        manager.beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(501));
        waitFor("the day's matches again", () -> listed(page));
    }

    /** A refresh binds the rows again: the star of a league's title row then stars no match. */
    @Test
    public void aTitleRowBoundAgainStarsNoMatch() {
        RecyclerView rv = scoresPage();
        ScoresChildRvAdapter adapter = (ScoresChildRvAdapter) rv.getAdapter();
        layout();
        refresh(adapter, "today's matches served again");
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
        child(FAVORITE, "FAVORITE_MAIN_FRAGMENT_TAG_FAVORITE").getView().findViewById(R.id.fragment_favorite_tab_layout_leagues).performClick();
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
        back();
        row(list, 0).performClick();
        slow.countDown();
        waitForLeague(second);
    }

    // ----- helpers -----

    private View waitForLeague(String name) {
        waitFor(name, () -> {
            Fragment page = child(FAVORITE, "FAVORITE_MAIN_FRAGMENT_TAG_LEAGUE");
            return page != null && page.getView() != null && page.getView().isShown()
                    && name.equals(text(page.getView(), R.id.fragment_country_tv_title));
        });
        return child(FAVORITE, "FAVORITE_MAIN_FRAGMENT_TAG_LEAGUE").getView();
    }

    private RecyclerView leagues() {
        Fragment favourites = child(FAVORITE, "FAVORITE_MAIN_FRAGMENT_TAG_FAVORITE");
        Fragment page = favourites.getChildFragmentManager().findFragmentByTag("FAVORITE_FRAGMENT_TAG_LEAGUES");
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.fragment_base_list_rv);
    }

    /** Today's page as the Scores pager makes its current page: shown before its view is made. */
    private static ScoresChildFragment dayPage() {
        ScoresChildFragment page = new ScoresChildFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ScoresViewPagerAdapter.ACTION_SCORES_CONDITION, DAY.format(new Date()));
        page.setArguments(arguments);
        page.setUserVisibleHint(true);
        return page;
    }

    private static boolean listed(Fragment page) {
        RecyclerView rv = page.getView() == null ? null : page.getView().findViewById(R.id.fragment_scores_child_rv);
        return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
    }

    /** Taps yesterday's day tab and opens the match in the given row of its list. */
    private View openYesterdaysMatch(int position) {
        ViewPager pager = scoresFragment().getView().findViewById(R.id.fragment_scores_viewpager);
        int yesterday = pager.getCurrentItem() - 1;
        ViewGroup strip = scoresFragment().getView().findViewById(R.id.fragment_scores_sliding_tab);
        View tab = ((ViewGroup) strip.getChildAt(0)).getChildAt(yesterday);
        // Tapped again (and the page chosen) while a late day-range reply has put the pager back
        // on today.
        waitFor("yesterday's matches", () -> (pager.getCurrentItem() == yesterday || !tab.performClick()
                || setPage(pager, yesterday))
                && pager.getCurrentItem() == yesterday && scoresPage() != null
                && scoresPage().getAdapter() != null && scoresPage().getAdapter().getItemCount() > 0);
        return openMatch(position);
    }

    private static boolean setPage(ViewPager pager, int page) {
        pager.setCurrentItem(page);
        return false;
    }

    /** Taps a match row of the shown day and waits for the match header. */
    private View openMatch(int position) {
        RecyclerView rv = scoresPage();
        String home = ((ScoresChildRvAdapter) rv.getAdapter()).getItem(position).getHName();
        row(rv, position).findViewById(R.id.item_scores_child_layout).performClick();
        View match = waitForView(SCORES, "ScoresMain_FRAGMENT_TYPE_MATCH");
        waitFor("the match header", () -> home.equals(text(match, R.id.fragment_match_tv_match_hname)));
        return match;
    }

    /** The rows of a match tab's list, laid out tall enough for all; empty until it shows some. */
    private List<View> rowsOf(String childTag, int listId) {
        Fragment f = find(child(SCORES, "ScoresMain_FRAGMENT_TYPE_MATCH"), childTag);
        List<View> rows = new ArrayList<>();
        if (f == null || f.getView() == null || !f.getView().isShown()) {
            return rows;
        }
        RecyclerView rv = f.getView().findViewById(listId);
        layout(4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    private List<View> waitForRows(String childTag, int listId) {
        waitFor(childTag, () -> !rowsOf(childTag, listId).isEmpty());
        return rowsOf(childTag, listId);
    }

    /**
     * The rows of a Table or H2H list, tapping its tab and button (again) while it is not shown:
     * the match's index reply picks a tab of its own when it comes.
     */
    private List<View> listRows(View match, int tab, int button, String childTag) {
        Fragment f = find(child(SCORES, "ScoresMain_FRAGMENT_TYPE_MATCH"), childTag);
        if (f == null || f.getView() == null || !f.getView().isShown()) {
            show(match, tab, button);
            return new ArrayList<>();
        }
        return rowsOf(childTag, R.id.fragment_base_list_rv);
    }

    /** A fragment anywhere below the given one, by tag. */
    private static Fragment find(Fragment parent, String tag) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (tag.equals(f.getTag())) {
                return f;
            }
            Fragment found = find(f, tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a match tab (Info, Table, H2H) and then one of its list buttons (0 for none). */
    private void show(View match, int tab, int button) {
        match.findViewById(tab).performClick();
        Host.runUntil(() -> false, 100);
        layout();
        if (button != 0) {
            match.findViewById(button).performClick();
            Host.runUntil(() -> false, 100);
        }
    }

    /** Opens a Table list and waits for it: rows of {team, played}. */
    private List<String[]> table(View match, int button, String childTag) {
        waitFor(childTag, () -> !tableRows(match, button, childTag).isEmpty());
        return tableRows(match, button, childTag);
    }

    private List<String[]> tableRows(View match, int button, String childTag) {
        List<String[]> rows = new ArrayList<>();
        for (View row : listRows(match, R.id.fragment_match_table_layout_table, button, childTag)) {
            rows.add(new String[]{text(row, R.id.item_match_table_tv_title), text(row, R.id.item_match_table_tv_p)});
        }
        return rows;
    }

    private static List<String> teams(List<String[]> table) {
        List<String> teams = new ArrayList<>();
        for (String[] row : table) {
            teams.add(row[0]);
        }
        return teams;
    }

    private static int played(List<String[]> table, String team) {
        for (String[] row : table) {
            if (row[0].equals(team)) {
                return Integer.parseInt(row[1]);
            }
        }
        throw new AssertionError(team + " not in the table");
    }

    /** Opens an H2H list and waits for it: rows of {host, guest}. */
    private List<String[]> h2h(View match, int button, String childTag) {
        waitFor(childTag, () -> !h2hRows(match, button, childTag).isEmpty());
        return h2hRows(match, button, childTag);
    }

    private List<String[]> h2hRows(View match, int button, String childTag) {
        List<String[]> rows = new ArrayList<>();
        for (View row : listRows(match, R.id.fragment_match_table_layout_h2h, button, childTag)) {
            rows.add(new String[]{text(row, R.id.item_match_h2h_tv_host_name), text(row, R.id.item_match_h2h_tv_guest_name)});
        }
        return rows;
    }

    /** A list of a tab's page (found below the tab by tag) once it shows rows. */
    private RecyclerView waitForList(String tabTag, String pageTag, int listId) {
        waitFor(pageTag, () -> {
            Fragment page = find(activity.getSupportFragmentManager().findFragmentByTag(tabTag), pageTag);
            if (page == null || page.getView() == null || !page.getView().isShown()) {
                return false;
            }
            RecyclerView rv = page.getView().findViewById(listId);
            return rv.isShown() && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        });
        layout();
        return find(activity.getSupportFragmentManager().findFragmentByTag(tabTag), pageTag).getView().findViewById(listId);
    }

    private void waitFor(String what, BooleanSupplier condition) {
        if (!Host.runUntil(condition, 30000)) {
            layout();
            throw new AssertionError(what + "; shown: " + Host.shownTexts(activity.getWindow().getDecorView()));
        }
    }

    /** What the app's Rx work throws from now on (location granted, so a turn asks nothing). */
    private List<Throwable> errorsFromNowOn() {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return errors;
    }

    /** The device turned: the activity made again, and the replies let come. */
    private void turn() {
        controller.recreate();
        activity = controller.get();
        Host.runUntil(() -> false, 2000);
    }

    /** The first error (or cause) thrown in the given method, or null. */
    private static Throwable thrownIn(List<Throwable> errors, String classSuffix, String method) {
        for (Throwable error : errors) {
            for (Throwable t = error; t != null; t = t.getCause()) {
                for (StackTraceElement at : t.getStackTrace()) {
                    if (at.getClassName().endsWith(classSuffix) && at.getMethodName().equals(method)) {
                        return t;
                    }
                }
            }
        }
        return null;
    }

    /** The view of a tab's child fragment once it is shown. */
    private View waitForView(String tabTag, String childTag) {
        waitFor(childTag, () -> {
            Fragment f = child(tabTag, childTag);
            return f != null && f.getView() != null && f.getView().isShown();
        });
        layout();
        return child(tabTag, childTag).getView();
    }

    private Fragment child(String tabTag, String childTag) {
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(tabTag);
        return tab == null ? null : tab.getChildFragmentManager().findFragmentByTag(childTag);
    }

    private Fragment scoresFragment() {
        return child(SCORES, "ScoresMain_FRAGMENT_TYPE_SCORES");
    }

    private Fragment scoresChild(int position) {
        ViewPager pager = scoresFragment().getView().findViewById(R.id.fragment_scores_viewpager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
    }

    private String condition(int position) {
        return scoresChild(position).getArguments().getString("ACTION_SCORES_CONDITION");
    }

    /** The list of the selected day tab. */
    private RecyclerView scoresPage() {
        Fragment scores = scoresFragment();
        if (scores == null || scores.getView() == null) {
            return null;
        }
        ViewPager pager = scores.getView().findViewById(R.id.fragment_scores_viewpager);
        if (pager.getAdapter() == null) {
            return null;
        }
        View page = scoresChild(pager.getCurrentItem()).getView();
        return page == null ? null : page.findViewById(R.id.fragment_scores_child_rv);
    }

    private static String scoreText(ScoresBean.GroupListBean item) {
        int status = item.getMatchStatus();
        return status == 0 || status == -1 || status == -4 ? "-:-" : item.getHScore() + ":" + item.getAScore();
    }

    /** Lays the window out at a phone's size, so lists create their rows. */
    private void layout() {
        layout(1280);
    }

    private void layout(int height) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, height);
    }

    private List<View> rows(RecyclerView rv) {
        layout();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    /** The row shown for an adapter position. */
    private View row(RecyclerView rv, int position) {
        for (View row : rows(rv)) {
            if (rv.getChildAdapterPosition(row) == position) {
                return row;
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

    /** The Back key, as the device sends it. */
    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.runUntil(() -> false, 200);
        layout();
    }
}
