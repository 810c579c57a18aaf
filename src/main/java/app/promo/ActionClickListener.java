/*
 * Handles clicks for many unrelated screens through one listener: the constructor stores an
 * integer type and a target, and onClick switches on the type and casts the target to the class
 * that branch expects. The branches dismiss dialogs, go back, open a store page, skip the welcome
 * screen, debounce another listener, pick a crop aspect ratio, and clear or mask a text field. The
 * type and target must be paired by the caller, because a mismatched target throws
 * ClassCastException only when the view is clicked.
 */
package app.promo;

import android.app.Dialog;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import analytics.Analytics;
import app.crop.AspectRatio;
import app.crop.CropFragment;
import app.crop.RatioViewHolder;
import app.navigation.FragmentNavigator;
import app.textfield.ClearTextDelegate;
import app.textfield.PasswordToggleDelegate;
import app.textfield.TextFieldIconDelegate;
import intents.IntentUtils;

import com.quarenex.bebase.App;
import com.quarenex.bebase.fragments.MoreAppsFragment;
import com.quarenex.bebase.fragments.WelcomeFragment;
import app.billing.BillingCallback;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Each value from 0 to 11 has its own branch in onClick, and any other value falls through to
     * the password toggle.
     */
    public final int type;
    /**
     * Typed as Object because its class depends on type; each branch casts it, for example to an
     * AppItemHolder for type 3.
     */
    public final Object target;

    public ActionClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (this.type) {
            case 0:
                AfterPurchaseDialog afterPurchaseDialog = (AfterPurchaseDialog) this.target;
                // Looks up whatever fragment currently holds the "dialog" tag, which is the tag
                // AfterPurchaseDialog.showDialog uses. Dismissing it runs that dialog's onDismiss,
                // so its onDismissAction runs unless the state was already saved.
                Fragment existing = afterPurchaseDialog.activity.getSupportFragmentManager().findFragmentByTag("dialog");
                if (existing != null) {
                    ((DialogFragment) existing).dismiss();
                }
                break;

            case 1:
                CreditsFragment fragment = (CreditsFragment) this.target;
                // Goes through the back dispatcher instead of removing the fragment directly, so
                // registered back callbacks are handled the same way as a system back press.
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                break;

            case 2:
                MoreAppsFragment moreAppsFragment = (MoreAppsFragment) this.target;
                moreAppsFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                break;

            case 3:
                // Holder is saved into target
                AppItemHolder holder = (AppItemHolder) this.target;
                MoreAppsAdapter owner = holder.owner;
                // The holder's adapter position indexes the fragment's apps list, so the list must
                // still match what the adapter shows.
                App app = holder.owner.fragment.apps.get(holder.getPosition());
                Analytics.logEvent("MORE_APPS_CLICK", new Object[]{"packageName", app.getPackageName()});

                Fragment listFragment = owner.fragment;
                // The source is the last dot-separated segment of this app's package name. For
                // example, "x.y.crop" gives "crop", so the referrer becomes
                // utm_source=crop&utm_medium=crop&utm_campaign=from_crop. Here %3D and %26 stand
                // for = and &, which keeps all three pairs inside the single referrer parameter.
                String[] parts = listFragment.getContext().getPackageName().split("\\.");
                String source = parts[parts.length - 1];
                String url = "https://play.google.com/store/apps/details?id=" + app.getPackageName() +
                        "&referrer=utm_source%3D" + source + "%26utm_medium%3D" + source + "%26utm_campaign%3Dfrom_" + source;
                IntentUtils.openUrl(listFragment.requireContext(), url);
                break;

            case 4:
                WelcomeFragment welcomeFragment = (WelcomeFragment) this.target;
                Analytics.logEvent("WELCOME_SKIP", null);
                welcomeFragment.showPopupOrRun(true, false);
                break;

            case 5:
                BillingCallback welcomeListener = (BillingCallback) this.target;
                // This is the same skip action as case 4, reached through the welcome screen's billing
                // listener, whose target is the WelcomeFragment.
                WelcomeFragment listenerFragment = (WelcomeFragment) welcomeListener.target;
                Analytics.logEvent("WELCOME_SKIP", null);
                listenerFragment.showPopupOrRun(true, false);
                break;

            case 6:
                // Ignore clicks that follow the previous one within 500 ms
                View.OnClickListener onClickListener = (View.OnClickListener) this.target;
                if (System.currentTimeMillis() - FragmentNavigator.lastClickTime < 500L) return;
                // lastClickTime is a static field on FragmentNavigator, so the 500 ms window is
                // shared by every type 6 listener, not kept per button. The stamp is updated only
                // for accepted clicks. With clicks at 1000, 1400 and 1600 ms, the second is
                // dropped because 400 < 500, and the third passes because 1600 - 1000 = 600.
                FragmentNavigator.lastClickTime = System.currentTimeMillis();
                onClickListener.onClick(v);
                break;

            case 7:
                Dialog dialog = (Dialog) this.target;
                dialog.dismiss();
                break;

            case 8:
                // Holder is stored into this.target
                RatioViewHolder ratioHolder = (RatioViewHolder) this.target;
                int index = ratioHolder.getPosition();
                CropFragment cropFragment = (CropFragment) ratioHolder.callback.fragment;
                AspectRatio ratio = cropFragment.ratioItems.get(index);
                // The assignments inside the argument list store ratio.x and ratio.y into aspectX
                // and aspectY before they are formatted. The log, the aspect ratio below and the
                // title therefore all use the same values, for example "4:3".
                Analytics.logEvent("CROP_RATIO", new Object[]{"ratio",
                        ItemAdapter.formatRatio(
                                cropFragment.aspectX = ratio.x,
                                cropFragment.aspectY = ratio.y)});
                // The cast to float comes before the division, so 4:3 gives about 1.333 rather
                // than the integer result 1.
                cropFragment.cropImageView.setTargetAspectRatio(
                        (float) cropFragment.aspectX / cropFragment.aspectY);
                cropFragment.cropImageView.setImageToWrapCropBounds();
                // The old selected row is redrawn, then ratioIndex moves, then the new row is
                // redrawn. ItemAdapter shows the frame only on the row equal to ratioIndex, so
                // redrawing both rows in this order moves the frame from the old row to the new
                // one.
                cropFragment.ratioAdapter.notifyItemRangeChanged(cropFragment.ratioIndex, 1);
                cropFragment.ratioIndex = index;
                cropFragment.ratioAdapter.notifyItemRangeChanged(index, 1);
                cropFragment.titleView.setText(
                        ItemAdapter.formatRatio(
                                cropFragment.aspectX,
                                cropFragment.aspectY));
                // The crop frame is laid out again for every mode except 1.
                if (cropFragment.mode != 1) {
                    cropFragment.layoutCropFrame();
                }
                break;

            case 9:
                com.google.android.material.datepicker.m_2 picker = (com.google.android.material.datepicker.m_2) this.target;
                picker.h();
                throw null;

            case 10:
                ClearTextDelegate clearDelegate = (ClearTextDelegate) this.target;
                // With no edit text attached, the click does nothing, and refreshState is skipped
                // as well.
                if (clearDelegate.editText != null) {
                    Editable e = clearDelegate.editText.getText();
                    if (e != null) {
                        e.clear();
                    }
                    clearDelegate.refreshState();
                }
                break;

            case 11:
                ((TextFieldIconDelegate) this.target).onIconClick();
                break;

            default:
                PasswordToggleDelegate delegate = (PasswordToggleDelegate) this.target;
                if (delegate.editText != null) {
                    // The selection end is read before the transformation changes and set back
                    // afterwards, so the cursor stays in place. It is -1 when there is no
                    // selection, and in that case nothing is restored.
                    int selection = delegate.editText.getSelectionEnd();
                    // If the field is masked, it is shown as plain text. Any other state,
                    // including no transformation at all, switches to masking, so each click flips
                    // the field between the two.
                    if (delegate.editText != null && delegate.editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        delegate.editText.setTransformationMethod(null);
                    } else {
                        delegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selection >= 0) {
                        delegate.editText.setSelection(selection);
                    }
                    delegate.refreshState();
                }
                break;
        }
    }
}
