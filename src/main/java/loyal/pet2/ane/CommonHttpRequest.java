/*
 * Sends one HTTP request per call on its own thread and reports the outcome through an
 * IRequestListenr. SendPostServer copies the parameter string and listener into a new PostThread
 * and starts it. run calls sendPost, which appends the parameters to the fixed login address,
 * reads the whole response and wraps it in a RequestData. Success gives resultCode "sucess" with
 * the body in resultMas, and each failure type gives "err" with its own message. The reader and
 * connection are closed in finally whatever the outcome.
 */
package loyal.pet2.ane;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class CommonHttpRequest {
    private static CommonHttpRequest _instance;
    String TAG = "PetHttpRequest";
    /**
     * Base address: sendPost adds "?" and the caller's string unchanged, so the parameters must
     * already be in query form.
     */
    String LoginSeverPost = "https://login.example/PetMulti/Gameserver/Amfphp/service_call/pay/mi/login_mi.php";

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static CommonHttpRequest getInsctance() {
        if (_instance == null) {
            _instance = new CommonHttpRequest();
        }
        return _instance;
    }

    /**
     * Returns at once; the listener is called later on the new thread, not on the caller's thread.
     */
    public void SendPostServer(String _sentParm, IRequestListenr listenr) {
        PostThread httpPost = new PostThread();
        httpPost.sentParmString = _sentParm;
        httpPost.listenr = listenr;
        httpPost.start();
    }

    /**
     * Per-request state lives in fields, so each request needs its own PostThread instance.
     */
    class PostThread extends Thread {

        public String sentParmString = "";

        String urlString = "";
        OutputStream os = null;
        InputStream is = null;
        BufferedReader br = null;
        HttpURLConnection conn = null;
        String responseInfoString = "";
        public IRequestListenr listenr;


        public void run() {

            try {
                sendPost(sentParmString);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void sendPost(String paramString) {
            // Reset so that resultMas holds only this request's body.
            responseInfoString = "";
            Log.i("ANEPost", "send::::" + LoginSeverPost + "?" + paramString);
            try {
                conn = (HttpURLConnection) new URL(LoginSeverPost + "?" + paramString).openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                // The method is GET, so the query string carries all the data.
                conn.setRequestMethod("GET");
                conn.setUseCaches(false);
                // Allows 2000 ms for connecting and for each read; a read that takes longer raises
                // SocketTimeoutException, which is handled below.
                conn.setConnectTimeout(2000);
                conn.setReadTimeout(2000);//毫秒
                conn.connect();
                is = conn.getInputStream();

                // 接受服务器返回的数据
                String line = "";
                br = new BufferedReader(new InputStreamReader(is));
                // Lines are joined without separators, so a multi-line body arrives as one line in
                // resultMas.
                while ((line = br.readLine()) != null) {
                    responseInfoString += line;
                }
                // Reached only after the full body is read. If the listener throws here, the
                // generic catch below calls it a second time with "err".
                RequestData entity = new RequestData();
                entity.resultCode = "sucess";
                entity.resultMas = responseInfoString;
                Log.i("ANEPost", "result::::" + entity.resultMas);
                if (listenr != null)
                    listenr.RequestCallback(entity);

            } catch (IllegalArgumentException ex) {

                RequestData entity = new RequestData();
                entity.resultCode = "err";
                entity.resultMas = "链接超时";

                if (listenr != null)
                    listenr.RequestCallback(entity);
            } catch (SocketTimeoutException e) {

                RequestData entity = new RequestData();
                entity.resultCode = "err";
                entity.resultMas = "读取字节流超时 ";

                if (listenr != null)
                    listenr.RequestCallback(entity);
            } catch (MalformedURLException e) {
                RequestData entity = new RequestData();
                entity.resultCode = "err";
                entity.resultMas = "MalformedURLException！ ";
                if (listenr != null)
                    listenr.RequestCallback(entity);
            } catch (Exception e) {

                // Any other exception ends here, including an IOException from connecting or
                // reading.
                RequestData entity = new RequestData();
                entity.resultCode = "err";
                entity.resultMas = "其他错误~ ";
                if (listenr != null)
                    listenr.RequestCallback(entity);
            } finally {
                Log.i("test", "close connection");
                // Closing br also closes the InputStreamReader and the connection stream beneath
                // it.
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (br != null) {
                        br.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
