/*
 * Keeps one TLS socket open to a configurable host and port, exchanges messages framed with an
 * 8-byte header (type word plus length) around a JSON body, and hands each decoded reply to a
 * TcpDelegate on the Android main thread. startConnect opens the socket on an RxJava io thread,
 * runs the blocking receive loop there, and restarts the heartbeat timer. The receive loop and the
 * main-thread consumer share the mModels queue, one entry per emitted TYPE_GET_MSG. sendMsg may be
 * called once startConnect has set mHasConnected. close() stops everything and blocks reconnection
 * until setIp is called again.
 */
package com.prirotec.winscore.model;

import android.content.Context;
import android.util.Log;

import com.prirotec.winscore.utils.ByteUtils;
import com.prirotec.winscore.utils.SpUtil;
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

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TcpInterfaceCopy {
    private final String TAG = "TCP";


    /**
     * Read only by startHeartBeats; when false, startConnect runs without any heartbeat timer.
     */
    private boolean mIsSendHeartBeat = true;

    TcpDelegate mTcpDelegate;
    Disposable mTcpSubscribe;
    Disposable mHBSubscribe;

    long mReconnectTime;

    private final int TYPE_GET_MSG = 10001;
    private final int TYPE_RECONNECT = 10002;

    /**
     * Header type words: on receive only SOCKET_COMPRESS_FLAG sends the body through
     * ByteUtils.decompress, and any other value is read as plain text.
     */
    private final int SOCKET_HEADER_FLAG = 0x41414141;
    private final int SOCKET_COMPRESS_FLAG = 0x41414142;

    /**
     * Incoming header lengths of zero or below, or above this bound, are skipped without reading a
     * body. On send, payloads longer than this get the compress flag, but their bytes are written
     * as given.
     */
    private final int MAX_MESSAGE_BUF_SIZE = 20480000;

    /**
     * 101,完整的数据列表
     * 102,新增的数据列表
     * 103,刷新的数据列表
     * 104,重连数据列表
     * 105,其他类型
     */
    public final int SOCKET_RETURN_DATA_ALL = 101;
    public final int SOCKET_RETURN_DATA_ADD = 102;
    public final int SOCKET_RETURN_DATA_REFRESH = 103;
    public final int SOCKET_RETURN_DATA_RECONNECTION = 104;
    public final int SOCKET_RETURN_DATA_OTHER = 105;

    public final int SOCKET_HEARTBEATS = 10;
    public final int SOCKET_INIT = 10000;

    public final int SOCKET_CODE_SUCCESS = 201;//成功
    public final int SOCKET_CODE_ERROR = 202;//请求出错 --- 具体原因看 retMsg
    public final int SOCKET_CODE_TIMEOUT = 203;//请求超时
    public final int SOCKET_CODE_UNKNOWN = 204;//未知命令
    public final int SOCKET_CODE_OTHER = 205;//其他

    private final String SOCKET_PARAMS_COMMAND = "cmd";
    private final String SOCKET_PARAMS_DATA = "data";
    private final String SOCKET_PARAMS_LOTYID = "lotyId";


    public final int SOCKET_STATUS_CLOSE = 0;
    public final int SOCKET_STATUS_NORMAL = 1;
    public final int SOCKET_STATUS_CONNECTED = 2;
    public final int SOCKET_STATUS_DISCONNECTED = 3;
    public final int SOCKET_STATUS_CONN_ING = 4;


    public final int INIT_STATUS_FAILED = 0;//数据初始化失败
    public final int INIT_STATUS_SUCCESS = 1;//数据初始化成功了


    /**
     * Milliseconds, used three ways: as the socket read timeout, as the spin limit while
     * startConnect waits for a connection, and as the limit while sendMsg waits for mHasConnected.
     */
    private int TIMEOUT = 10000;
    private int mPollingInterval = 1000;
    /**
     * Equals the 20-second tick period in startHeartBeats, so ticks normally pass the elapsed-time
     * check. mHBLastTime starts at 0, so the first tick always sends.
     */
    private int mHBInterval = 20*1000;
    private int mHBTime = 0;

    private String mHost = "203.0.113.10";
    private int mPort = 6060;
    /**
     * Of these states only SOCKET_STATUS_CLOSE changes behaviour here. close() sets it, and it
     * then makes initSSLSocket return at once and makes heartbeat ticks skip. Only setIp puts it
     * back to NORMAL.
     */
    int mStatus = SOCKET_STATUS_NORMAL;
    int mInitStatus = INIT_STATUS_FAILED;


    SSLSocket mSocket;
    InputStream mIs;
    OutputStream mOs;
    HcSSLSocketFactory mSf;

    long mHBLastTime;
    /**
     * Cleared at the start of each startConnect and set once the socket is connected, just before
     * the receive loop starts; sendMsg refuses to send until it is true.
     */
    boolean mHasConnected;

    private boolean send_result;

    // 心跳参数
    private JsonObject mHeartBeatData = null;

    /**
     * The last parsed message, written on the receive thread; the queue, not this field, carries
     * messages to the main thread.
     */
    TcpModel mModel;
    // 已读取、待主线程交给 mTcpDelegate 的消息，按到达顺序
    private final Queue<TcpModel> mModels = new ConcurrentLinkedQueue<>();

    private Context mContext;
    private SpUtil spUtil;

    /**
     * The socket factory is built at once; if that fails, mSf stays null, and the
     * NullPointerException later thrown in initSSLSocket reaches startConnect's error consumer as
     * onConnectFailure.
     */
    public TcpInterfaceCopy(TcpDelegate delegate, Context context, boolean isSendHeartBeat) {
        mTcpDelegate = delegate;
        mContext = context;
        mIsSendHeartBeat = isSendHeartBeat;

        initSSLSocketFactory();
    }

    public void initSSLSocketFactory() {
        /* 初始化密钥管理器 */
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null arguments gives an empty in-memory key store.
            keyStore.load(null, null);

            mSf = new HcSSLSocketFactory(keyStore);
            // The same verifier is queried again after the handshake in initSSLSocket.
            mSf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initSSLSocket() throws IOException {
        Log.e("===", "initSSLSocket  1");
        // Because a live socket is kept, a repeated startConnect starts its new receive loop on
        // the existing connection rather than opening another one.
        if (mStatus == SOCKET_STATUS_CLOSE || isConnected()) {
            return;
        }
        Log.e("===", "init  2");
        mSocket = (SSLSocket) mSf.createSocket(mHost, mPort);
        mSocket.setUseClientMode(true); // 使用ssl客户端的模式
        // The handshake must finish first, because hostname verification reads the negotiated
        // session.
        mSocket.startHandshake();
        if (!mSf.getHostnameVerifier().verify(mHost, mSocket.getSession())) {
            // A closed socket makes isConnected false, so startConnect reports a failure instead
            // of starting the receive loop.
            mSocket.close(); // 证书不属于该主机
        }
        // Because of this timeout, a read that gets no data for 10 seconds throws
        // SocketTimeoutException, which the receive loop treats as idle time and keeps reading.
        mSocket.setSoTimeout(TIMEOUT);
        mIs = mSocket.getInputStream();
        mOs = mSocket.getOutputStream();

        Log.e("===", "尝试连接 连接状态 ："+ isConnected());
    }

    // 设置ip地址
    public void setIp(String host, String port){
        // Clearing CLOSE lets the next startConnect open a socket. A non-numeric port throws in
        // valueOf after mHost is set, which leaves the new host paired with the old port.
        mStatus = SOCKET_STATUS_NORMAL;
        try {
            mHost = host;
            mPort = Integer.valueOf(port);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startConnect() {
        // The previous subscription is disposed first, so its receive loop sees a disposed emitter
        // and stops; then the heartbeat is restarted.
        if(mTcpSubscribe != null) {
            Log.e("===", "interrupt 1");
            mTcpSubscribe.dispose();
            mTcpSubscribe = null;
        }
        mHasConnected = false;
        mTcpSubscribe = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                initSSLSocket();
                long connectStart = System.currentTimeMillis();
                // A busy wait of up to TIMEOUT. If initSSLSocket returned early because the status
                // is CLOSE, this spins the full 10 seconds and then emits TYPE_RECONNECT.
                while (!isConnected() && System.currentTimeMillis() - connectStart < TIMEOUT) {
                }

                if (isConnected()) {
                    Log.e("===", "connect success");
                    mHasConnected = true;
                    startReceive(emitter);
                } else {
                    // The emitter is never completed; the receive loop keeps it alive until it is
                    // disposed or the socket drops.
                    emitter.onNext(TYPE_RECONNECT);
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer type) throws Exception {
                        // TYPE_GET_MSG falls through to default on purpose. Each emission polls
                        // exactly one queued model, and since every add is paired with one onNext,
                        // replies reach the delegate in arrival order.
                        switch (type) {
                            case TYPE_RECONNECT:
                                if (mTcpDelegate != null)
                                    mTcpDelegate.onConnectFailure();
                                break;
                            case TYPE_GET_MSG:
                                Log.i("===", "receive TYPE_GET_MSG");
                                // 继续交给 onResponse 处理
                            default:
                                TcpModel model = mModels.poll();
                                if (mTcpDelegate != null && model != null)
                                    mTcpDelegate.onResponse(model.mCmd, model.mRetCode, model.mData, model.mMessage);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Exceptions thrown inside subscribe, such as an unreachable host or a failed
                    // handshake, end here and are reported the same way as a timed-out connect.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mTcpDelegate != null)
                            mTcpDelegate.onConnectFailure();
                    }
                });
        startHeartBeats();
    }

    public boolean isConnected() {
        if (mSocket == null || mSocket.isClosed() || !mSocket.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Closes the socket and ends the receive subscription, but leaves mStatus and the heartbeat
     * alone. Later ticks then find isConnected false, so they neither send nor reconnect.
     */
    public void disconnect() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                if (mSocket != null) {
                    try {
                        mSocket.close();
                        mSocket = null;
                        Log.e("===", "disconnect");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (mTcpSubscribe != null && !mTcpSubscribe.isDisposed()) {
                    mTcpSubscribe.dispose();
                    mTcpSubscribe = null;
                    Log.e("===", "interrupt 3");
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer type) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * The heartbeat calls this before startConnect so that initSSLSocket, which reuses any
     * connected socket, creates a fresh one.
     */
    public void closeOnlySocket() throws IOException {
        if (mSocket != null) {
            mSocket.close();
        }
    }

    public void close() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // The status is set first, so a heartbeat tick running at the same time treats the
                // connection as closed and does not reconnect.
                mStatus = SOCKET_STATUS_CLOSE;
                if (mTcpSubscribe != null) {
                    mTcpSubscribe.dispose();
                    mTcpSubscribe = null;
                }

                if (mHBSubscribe != null) {
                    mHBSubscribe.dispose();
                    mHBSubscribe = null;
                }

                if (mSocket != null) {
                    mSocket.close();
                    mSocket = null;
                }

                if (mOs != null) {
                    mOs.flush();
                    mOs.close();
                }

                if (mIs != null) {
                    mIs.close();
                }

                Log.e("===", "tcp closed, socket : " + mSocket);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * A blocking loop on the io thread. Each pass reads the full 8-byte header, then exactly
     * `length` body bytes, then parses the JSON and queues any non-heartbeat reply. It ends when
     * the socket closes or the emitter is disposed.
     */
    private void startReceive(ObservableEmitter<Integer> emitter) {
        Log.e("===", "receive0 : " + mSocket.isClosed());
        if (mSocket.isClosed()) return;
        if (emitter == null) {
            return;
        }
        byte[] headBuf = new byte[8];
        byte[] lengthBuf = new byte[4];
        String jsonStr;
        // This socket is captured so that the error handlers close the connection this loop was
        // reading from, even if mSocket has since been replaced.
        final SSLSocket socket = mSocket; // 本次连接的 socket

        int offset = 0;
        int type = 0;
        int length;
        int readNum;
        while (isConnected() && !emitter.isDisposed()) {
            // SSLException and SocketTimeoutException are subclasses of IOException, so their
            // catch clauses must come before the IOException clause, or they would never be
            // reached.
            try {
                if (mIs == null) {
                    mIs = mSocket.getInputStream();
                }
                // 获取包头
                offset = 0;
                while (isConnected()) {
                    // read may return fewer bytes than requested, so the offset grows until all 8
                    // header bytes are in; -1 means the peer closed the stream.
                    readNum = mIs.read(headBuf, offset, 8 - offset);
                    if (readNum == -1) {
                        throw new EOFException();
                    }
                    offset += readNum;
                    if (offset >= 8) {
                        break;
                    }
                }
                // 包头决定数据是未经过压缩的还是经过压缩的
                byte[] reverseBuf = ByteUtils.reverseByte(headBuf);// 因为读的问题要进行一次反转

                // 反转后第一个四字节是长度
                System.arraycopy(reverseBuf, 0, lengthBuf, 0, 4);
                // Read as hex, for example reversed bytes 00 00 00 10 give "00000010", which is
                // length 16. A value above 7FFFFFFF does not fit in an int, so parseInt throws,
                // and the generic catch logs it.
                length = Integer.parseInt(ByteUtils.parseByte2HexStr(lengthBuf), 16);

                // 反转后第二个四字节是类型
                System.arraycopy(reverseBuf, 4, lengthBuf, 0, 4);
                type = Integer.parseInt(ByteUtils.parseByte2HexStr(lengthBuf), 16);

                // When the length is out of range, no body is read and the next pass treats the
                // following 8 bytes as a header.
                if (length > 0 && length <= MAX_MESSAGE_BUF_SIZE) {
                    byte[] contentBuf = new byte[length];
                    offset = 0;
                    readNum = 0;
                    // 循环读取内容
                    while (isConnected()) {
                        readNum = mIs.read(contentBuf, offset, length - offset);
                        if (readNum == -1) {
                            throw new EOFException();
                        }
                        offset += readNum;
                        if (offset >= length) {
                            break;
                        }
                    }
                    // 根据type值确定内容是否是被压缩的
                    if (type != SOCKET_COMPRESS_FLAG) {
                        jsonStr = new String(contentBuf);
                    } else {
                        jsonStr = new String(ByteUtils.decompress(contentBuf));
                    }

                    mModel = new Gson().fromJson(jsonStr, TcpModel.class);
                    Log.i("===", "receive 4 : " + mModel.mCmd + " , data = " + mModel.mData);
                    // Heartbeat replies are consumed here and never reach the delegate.
                    if (mModel.mCmd == SOCKET_HEARTBEATS) {
                        Log.i("===", "receive 跳出 cmd = " + mModel.mCmd);
                    } else {
                        Log.i("===", "receive 发送");
                        // The model is queued before onNext, so the main-thread poll triggered by
                        // that emission finds it.
                        mModels.add(mModel);
                        emitter.onNext(TYPE_GET_MSG);
                    }
                }
            } catch (SSLException e) {
                Log.e("===", "receive SSLException : 断开连接? : " + e.getMessage());
                if (e.getMessage().contains("Connection timed out")) {
                    Log.e("===", "receive 断开连接...进行重连");
                    mStatus = SOCKET_STATUS_DISCONNECTED;
                }

                e.printStackTrace();
                // 连接已不可用：关闭并通知重连
                try {
                    socket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                emitter.onNext(TYPE_RECONNECT);
            } catch (SocketTimeoutException e) {
                // An idle read timeout is not an error: the socket stays open and the loop
                // retries.
                Log.e("===", "receive isConnected : " + isConnected() + ", 读写超时 : " + e.getMessage());

            } catch (IOException e) {
                Log.e("===", "receive 其他io错误 : " + e.getCause() + ", " + e.getMessage());
                try {
                    socket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                emitter.onNext(TYPE_RECONNECT);

            } catch (IllegalStateException e) {
                Log.e("===", "receive 其他错误 取了两次包头 : " + e.getCause() + ", " + e.getMessage());

            } catch (Exception e) {
                // Runtime failures such as malformed JSON or a header parse error land here. They
                // are only logged, and the loop reads on.
                Log.e("===", "receive 其他错误 : " + e.getCause() + ", " + e.getMessage());

                e.printStackTrace();
            }
        }
    }

    public boolean sendMsg(String msg) {
        return sendMsg(msg.getBytes());
    }

    /**
     * Blocks the calling thread for up to TIMEOUT while mHasConnected is false. It returns true
     * only after the whole frame has been written and flushed.
     */
    public boolean sendMsg(byte[] data) {

        Log.e("===", "sendMsg : " + new String(data) + ", isConn : " + isConnected() + ", status : " + mStatus);
        send_result = false;
        if (!isConnected()) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        while (!mHasConnected && System.currentTimeMillis() - currentTime < TIMEOUT) {
        }
        if (!mHasConnected) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }
        if (mOs == null) {
            return false;
        }
        // 根据消息长度决定包头
        int type = data.length > MAX_MESSAGE_BUF_SIZE ? SOCKET_COMPRESS_FLAG : SOCKET_HEADER_FLAG;
        try {
            // Frame layout: 4-byte type word, 4-byte length, then the payload. A 5-byte payload,
            // for example, gives a 13-byte sendBuf.
            byte[] headBuf = ByteUtils.parseInt2Byte(type);// 取包头的前四个字节的数据
            byte[] lengthBuf = ByteUtils.parseInt2Byte(data.length); // 取包头的后四个字节的数据

            byte[] sendBuf = new byte[headBuf.length + lengthBuf.length + data.length]; // 存放整个包的数据

            if (headBuf.length != 4 || lengthBuf.length != 4) {
                Log.e("error", "包头长度错误  type : " + headBuf.length + ", length : " + lengthBuf.length);
            }

            // 依次写入三个byte[]的数据到sendBuf里面
            System.arraycopy(headBuf, 0, sendBuf, 0, headBuf.length);
            System.arraycopy(lengthBuf, 0, sendBuf, headBuf.length, lengthBuf.length);
            System.arraycopy(data, 0, sendBuf, headBuf.length + lengthBuf.length, data.length);

            // 写数据流
            mOs.write(sendBuf);
            mOs.flush();
            Log.e("===", "发送完毕, content : " + new String(sendBuf));

            return true;
        } catch (SSLProtocolException e) {
            e.printStackTrace();
            // 断开 重新获取输出流
            Log.e("===", "连接断开 发送失败  进行重连");
            if (isConnected()) {
                try {
                    mOs = mSocket.getOutputStream();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("===", "发送失败");
        }
        return false;
    }

    /**
     * A false result from a tick closes the socket and calls startConnect, which in turn restarts
     * this timer through startHeartBeats.
     */
    public void startHeartBeats() {
        if(mHBSubscribe != null) {
            mHBSubscribe.dispose();
            mHBSubscribe = null;
        }
        if(!mIsSendHeartBeat)
            return;

        mHBSubscribe = Observable.interval(20, TimeUnit.SECONDS)
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(Long aLong) throws Exception {
                        // Returning true for a closed or unconnected state means no reconnect is
                        // attempted.
                        if (mStatus == SOCKET_STATUS_CLOSE )
                            return true;
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - mHBLastTime >= mHBInterval) {
                            mHBLastTime = currentTime;
                            if (isConnected()) {
                                return sendHeartBeat();
                            }
                        }
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean sent) throws Exception {
                        // 心跳发送失败时重新连接
                        if (sent != null && !sent) {
                            closeOnlySocket(); // 不再复用发送失败的 socket
                            startConnect();
                        }
                    }
                });
    }

    public void setHeartBeatData(JsonObject data){
        mHeartBeatData = data;
    }

    /**
     * Sends {"cmd":10,"data":{}} when no data has been set; otherwise the JSON set through
     * setHeartBeatData goes under "data".
     */
    public boolean sendHeartBeat() {
        if(spUtil == null){
            spUtil = new SpUtil(mContext);
        }

        JsonObject object = new JsonObject();
        object.addProperty(SOCKET_PARAMS_COMMAND, SOCKET_HEARTBEATS);
        if(mHeartBeatData != null){
            object.add(SOCKET_PARAMS_DATA, mHeartBeatData);
        }else {
            object.add(SOCKET_PARAMS_DATA, new JsonObject());
        }
        return sendMsg(object.toString());
    }



    /**
     * Gson fills these fields from the JSON keys cmd, retMsg, retCode and retData; a missing
     * numeric key leaves its field at 0.
     */
    public class TcpModel {
        // 服务端返回命令
        @SerializedName("cmd")
        public int mCmd;

        // 返回成功或失败说明
        @SerializedName("retMsg")
        public String mMessage;

        // 返回结果状态
        @SerializedName("retCode")
        public int mRetCode;

        // 服务端返回数据内容的json
        @SerializedName("retData")
        public JsonElement mData;
    }


    /**
     * Both callbacks run on the main thread, through startConnect's observeOn.
     */
    public interface TcpDelegate {
        public void onResponse(int cmd, int retCode, JsonElement retData, String message);
        public void onConnectFailure();
    }
}
