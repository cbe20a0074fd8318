package com.prirotec.winscore.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirotec.winscore.Host;
import com.prirotec.winscore.StubSettingsApplication;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.bean.VersionCheckBean;
import com.prirotec.winscore.manager.TcpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import javax.net.ssl.SSLSocket;

/**
 * The frames TcpInterface writes and reads (ByteUtils: flag, length, byte order, zlib) against the
 * stub score server, which compresses replies over 8192 bytes (stubs/server/run.py), on the
 * connection the app starts and starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpInterfaceTest {

    private final List<TcpInterface.TcpModel> replies = new ArrayList<>();
    private final TcpInterface.TcpDelegate observer = new TcpInterface.TcpDelegate() {
        @Override
        public void onResponse(int cmd, int code, JsonElement data, String msg) {
            TcpInterface.TcpModel model = new TcpInterface.TcpModel();
            model.mCmd = cmd;
            model.mRetCode = code;
            model.mData = data;
            replies.add(model);
        }

        @Override
        public void onConnectFailure() {
        }
    };

    @Before
    public void connect() {
        // As ScoresPresenter.getScoresData starts the connection once per run of the app.
        if (!BaseApplication.isTcpStartConnect()) {
            VersionCheckBean.getVersionCheck(RuntimeEnvironment.getApplication());
        }
        assertTrue("connected to the score server", Host.runUntil(
                () -> BaseApplication.isTcpStartConnect() && TcpInterface.getInstance().isConnected(), 20000));
        TcpManager.getTcpManagerInstance().addTcpObserver(observer);
    }

    @After
    public void stopListening() {
        TcpManager.getTcpManagerInstance().removeTcpObserver(observer);
    }

    @Test
    public void plainAndCompressedRepliesAreRead() {
        // Plain replies: the day range, then each day's matches.
        ScoresBean range = ask(1000, null);
        assertTrue(range.getBeginTime() > 0 && range.getEndTime() >= range.getBeginTime());
        SimpleDateFormat key = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String last = key.format(new Date(range.getEndTime() * 1000L));
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(range.getBeginTime() * 1000L);
        Set<Integer> ids = new TreeSet<>();
        while (true) {
            String condition = key.format(day.getTime());
            ScoresBean scores = ask(1000, condition);
            assertEquals(condition, scores.getCondition());
            for (List<ScoresBean.GroupListBean> league : scores.getGroupList()) {
                for (ScoresBean.GroupListBean match : league) {
                    ids.add(match.getMatchId());
                }
            }
            if (condition.equals(last)) {
                break;
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }

        // All those matches by id: a reply long enough to come zlib-compressed.
        StringBuilder list = new StringBuilder();
        for (int id : ids) {
            list.append(list.length() == 0 ? "" : ",").append(id);
        }
        TcpInterface.TcpModel reply = send(1002, list.toString());
        assertTrue("reply longer than the stub's 8192-byte limit", reply.mData.toString().length() > 8192);
        ScoresBean favourites = BaseApplication.getGson().fromJson(reply.mData, ScoresBean.class);
        Set<Integer> got = new TreeSet<>();
        for (List<ScoresBean.GroupListBean> league : favourites.getGroupList()) {
            for (ScoresBean.GroupListBean match : league) {
                got.add(match.getMatchId());
            }
        }
        assertEquals(ids, got);
    }

    @Test
    public void repliesKeepComingAfterTheConnectionIsStartedAgain() {
        // MainActivity closed and opened again: the next ScoresPresenter load checks the version,
        // which starts a new connection in place of the open one.
        VersionCheckBean.updateVersionCheck();
        VersionCheckBean.getVersionCheck(RuntimeEnvironment.getApplication());
        assertTrue(Host.runUntil(BaseApplication::isTcpStartConnect, 20000));
        // Past the 10 s read timeout of the replaced connection's reader.
        Host.runUntil(() -> false, 11000);
        for (int i = 0; i < 5; i++) {
            send(1001, null);
        }
    }

    @Test
    public void repliesComeAfterReconnect() {
        // As the screens do when no reply came within 10 s (ScoresPresenter, LivePresenter).
        SSLSocket replaced = TcpInterface.getInstance().mSocket;
        TcpInterface.getInstance().reconnect();
        assertTrue("connected again", Host.runUntil(() -> TcpInterface.getInstance().mSocket != replaced
                && TcpInterface.getInstance().mHasConnected && TcpInterface.getInstance().isConnected(), 15000));
        send(1001, null);
    }

    @Test
    public void reconnectSendsTheRequestItIsGiven() {
        // As sendMsg does with a request it could not write.
        Host.runUntil(() -> false, 1100); // reconnect acts on one call a second
        replies.clear();
        TcpInterface.getInstance().reconnect("{\"cmd\":1001}");
        assertTrue("reply to the request", Host.runUntil(() -> {
            for (TcpInterface.TcpModel model : replies) {
                if (model.mCmd == 1001) {
                    return true;
                }
            }
            return false;
        }, 15000));
    }

    @Test
    public void connectionTheServerClosesIsNoLongerConnected() throws Exception {
        TcpInterface tcp = TcpInterface.getInstance();
        try (ServerSocket relay = new ServerSocket(0, 1, InetAddress.getByName(StubSettingsApplication.HOST))) {
            relay.setSoTimeout(15000);
            tcp.setIp(StubSettingsApplication.HOST, String.valueOf(relay.getLocalPort()));
            tcp.startConnect();
            Socket[] ends = relay(relay);
            assertTrue(Host.runUntil(() -> tcp.mHasConnected && tcp.isConnected() && tcp.mSocket.getPort() == relay.getLocalPort(), 15000));
            send(1001, null);
            ends[0].close();
            ends[1].close();
            assertTrue("no longer connected", Host.runUntil(() -> !tcp.isConnected(), 5000));
        } finally {
            tcp.close();
            // The stored address again, as VersionCheckBean.getVersionCheck sets it and connects.
            tcp.setIp(StubSettingsApplication.HOST, StubSettingsApplication.TCP_PORT);
            tcp.startConnect();
        }
        // Connected once the new socket's streams are in place (isConnected holds before that).
        assertTrue(Host.runUntil(() -> tcp.mHasConnected && tcp.isConnected(), 15000));
        send(1001, null);
    }

    @Test
    public void copyDeliversEachOfTwoQuickReplies() throws Exception {
        TcpInterfaceCopy copy = newCopy();
        copy.setIp(StubSettingsApplication.HOST, StubSettingsApplication.TCP_PORT);
        copy.startConnect();
        try {
            assertTrue(Host.runUntil(() -> copy.mHasConnected, 15000));
            assertTrue(copy.sendMsg("{\"cmd\":1000}"));
            assertTrue(copy.sendMsg("{\"cmd\":1001}"));
            // Both replies arrive before the main thread takes the first.
            Thread.sleep(2000);
            assertTrue(Host.runUntil(() -> copyCmds.size() >= 2, 15000));
            assertEquals(Arrays.asList(1000, 1001), copyCmds);
        } finally {
            copy.close();
        }
    }

    @Test
    public void copyReportsAConnectionTheServerCloses() throws Exception {
        TcpInterfaceCopy copy = newCopy();
        try (ServerSocket relay = new ServerSocket(0, 1, InetAddress.getByName(StubSettingsApplication.HOST))) {
            relay.setSoTimeout(15000);
            copy.setIp(StubSettingsApplication.HOST, String.valueOf(relay.getLocalPort()));
            copy.startConnect();
            Socket[] ends = relay(relay);
            assertTrue(Host.runUntil(() -> copy.mHasConnected, 15000));
            assertTrue(copy.sendMsg("{\"cmd\":1001}"));
            assertTrue(Host.runUntil(() -> copyCmds.contains(1001), 15000));
            ends[0].close();
            ends[1].close();
            assertTrue("reported", Host.runUntil(() -> copyFailures[0] > 0 && !copy.isConnected(), 5000));
        } finally {
            copy.close();
        }
    }

    private final List<Integer> copyCmds = new ArrayList<>();
    private final int[] copyFailures = new int[1];

    private TcpInterfaceCopy newCopy() {
        return new TcpInterfaceCopy(new TcpInterfaceCopy.TcpDelegate() {
            @Override
            public void onResponse(int cmd, int retCode, JsonElement retData, String message) {
                copyCmds.add(cmd);
            }

            @Override
            public void onConnectFailure() {
                copyFailures[0]++;
            }
        }, RuntimeEnvironment.getApplication(), false);
    }

    /**
     * The score server behind a relay that can end the connection, as a server restart does:
     * accepts the app's connection and joins it to the server; returns both sockets.
     */
    private static Socket[] relay(ServerSocket relay) throws IOException {
        Socket app = relay.accept();
        Socket server = new Socket(StubSettingsApplication.HOST, Integer.parseInt(StubSettingsApplication.TCP_PORT));
        pipe(app, server);
        pipe(server, app);
        return new Socket[]{app, server};
    }

    /** Copies what one socket reads to the other until either ends. */
    private static void pipe(Socket from, Socket to) {
        new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                for (int n; (n = from.getInputStream().read(buffer)) != -1; ) {
                    to.getOutputStream().write(buffer, 0, n);
                }
            } catch (IOException ignored) {
                // one side closed
            }
        }).start();
    }

    private ScoresBean ask(int cmd, String condition) {
        TcpInterface.TcpModel reply = send(cmd, condition);
        return BaseApplication.getGson().fromJson(reply.mData, ScoresBean.class);
    }

    /**
     * Sends one request as the presenters build it and waits for its reply (same cmd and, when
     * given, the condition echoed back).
     */
    private TcpInterface.TcpModel send(int cmd, String condition) {
        JsonObject object = new JsonObject();
        object.addProperty("cmd", cmd);
        if (condition != null) {
            JsonObject data = new JsonObject();
            data.addProperty("condition", condition);
            object.add("data", data);
        }
        replies.clear();
        assertTrue("sent", TcpInterface.getInstance().sendMsg(object.toString()));
        TcpInterface.TcpModel[] reply = new TcpInterface.TcpModel[1];
        assertTrue("reply to cmd " + cmd + " " + condition, Host.runUntil(() -> {
            for (TcpInterface.TcpModel model : replies) {
                if (model.mCmd == cmd && (condition == null
                        || condition.equals(model.mData.getAsJsonObject().get("condition").getAsString()))) {
                    reply[0] = model;
                    return true;
                }
            }
            return false;
        }, 15000));
        assertEquals(TcpInterface.SOCKET_CODE_SUCCESS, reply[0].mRetCode);
        return reply[0];
    }
}
