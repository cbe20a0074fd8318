/*
 * Checks score data end to end under Robolectric, first over TCP and then over HTTP. In the TCP
 * part, a day's matches arrive through ScoresChildPresenter; the test then picks one match and
 * fetches that match's events through MatchInfoModel. A second test points the TcpInterface
 * singleton at a port with no listener, calls anewLoad and expects the presenter's error state. It
 * then restores the stub address and waits for a new connection, so later tests find the link up.
 * ScoresView collects every ScoresBean passed to updateData into a list that the tests poll with
 * Host.runUntil.
 */
package com.prirotec.winscore.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.prirotec.winscore.Host;
import com.prirotec.winscore.StubSettingsApplication;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.bean.MatchInfoBean;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.bean.VersionCheckBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.impl.BaseView;
import com.prirotec.winscore.model.MatchInfoModel;
import com.prirotec.winscore.model.TcpInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A day's matches from the stub score server through ScoresChildPresenter and TcpInterface, then
 * one of them from the stub HTTP API through MatchInfoModel and BaseRetrofit.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoresDataTest {

    /**
     * Presenter built by the first test and destroyed in teardown; stays null if that test fails
     * before creating it.
     */
    private ScoresChildPresenter presenter;

    @After
    public void destroyPresenter() {
        if (presenter != null) {
            presenter.destory();
        }
    }

    @Test
    public void daysMatchesThenMatchInfo() {
        // As ScoresPresenter.getScoresData starts the connection once per run of the app.
        if (!BaseApplication.isTcpStartConnect()) {
            // getVersionCheck is the call used here to start the TCP connection when it is not yet
            // up.
            VersionCheckBean.getVersionCheck(RuntimeEnvironment.getApplication());
        }
        assertTrue(Host.runUntil(BaseApplication::isTcpStartConnect, 20000));

        // Yesterday's tab: its matches are all played.
        Calendar yesterday = Calendar.getInstance();
        // Adding -1 to DAY_OF_MONTH rolls the month and year over, so the first of a month gives
        // the last day of the month before.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String condition = new SimpleDateFormat("yyyyMMdd", Locale.US).format(yesterday.getTime());
        List<ScoresBean> shown = new ArrayList<>();
        // One FrameLayout serves as both layout arguments of the presenter.
        FrameLayout stateLayout = new FrameLayout(RuntimeEnvironment.getApplication());
        presenter = new ScoresChildPresenter(new ScoresView(shown), stateLayout, stateLayout,
                RuntimeEnvironment.getApplication());
        presenter.getScoresData(condition, false);

        assertTrue("the day's matches shown", Host.runUntil(() -> !shown.isEmpty(), 20000));
        ScoresBean day = shown.get(0);
        assertEquals(condition, day.getCondition());
        ScoresBean.GroupListBean mostGoals = null;
        // groupList holds one list per league; every match in it must share the league id of its
        // first match.
        for (List<ScoresBean.GroupListBean> league : day.getGroupList()) {
            assertFalse(league.isEmpty());
            for (ScoresBean.GroupListBean match : league) {
                assertEquals(league.get(0).getLeagueId(), match.getLeagueId());
                // The strict comparison keeps the first of equal totals; for example, 2-1 and 0-3
                // both total 3, and the earlier match stays.
                if (mostGoals == null || goals(match) > goals(mostGoals)) {
                    mostGoals = match;
                }
            }
        }
        assertTrue("a played match with goals", mostGoals != null && goals(mostGoals) > 0);

        // Its events over HTTP: at least its goals.
        int matchId = mostGoals.getMatchId();
        List<BaseBean> info = new ArrayList<>();
        MatchInfoModel.getMatchInfo(matchId, new BaseNormalCallBack() {
            @Override
            public void onGetDataSucceed(BaseBean baseBean) {
                info.add(baseBean);
            }

            @Override
            public void onHttpException(int code, String message) {
                throw new AssertionError("HTTP " + code + " " + message);
            }

            @Override
            public void onGetDataFailure(String message) {
                throw new AssertionError(message);
            }
        });
        assertTrue("match info", Host.runUntil(() -> !info.isEmpty(), 15000));
        MatchInfoBean matchInfo = (MatchInfoBean) info.get(0);
        assertEquals(200, matchInfo.getCode());
        List<MatchInfoBean.DataBean.EventListBean> events = matchInfo.getData().getEventList();
        // Other event types may add to the list, so it only has to be at least as long as the goal
        // count; for example, a 2-1 match needs at least 3 events.
        assertTrue(events.size() >= goals(mostGoals));
        for (MatchInfoBean.DataBean.EventListBean event : events) {
            assertEquals(matchId, event.getMatchId());
        }
    }

    @Test
    public void aRetryThatCannotConnectShowsTheErrorAfterAnEarlierLoad() throws Exception {
        List<ScoresBean> shown = new ArrayList<>();
        FrameLayout stateLayout = new FrameLayout(RuntimeEnvironment.getApplication());
        ScoresPresenter scores = new ScoresPresenter(new ScoresView(shown), stateLayout, stateLayout,
                RuntimeEnvironment.getApplication());
        // The singleton is shared with the other tests, so the finally block restores its address
        // and connection.
        TcpInterface tcp = TcpInterface.getInstance();
        try {
            scores.getScoresData();
            assertTrue("the day range shown", Host.runUntil(() -> !shown.isEmpty(), 20000));

            // The score server can no longer be reached when Retry is tapped.
            try (ServerSocket closed = new ServerSocket(0)) {
                tcp.setIp(StubSettingsApplication.HOST, String.valueOf(closed.getLocalPort()));
            }
            // Dropping the current connection makes the retry reconnect to the dead port.
            tcp.close();
            scores.anewLoad();
            assertTrue("the error shown", Host.runUntil(() -> scores.mCurrState == BaseTPresenter.STATE_ERROR, 15000));
        } finally {
            scores.destory();
            Host.runUntil(() -> false, 2000);   // the timeout's reconnect to the closed port ends
            // Points back at the stub server, reconnects and waits, so the next test starts
            // connected.
            tcp.setIp(StubSettingsApplication.HOST, StubSettingsApplication.TCP_PORT);
            tcp.startConnect();
            assertTrue(Host.runUntil(tcp::isConnected, 20000));
        }
    }

    /**
     * Sum of home and away scores.
     */
    private static int goals(ScoresBean.GroupListBean match) {
        return match.getHScore() + match.getAScore();
    }

    /**
     * Records only updateData calls; the failure callbacks ignore their message.
     */
    private static final class ScoresView implements BaseView<ScoresBean> {
        private final List<ScoresBean> shown;

        ScoresView(List<ScoresBean> shown) {
            this.shown = shown;
        }

        @Override
        public void updateData(ScoresBean scoresBean) {
            shown.add(scoresBean);
        }

        @Override
        public void onHttpException(String message) {
        }

        @Override
        public void onRefreshFailure(String message) {
        }

        @Override
        public void loadMoreFailure() {
        }
    }
}
