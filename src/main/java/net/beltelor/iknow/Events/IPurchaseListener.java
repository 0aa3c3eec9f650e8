/*
 * Callback for a purchase: onSuccess receives the product id and its resulting purchase state, and
 * onError receives the failure.
 */
package net.beltelor.iknow.Events;

import java.util.EventListener;

import net.robotmedia.billing.model.Transaction;

public interface IPurchaseListener extends EventListener {
    public void onSuccess(String productId, Transaction.PurchaseState purchaseState);

    public void onError(Throwable e);
}
