/*
 * Sends form-encoded POST requests off the calling thread. postForm joins the parameters and hands
 * the body to a PostTask on a shared cached thread pool. useSystemCertificates installs a TLS
 * context as the process-wide HTTPS socket factory. Its null key and trust managers select the
 * platform defaults.
 */
package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public final class HttpUtils {

    private static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * 使用系统默认的https证书验证
     * 网络连接验证
     */
    public static void useSystemCertificates() {
        // 安装系统默认信任管理器
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    public static void postForm(final Context context, final String url,
                                final ResponseCallback callback,
                                Map<String, Object> params) {
        final StringBuffer buffer = new StringBuffer();
        for (String key : params.keySet()) {
            // The separator goes before every pair but the first, in the map's iteration order.
            // For example, {key=a, mapId=7} can give key=a&mapId=7.
            if (0 != buffer.length()) {
                buffer.append("&");
            }
            try {
                // Only values are URL-encoded, as UTF-8. Keys are appended as they are, and a null
                // value becomes the text null through String.valueOf.
                buffer.append(key).append("=").append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        executor.execute(new PostTask(url, buffer, context, callback));
    }

}
