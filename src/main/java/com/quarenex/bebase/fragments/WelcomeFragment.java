/*
 * Drives the welcome screen. onViewCreated paints a gradient over the app name, hides and
 * underlines the skip button, and wraps the skip and main button listeners in a second
 * ActionClickListener. It also starts the background ImageSwitcher from a typed array, asks for
 * notification permission, and either queues config loading in CallbackRegistry.resumeCallbacks or
 * calls loadConfigState at once. loadConfigState attaches a BillingCallback to the shared
 * BillingProxy, replays already loaded products and shows the skip button while trial days remain.
 * onDestroyView detaches that listener, and showPopupOrRun depends on continueAction, the last
 * thing onViewCreated creates.
 */
package com.quarenex.bebase.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.billing.BillingProxy;
import app.billing.CallbackRegistry;
import logging.Logger2;
import app.promo.ActionClickListener;
import app.promo.AfterPurchaseDialog;
import app.promo.FlowClickListener;
import app.promo.ResultCallback;
import app.promo.WelcomeRunnable;
import app.promo.WelcomeViewFactory;

import com.quarenex.crop.R;
import app.billing.BillingCallback;

public class WelcomeFragment extends Fragment {
    /**
     * Created at the end of onViewCreated; showPopupOrRun dereferences it, so it must not be
     * called before then.
     */
    public WelcomeRunnable continueAction;
    /**
     * Resource ids of the background images, read from R.array.welcome_backgrounds in
     * onViewCreated.
     */
    public TypedArray backgroundImages;
    public int backgroundIndex = 0;
    public ImageSwitcher imageSwitcher;

    public TextView priceText;
    public TextView skipButton;
    public TextView appNameText;

    /**
     * AndroidX requires registerForActivityResult before the fragment is created, which is why
     * this is a field initializer and not a call in onViewCreated.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ResultCallback(0));


    /**
     * When the flag is on and isAdded is true, the dialog is given continueAction and nothing runs
     * here. Otherwise continueAction runs immediately, and only if isAdded is true a dialog
     * follows with a null action; for example, flag off and isAdded true means run, then dialog.
     */
    public void showPopupOrRun(boolean isAdded, boolean paid) {
        boolean showPopupinWelcome = getResources().getBoolean(R.bool.show_popup_in_welcome);
        if (showPopupinWelcome && isAdded) {
            AfterPurchaseDialog.showDialog(getActivity(), continueAction, paid);
        } else {
            continueAction.run();
            if (isAdded) {
                AfterPurchaseDialog.showDialog(getActivity(), null, paid);
            }
        }
    }
    public void loadConfigState() {
        BillingProxy billingProxy = BillingProxy.instance;
        // The listener is built before the null check, but with no BillingProxy instance only a
        // warning is logged and the skip button stays hidden.
        BillingCallback billingListener = new BillingCallback(this, billingProxy, 13);
        if (billingProxy == null) {
            Object[] logArgs = new Object[0];
            Logger2.warn(logArgs);
            return;
        }
        billingProxy.listener = billingListener;

        // Products loaded before this listener was attached would not reach it through a new load
        // event, so onProductsLoaded is called directly.
        if (!billingProxy.productDetailsMap.isEmpty()) {
            billingListener.onProductsLoaded();
        }

        Context context = getContext();
        // getContext is null once detached, and this check keeps requireContext from throwing.
        if (context != null) {
            // Shows skip only for a strictly positive trial: 0.5 shows it, while 0 or a negative
            // value keeps it hidden from onViewCreated.
            if (!(BillingProxy.getRemainingTrialDays(requireContext()) <= 0.0d)) {
                skipButton.setVisibility(View.VISIBLE);
            }
        }

    }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_welcome, container, false);
        }

    @Override
        public void onDestroyView() {
            super.onDestroyView();
            // The listener was built with this fragment, so it is cleared when the fragment's view
            // goes away.
            BillingProxy billingProxy = BillingProxy.instance;
            if (billingProxy != null) {
                Object[] logArgs = new Object[0];
                Logger2.debug(logArgs);
                billingProxy.listener = null;
            }
        }

    @Override
    public void onResume() {
        super.onResume();

        if (BillingProxy.hasAccess(requireContext())) {
            // With access granted, the price line is blanked each time the screen resumes.
            priceText.setText("");
        }
    }

    @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            priceText = view.findViewById(R.id.priceText);
            appNameText = view.findViewById(R.id.app_name);
            skipButton = view.findViewById(R.id.skip_button);

            TextView appName = appNameText;
            // The text width sets the gradient's span; casting to int drops the fraction before
            // the value goes back to float.
            float textWidth = (int) appName.getPaint().measureText(appName.getText().toString());
            int[] colors = new int[4];

            Resources resources = appName.getResources();
            colors[0] = resources.getColor(R.color.primary, null);
            colors[1] = resources.getColor(R.color.option2, null);
            colors[2] = resources.getColor(R.color.option3, null);
            colors[3] = resources.getColor(R.color.white, null);

            // Colour stops at the start, one third, two thirds and the end of that width; CLAMP
            // repeats the end colours past them.
            float[] fArr = {0.0f, 0.33f, 0.67f, 1.0f};
            LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, textWidth, 0.0f, colors, fArr, Shader.TileMode.CLAMP);
            appName.getPaint().setShader(linearGradient);

        // Hidden until loadConfigState finds remaining trial days above zero.
        skipButton.setVisibility(View.GONE);

        // underline text
        CharSequence text = skipButton.getText();
        SpannableString spannableString = new SpannableString(text);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The span covers the whole text, from 0 to its length.
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        skipButton.setText(spannableString);

        ActionClickListener options = new ActionClickListener(4, this);
        ActionClickListener throttler = new ActionClickListener(6, options);
        skipButton.setOnClickListener(throttler);


            View mainButton = (Button) view.findViewById(R.id.main_btn);
            FlowClickListener flowListener = new FlowClickListener(this, 1, mainButton);
            ActionClickListener flowListenerPlus = new ActionClickListener(6, flowListener);
            mainButton.setOnClickListener(flowListenerPlus);
            // A recreated view reads a new array, so the one of the last view goes back to the pool.
            if (backgroundImages != null) {
                backgroundImages.recycle();
            }
            backgroundImages = getResources().obtainTypedArray(R.array.welcome_backgrounds);
            // An empty array skips the switcher setup, so no image is shown and no cycle is
            // scheduled.
            if (backgroundImages.length() != 0) {

                imageSwitcher = (ImageSwitcher) view.findViewById(R.id.imageSwitcher);
                imageSwitcher.setFactory(new WelcomeViewFactory(this));

                Animation fadeIn = AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in);
                Animation fadeOut = AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_out);

                fadeIn.setDuration(1000);
                fadeOut.setDuration(1000);

                imageSwitcher.setInAnimation(fadeIn);
                imageSwitcher.setOutAnimation(fadeOut);
                int i = 0;
                // getResourceId(0, 0) falls back to 0 when the first entry holds no resource.
                imageSwitcher.setImageResource(backgroundImages.getResourceId(i, i));
                // The WelcomeRunnable with code 2 runs 2000 ms later, twice the 1000 ms fade set
                // above.
                imageSwitcher.postDelayed(new WelcomeRunnable(this, 2), 2000L);
            }
            // POST_NOTIFICATIONS is a runtime permission only from API 33. The request is made
            // only when it is not granted yet.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
                    permissionLauncher.launch(permissions);
                }
            }
            // A resource flag chooses between queueing a WelcomeRunnable with code 0 in
            // CallbackRegistry.resumeCallbacks and calling loadConfigState now.
            boolean useFirebaseRC = getResources().getBoolean(R.bool.use_remote_config);
            if (useFirebaseRC) {
                WelcomeRunnable extraAction = new WelcomeRunnable(this, 0);
                CallbackRegistry.resumeCallbacks.add(extraAction);
            } else {
                loadConfigState();
            }


            // Assigned last, so anything that reaches showPopupOrRun before onViewCreated finishes
            // would find it unset.
            continueAction = new WelcomeRunnable(this, 1);
        }

}
