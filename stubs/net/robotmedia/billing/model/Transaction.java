/*
 * Stand-in for the in-app billing library (see net.robotmedia.billing.BillingController): a
 * purchase recorded on the device.
 */
package net.robotmedia.billing.model;

public class Transaction {
    public enum PurchaseState {
        PURCHASED
    }

    public String productId;
    public PurchaseState purchaseState;

    public Transaction(String productId, PurchaseState purchaseState) {
        this.productId = productId;
        this.purchaseState = purchaseState;
    }
}
