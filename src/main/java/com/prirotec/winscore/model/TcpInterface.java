/*
 * Keeps one TLS connection to a score server and exchanges length-prefixed JSON frames over it.
 * The constructor builds an SSL socket factory and reads host and port from stored settings.
 * startConnect and reconnect each open the socket on a new thread and then block in startReceive,
 * which parses frames into the shared mModel and hands them to TcpManager. sendMsg frames outgoing
 * bytes on the same socket and calls reconnect when writing fails, and startHeartBeats sends a
 * heartbeat frame every 20 seconds. mStatus, mSocket and the two streams are shared by all of
 * these paths, and isConnected reads them together.
 */
package com.prirotec.winscore.model;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;
import android.util.Log;

import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.C;
import com.prirotec.winscore.manager.TcpManager;
import com.prirotec.winscore.presenter.ScoresChildPresenter;
import com.prirotec.winscore.presenter.ScoresPresenter;
import com.prirotec.winscore.utils.ByteUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 通过Tcp与服务器连接，获取数据
 */

public class TcpInterface {

    private static final String TAG = "TCP";
    private static final String SOCKET_PARAMS_LOTYID = "lotyId";
    private static final String SOCKET_PARAMS_COMMAND = "cmd";
    private static final String SOCKET_PARAMS_DATA = "data";

    // socket 状态码
    public static final int SOCKET_CODE_SUCCESS = 201;
    public static final int SOCKET_CODE_ERROR = 202;
    public static final int SOCKET_CODE_TIMEOUT = 203;
    public static final int SOCKET_CODE_UNKNOWN = 204;
    public static final int SOCKET_CODE_OTHER = 205;  // 其他错误

    // socket 回调参数 cmd
    public static final int SOCKET_RETURN_DATA_ALL = 101;   // 请求全部数据
    public static final int SOCKET_RETURN_DATA_ADD = 102;   // 增量推送
    public static final int SOCKET_RETURN_DATA_REFRESH = 103;   // 全量推送
    public static final int SOCKET_RETURN_DATA_RECONNECTION = 104;   // 重连
    public static final int SOCKET_RETURN_DATA_OTHER = 105;   // 其他

    public static final int SOCKET_STATUS_NORMAL = 1;       //初始状态
    public static final int SOCKET_STATUS_CONNECTED = 2;    //socket状态 连接成功
    public static final int SOCKET_STATUS_DISCONNECTED = 3; //socket状态 连接失败
    public static final int SOCKET_STATUS_CONN_ING = 4; //socket状态 正在连接

    /**
     * A cmd value of 10 marks heartbeat frames, which sendHeartBeat sends and startReceive does
     * not forward to TcpManager.
     */
    public static final int SOCKET_HEARTBEATS = 10;   // 心跳
    public static final int SOCKET_INIT = 10000;   // socket 初始化错误码

    /**
     * Lazily created by getInstance; sendHeartBeat is static and reaches the connection through
     * this field.
     */
    private static TcpInterface sTcpInterface;
    /**
     * Read timeout in milliseconds, applied by initSSLSocket, so a blocked read in startReceive
     * gives up after 10 seconds.
     */
    private static int TIMEOUT = 10 * 1000;

    InputStream mIs;
    OutputStream mOs;
    SSLSocket mSocket;
    HcSSLSocketFactory mSf;

    public static final int INIT_STATUS_SUCCESS = 1; /**<ssl socket初始化成功*/
    public static final int INIT_STATUS_FAILED = 0; /**<ssl socket初始化失败*/
    private static int mPollingInterval = 1000;/**<轮询间隔*/
    private static int mHBInterval = 20 * 1000;/**<心跳间隔*/
    private boolean mIsSendHeartBeat = true;/**<是否发送心跳包*/
    private final int TYPE_GET_MSG = 10001;
    private final int TYPE_RECONNECT = 10002;/**<重新连接标志*/
    /**
     * Outgoing frames begin with this flag, and startReceive decompresses a payload only when the
     * flag read from the header equals SOCKET_COMPRESS_FLAG.
     */
    private final int SOCKET_HEADER_FLAG = 1094795585; /**<协议头部标识*/
    private final int SOCKET_COMPRESS_FLAG = 1094795586; /**<压缩数据的协议头部标识*/
    /**
     * 20480000 bytes, which is 20000 KiB; larger incoming lengths are skipped without reading a
     * body.
     */
    private final int MAX_MESSAGE_BUF_SIZE = 20480000; /**<数据包大小上限*/
    TcpDelegate mTcpDelegate;
    /**
     * Written by the receive thread for every parsed frame and read by the main-thread consumers
     * in startConnect and reconnect.
     */
    TcpModel mModel;

    boolean mHasConnected;
    private int mHBTime = 0;
    /**
     * Time in milliseconds of the last reconnect attempt that was let through, used to throttle
     * reconnect.
     */
    long mReconnectTime;

    private String mHost = "203.0.113.10"; // 服务器ip
    private int mPort = 6660; // 端口

    Disposable mTcpSubscribe;
    Disposable mHBSubscribe;

    /**
     * isConnected treats every value except SOCKET_STATUS_DISCONNECTED as usable, so NORMAL and
     * CONN_ING do not block sending or receiving.
     */
    int mStatus = SOCKET_STATUS_NORMAL;

    int mInitStatus = INIT_STATUS_FAILED;

    public void initSSLSocketFactory() {
        KeyStore trustStore = null;
        try {
            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store; any exception here leaves mSf null,
            // and the later createSocket call then fails inside initSSLSocket's catch.
            trustStore.load(null, null);
            mSf = new HcSSLSocketFactory(trustStore);
            mSf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are only printed, so callers detect failure afterwards through isConnected rather
     * than through an exception.
     */
    public void initSSLSocket() {
        try {
            Log.e("===", "initSSLSocket  1 , host = " +mHost +" , port = " +mPort);

            mSocket = (SSLSocket) mSf.createSocket(mHost, mPort);
            mSocket.setUseClientMode(true);
            mSocket.startHandshake();// 在连接开始之前执行握手
            // A failed host check closes the socket, and a closed socket makes isConnected false,
            // so callers handle it like a failed connect.
            if (!mSf.getHostnameVerifier().verify(mHost, mSocket.getSession())) {
                mSocket.close(); // 证书不属于该主机
            }
            mSocket.setSoTimeout(TIMEOUT);
            mIs = mSocket.getInputStream();
            mOs = mSocket.getOutputStream();

            Log.e("===", "尝试连接 连接状态 ：" + isConnected());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The host is assigned before the port is parsed, so a port of "abc" updates mHost but keeps
     * the old mPort, while the status is reset to NORMAL either way.
     */
    public void setIp(String host, String port) {
        mStatus = SOCKET_STATUS_NORMAL;
        try {
            mHost = host;
            mPort = Integer.valueOf(port);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking creates the single instance on first use.
     */
    public static TcpInterface getInstance() {
        if (sTcpInterface == null) {
            synchronized (TcpInterface.class) {
                if (sTcpInterface == null) {
                    sTcpInterface = new TcpInterface();
                }
            }
        }
        return sTcpInterface;
    }

    private TcpInterface() {

        initSSLSocketFactory();
       setIp( BaseApplication.getSpUtil().getString(C.GAME_IP, mHost),
               BaseApplication.getSpUtil().getString(C.GAME_PORT, String.format("%s",mPort)));

    }

    /**
     * 初始化
     */
    public void startConnect() {
        Log.e("===", "初始化");
        // Nothing in startConnect sets CONNECTED; CONN_ING still lets isConnected return true once
        // the socket is open.
        mStatus = SOCKET_STATUS_CONN_ING;

        // Disposing the earlier subscription makes its receive loop stop after the frame it is
        // reading, because that loop checks emitter.isDisposed.
        if (mTcpSubscribe != null) {
            Log.e("===", "interrupt 1");
            mTcpSubscribe.dispose();
            mTcpSubscribe = null;
        }
        mHasConnected = false;

        mTcpSubscribe = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                initSSLSocket();
                if (isConnected()) {
                    Log.e("===", "connect success");
                    mHasConnected = true;
                    startReceive(e);
                } else {
                    Log.e("===", "Socket初始化失败 ");
                    e.onNext(TYPE_RECONNECT);
                }
            }
        }).subscribeOn(Schedulers.newThread()) // own thread: the receive loop holds it past dispose
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer type) throws Exception {
                        // startReceive passes frames to TcpManager itself, and the emitter sends
                        // TYPE_RECONNECT when the socket could not be opened, which this consumer
                        // ignores.
                        if (type != TYPE_RECONNECT) {
                            Log.i("===", "receive 6 : startConnect");

                            TcpManager.getTcpManagerInstance().onResponse(mModel.mCmd, mModel.mRetCode, mModel.mData, mModel.mMessage);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mTcpDelegate != null) {
                            // SOCKET_INIT (10000) as the cmd tells the delegate that
                            // initialization, not a request, failed.
                            mTcpDelegate.onResponse(SOCKET_INIT , SOCKET_CODE_TIMEOUT, null, "初始化失败");
                        }

                    }
                });
    }

    /**
     * Both no-argument and string overloads funnel into the byte-array version, with an empty
     * string treated as nothing to resend.
     */
    public void reconnect() {
        reconnect((byte[]) null);
    }

    public void reconnect(String msg) {
        reconnect(TextUtils.isEmpty(msg) ? null : msg.getBytes());
    }

    public void reconnect(final byte[] sendData) {
        Log.e("===", "reconnect 222");

        // Calls less than one second apart are dropped; for example a call at 5000 ms followed by
        // one at 5600 ms gives 600 < 1000, so the second returns at once.
        if (System.currentTimeMillis() - mReconnectTime < 1000) {
            return;
        }

        mReconnectTime = System.currentTimeMillis();

        if (mTcpSubscribe != null) {
            mTcpSubscribe.dispose();
            mTcpSubscribe = null;
            Log.e("===", "interrupt 2");
        }

        mHasConnected = false;

        mTcpSubscribe = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                Log.e("===", "重连中111");
                // Status is set on the worker thread so isConnected after initSSLSocket sees
                // CONN_ING instead of a stale DISCONNECTED from an earlier failure.
                mStatus = SOCKET_STATUS_CONN_ING;
                initSSLSocket();
                Log.e("===", "重连中");
                if (isConnected()) { // 重连成功
                    Log.e("===", "重连成功  =  " + isConnected());
                    mHasConnected = true;
                    mStatus = SOCKET_STATUS_CONNECTED;
                    // 发送数据（startReceive 读到连接结束才返回，故先发送）
                    if (sendData != null && sendData.length > 0) {
                        Log.e("===", "init completed, retry : " + new String(sendData));
                        sendMsg(sendData);
                    }
                    startReceive(e);
                } else {
                    mStatus = SOCKET_STATUS_DISCONNECTED;
                    e.onNext(TYPE_RECONNECT);
                }
            }
        }).subscribeOn(Schedulers.newThread()) // own thread: the receive loop holds it past dispose
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer type) throws Exception {
                        if (type != TYPE_RECONNECT) {
                            Log.i("===", "receive 6 : reconnect");
                            TcpManager.getTcpManagerInstance().onResponse(mModel.mCmd, mModel.mRetCode, mModel.mData, mModel.mMessage);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // NetworkErrorException is only logged and leaves mStatus unchanged, while
                        // any other error marks the connection disconnected.
                        if (throwable instanceof NetworkErrorException) {
                            Log.e("===", "TCP连接失败，错误原因：" + throwable.getMessage());
                        } else {
                            mStatus = SOCKET_STATUS_DISCONNECTED;
                        }
                    }
                });
    }

    /**
     * All four checks must pass: the socket exists, is not closed, has connected, and the status
     * is not DISCONNECTED.
     */
    public boolean isConnected() {
        return mSocket != null && !mSocket.isClosed() && mSocket.isConnected() && mStatus != SOCKET_STATUS_DISCONNECTED;
    }

    /**
     * Unlike close, the subscriptions stay alive and mSocket keeps its reference; the DISCONNECTED
     * status alone makes isConnected false and ends the receive loops.
     */
    public void closeOnlySocket() throws IOException {
        if (mOs != null) {
            mOs.flush();
            mOs.close();
        }
        if (mIs != null) {
            mIs.close();
        }
        mStatus = SOCKET_STATUS_DISCONNECTED;
    }

    public boolean isSocketDisconnected() {
        return mStatus == SOCKET_STATUS_DISCONNECTED;
    }

    /**
     * Disposes both the receive and heartbeat subscriptions before closing the streams, so neither
     * path keeps working on the closed socket.
     */
    public void close() {
        try {
            if (mTcpSubscribe != null) {
                mTcpSubscribe.dispose();
                mTcpSubscribe = null;
            }

            if (mHBSubscribe != null) {
                mHBSubscribe.dispose();
                mHBSubscribe = null;
            }

            if (mOs != null) {
                mOs.flush();
                mOs.close();
            }

            if (mIs != null) {
                mIs.close();
            }

            mStatus = SOCKET_STATUS_DISCONNECTED;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one heartbeat timer runs at a time: a live subscription makes repeated calls do
     * nothing.
     */
    public void startHeartBeats(JsonObject data) {
        if (mHBSubscribe == null || mHBSubscribe.isDisposed()) {
            // Each tick sends a heartbeat only while connected; otherwise it returns true without
            // sending, and the result is discarded by the empty consumer.
            mHBSubscribe = Observable.interval(20, TimeUnit.SECONDS).map(new Function<Long, Boolean>() {
                @Override
                public Boolean apply(Long aLong) throws Exception {
                    if (isConnected()) {
                        return sendHeartBeat(null);
                    }
                    return true;
                }
            }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                }
            });
        }
    }

    public interface TcpCallback {
        void onSuccess();
        void onFailed(int code, int cmd, String msg);
    }

    /**
     * Runs on the connecting thread and returns only when the connection ends, the subscription is
     * disposed, a read hits end of stream, a frame carries noUpdate 1, or a timed-out SSL read
     * triggers reconnect.
     */
    private void startReceive(ObservableEmitter<Integer> emitter) {
        Log.e("===", "receive0 : " + mSocket.isClosed());

        if (mSocket == null || mSocket.isClosed() || emitter == null) {
            return;
        }

        int read = 0;

        byte[] headerBuff = new byte[8];
        byte[] length_buffer = new byte[4];
        //是必须要两层循环，第一层循环是socket连接成功，第二层监听读数据是否ok
        // This connection's stream. A connection replaced by startConnect/reconnect (its
        // subscription disposed) finishes the frame it is reading and stops, so two loops never
        // share one stream.
        InputStream is = mIs;
        // The stream is captured once per connection, so a reconnect that replaces mIs does not
        // redirect an older loop to the new stream.
        while (isConnected() && !emitter.isDisposed()) {
            try
            {
                // If the stream was never obtained during connect, it is taken from the socket
                // here and stored back into mIs.
                if (is == null && mSocket != null) {
                    is = mIs = mSocket.getInputStream();
                }
                //读取包头
                int read_len = 0;
                // A single read may return fewer than 8 bytes, so reads continue at offset
                // read_len until the full header has arrived.
                while(isConnected()){
                    read = is.read(headerBuff,read_len,(headerBuff.length-read_len));
                    // A return of -1 means the server closed the connection, so the stream is
                    // closed and this loop ends.
                    if(read==-1) { is.close(); return; } // 服务器关闭了连接
                    read_len = read_len+read;
                    if(read_len>=8){
                        break;
                    }
                }
                //字节反转
                byte[] reverse_header = ByteUtils.reverseByte(headerBuff);
                // 拆包头部 字节数组
                System.arraycopy(reverse_header,0,length_buffer,0,4);
                //包数据长度
                int total = Integer.parseInt(ByteUtils.parseByte2HexStr(length_buffer), 16);
                //协议头标识

                System.arraycopy(reverse_header,4,length_buffer,0,4);

                int flag = Integer.parseInt(ByteUtils.parseByte2HexStr(length_buffer),16);

                // A zero or over-limit length skips the body, and the next pass reads the
                // following 8 bytes as a new header.
                if(total>0&&total<=MAX_MESSAGE_BUF_SIZE){
                    byte[] content = new byte[total];
                    int content_read = 0;
                    while(isConnected()){
                        read = is.read(content,content_read,(content.length-content_read));
                        if(read==-1) { is.close(); return; } // 服务器关闭了连接
                        content_read +=read;
                        if(content_read >= content.length){
                            break;
                        }
                    }
                    String json;
                    // Only the compress flag selects ByteUtils.decompress; any other flag value is
                    // decoded as plain bytes.
                    if(flag==SOCKET_COMPRESS_FLAG){
                        json = new String(ByteUtils.decompress(content));
                    }else{
                        json = new String(content);
                    }

                    ScoresChildPresenter.e("receive","data = " +json);
                    mModel = new Gson().fromJson(json, TcpModel.class);
                    // retData must be a JSON object, otherwise getAsJsonObject throws
                    // IllegalStateException; a cmd inside it overrides the top-level cmd, and
                    // since toString of a JSON string keeps its quotes, only a numeric cmd parses.
                    JsonElement cmd = mModel.mData.getAsJsonObject().get(SOCKET_PARAMS_COMMAND);
                    if (cmd != null && !TextUtils.isEmpty(cmd.toString())) {
                        mModel.mCmd = Integer.parseInt(cmd.toString());
                    }
                    // Heartbeat replies stop here and are not forwarded, so listeners see only
                    // real data frames.
                    if (mModel.mCmd != SOCKET_HEARTBEATS) {
                        TcpManager.getTcpManagerInstance().onResponse(mModel);
                        ScoresPresenter.e("===", "receive 5 : " + json);
                        JsonElement noUpdate = mModel.mData.getAsJsonObject().get("noUpdate");

                        // A forwarded frame whose retData has noUpdate equal to 1 ends this
                        // receive loop.
                        if ( noUpdate != null && Integer.parseInt(noUpdate.toString()) == 1) {
                            return;
                        }
                    }
                }
            } catch (SSLException e) {
                Log.e("===", "receive SSLException : 断开连接? : " + e.getMessage());
                // Only a timed-out SSL read starts a reconnect, which opens a new connection on
                // its own thread; other SSL errors are logged and the loop keeps reading.
                if (e.getMessage().contains("Connection timed out")) { // 读写错误
                    Log.e("===", "receive 断开连接...进行重连");
                    reconnect();
                    return;
                } else {
                    e.printStackTrace();
                }
            } catch (final SocketTimeoutException e) {
                Log.e("===", "receive isConnected : " + isConnected() + ", 读写超时 : " + e.getMessage());
                e.printStackTrace();
            } catch(IOException e){
                Log.e("===", "receive 其他io错误 : " + e.getCause() + ", " + e.getMessage());
                e.printStackTrace();
            } catch(IllegalStateException e){
                Log.e("===", "receive 其他错误 取了两次包头 : " + e.getCause() + ", " + e.getMessage());
                e.printStackTrace();
            } catch(Exception e){
                Log.e("===", "receive 其他错误 : " + e.getCause() + ", " + e.getMessage());
                e.printStackTrace();
            }

        }

    }

    /**
     * 发送请求
     *
     * @param msg 请求内容
     * @return 是否发送成功
     */
    public boolean sendMsg(String msg) {
        return sendMsg(msg.getBytes());
    }

    private boolean send_result;

    /**
     * Returns false without writing when isConnected fails; on a write error it calls reconnect
     * with the same bytes, so they are sent again once the new connection is open.
     */
    public boolean sendMsg(final byte[] send_data) {
        Log.e("===", "sendMsg : " + new String(send_data) + ", isConn : " + isConnected() + ", status : " + mStatus+" , mHasConnected = " +mHasConnected);

        if (!isConnected()) {
            return false;
        }

        try {
            if (mOs == null && mSocket != null) {
                mOs = mSocket.getOutputStream();
            }

            byte[] send_header;
            // Payloads longer than MAX_MESSAGE_BUF_SIZE get the compress flag in the header; the
            // bytes themselves are written unchanged.
            if(send_data.length>MAX_MESSAGE_BUF_SIZE){
                //超出上限时使用压缩标识
                send_header = ByteUtils.parseInt2Byte(SOCKET_COMPRESS_FLAG);
            }else{
                //普通数据标识
                send_header = ByteUtils.parseInt2Byte(SOCKET_HEADER_FLAG);
            }
            byte[] length = ByteUtils.parseInt2Byte(send_data.length);
            // The frame is the 4-byte flag, the 4-byte length, then the payload, so a 100-byte
            // payload yields a 108-byte frame.
            byte[] send = new byte[send_header.length+length.length+send_data.length];
            if(!((send_header.length==4)&&(length.length==4))){
                Log.e("error", "包头长度错误  type : " + send_header.length + ", length : " +length.length);
            }
            System.arraycopy(send_header,0,send,0,send_header.length);//包头标识
            System.arraycopy(length,0,send,send_header.length,length.length);//数据长度
            System.arraycopy(send_data,0,send,send_header.length+length.length,send_data.length);
            mOs.write(send);
            mOs.flush();

            Log.e("===", "发送完毕, content : " + new String(send));

            return true;
        } catch (SSLProtocolException e) {
            e.printStackTrace();
            Log.e("===", "连接断开 发送失败  进行重连");
            // reconnect ignores calls within one second of the last attempt, so rapid send
            // failures do not open several sockets.
            reconnect(send_data);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("===", "发送失败 error = " + e.getMessage());
            reconnect(send_data);
        }
        return false;
    }

    /**
     * 发送心跳包
     *
     * @return 是否发送成功
     */
    public static boolean sendHeartBeat(JsonObject data) {
        // Produces {"cmd":10,"data":{}} when no data is given, which the receiving side recognizes
        // by the heartbeat cmd.
        JsonObject json = new JsonObject();
        json.addProperty(SOCKET_PARAMS_COMMAND, SOCKET_HEARTBEATS);
        if (data == null) {
            data = new JsonObject();
        }
        json.add(SOCKET_PARAMS_DATA, data);
        return sTcpInterface.sendMsg(json.toString());
    }


    public interface TcpDelegate {
        void onResponse(int cmd, int code, JsonElement data, String msg);

        void onConnectFailure();
    }

    /**
     * Gson fills these fields from the top-level keys cmd, retCode, retData and retMsg;
     * startReceive may then replace mCmd with the cmd found inside retData.
     */
    public static class TcpModel {

        @SerializedName("cmd")
        public int mCmd;

        @SerializedName("retCode")
        public int mRetCode;

        @SerializedName("retData")
        public JsonElement mData;

        @SerializedName("retMsg")
        public String mMessage;
    }
}
