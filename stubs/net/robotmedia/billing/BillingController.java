/*
 * Stand-in for the in-app billing library (a billing service, not rebuilt here). It charges
 * nothing: billing checks answer supported, a purchase or subscription request answers unpaid,
 * restoring finds nothing, and getTransactions returns the purchases recorded on this device.
 * Only a test's own call to confirmPurchase reports an item PURCHASED to the observers and
 * records it; only a test's own call to setBillingSupported makes the checks answer "not supported".
 */
package net.robotmedia.billing;

import android.content.Context;
import android.content.SharedPreferences;

import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingController {
    private static final List<AbstractBillingObserver> sObservers = new CopyOnWriteArrayList<AbstractBillingObserver>();

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("billing", Context.MODE_PRIVATE);
    }

    public static void registerObserver(AbstractBillingObserver observer) {
        sObservers.add(observer);
    }

    public static void unregisterObserver(AbstractBillingObserver observer) {
        sObservers.remove(observer);
    }

    public static void checkBillingSupported(Context context) {
        boolean supported = store(context).getBoolean("supported", true);
        for (AbstractBillingObserver o : sObservers) o.onBillingChecked(supported);
    }

    public static void checkSubscriptionSupported(Context context) {
        boolean supported = store(context).getBoolean("supported", true);
        for (AbstractBillingObserver o : sObservers) o.onSubscriptionChecked(supported);
    }

    public static void requestPurchase(Context context, String itemId, boolean confirm, String developerPayload) {
        for (AbstractBillingObserver o : sObservers)
            o.onRequestPurchaseResponse(itemId, BillingRequest.ResponseCode.RESULT_USER_CANCELED);
    }

    public static void requestSubscription(Context context, String itemId, boolean confirm, String developerPayload) {
        requestPurchase(context, itemId, confirm, developerPayload);
    }

    public static void restoreTransactions(Context context) {
        store(context).edit().putBoolean("restored", true).commit();
    }

    public static boolean isTransactionsRestored(Context context) {
        return store(context).getBoolean("restored", false);
    }

    public static List<Transaction> getTransactions(Context context) {
        List<Transaction> transactions = new ArrayList<Transaction>();
        for (String productId : store(context).getString("purchased", "").split(",")) {
            if (!productId.isEmpty())
                transactions.add(new Transaction(productId, Transaction.PurchaseState.PURCHASED));
        }
        return transactions;
    }

    /** Test call: the store confirms a payment for itemId. */
    public static void confirmPurchase(Context context, String itemId) {
        SharedPreferences store = store(context);
        store.edit().putString("purchased", store.getString("purchased", "") + itemId + ",").commit();
        for (AbstractBillingObserver o : sObservers)
            o.onPurchaseStateChanged(itemId, Transaction.PurchaseState.PURCHASED);
    }

    /** Test call: whether the device answers that billing is supported. */
    public static void setBillingSupported(Context context, boolean supported) {
        store(context).edit().putBoolean("supported", supported).commit();
    }
}
