// Stand-in for Play Billing's Purchase, made from the purchase's JSON. Besides the API's getters,
// a() and c are names that the app's billing code reads: the product ids and the parsed JSON.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    public final JSONObject c;

    public Purchase(String jsonPurchaseInfo, String signature) throws IllegalArgumentException {
        try {
            c = new JSONObject(jsonPurchaseInfo);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The product ids: "productIds" when the purchase has several, else "productId". */
    public ArrayList<String> a() {
        ArrayList<String> ids = new ArrayList<>();
        JSONArray many = c.optJSONArray("productIds");
        if (many != null) {
            for (int i = 0; i < many.length(); i++) {
                ids.add(many.optString(i));
            }
        } else if (c.has("productId")) {
            ids.add(c.optString("productId"));
        }
        return ids;
    }

    public List<String> getProducts() {
        return a();
    }

    /** "token", else "purchaseToken", else "". */
    public String getPurchaseToken() {
        return c.optString("token", c.optString("purchaseToken"));
    }

    /** Null when the purchase carries neither id. */
    public AccountIdentifiers getAccountIdentifiers() {
        if (!c.has("obfuscatedAccountId") && !c.has("obfuscatedProfileId")) {
            return null;
        }
        return new AccountIdentifiers(c.optString("obfuscatedAccountId", null), c.optString("obfuscatedProfileId", null));
    }
}
