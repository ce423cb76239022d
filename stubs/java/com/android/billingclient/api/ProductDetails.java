// Stand-in for Play Billing's ProductDetails, made from one catalogue entry (see PlayStore): a
// subscription has one offer, its base plan, with one recurring pricing phase; a one-time product
// has a one-time offer. The product id and the offers are also held under the names of the app's
// copy of the library (billing.ProductInfo).
package com.android.billingclient.api;

import billing.ProductInfo;
import billing.SubscriptionOffer;

import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public final class ProductDetails extends ProductInfo {
    private final JSONObject entry;
    private final PricingPhase price;

    ProductDetails(JSONObject entry) {
        super(entry.optString("productId"));
        this.entry = entry;
        this.price = new PricingPhase(entry);
        this.subscriptionOffers = "subs".equals(getProductType()) ? Collections.singletonList(new SubscriptionOfferDetails(this)) : null;
    }

    public String getProductId() {
        return productId;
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

    @Override
    public OneTimePurchaseOfferDetails getOneTimeOffer() {
        return getOneTimePurchaseOfferDetails();
    }

    /** Null for one-time products. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return (List<SubscriptionOfferDetails>) subscriptionOffers;
    }

    String offerToken() {
        // Offer tokens here are built from the product and base plan ids, e.g. "premium:monthly",
        // or "premium:default" when the entry has no base plan. Play Billing's tokens are opaque
        // strings from the store.
        return getProductId() + ":" + entry.optString("basePlanId", "default");
    }

    public static final class OneTimePurchaseOfferDetails {
        private final ProductDetails product;
        public final String offerToken;

        OneTimePurchaseOfferDetails(ProductDetails product) {
            this.product = product;
            this.offerToken = product.offerToken();
        }

        public String getOfferToken() {
            return offerToken;
        }

        public String getFormattedPrice() {
            return product.price.getFormattedPrice();
        }
    }

    public static final class SubscriptionOfferDetails extends SubscriptionOffer {
        private final ProductDetails product;

        SubscriptionOfferDetails(ProductDetails product) {
            super(product.offerToken());
            this.product = product;
        }

        public String getBasePlanId() {
            return product.entry.optString("basePlanId");
        }

        public String getOfferToken() {
            return offerToken;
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
            // The price is formatted here from the micros (9990000 / 1,000,000 = 9.99) and the
            // currency code, whereas Play Billing returns the price string the store has already
            // formatted.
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
