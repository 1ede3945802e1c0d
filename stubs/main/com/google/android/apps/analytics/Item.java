/*
 * Replacement for an item of a transaction of the old Google Analytics library for Android: only
 * the members bzAnalytics calls. See GoogleAnalyticsTracker.
 */
package com.google.android.apps.analytics;

public class Item {
    /**
     * Keeps the builder, where the library's Item copies its values, so a setter called after
     * build() still changes this item's line.
     */
    private final Builder b;

    private Item(Builder builder) {
        b = builder;
    }

    @Override
    public String toString() {
        return "item " + b.orderId + " sku=" + b.itemSku + " name=" + b.itemName + " category="
                + b.itemCategory + " price=" + b.itemPrice + " quantity=" + b.itemCount;
    }

    public static class Builder {
        private final String orderId;
        private final String itemSku;
        private final double itemPrice;
        private final long itemCount;
        private String itemName;
        private String itemCategory;

        public Builder(String orderId, String itemSku, double itemPrice, long itemCount) {
            this.orderId = orderId;
            this.itemSku = itemSku;
            this.itemPrice = itemPrice;
            this.itemCount = itemCount;
        }

        public Builder setItemName(String itemName) {
            this.itemName = itemName;
            return this;
        }

        public Builder setItemCategory(String itemCategory) {
            this.itemCategory = itemCategory;
            return this;
        }

        public Item build() {
            return new Item(this);
        }
    }
}
