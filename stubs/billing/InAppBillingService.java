/*
 * Stand-in for the app store's billing service (not available here; billing is not rebuilt). It
 * answers every buy-intent request unpaid (RESPONSE_CODE 1, nothing bought) unless a test's own call
 * to setSelling(true) lets it sell; then the buy intent's extras are the purchase that the store's
 * purchase screen would hand back as its result (INAPP_PURCHASE_DATA with a fresh purchase token,
 * INAPP_DATA_SIGNATURE). There is no purchase screen: a test hands them back.
 */
package billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.UUID;

import unnamed.RemoteServiceStub;

public class InAppBillingService extends Service {

    private static boolean selling = false;

    /**
     * For tests only.
     */
    public static void setSelling(boolean sell) {
        selling = sell;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RemoteServiceStub() {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                    String developerPayload) {
                Bundle answer = new Bundle();
                if (!selling) {
                    answer.putInt("RESPONSE_CODE", 1);
                    return answer;
                }
                Intent purchase = new Intent("billing.PURCHASE");
                purchase.putExtra("RESPONSE_CODE", 0);
                purchase.putExtra("INAPP_PURCHASE_DATA", "{\"packageName\":\"" + packageName
                        + "\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + UUID.randomUUID()
                        + "\",\"developerPayload\":\"" + developerPayload + "\"}");
                purchase.putExtra("INAPP_DATA_SIGNATURE", "stand-in");
                answer.putInt("RESPONSE_CODE", 0);
                answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0,
                        purchase, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                return answer;
            }
        };
    }
}
