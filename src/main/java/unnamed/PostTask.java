/*
 * Performs one POST on a worker thread and reports the outcome on the main thread through a
 * CallbackDispatcher. run opens the connection, sets headers and timeouts and writes the form body
 * as UTF-8. For HTTP 200 it reads the whole response into one string sent as a what=0 message. Any
 * other status, a malformed URL or an I/O failure is sent as an error that reaches onFailure. Once
 * opened, the connection is disconnected in finally.
 */
package unnamed;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

final class PostTask implements Runnable {

    private StringBuffer body;
    private Context context;
    private ResponseCallback callback;
    private String url;

    PostTask(String url, StringBuffer body, Context context, ResponseCallback callback) {
        super();
        this.url = url;
        this.body = body;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(this.url);
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                connection = (HttpsURLConnection)url.openConnection();
            } else {
                connection = (HttpURLConnection)url.openConnection();
            }
            connection = (HttpURLConnection)url.openConnection();
            connection.setRequestProperty("accept", "*/*");// 设置一般的请求属性
            connection.setRequestProperty("connection",
                    "Keep-Alive");// 设置一般的请求属性
            // Content-Length counts UTF-8 bytes, not characters, so it matches what the writer
            // below emits when values contain non-ASCII text.
            connection.setRequestProperty("Content-Length",
                    String.valueOf(this.body.toString().getBytes("UTF-8").length));// 设置一般的请求属性
            connection.setRequestMethod("POST");
            // Connecting gives up after 5 seconds and each read after 8. A timeout surfaces as an
            // IOException and takes the error path below.
            connection.setConnectTimeout(5000);// 单位毫秒
            connection.setReadTimeout(8000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(
                    connection.getOutputStream(), "UTF-8"));// 获取URLConnection对象对应的输出流
            printWriter.write(this.body.toString());// 发送请求参数
            printWriter.flush();// flush输出流的缓冲
            printWriter.close();
            // Only 200 counts as success. A 201 or 304, for example, takes the error branch, with
            // the code in the exception message.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(in, "UTF-8"));// 转码

                String line;
                StringBuffer sb = new StringBuffer();
                // readLine strips line breaks, so a multi-line body arrives joined without them.
                while ((line = br.readLine()) != null) {// 循环读取流
                    sb.append(line);
                }
                br.close();// 关闭流
                in.close();// 关闭流
                // The dispatcher binds its handler to the context's main looper, which is what
                // moves onSuccess off this worker thread.
                CallbackDispatcher dispatcher = new CallbackDispatcher(this.context,
                        this.callback);
                // 在主线程回调成功结果
                Message message = Message.obtain();
                message.obj = sb.toString();
                message.what = 0;
                dispatcher.handler.sendMessage(message);
                return;
            } else {
                new CallbackDispatcher(this.context,
                        this.callback).sendError(new NetworkErrorException(
                        "response err code:" + connection.getResponseCode()));
                return;
            }
        } catch (MalformedURLException e) {
            // Errors are only posted when a callback exists; with a null callback the failure is
            // dropped.
            if (this.callback != null) {
                new CallbackDispatcher(this.context, this.callback).sendError(e);
            }
        } catch (IOException e) {
            if (this.callback != null) {
                new CallbackDispatcher(this.context, this.callback).sendError(e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

        }
    }
}
