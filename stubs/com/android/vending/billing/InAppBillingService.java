/*
 * Stand-in for the Play Store's billing service (package com.android.vending, bound with the action
 * com.android.vending.billing.InAppBillingService.BIND), which is not had here: the service side of
 * the binder interface IInAppBillingService, in the transaction codes and parcel layout of the
 * proxy Play Billing 7.1.1 calls it through. Only the calls the SDK's billing client reaches:
 * billing supported; the details of the products asked for that its catalogue holds (the settings
 * file settings.properties beside this class), a product it does not hold left out as Play leaves
 * it out; the purchases it holds (none, unless a test gives it one with hold), their consume and
 * acknowledge; and the purchase flow, whose screen (PurchaseScreen) ends with the player cancelled,
 * unless a test's own call (payNext) lets the next one end paid. It signs nothing. The product type
 * the client asks with is a hidden string here, so the details carry the type as asked.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public final class InAppBillingService extends Binder {
    public static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    /** Billing response codes. */
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;

    private final Context context;
    /** Product id: title|description|price|currency (an ISO 4217 code). */
    private final Properties catalogue = new Properties();
    /** Purchase token: the purchase's data, as Play gives it. */
    private final Map<String, JsonObject> held = new LinkedHashMap<>();
    /** Whether the next purchase screen ends paid (a test's payNext). */
    private boolean paysNext;

    public InAppBillingService(Context context) throws IOException {
        this.context = context;
        try (InputStream in = InAppBillingService.class.getResourceAsStream("settings.properties")) {
            catalogue.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    /** A test's own call (or a paid purchase): the store holds an unconsumed purchase of [productId]; its token. */
    public synchronized String hold(String productId) {
        String token = UUID.randomUUID().toString();
        JsonObject purchase = new JsonObject();
        purchase.addProperty("productId", productId);
        purchase.addProperty("packageName", context.getPackageName());
        purchase.addProperty("purchaseToken", token);
        purchase.addProperty("purchaseTime", System.currentTimeMillis());
        purchase.addProperty("purchaseState", 0);
        purchase.addProperty("quantity", 1);
        purchase.addProperty("acknowledged", false);
        held.put(token, purchase);
        return token;
    }

    /** A test's own call: the next purchase screen ends with the player paid, once. */
    public synchronized void payNext() {
        paysNext = true;
    }

    @Override
    protected synchronized boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 8 && code != 11 && code != 12 && code != 901 && code != 902) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        data.readInt();    // API version
        data.readString(); // the caller's package
        Bundle answer = new Bundle();
        switch (code) {
            case 1: // isBillingSupported(api, package, type)
                reply.writeNoException();
                reply.writeInt(OK);
                return true;
            case 901: { // getSkuDetailsExtraParams(api, package, type, {ITEM_ID_LIST}, extraParams)
                String type = data.readString();
                ArrayList<String> details = new ArrayList<>();
                for (String id : readBundle(data).getStringArrayList("ITEM_ID_LIST")) {
                    if (catalogue.getProperty(id) != null) details.add(details(id, type));
                }
                answer.putStringArrayList("DETAILS_LIST", details);
                break;
            }
            case 11: { // getPurchasesExtraParams(api, package, type, continuationToken, extraParams)
                ArrayList<String> products = new ArrayList<>();
                ArrayList<String> purchases = new ArrayList<>();
                ArrayList<String> signatures = new ArrayList<>();
                for (JsonObject purchase : held.values()) {
                    products.add(purchase.get("productId").getAsString());
                    purchases.add(purchase.toString());
                    signatures.add("");
                }
                answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", products);
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
                answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                break;
            }
            case 12: // consumePurchaseExtraParams(api, package, purchaseToken, extraParams)
                answer.putInt("RESPONSE_CODE", held.remove(data.readString()) != null ? OK : ITEM_NOT_OWNED);
                break;
            case 902: { // acknowledgePurchaseExtraParams(api, package, purchaseToken, extraParams)
                JsonObject purchase = held.get(data.readString());
                if (purchase != null) purchase.addProperty("acknowledged", true);
                answer.putInt("RESPONSE_CODE", purchase != null ? OK : ITEM_NOT_OWNED);
                break;
            }
            default: { // 8, getBuyIntentExtraParams(api, package, productId, type, payload, extraParams)
                Intent screen = new Intent(context, PurchaseScreen.class);
                if (paysNext) {
                    // The purchase the player pays on the screen, held under the flow's account id.
                    JsonObject purchase = held.get(hold(data.readString()));
                    data.readString(); // type
                    data.readString(); // payload
                    purchase.addProperty("obfuscatedAccountId", readBundle(data).getString("accountId"));
                    screen.putExtra("INAPP_PURCHASE_DATA", purchase.toString());
                    paysNext = false;
                }
                answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
        if (!answer.containsKey("RESPONSE_CODE")) answer.putInt("RESPONSE_CODE", OK);
        reply.writeNoException();
        reply.writeInt(1);
        answer.writeToParcel(reply, 0);
        return true;
    }

    /** A Bundle as the proxy writes one: a presence flag, then the Bundle. */
    private static Bundle readBundle(Parcel data) {
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
    }

    /** The product details of catalogue product [id] as Play gives them, its price in the device's format. */
    private String details(String id, String type) {
        String[] product = catalogue.getProperty(id).split("\\|");
        BigDecimal price = new BigDecimal(product[2].trim());
        Currency currency = Currency.getInstance(product[3].trim());
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(currency);
        JsonObject offer = new JsonObject();
        offer.addProperty("priceAmountMicros", price.movePointRight(6).longValueExact());
        offer.addProperty("priceCurrencyCode", currency.getCurrencyCode());
        offer.addProperty("formattedPrice", format.format(price));
        JsonObject details = new JsonObject();
        details.addProperty("productId", id);
        details.addProperty("type", type);
        details.addProperty("title", product[0].trim());
        details.addProperty("name", product[0].trim());
        details.addProperty("description", product[1].trim());
        details.add("oneTimePurchaseOfferDetails", offer);
        return details.toString();
    }

    /**
     * The Play Store's purchase screen: the player cancels, or pays for the purchase it was given,
     * as its result tells the billing library.
     */
    public static final class PurchaseScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String paid = getIntent().getStringExtra("INAPP_PURCHASE_DATA");
            if (paid == null) setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", USER_CANCELED));
            else setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", OK)
                    .putExtra("INAPP_PURCHASE_DATA", paid).putExtra("INAPP_DATA_SIGNATURE", ""));
            finish();
        }
    }
}
