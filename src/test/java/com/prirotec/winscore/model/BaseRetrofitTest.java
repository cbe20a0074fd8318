/*
 * Calls MatchInfoModel.getMatchInfo and records which BaseNormalCallBack hook fires, as strings in
 * calls. An error reply from the stub server must arrive as onHttpException, carrying the code and
 * message from the error body. A server that cannot be reached must arrive as a single
 * onGetDataFailure.
 */
package com.prirotec.winscore.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prirotec.winscore.Host;
import com.prirotec.winscore.base.C;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * BaseRetrofit's error path into BaseSubscriber's hooks, as a model (MatchInfoModel) hands it to
 * its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRetrofitTest {

    /**
     * An id the stub server has no match for, so it answers with an error.
     */
    private static final int UNKNOWN_MATCH_ID = 987654;

    /**
     * Filled by the callback hooks in the order they fire; the tests poll it until it is
     * non-empty.
     */
    private final List<String> calls = new ArrayList<>();
    private final BaseNormalCallBack callBack = new BaseNormalCallBack() {
        @Override
        public void onGetDataSucceed(BaseBean baseBean) {
            calls.add("succeed");
        }

        @Override
        public void onHttpException(int code, String message) {
            calls.add("http " + code + " " + message);
        }

        @Override
        public void onGetDataFailure(String message) {
            calls.add("failure " + message);
        }
    };

    @Test
    public void unknownMatchIdGivesHttpExceptionWithTheServersMessage() {
        MatchInfoModel.getMatchInfo(UNKNOWN_MATCH_ID, callBack);

        assertTrue(Host.runUntil(() -> !calls.isEmpty(), 15000));
        // Code and message from the JSON error body; only that body names the id.
        String call = calls.get(0);
        assertTrue(call, call.startsWith("http 400 ") && call.contains(String.valueOf(UNKNOWN_MATCH_ID)));
    }

    @Test
    public void unreachableServerGivesOnException() throws Exception {
        String stubUrl = C.BASE_URL;
        int closedPort;
        // Port 0 lets the system pick a free port; closing the socket when the try ends leaves
        // nothing listening, so the connect is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        // The switch SettingActivity makes, to a server that is not there.
        C.BASE_URL = "http://127.0.0.1:" + closedPort + "/";
        // The client only picks up the new address when setBaseUrl rebuilds it.
        BaseRetrofit.setBaseUrl(C.BASE_URL);
        try {
            MatchInfoModel.getMatchInfo(UNKNOWN_MATCH_ID, callBack);
            assertTrue(Host.runUntil(() -> !calls.isEmpty(), 15000));
        } finally {
            C.BASE_URL = stubUrl;
            BaseRetrofit.setBaseUrl(stubUrl);
        }
        assertNotNull(calls.get(0));
        assertTrue(calls.get(0), calls.get(0).startsWith("failure "));
        // Exactly one hook fires: the failure is not also reported as an HTTP exception or a
        // success.
        assertEquals(1, calls.size());
    }
}
