/*
 * Builds a TLS socket factory for the score-server connection. The constructor passes the key
 * store to the Apache base class and then sets up its own SSLContext with a custom trust manager.
 * createSocket(host, port) opens sockets from that context instead of from the base class.
 */
package com.prirotec.winscore.model;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * TLS socket factory for the TCP score server that accepts every certificate. createSocket(host,
 * port) returns a connected javax.net.ssl.SSLSocket.
 */
public class HcSSLSocketFactory extends SSLSocketFactory {

    private final SSLContext mSslContext = SSLContext.getInstance("TLS");

    public HcSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        // Only createSocket(host, port) below uses mSslContext; the base class's other
        // createSocket methods keep the settings built from this store.
        super(truststore);
        TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        // Null key managers mean no client certificate is sent, and a null random source lets the
        // provider use its default.
        mSslContext.init(null, new TrustManager[]{trustManager}, null);
    }

    public Socket createSocket(String host, int port) throws IOException {
        return mSslContext.getSocketFactory().createSocket(host, port);
    }
}
