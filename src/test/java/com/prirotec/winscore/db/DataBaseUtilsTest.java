/*
 * Checks DataBaseUtils' favourites on the test application's database. A favourite match must
 * round-trip through insert, lookup by id, the full list and removal. Favourite league ids must
 * act as a set across add, remove and add again. Each test first asserts absence, so it starts
 * from no stored favourites. Rows are compared as one space-joined string built by columns().
 */
package com.prirotec.winscore.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirotec.winscore.bean.ScoresBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The favourites the app keeps in its database (matches and leagues), as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseUtilsTest {

    private DataBaseUtils db;

    @Before
    public void openDatabase() {
        // Built per test in @Before on Robolectric's application context.
        db = new DataBaseUtils(RuntimeEnvironment.getApplication());
    }

    @Test
    public void favouriteMatchIsStoredFoundReadBackAndRemoved() {
        ScoresBean.GroupListBean match = new ScoresBean.GroupListBean();
        // Every column a distinct value, so a column stored or read under another name shows.
        match.setMatchId(42);
        match.setHId(3);
        match.setAId(4);
        match.setHName("Home FC");
        match.setAName("Away FC");
        match.setMatchTime(5);
        match.setMatchDate("2024-05-06");
        match.setStartTime(6);
        match.setFinishTime(7);
        match.setMatchStatus(8);
        match.setGameStatus(9);
        match.setIsCup(1);
        match.setLeagueId(10);
        match.setCountryId(11);
        match.setSeasonId(12);
        match.setLeagueName("League");
        match.setSeasonName("2024");
        match.setHTable(13);
        match.setATable(14);
        match.setHScore(15);
        match.setAScore(16);

        // Absent before insert, so the later reads can only come from this insert.
        assertNull(db.getFavoriteMatchByMatchId(42));
        assertTrue(db.insertFavoriteMatch(match));

        ScoresBean.GroupListBean found = db.getFavoriteMatchByMatchId(42);
        List<ScoresBean.GroupListBean> all = db.getFavoriteMatch();
        assertEquals(1, all.size());
        // The lookup by id and the list read must both give back every column; the expected string
        // follows the order in columns().
        for (ScoresBean.GroupListBean read : new ScoresBean.GroupListBean[]{found, all.get(0)}) {
            assertEquals("42 3 4 Home FC Away FC 5 2024-05-06 6 7 8 9 1 10 11 12 League 2024 13 14 15 16",
                    columns(read));
        }
        // A lookup by another id returns null rather than the only stored row.
        assertNull(db.getFavoriteMatchByMatchId(43));

        assertTrue(db.removeFavoriteMatch(42));
        assertNull(db.getFavoriteMatchByMatchId(42));
        assertTrue(db.getFavoriteMatch().isEmpty());
    }

    @Test
    public void favouriteLeagueIsAddedOnceRemovedAndAddedAgain() {
        assertFalse(db.isContainsFavoriteLeagues(7));
        // Removing an id that was never stored returns false.
        assertFalse("removing a league never stored", db.removeFavoriteLeagues(7));

        assertTrue(db.insterFavoriteLeagues(7));
        // A second insert of the same id still returns true but stores no second row, as the list
        // below shows.
        assertTrue(db.insterFavoriteLeagues(7));
        assertTrue(db.insterFavoriteLeagues(9));
        assertTrue(db.isContainsFavoriteLeagues(7));
        assertEquals("added twice, listed once", List.of(7, 9), sorted(db.getFavoriteLeagues()));

        assertTrue(db.removeFavoriteLeagues(7));
        assertFalse(db.isContainsFavoriteLeagues(7));
        // With one element left, no sorting is needed.
        assertEquals(List.of(9), db.getFavoriteLeagues());

        // A removed id can be added again.
        assertTrue(db.insterFavoriteLeagues(7));
        assertTrue(db.isContainsFavoriteLeagues(7));
        assertEquals(List.of(7, 9), sorted(db.getFavoriteLeagues()));
    }

    /**
     * Joins the fields in a fixed order; a null string field would show as "null" and break the
     * comparison.
     */
    private static String columns(ScoresBean.GroupListBean b) {
        return String.join(" ", String.valueOf(b.getMatchId()), String.valueOf(b.getHId()),
                String.valueOf(b.getAId()), b.getHName(), b.getAName(), String.valueOf(b.getMatchTime()),
                b.getMatchDate(), String.valueOf(b.getStartTime()), String.valueOf(b.getFinishTime()),
                String.valueOf(b.getMatchStatus()), String.valueOf(b.getGameStatus()),
                String.valueOf(b.getIsCup()), String.valueOf(b.getLeagueId()),
                String.valueOf(b.getCountryId()), String.valueOf(b.getSeasonId()), b.getLeagueName(),
                b.getSeasonName(), String.valueOf(b.getHTable()), String.valueOf(b.getATable()),
                String.valueOf(b.getHScore()), String.valueOf(b.getAScore()));
    }

    private static List<Integer> sorted(List<Integer> ids) {
        // Sorts in place, so the list getFavoriteLeagues returns must be modifiable;
        // Collections.sort throws on an immutable list.
        Collections.sort(ids);
        return ids;
    }
}
