// Stand-in for Play Billing's ProductDetails, made from one catalogue entry (see PlayStore): a
// subscription has one offer, its base plan, with one recurring pricing phase; a one-time product
// has a one-time offer.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public final class ProductDetails {
    private final JSONObject entry;
    private final PricingPhase price;

    ProductDetails(JSONObject entry) {
        this.entry = entry;
        this.price = new PricingPhase(entry);
    }

    public String getProductId() {
        return entry.optString("productId");
    }

    public String getProductType() {
        return entry.optString("type");
    }

    public String getTitle() {
        return entry.optString("title");
    }

    public String getDescription() {
        return entry.optString("description");
    }

    /** Null for subscriptions. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return "inapp".equals(getProductType()) ? new OneTimePurchaseOfferDetails(this) : null;
    }

    /** Null for one-time products. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return "subs".equals(getProductType()) ? Collections.singletonList(new SubscriptionOfferDetails(this)) : null;
    }

    String offerToken() {
        return getProductId() + ":" + entry.optString("basePlanId", "default");
    }

    public static final class OneTimePurchaseOfferDetails {
        private final ProductDetails product;

        OneTimePurchaseOfferDetails(ProductDetails product) {
            this.product = product;
        }

        public String getOfferToken() {
            return product.offerToken();
        }

        public String getFormattedPrice() {
            return product.price.getFormattedPrice();
        }
    }

    public static final class SubscriptionOfferDetails {
        private final ProductDetails product;

        SubscriptionOfferDetails(ProductDetails product) {
            this.product = product;
        }

        public String getBasePlanId() {
            return product.entry.optString("basePlanId");
        }

        public String getOfferToken() {
            return product.offerToken();
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases(Collections.singletonList(product.price));
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> phases;

        PricingPhases(List<PricingPhase> phases) {
            this.phases = phases;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return phases;
        }
    }

    public static final class PricingPhase {
        private final JSONObject entry;

        PricingPhase(JSONObject entry) {
            this.entry = entry;
        }

        /** The price in the device's locale, e.g. "9,99 €". */
        public String getFormattedPrice() {
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(getPriceCurrencyCode()));
            return format.format(getPriceAmountMicros() / 1_000_000.0);
        }

        public long getPriceAmountMicros() {
            return entry.optLong("priceAmountMicros");
        }

        public String getPriceCurrencyCode() {
            return entry.optString("priceCurrencyCode");
        }

        /** ISO 8601 period, e.g. "P1M". */
        public String getBillingPeriod() {
            return entry.optString("billingPeriod");
        }
    }
}
