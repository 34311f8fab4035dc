/*
 * Builds a trust store from the certificate files in the certs asset folder and gives it to the
 * OkHttp builder. Each file is read as one X.509 certificate and stored under its file name. A
 * trust factory of the platform's default algorithm then turns the store into the one X509 trust
 * manager that the builder takes together with the socket factory. Any exception raised before the
 * final builder call is only logged, and the builder stays as it was.
 */
package com.valvanor.jiangsunantong.utils;

import com.valvanor.jiangsunantong.CCApplicationDelegate;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Makes the client trust the server certificates that the app ships in assets/certs (for servers
 * with their own certificates). Without any there, the client keeps the system's trust.
 */
public class HTTPSCerUtils {
    private static final String CERTS_DIR = "certs";

    public static void setCertificates(OkHttpClient.Builder builder) {
        try {
            String[] names = CCApplicationDelegate.getAppContext().getAssets().list(CERTS_DIR);
            if (names == null || names.length == 0)
                return;
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream gives an empty store; without a load, setCertificateEntry
            // throws.
            keyStore.load(null, null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (String name : names) {
                try (InputStream in = CCApplicationDelegate.getAppContext().getAssets().open(CERTS_DIR + "/" + name)) {
                    Certificate certificate = factory.generateCertificate(in);
                    // The file name is the alias, and names in one folder listing differ, so no
                    // entry overwrites another.
                    keyStore.setCertificateEntry(name, certificate);
                }
            }
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The factory is built from this store alone, so from here on only the bundled
            // certificates are trusted, not the system's.
            trustFactory.init(keyStore);
            TrustManager[] trustManagers = trustFactory.getTrustManagers();
            // The builder's sslSocketFactory call needs a single X509TrustManager to pair with the
            // factory.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager))
                throw new IllegalStateException("Unexpected trust managers: " + Arrays.toString(trustManagers));
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
        } catch (Exception e) {
            LogCatUtil.e("certificates not loaded: " + e);
        }
    }
}
