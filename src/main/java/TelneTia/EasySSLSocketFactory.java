/*
 * Builds an unconnected TLS socket whose server certificate check is done by the platform's
 * default trust manager. Each call sets up a new SSLContext, and security setup failures are
 * rethrown as IOException.
 */
package TelneTia;

import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL sockets for a Link that check the server's certificate against the default trust store.
 */
public class EasySSLSocketFactory {

	public Socket createSocket() throws IOException {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			// A factory initialised with a null KeyStore uses the system CA store, and its first
			// trust manager is the X509 one.
			final X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
			context.init(null, new TrustManager[] { new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				// Server chains are judged by the default manager, which throws
				// CertificateException when it rejects them.
				public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					defaultTrustManager.checkServerTrusted(chain, authType);
				}

				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} }, null);
			// The socket is not yet connected; the caller connects it.
			return context.getSocketFactory().createSocket();
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}
}
