/*
 * Static helpers that point Fresco SimpleDraweeViews at images from app resources, URI strings or
 * Uri objects, and that load and play Lottie animations from asset files. Options include a
 * low-resolution placeholder, a decode size, a load listener, auto-play of animated images and a
 * blur postprocessor. Each Fresco loader builds an ImageRequest, wraps it in a DraweeController
 * and installs that controller on the view; the controller is built with the view's current
 * controller passed as the old one. The short overloads only fill in defaults, such as an empty
 * placeholder or autoPlay true, and then delegate. No state is kept between calls.
 */
package com.lantevel.media.ui.tools;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lantevel.media.R;
import com.lantevel.media.ui.App;
import com.lantevel.media.cache.StringUtils;

public class ImageLoader {

    /**
     * Starts or stops the animation of whatever the view currently shows, and does nothing when
     * the view, its controller or the controller's Animatable is null, as it is for images without
     * animation. Checking isRunning first means repeated calls with the same flag leave the
     * animation as it is.
     */
    public static void setAnimationPlaying(SimpleDraweeView draweeView, boolean animationPlaying) {
        if (draweeView == null || draweeView.getController() == null) {
            return;
        }
        Animatable anim = draweeView.getController().getAnimatable();
        if (anim != null) {
            if (animationPlaying) {
                if (anim != null && !anim.isRunning()) {
                    anim.start();
                }
            } else {
                if (anim != null && anim.isRunning()) {
                    anim.stop();
                }
            }
        }
    }

    public static void loadResImage(int resId, SimpleDraweeView draweeView) {
        loadResImageWithAutoPlay(resId, draweeView, false);
    }

    /**
     * The resource id becomes the path of a res: URI. Progressive rendering lets progressive JPEG
     * sources draw partially while they decode.
     */
    public static void loadResImageWithAutoPlay(int resId, SimpleDraweeView draweeView, boolean autoPlay) {
        Uri uri = Uri.parse("res://mipmap/" + resId);

        ImageRequest request =
                ImageRequestBuilder.newBuilderWithSource(uri)
                        .setProgressiveRenderingEnabled(true)
                        .build();

        // Handing Fresco the view's existing controller lets it reuse that controller instead of
        // allocating a new one on every load, which matters when views are rebound in lists.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setAutoPlayAnimations(autoPlay)
                .build();

        draweeView.setController(controller);
    }

    /**
     * Loads a resource with an optional decode size and with lowResUrl shown as a placeholder
     * until the full image arrives; a null lowResUrl becomes an empty string, so Uri.parse never
     * receives null.
     */
    public static void loadResImageWithLowRes(int resId, String lowResUrl, int w, int h, SimpleDraweeView draweeView, boolean autoPlay) {
        Uri uri = Uri.parse("res://mipmap/" + resId);

        ImageRequest request;
        // A resize is applied only when both sides are positive; for example, w=300 and h=0
        // decodes at full size. The same rule holds in every resizing method here.
        if (w > 0 && h > 0) {
            request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(w, h))
                    .build();
        } else {
            request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .build();
        }

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setLowResImageRequest(ImageRequest.fromUri(Uri.parse(StringUtils.nullToEmpty(lowResUrl))))
                .setAutoPlayAnimations(autoPlay)
                .build();
        draweeView.setController(controller);
    }

    /**
     * Takes an already parsed Uri and adds no resize, placeholder or listener.
     */
    public static void loadUriImage(Uri uri, SimpleDraweeView draweeView, boolean autoPlay) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setAutoPlayAnimations(autoPlay)
                .build();

        draweeView.setController(controller);
    }

    /**
     * Always auto-plays and passes an empty placeholder string.
     */
    public static void loadImage(String url, SimpleDraweeView draweeView) {
        loadImageWithLowRes(url, "", draweeView, true);
    }

    /**
     * Delegates with an empty low-res URL, so only the size, autoPlay and listener differ from
     * loadImage.
     */
    public static void loadResizedImage(String url, SimpleDraweeView draweeView, int w, int h, boolean autoPlay, ControllerListener<ImageInfo> listener) {
        loadResizedImageWithListener(url, "", draweeView, w, h, autoPlay, listener);
    }

    public static void loadImageWithAutoPlay(String url, SimpleDraweeView draweeView, boolean autoPlay) {
        loadImageWithLowRes(url, "", draweeView, autoPlay);
    }

    /**
     * A null url returns before touching the view, which keeps whatever it showed before.
     * Otherwise the listener receives the load events of the new controller.
     */
    public static void loadImageWithListener(String url, SimpleDraweeView draweeView, boolean autoPlay, ControllerListener<ImageInfo> listener) {
        if (url == null) {
            return;
        }
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setAutoPlayAnimations(autoPlay)
                .build();

        draweeView.setController(controller);
    }

    public static void loadImageWithThumb(String url, String thumb, int w, int h, SimpleDraweeView draweeView) {
        loadImageWithThumbAndAutoPlay(url, thumb, w, h, draweeView, true);
    }

    /**
     * Unlike the other URL loaders, a null url does not leave the old image in place: the view is
     * set to the color resource bg_e5e5e5. The thumb is drawn until the full image is ready.
     */
    public static void loadImageWithThumbAndAutoPlay(String url, String thumb, int w, int h, SimpleDraweeView draweeView, boolean autoPlay) {
        if (url == null) {
            draweeView.setImageResource(R.color.bg_e5e5e5);
            return;
        }

        Uri uri = Uri.parse(url);
        ImageRequest request;
        if (w > 0 && h > 0) {
            request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(w, h))
                    .build();
        } else {
            request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .build();
        }

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setLowResImageRequest(ImageRequest.fromUri(Uri.parse(StringUtils.nullToEmpty(thumb))))
                .setAutoPlayAnimations(autoPlay)
                .build();
        draweeView.setController(controller);
    }

    public static void loadImageWithThumbDefault(String url, String lowResUrl, SimpleDraweeView draweeView) {
        loadImageWithLowRes(url, lowResUrl, draweeView, true);
    }

    /**
     * The fullest variant, combining a listener, an optional resize, a low-res placeholder and
     * autoPlay; loadResizedImage funnels into it with an empty placeholder.
     */
    public static void loadResizedImageWithListener(String url, String lowResUrl, SimpleDraweeView draweeView, int w, int h, boolean autoPlay, ControllerListener<ImageInfo> listener) {
        if (url == null) {
            return;
        }
        ImageRequest request;
        Uri uri = Uri.parse(url);
        if (w > 0 && h > 0) {
            request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(w, h))
                    .build();
        } else {
            request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .build();
        }

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setLowResImageRequest(ImageRequest.fromUri(Uri.parse(StringUtils.nullToEmpty(lowResUrl))))
                .setAutoPlayAnimations(autoPlay)
                .build();

        draweeView.setController(controller);
    }

    /**
     * Shared target of loadImage, loadImageWithAutoPlay and loadImageWithThumbDefault. A null url
     * returns without changing the view; otherwise the image loads at full decode size with
     * lowResUrl as the placeholder.
     */
    public static void loadImageWithLowRes(String url, String lowResUrl, SimpleDraweeView draweeView, boolean autoPlay) {
        if (url == null) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setLowResImageRequest(ImageRequest.fromUri(Uri.parse(StringUtils.nullToEmpty(lowResUrl))))
                .setAutoPlayAnimations(autoPlay)
                .build();
        
        draweeView.setController(controller);
    }

    /**
     * Plays from the first frame with no listener. Because a null listener skips the removal step,
     * listeners added by earlier calls to playLottieAnimationWithListener stay attached.
     */
    public static void playLottieAnimation(Context c, LottieAnimationView animationView, String fileName, String imageDir, float scale) {
        playLottieAnimationWithListener(c, animationView, fileName, imageDir, scale, null);
    }

    /**
     * Shows one frame without playing; progress is Lottie's fraction from 0 to 1, so 0.5 shows the
     * middle of the animation.
     */
    public static void setLottieStatic(Context c, LottieAnimationView animationView, String fileName, String imageDir, float scale, float progress) {
        if (animationView == null) {
            return;
        }
        // fromFileSync reads and parses the asset on the calling thread, so a large file blocks
        // that thread until it is done.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(c, fileName);
        // Cancelling first stops a running playback from moving the progress away from the value
        // set next.
        animationView.cancelAnimation();
        animationView.setProgress(progress);
        animationView.setComposition(composition);
        animationView.setImageAssetsFolder(imageDir);
        animationView.setScale(scale);
    }

    /**
     * Replaces whatever the view held with the named asset's composition, rewinds to the start,
     * applies the image folder and scale, then plays.
     */
    public static void playLottieAnimationWithListener(Context c, LottieAnimationView animationView, String fileName, String imageDir, float scale, AnimatorListenerAdapter listener) {
        if (animationView == null) {
            return;
        }
        LottieComposition composition = LottieComposition.Factory.fromFileSync(c, fileName);
        animationView.cancelAnimation();
        // Rewinding means playback begins at the first frame even when the view was showing a
        // static frame from setLottieStatic.
        animationView.setProgress(0);
        animationView.setComposition(composition);
        animationView.setImageAssetsFolder(imageDir);
        animationView.setScale(scale);
        // Old listeners are cleared only when a new one is given, so they don't also fire for this
        // animation; with null, the earlier ones keep firing.
        if (listener != null) {
            animationView.removeAllAnimatorListeners();
            animationView.addAnimatorListener(listener);
        }
        animationView.playAnimation();
    }

    /**
     * A blur postprocessor built with App.getInstance() as its context is attached to the request.
     * Any exception while building or installing the request is printed and swallowed, which
     * leaves the view unchanged. autoPlay is left at the builder default.
     */
    public static void loadBlurredResImage(SimpleDraweeView draweeView, int resId, int radius, int sampling) {
        try {
            Uri uri = Uri.parse("res://mipmap/" + resId);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(new BlurPostProcessor(sampling, App.getInstance(), radius))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.getController())
                    .setImageRequest(request)
                    .build();
            draweeView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the resource version but from a URI string; url is not checked for null before
     * parsing, and failures end in the catch below.
     */
    public static void loadBlurredImage(SimpleDraweeView draweeView, String url, int radius, int sampling) {
        try {
            Uri uri = Uri.parse(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(new BlurPostProcessor(sampling, App.getInstance(), radius))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.getController())
                    .setImageRequest(request)
                    .build();
            draweeView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the optional resize to the blurred request. The postprocessor runs on the decoded
     * bitmap, so with a resize the blur works on the smaller image.
     */
    public static void loadBlurredResizedImage(SimpleDraweeView draweeView, String url, int w, int h, int radius, int sampling) {
        try {
            Uri uri = Uri.parse(url);
            ImageRequest request;
            if (w > 0 && h > 0) {
                request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setPostprocessor(new BlurPostProcessor(sampling, App.getInstance(), radius))
                        .setResizeOptions(new ResizeOptions(w, h))
                        .build();
            } else {
                request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setPostprocessor(new BlurPostProcessor(sampling, App.getInstance(), radius))
                        .build();
            }
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.getController())
                    .setImageRequest(request)
                    .build();
            draweeView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
