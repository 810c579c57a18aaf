package app.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

/** Opens the document picker for the request's media type and returns the picked Uri, or null. */
public final class PickImageContract extends ActivityResultContract<PickImageRequest, Uri> {
    public static final String IMAGE_ONLY = "image/*";

    @Override
    public Intent createIntent(Context context, PickImageRequest request) {
        return new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(request.mediaType);
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        return resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
    }
}
