/*
 * Stand-in for the in-app billing library (see net.robotmedia.billing.BillingController): what an
 * activity hears from billing.
 */
package net.robotmedia.billing.helper;

import android.app.Activity;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.model.Transaction;

public abstract class AbstractBillingObserver {
    protected final Activity activity;

    public AbstractBillingObserver(Activity activity) {
        this.activity = activity;
    }

    public boolean isTransactionsRestored() {
        return BillingController.isTransactionsRestored(activity);
    }

    public abstract void onBillingChecked(boolean supported);

    public abstract void onSubscriptionChecked(boolean supported);

    public abstract void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state);

    public abstract void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response);
}
