// Stand-in for the uCrop library: only the members the app calls, written from those calls.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Starts UCropActivity on a source image; it writes the crop to the destination Uri and answers
 * RESULT_OK with getOutput(data), or RESULT_ERROR with getError(data).
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri", EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri",
            EXTRA_ERROR = "com.yalantis.ucrop.Error", EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX",
            EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY", EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX",
            EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY", EXTRA_TOOL_BAR_COLOR = "com.yalantis.ucrop.ToolbarColor",
            EXTRA_STATUS_BAR_COLOR = "com.yalantis.ucrop.StatusBarColor", EXTRA_ROOT_BACKGROUND = "com.yalantis.ucrop.RootBackground",
            EXTRA_CANCEL_DRAWABLE = "com.yalantis.ucrop.CancelDrawable", EXTRA_ALLOWED_GESTURES = "com.yalantis.ucrop.AllowedGestures";
    private final Bundle mBundle = new Bundle();

    private UCrop(Uri source, Uri destination) {
        mBundle.putParcelable(EXTRA_INPUT_URI, source);
        mBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        mBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
        mBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    /** The crop is scaled down (never up) to fit within this size. */
    public UCrop withMaxResultSize(int width, int height) {
        mBundle.putInt(EXTRA_MAX_SIZE_X, width);
        mBundle.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        mBundle.putAll(options.mBundle);
        return this;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(context, UCropActivity.class).putExtras(mBundle), requestCode);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /** The crop screen's colours, cancel icon and gestures. */
    public static class Options {
        final Bundle mBundle = new Bundle();

        public void setToolbarColor(int color) {
            mBundle.putInt(EXTRA_TOOL_BAR_COLOR, color);
        }

        public void setStatusBarColor(int color) {
            mBundle.putInt(EXTRA_STATUS_BAR_COLOR, color);
        }

        public void setRootViewBackgroundColor(int color) {
            mBundle.putInt(EXTRA_ROOT_BACKGROUND, color);
        }

        public void setToolbarCancelDrawable(int drawable) {
            mBundle.putInt(EXTRA_CANCEL_DRAWABLE, drawable);
        }

        /** UCropActivity.SCALE in the first value lets a pinch resize the crop frame. */
        public void setAllowedGestures(int tabScale, int tabRotate, int tabAspectRatio) {
            mBundle.putInt(EXTRA_ALLOWED_GESTURES, tabScale);
        }

        /** This crop screen has no bottom controls to hide. */
        public void setHideBottomControls(boolean hide) {
        }
    }
}
