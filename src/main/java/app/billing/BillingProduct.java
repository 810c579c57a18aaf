/*
 * Wraps exactly one of two product-detail forms, a ProductDetails or a legacy SkuDetails, and
 * answers price and free-trial queries from whichever is present. Both getters branch on
 * productDetails being non-null. The constructor's rule that exactly one is set keeps the
 * SkuDetails branches from dereferencing null.
 */
package app.billing;

import android.util.Log;

import billingapi.OfferDetails;
import billingapi.PricingPhase;
import billingapi.ProductDetails;

import com.android.billingclient.api.SkuDetails;

import java.util.List;
import java.util.Objects;

import logging.Logger2;

public final class BillingProduct {
    public final ProductDetails productDetails;
    public final SkuDetails skuDetails;

    public BillingProduct(ProductDetails productDetails, SkuDetails skuDetails) {
        // Both null or both set throws IllegalStateException, so every instance has exactly one
        // source.
        if (productDetails == null && skuDetails == null) throw new IllegalStateException("Must have ProductDetails or SkuDetails");
        if (productDetails != null && skuDetails != null) throw new IllegalStateException("Can't have both ProductDetails and SkuDetails");

        this.productDetails = productDetails;
        this.skuDetails = skuDetails;

        Objects.toString(productDetails);
        Objects.toString(skuDetails);
        Logger2.log(new Object[0]);
    }

    public String getFreeTrialPeriod() {
        if (productDetails != null) {
            if (productDetails.productType.equals("subs")) {
                // A zero price is checked only on the first pricing phase of the first
                // subscription offer. At 0 micros that phase's billingPeriod is returned;
                // otherwise the result is empty.
                PricingPhase pp = (PricingPhase) ((OfferDetails) productDetails.subscriptionOffers.get(0)).pricingPhases.list.get(0);
                if (pp.priceAmountMicros == 0) {
                    return pp.billingPeriod;
                }
                return "";
            } else {
                return "";
            }
        } else {
            return skuDetails.b.optString("freeTrialPeriod");
        }
    }

    public String getPrice() {
        if (productDetails != null) {
            String type = productDetails.productType;
            if (type.equals("inapp")) {
                return productDetails.oneTimeOffer().formattedPrice;
            } else {
                // For subscriptions the last pricing phase supplies the price, so an earlier phase
                // such as a free first phase is skipped. The list must hold at least one phase.
                List<PricingPhase> phases = ((OfferDetails) productDetails.subscriptionOffers.get(0)).pricingPhases.list;
                int count = phases.size();
                if (count > 2)
                    Log.e("AcmeBillingProxy", "AcmeProductDetails.getPriceAmountMicros: too many pricing phases! - " + count);

                return phases.get(count - 1).formattedPrice;
            }
        } else {
            return skuDetails.b.optString("price");
        }
    }
}
