/*
 * Replacement for a transaction of the old Google Analytics library for Android: only the members
 * bzAnalytics calls. See GoogleAnalyticsTracker.
 */
package com.google.android.apps.analytics;

public class Transaction {
    /**
     * Keeps the builder, where the library's Transaction copies its values, so a setter called
     * after build() still changes this line.
     */
    private final Builder b;

    private Transaction(Builder builder) {
        b = builder;
    }

    @Override
    public String toString() {
        return "transaction " + b.orderId + " store=" + b.storeName + " total=" + b.totalCost
                + " tax=" + b.totalTax + " shipping=" + b.shippingCost;
    }

    public static class Builder {
        private final String orderId;
        private final double totalCost;
        private String storeName;
        private double totalTax;
        private double shippingCost;

        public Builder(String orderId, double totalCost) {
            this.orderId = orderId;
            this.totalCost = totalCost;
        }

        public Builder setStoreName(String storeName) {
            this.storeName = storeName;
            return this;
        }

        public Builder setTotalTax(double totalTax) {
            this.totalTax = totalTax;
            return this;
        }

        public Builder setShippingCost(double shippingCost) {
            this.shippingCost = shippingCost;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
