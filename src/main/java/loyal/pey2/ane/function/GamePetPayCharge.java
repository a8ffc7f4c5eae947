/*
 * Starts a payment through MiCommplatform.miUniPay from seventeen string arguments sent by the
 * game. It builds an order ID from Extension.userChanelId and the current time. It gathers the
 * arguments plus extra key-value pairs into a map, published in the static mProductionInfo. It
 * then pays the amount taken from the fourth argument, and on success the callback reports
 * "pay_success" with the order ID. The static currentOrderID and mProductionInfo are overwritten
 * on every call.
 */
package loyal.pey2.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.Map;

import loyal.pet2.ane.Extension;

public class GamePetPayCharge implements FREFunction {

    private FREContext context;
    public static String mPayPlugID = "NoPlugID";
    /**
     * Holds "NoOrder" until the first call, then the most recent order ID, even if that payment
     * later fails.
     */
    public static String currentOrderID = "NoOrder";
    /**
     * Null until the first call builds its map, and replaced rather than merged on each later
     * call.
     */
    public static Map<String, String> mProductionInfo;
    /**
     * These fields are filled from the call's arguments in order. Because they are instance
     * fields, they keep the previous call's values if a later read throws.
     */
    private String Product_Id;
    private String Product_Name;
    private String Product_Price;
    private String Product_Count;
    private String Product_Desc;
    private String Coin_Name;
    private String Coin_Rate;
    private String Role_Id;
    private String Role_Name;
    private String Role_Grade;
    private String Role_Balance;
    private String Vip_Level;
    private String Party_Name;
    private String Server_Id;
    private String Server_Name;
    private String EXT;
    private String addStr;
    private String[] addStrArr;

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        Log.i("petAne", "GamePetPayCharge");
        this.context = context;

        try {

            // Arguments must arrive in this fixed order, at indexes 0 to 16. Fewer than 17 throws
            // ArrayIndexOutOfBoundsException, which none of these catches handle.
            Product_Id = objects[0].getAsString();
            Product_Name = objects[1].getAsString();
            Product_Price = objects[2].getAsString();
            Product_Count = objects[3].getAsString();
            Product_Desc = objects[4].getAsString();
            Coin_Name = objects[5].getAsString();
            Coin_Rate = objects[6].getAsString();
            Role_Id = objects[7].getAsString();
            Role_Name = objects[8].getAsString();
            Role_Grade = objects[9].getAsString();
            Role_Balance = objects[10].getAsString();
            Vip_Level = objects[11].getAsString();
            Party_Name = objects[12].getAsString();
            Server_Id = objects[13].getAsString();
            Server_Name = objects[14].getAsString();
            EXT = objects[15].getAsString();
            addStr = objects[16].getAsString();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }

        // 存入map到mProductionInfo

        Map<String,String> map =  new HashMap<String, String>();
        // 游戏方CP订单号
        currentOrderID = Extension.userChanelId + System.currentTimeMillis();
        // The order ID set just above is the account id followed by the millisecond clock. For
        // example, userChanelId "42" at 1000 ms gives "421000".
        map.put("Order_Id" , currentOrderID);
        map.put("Product_Id" , Product_Id);// 购买商品ID
        map.put("Product_Name" , Product_Name);// 购买商品名称
        map.put("Product_Price" , Product_Price);// 购买商品价格
        map.put("Product_Count" , Product_Count);//购买商品数量
        map.put("Product_Desc" , Product_Desc);// 商品描述
        map.put("Coin_Name" , Coin_Name);// 游戏内货币名称
        map.put("Coin_Rate" , Coin_Rate);// 货币比例
        map.put("Role_Id" , Role_Id);// 玩家角色Id
        map.put("Role_Name" , Role_Name);// 玩家角色名称
        map.put("Role_Grade" , Role_Grade);// 玩家角色等级
        map.put("Role_Balance" , Role_Balance);// 玩家角色余额
        map.put("Vip_Level" , Vip_Level);// 玩家角色VIP
        map.put("Party_Name" , Party_Name);// 玩家角色所属帮派
        map.put("Server_Id" , Server_Id);// 服务器ID
        map.put("Server_Name" , Server_Name);// 服务器名
        map.put("EXT" , EXT);// 	透传参数
        // addStr is a comma-separated list of key:value pairs. split drops trailing empty pieces,
        // and the check below skips empty ones elsewhere, so "a:1,,b:2" adds a=1 and b=2.
        addStrArr = addStr.split(",");
        for (int i = 0;i < addStrArr.length;i++){
            if (!addStrArr[i].equals("")){
                // Only the text between the first and second colon becomes the value, so "k:1:2"
                // stores "1". A piece with no colon throws ArrayIndexOutOfBoundsException at
                // kv[1].
                String[] kv = addStrArr[i].split(":");
                // Extra pairs are added after the fixed fields, so an extra pair whose key is, for
                // example, "EXT" replaces that field's value in the map.
                map.put(kv[0],kv[1]);
            }
        }
        Log.i("petAne", map.toString());
        mProductionInfo = map;

        Log.i("petAne", "收到Unity支付请求 :" + Product_Count+"分");
        // The payment amount comes from Product_Count, not Product_Price, and the log above labels
        // it in 分. A non-numeric value throws NumberFormatException before any payment starts.
        int amount = Integer.parseInt(Product_Count);
        final MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(currentOrderID); //订单ID
        // miBuyInfo carries only the order ID, EXT and the amount. The other fields reach only
        // mProductionInfo.
        miBuyInfo.setCpUserInfo(EXT);// 透传信息
        miBuyInfo.setAmount(amount);// 支付金额
        MiCommplatform.getInstance().miUniPay(this.context.getActivity(), miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                switch (code) {
                    // Only code 0 is reported. Failed or cancelled payments send nothing back to
                    // the game.
                    case 0:
                        Extension.SetMessageToAS("pay_success", "支付成功" + "/" + miBuyInfo.getCpOrderId());
                        break;
                }
            }
        });

        return null;
    }
}
