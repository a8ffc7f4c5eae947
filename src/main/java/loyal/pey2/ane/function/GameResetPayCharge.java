/*
 * Forgets the last payment: GamePetPayCharge's order ID goes back to "NoOrder" and its product map
 * to null. Returns null.
 */
package loyal.pey2.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GameResetPayCharge implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        Log.i("petAne", "GameResetPayCharge");

        GamePetPayCharge.currentOrderID = "NoOrder";
        GamePetPayCharge.mProductionInfo = null;
        return null;
    }

}
