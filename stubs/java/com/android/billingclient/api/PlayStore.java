// Stand-in for the Play Store account behind the Play Billing stand-in: the products on sale
// (catalog.json beside this class) and the purchases that this account owns, kept in memory for
// the current application. Nothing is owned at first, and a purchase flow ends cancelled: only a
// test's own call to approveNextPurchase() lets the next flow buy its product.
package com.android.billingclient.api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PlayStore {
    private static Context app;
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean approveNext;

    private PlayStore() {
    }

    /** Test hook: the next purchase flow succeeds (once). */
    public static synchronized void approveNextPurchase() {
        approveNext = true;
    }

    /** A new application gets a new, empty account. */
    static synchronized void open(Context context) {
        Context c = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (c != app) {
            app = c;
            owned.clear();
            approveNext = false;
        }
    }

    static synchronized boolean takeApproval() {
        boolean approved = approveNext;
        approveNext = false;
        return approved;
    }

    static synchronized List<Purchase> owned(String productType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : owned) {
            if (productType.equals(p.c.optString("productType"))) {
                list.add(p);
            }
        }
        return list;
    }

    static synchronized Purchase findOwned(String productId, String purchaseToken) {
        for (Purchase p : owned) {
            if (p.a().contains(productId) || p.c.optString("purchaseToken").equals(purchaseToken)) {
                return p;
            }
        }
        return null;
    }

    /** Records the purchase of one product; an upgrade replaces the purchase it names. */
    static synchronized Purchase buy(ProductDetails product, BillingFlowParams params, Purchase replaced) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "GPA." + UUID.randomUUID().toString().substring(0, 18))
                    .put("packageName", app.getPackageName())
                    .put("productId", product.getProductId())
                    .put("productType", product.getProductType())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("quantity", 1)
                    .put("autoRenewing", "subs".equals(product.getProductType()))
                    .put("acknowledged", false)
                    .putOpt("obfuscatedAccountId", params.obfuscatedAccountId)
                    .putOpt("obfuscatedProfileId", params.obfuscatedProfileId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Purchase purchase = new Purchase(json.toString(), "");
        owned.remove(replaced);
        owned.add(purchase);
        return purchase;
    }

    static JSONArray catalog() {
        try (InputStream in = PlayStore.class.getResourceAsStream("catalog.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Play Billing stand-in: catalog.json not readable", e);
        }
    }
}
