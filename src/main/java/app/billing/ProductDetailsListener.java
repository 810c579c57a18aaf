/*
 * Handles product lookup responses for BillingProxy in two forms, ProductDetails and legacy
 * SkuDetails, and both follow one path. On response code 0 each result is wrapped in a
 * BillingProduct and stored in proxy.productDetailsMap under its product id, and then the
 * completion step runs. Any other code reports onProductsFailed to the proxy's listener, when one
 * is set.
 */
package app.billing;

import android.util.Log;

import billingapi.BillingResult;
import billingapi.ProductDetails;

import com.android.billingclient.api.SkuDetails;

import constraint.LogHelper;

import java.util.ArrayList;
import java.util.Iterator;

public final class ProductDetailsListener {
    public final BillingProxy proxy;
    public final Runnable onComplete;

    public ProductDetailsListener(BillingProxy proxy, LoadDetailsTask onComplete) {
        this.proxy = proxy;
        this.onComplete = onComplete;
    }

    public final void handleProductDetails(BillingResult billingResult, ArrayList list) {
        int responseCode = billingResult.responseCode;
        Log.d("AcmeBillingProxy", "onProductDetailsResponse: " + responseCode + " List: " + list);
        BillingProxy p = this.proxy;
        if (responseCode == 0) {
            for (ProductDetails pd : (ArrayList<ProductDetails>) list) {
                p.productDetailsMap.put(pd.productId, new BillingProduct(pd, null));
            }
            // A supplied onComplete replaces the onProductsLoaded notification, so the listener
            // then hears of success only through that task.
            Runnable runnable = this.onComplete;
            if (runnable != null) {
                runnable.run();
            } else {
                BillingListener listener = p.listener;
                if (listener != null) listener.onProductsLoaded();
            }
        } else {
            BillingListener listener = p.listener;
            if (listener != null) listener.onProductsFailed();
        }
    }

    public final void handleSkuDetails(BillingResult responseCode, ArrayList skuDetailsList) {
        int resp = responseCode.responseCode;
        LogHelper.log("onSkuDetailsResponse: ", resp, "AcmeBillingProxy");
        BillingProxy p = this.proxy;
        // A null list with code 0 counts as failure, so listeners get onProductsFailed.
        if (resp == 0 && skuDetailsList != null) {
            Iterator it = skuDetailsList.iterator();
            while (true) {
                if (it.hasNext()) {
                    Object next = it.next();
                    SkuDetails sku = (SkuDetails) next;
                    // The product id comes from the productId key. The null first argument selects
                    // the SkuDetails form of BillingProduct.
                    p.productDetailsMap.put(sku.b.optString("productId"), new BillingProduct(null, sku));
                    continue;
                } else {
                    break;
                }
            }
            Runnable runnable = this.onComplete;
            if (runnable != null) {
                runnable.run();
            } else {
                BillingListener listener = p.listener;
                if (listener != null) listener.onProductsLoaded();
            }
        } else {
            BillingListener listener = p.listener;
            if (listener != null) listener.onProductsFailed();
        }
    }
}
