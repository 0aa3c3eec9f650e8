package net.beltelor.iknow.payments;

/**
 * One item of the coin shop: its store id (sku) and how the store manages it.
 */
public class CatalogEntry {

    public enum Managed {
        UNMANAGED, SUBSCRIPTION
    }

    public String sku;
    public Managed managed;

    public CatalogEntry(String sku, Managed managed) {
        this.sku = sku;
        this.managed = managed;
    }
}
