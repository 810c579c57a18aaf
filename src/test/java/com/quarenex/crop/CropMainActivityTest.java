/*
 * Starts CropMainActivity twice under Robolectric to see which fragment fills
 * R.id.fragment_container. The first start has BillingProxy.instance cleared and expects
 * WelcomeFragment. A purchase is then saved through the proxy that this start left in
 * BillingProxy.instance, and a second activity is expected to show CropFragment. That static proxy
 * is the state the two starts share, so the save has to come between them. Each screen is also
 * rendered to a PNG.
 */
package com.quarenex.crop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.billing.BillingProxy;
import app.crop.CropFragment;

import com.android.billingclient.api.Purchase;
import com.quarenex.bebase.fragments.WelcomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: a new user sees the welcome screen, a user with a saved purchase the crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropMainActivityTest {

    /**
     * Robolectric's setup() takes the activity through create, start, post-create, resume and
     * visible; idling the main looper afterwards runs anything the activity posted, such as an
     * asynchronously committed fragment transaction, so shown() sees the settled fragment.
     */
    private static CropMainActivity start() {
        CropMainActivity activity = Robolectric.buildActivity(CropMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(CropMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Draws the activity's screen at 1080x1920 into target/screens/NAME.png. */
    private static void picture(CropMainActivity activity, String name) throws Exception {
        // Measuring and laying out the decor view at exactly 1080x1920 fixes the picture's size
        // regardless of the emulated screen, and has to precede draw so every child has its
        // bounds.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void newUserSeesWelcomeThenPurchaseOpensCropScreen() throws Exception {
        // Clearing the static proxy makes this start behave as a new user; starting the activity
        // must create a proxy again, since the purchase below is saved through it.
        BillingProxy.instance = null; // left by an earlier test in this process
        CropMainActivity first = start();
        assertTrue(shown(first) instanceof WelcomeFragment);
        picture(first, "welcome");

        // The purchase JSON carries productId yearly_sku, the current time in milliseconds and
        // acknowledged true, with an empty signature; the second activity only sees it because
        // this save comes first.
        BillingProxy.instance.savePurchase(new Purchase(
                "{\"productId\":\"yearly_sku\",\"purchaseTime\":" + System.currentTimeMillis()
                        + ",\"purchaseToken\":\"t\",\"acknowledged\":true}", ""));
        CropMainActivity second = start();
        assertTrue(shown(second) instanceof CropFragment);
        picture(second, "crop");
    }
}
