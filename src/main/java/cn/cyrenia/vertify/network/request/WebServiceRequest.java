/*
 * Posts one form request to SERVER_URL plus the method name on its own thread, reads the whole
 * reply as UTF-8, and sends it back to the given Handler. The reply is stored under "soresult"
 * with the caller's what code, or replaced by NO_DATA or WEB_ERROR.
 */
package cn.cyrenia.vertify.network.request;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.cyrenia.ckj11175623.YYGYContants;

/** 在子线程POST一个接口，结果以"soresult"发给handler */
public class WebServiceRequest extends Thread {

    public static final String NO_DATA = "no_data";
    public static final String WEB_ERROR = "web_error";

    Handler handler;
    int what;
    String method;
    /**
     * Alternating name and value, such as {"productId","p1","shopId","s1"}.
     */
    String[] params;

    // params为字段名与值交替
    public WebServiceRequest(Handler handler, int what, String method, String... params) {
        this.handler = handler;
        this.what = what;
        this.method = method;
        this.params = params;
    }

    @Override
    public void run() {
        String result;
        try {
            StringBuilder body = new StringBuilder();
            // Traced: ("productId","p1","standard",null) builds "productId=p1&standard=". An odd
            // count reads past the end and is reported as WEB_ERROR through the catch below.
            for (int i = 0; i < params.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(YYGYContants.SERVER_URL + method).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // setDoOutput makes the request a POST, and writing the body sends it before the reply
            // is read.
            conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[4096];
            // Reads until the stream returns -1, copying 4096 bytes at a time.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // An empty body is reported as NO_DATA, so callers can tell it apart from a failed
            // call.
            result = out.size() == 0 ? NO_DATA : out.toString("UTF-8");
        } catch (Exception e) {
            // Any exception becomes WEB_ERROR, including an HTTP error status, which makes
            // getInputStream throw.
            result = WEB_ERROR;
        }
        // The message is handled on the handler's own thread, so views may be changed in its
        // handling.
        Message msg = handler.obtainMessage(what);
        msg.getData().putString("soresult", result);
        handler.sendMessage(msg);
    }
}
