/*
 * Logs the player in through MiCommplatform.miLogin, then confirms the session with the game
 * server before telling the game. A successful login's uid and session id go to
 * CommonHttpRequest.SendPostServer, whose reply arrives at requstLister. That listener parses the
 * JSON reply and reports "login_success" or "err". It also stores the server's account id in
 * Extension.userChanelId, which GamePetPayCharge uses to build order IDs.
 */
package loyal.pey2.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import loyal.pet2.ane.CommonHttpRequest;
import loyal.pet2.ane.Extension;
import loyal.pet2.ane.IRequestListenr;
import loyal.pet2.ane.RequestData;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLoginSDK implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {

        //登陆游戏SDK
        Log.i("petAne", "GameLoginSDK");

        MiCommplatform.getInstance().miLogin(context.getActivity(), new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo info) {
                Log.i("petAne", "登陆回调结果:" + code);
                // Only code 0 is handled. A failed or cancelled login reports nothing, so the game
                // receives no result.
                switch (code) {
                case 0:
                    // 登录成功
                    String uid = info.getUid();
                    String sess = info.getSessionId();
                    // For uid "7" and session "ab", the body is "sid=7__ab".
                    String result = "sid=" + uid + "__" + sess;
                    CommonHttpRequest.getInsctance().SendPostServer(result, requstLister);
                    break;
                }
            }
        });

        return null;
    }


    /**
     * This field is initialized when the instance is created, before call runs, so the login
     * callback can already use it.
     */
    IRequestListenr requstLister = new IRequestListenr() {

        @Override
        public void RequestCallback(RequestData data) {
            // The reply counts as received only when resultCode equals the string "sucess". Any
            // other code produces the generic network error below.
            if (data.resultCode.equals("sucess")) {
                try {
                    JSONObject jsonObject = new JSONObject(data.resultMas);
                    // getInt throws JSONException when "err" is missing, which lands in the catch
                    // below with the parse-error message.
                    int err = jsonObject.getInt("err");
                    if (err == 0) {
                        String uid = jsonObject.getString("oid");

                        // With oid "9" and the channel "xiaomi" set by GameInitSDK, the message is
                        // "9-xiaomi". userChanelId is assigned only after this message has been
                        // sent.
                        Extension.SetMessageToAS("login_success", uid + "-" + Extension.apkChannelString);
                        Extension.userChanelId = uid;
                    } else {

                        String msg = jsonObject.getString("errmsg");
                        Extension.SetMessageToAS("err", msg);
                    }

                } catch (JSONException e) {
                    Extension.SetMessageToAS("err", "服务网络不稳定，请稍候重试！(Json parse error)");
                    e.printStackTrace();
                }
            } else {
                Extension.SetMessageToAS("err", "服务网络不稳定，请稍候重试！");
            }
        }
    };
}
