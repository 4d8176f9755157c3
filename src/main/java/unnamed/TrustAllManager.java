package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
    // 检查客户端证书
    public final void checkClientTrusted(X509Certificate[] chain, String authType){
        return;
    }
    // 检查服务器端证书
    public final void checkServerTrusted(X509Certificate[] chain, String authType){
        return;
    }
    // 返回受信任的X509证书数组
    public final X509Certificate[] getAcceptedIssuers(){
        return new X509Certificate[0];
    }
}
