/*
 * SKUs are kept in arrival order, duplicates included, and only classes in this package can add
 * them.
 */
package com.mellelix.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Products owned by the user, as verified by BillingHelper.
 */
public class Inventory {
    private final List<String> ownedSkus = new ArrayList<String>();

    void addPurchase(Purchase p) { ownedSkus.add(p.getSku()); }

    /**
     * Returns a copy, so callers cannot change the inventory.
     */
    public List<String> getOwnedSkus() { return new ArrayList<String>(ownedSkus); }
}
