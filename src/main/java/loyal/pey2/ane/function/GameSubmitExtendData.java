/*
 * Parses the player-data string sent by the game into a key-value map and logs it. The map is not
 * stored or passed on, and null is returned.
 */
package loyal.pey2.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.util.HashMap;
import java.util.Map;

public class GameSubmitExtendData implements FREFunction {

    /**
     * This is an instance field, so if reading the argument throws, the previous call's string is
     * parsed again. On the first call it is null instead, and split then throws
     * NullPointerException.
     */
    private String SubmitExtendData;
    private String[] SubmitExtendDataArr;

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        Log.i("petAne", "GameSubmitExtendData");

        try {

            SubmitExtendData = objects[0].getAsString();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }

        Map<String,String> map =  new HashMap<String, String>();
        Log.i("petAne", "玩家信息提交字段："+SubmitExtendData);

        // 字段以 "&,&" 分隔，键值以 "&:&" 分隔
        SubmitExtendDataArr = SubmitExtendData.split("&,&");
        // For "roleId&:&5&,&zoneId&:&2", the map gets roleId=5 and zoneId=2. Empty fields are
        // skipped, and a field without "&:&" throws at kv[1].
        for (int i = 0;i < SubmitExtendDataArr.length;i++){
            if (!SubmitExtendDataArr[i].equals("")){
                String[] kv = SubmitExtendDataArr[i].split("&:&");
                map.put(kv[0],kv[1]);
                if (kv[0].equals("roleId")){
                    String roleIDString = kv[1];
                } else if (kv[0].equals("roleName")){
                    String roleNameString = kv[1];
                } else if (kv[0].equals("roleLevel")){
                    String rolelevelString = kv[1];
                } else if (kv[0].equals("zoneId")){
                    String zoneIDString = kv[1];
                }
            }
        }
        Log.i("petAne", "Map组成："+map.toString());

        return null;
    }
}
