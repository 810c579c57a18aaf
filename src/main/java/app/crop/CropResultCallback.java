/*
 * One callback class serves two registered results, and the kind given at construction decides how
 * the untyped result is cast: as a Uri for kind 1, as a Boolean for any other kind.
 */
package app.crop;

import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;

import com.quarenex.crop.R;

import app.promo.ActionClickListener;
import app.promo.FlowClickListener;

/**
 * The crop screen's activity results. Kind 1: the picked photo opens a new crop screen on its Uri
 * (a cancelled pick brings null and changes nothing). Kind 2: the storage permission answer;
 * granted saves, denied offers the app's settings page.
 */
public final class CropResultCallback implements ActivityResultCallback {
    public final int kind;
    public final CropFragment fragment;

    public CropResultCallback(CropFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            case 1: {
                if (result == null) {
                    return;
                }
                Bundle args = new Bundle();
                args.putParcelable("uri", (Uri) result);
                // The new crop screen gets the Uri under "uri" and joins the back stack, so back
                // returns to the previous crop screen.
                fragment.getParentFragmentManager().beginTransaction()
                        .setReorderingAllowed(true)
                        .replace(R.id.fragment_container, CropFragment.class, args)
                        .addToBackStack(null)
                        .commit();
                return;
            }
            default: {
                // Boolean.TRUE.equals treats null and false alike, so any answer other than a
                // grant shows the dialog.
                if (Boolean.TRUE.equals(result)) {
                    fragment.saveCrop();
                    return;
                }
                AlertDialog dialog = new AlertDialog.Builder(fragment.requireContext())
                        .setMessage(R.string.storage_permission_needed)
                        .setPositiveButton(R.string.open_settings, null)
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                // The buttons get their listeners after show(), since getButton returns null
                // before the dialog is shown; these replace the null listeners given to the
                // builder.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new FlowClickListener(fragment, 2, dialog));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new ActionClickListener(7, dialog));
                return;
            }
        }
    }
}
