/*
 * Builds a TLS socket factory whose trust decisions come from the default trust managers. Each
 * call creates a new context, and every setup failure is thrown to the caller.
 */
package io.mpos.net;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS socket factory for the SDK's connections to its servers. The servers are checked against the
 * platform's trust store.
 */
public class SslSocketFactoryProvider {

    public SSLSocketFactory createSslSocketFactory() throws KeyStoreException, CertificateException, IOException, KeyManagementException, NoSuchAlgorithmException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory load the system's default trusted certificates.
        trustManagerFactory.init((KeyStore) null);
        SSLContext context = SSLContext.getInstance("TLS");
        // Passing no key managers means no client certificate is offered, and a null random source
        // leaves the provider's default in place.
        context.init(null, trustManagerFactory.getTrustManagers(), null);
        return context.getSocketFactory();
    }
}
