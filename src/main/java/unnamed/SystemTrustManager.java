/*
 * An X509TrustManager that passes every client check, server check and issuer request to the
 * platform's default trust manager, which is built once for each instance.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager {
    // 系统默认的信任管理器
    private final X509TrustManager system = systemTrustManager();
    // 检查客户端证书
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        system.checkClientTrusted(chain, authType);
    }
    // 检查服务器端证书
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        system.checkServerTrusted(chain, authType);
    }
    // 返回受信任的X509证书数组
    public final X509Certificate[] getAcceptedIssuers(){
        return system.getAcceptedIssuers();
    }

    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default CA store.
            factory.init((KeyStore) null);
            // Takes the first manager and assumes it is X509; any other kind fails with
            // ClassCastException.
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            // Wrapped as unchecked so the field initializer, and with it the constructor, can
            // throw it.
            throw new IllegalStateException(e);
        }
    }
}
