// Stand-in for PhotoPicker 0.9.x (me.iwf.photopicker.PhotoPicker), a library no registry serves.
// Written from its callers in this tree.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Lets the user choose up to a given number of photos. {@code builder()...start(..., requestCode)}
 * opens {@link PhotoPickerActivity}, which asks the phone's gallery for images and answers the
 * caller with RESULT_OK and the chosen local file paths under {@link #KEY_SELECTED_PHOTOS}
 * (photos already selected first), or RESULT_CANCELED when nothing was chosen.
 */
public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    static final String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Intent extras = new Intent();

        Builder() {
            extras.putExtra(EXTRA_MAX_COUNT, 9);
            extras.putExtra(EXTRA_SHOW_GIF, false);
        }

        /** The most photos the result may hold, those already selected included. */
        public Builder setPhotoCount(int photoCount) {
            extras.putExtra(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        /**
         * Whether taking a new picture is offered besides the photos. Here the phone's gallery
         * chooses the photos and offers whatever it offers, so this changes nothing.
         */
        public Builder setShowCamera(boolean showCamera) {
            return this;
        }

        /** Whether GIF images may be chosen. */
        public Builder setShowGif(boolean showGif) {
            extras.putExtra(EXTRA_SHOW_GIF, showGif);
            return this;
        }

        /**
         * Whether a photo may be looked at full size before confirming; the phone's gallery shows
         * its own, so this changes nothing here.
         */
        public Builder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        /** Photos that count as chosen already; they lead the result. */
        public Builder setSelected(ArrayList<String> imagesUri) {
            extras.putStringArrayListExtra(EXTRA_ORIGINAL_PHOTOS, imagesUri);
            return this;
        }

        private Intent getIntent(Context context) {
            Intent intent = new Intent(context, PhotoPickerActivity.class);
            intent.putExtras(extras);
            return intent;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(getIntent(activity), requestCode);
        }

        public void start(Context context, Fragment fragment, int requestCode) {
            fragment.startActivityForResult(getIntent(context), requestCode);
        }
    }
}
