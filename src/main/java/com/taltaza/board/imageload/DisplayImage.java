/*
 * Builds image-server addresses, loads images into Fresco drawee views, and computes display sizes
 * from an image's pixel dimensions. The server addresses follow one pattern: key, viewmode, w and
 * h are form-encoded and appended to HttpConstants.getImagesUrl(), returned as a String by
 * buildImageUrl or as a Uri by buildUri. The loaders build an ImageRequest, wrap it in a
 * controller that reuses the view's current one, and set that on the view. The size helpers scale
 * the longer side to a fixed target, and baseScale is fixed from the screen once, when the class
 * loads.
 */
package com.taltaza.board.imageload;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.taltaza.board.R;
import com.taltaza.board.api.HttpConstants;
import com.taltaza.board.app.BoardApp;
import com.taltaza.board.utils.BitmapUtil;
import com.taltaza.board.view.photoview.PhotoDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class DisplayImage {

    /**
     * Target size for the default thumbnail URI, and the 200 that computeSize scales the longer
     * side to.
     */
    private static int thumbWidth = 200;
    private static int thumbHeight = 200;

    /**
     * These are public and non-final, so assigning one changes the default for every later call in
     * the process.
     */
    public static int defaultViewMode = 2;
    public static int thumbViewMode = 100;
    public static int largeViewMode = 101;
    public static int avatarSize = 40;
    public static int smallSize = 120;
    public static int mediumSize = 160;
    public static int defaultSize = 480;
    /**
     * Computed once during class initialization; computeBaseSize, and through it adjustScale, use
     * this value for the rest of the process.
     */
    public static int baseScale = getScreenBaseSize();

   /**
    * size[0] is the width and size[1] the height after the longer side is scaled to baseScale.
    * When width is greater, the result is height * multiplier / width. For example, 480x240 with
    * multiplier 2 gives 120 / (240 / 2) = 1.0. Otherwise ratio is height / width, which is at least
    * 1. Below 1.5 the multiplier is kept, below 2.5 it is multiplied by 1.4, and from 2.5 up by 1.6.
    */
   public static float adjustScale(float multiplier,float w,float h){
        float[] size = computeBaseSize(w, h);
        float width = size[0];
        float height = size[1];
        float maxHeight = width / multiplier;
        float ratio = height / width;
        // A square image skips this branch; its ratio is 1, so it returns the multiplier
        // unchanged.
        if(width > height){
            return height / maxHeight;
        }
        if(ratio < 1.5){
            return multiplier;
        }
        if(ratio < 2.5){
            return multiplier * 1.4f;
        }
        return multiplier * 1.6f;
    }

    /**
     * Only exact size[0] values of 720, 1080 and 1440 read their integer resources; any other
     * value, such as 768, gives 240.
     */
    public static int getScreenBaseSize() {
        Context context = BoardApp.getAppContext();
        int baseSize = 240;
        int[] size = BitmapUtil.getScreenSize(context);
        switch (size[0]){
            case 720:
                baseSize = context.getResources().getInteger(R.integer.base_scale_720);
                break;
            case 1080:
                baseSize = context.getResources().getInteger(R.integer.base_scale_1080);
                break;
            case 1440:
                baseSize = context.getResources().getInteger(R.integer.base_scale_1440);
                break;
            default:
                baseSize = 240;
                break;
        }
        return baseSize;
    }

    /**
     * Requests a square image; size 120, for example, sends 120 as both w and h.
     */
    public static Uri buildThumbUri(String uid,int viewMode,int size){
        return buildUri(uid,viewMode,size,size);
    }



    /**
     * Passing the view's current controller as oldController lets Fresco reuse it. Once the final
     * image is set, CustomerController starts an animated image when autoPlay is true and stops it
     * otherwise.
     */
    public static DraweeController buildController(Uri uri,boolean autoPlay,DraweeController oldController){
        ImageRequest request = buildRequest(uri);
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setTapToRetryEnabled(true)
                .setOldController(oldController)
                .setControllerListener(new CustomerController(autoPlay))
                .setAutoPlayAnimations(autoPlay);

        return builder.build();
    }

    /**
     * Enables progressive rendering and local thumbnail previews; buildController uses this, while
     * the other loaders build similar requests inline.
     */
    public static ImageRequest buildRequest(Uri uri) {
        return ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).setLocalThumbnailPreviewsEnabled(true).build();
    }

    //构建带参数的url
    public static String buildUrl(String uid, int viewMode) {
        // Requests defaultSize on both sides, which is 480 unless that field was changed.
        return buildImageUrl(uid, viewMode, DisplayImage.defaultSize, DisplayImage.defaultSize);
    }

    /**
     * URLEncodedUtils form-encodes the pairs as UTF-8, so path "a b" with mode 2 at 480x480
     * becomes key=a+b&viewmode=2&w=480&h=480, appended to the images base URL with no separator
     * added here. If parsing through HttpGet throws, the trace is printed and the empty string is
     * returned.
     */
    public static String buildImageUrl(String path,int viewMode,int width,int height){
        String url = "";
        try{
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("key", path));
            params.add(new BasicNameValuePair("viewmode", String.valueOf(viewMode)));
            params.add(new BasicNameValuePair("w", String.valueOf(width)));
            params.add(new BasicNameValuePair("h", String.valueOf(height)));

            String requestUrl = URLEncodedUtils.format(params,"UTF-8");

            HttpGet getMethod = new HttpGet(HttpConstants.getImagesUrl() + requestUrl);
            url  = getMethod.getURI().toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 加载资源图片
     */
    public static void setResourceImage(int resId,GenericDraweeView view) {
        // Builds a res-scheme Uri whose path is the numeric resource id, the form Fresco uses for
        // app resources.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(resId))
                .build();
        view.setImageURI(uri);
    }

    /**
     * With no high URI, lowUri serves both requests. The low-resolution request shows first; once
     * the final image is set, its width and height go to photoView.update, and a null imageInfo
     * skips that call.
     */
    public static void loadPhoto(Uri lowUri,Uri highUri,PhotoDraweeView view){
        Uri useUri = highUri == null? lowUri:highUri;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(useUri)
                .setProgressiveRenderingEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setTapToRetryEnabled(true)
                .setOldController(view.getController())
                .setLowResImageRequest(ImageRequest.fromUri(lowUri))
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    private final PhotoDraweeView  photoView = view;
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        if (imageInfo != null && photoView != null) {
                            photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }
                })
                .build());
    }

    /**
     * Same request pattern as loadPhoto, but with resize options and no listener.
     */
    public static void loadResized(Uri lowUri,Uri highUri,ResizeOptions options,GenericDraweeView view){
        Uri useUri = highUri == null? lowUri:highUri;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(useUri)
                .setProgressiveRenderingEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(options)
                .build();

        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setTapToRetryEnabled(true)
                .setOldController(view.getController())
                .setLowResImageRequest(ImageRequest.fromUri(lowUri))
                .setAutoPlayAnimations(true)
                .build());
    }

    public static void loadWithController(Uri uri,boolean autoPlay,GenericDraweeView view){
        view.setController(buildController(uri, autoPlay, view.getController()));
    }

    public static void loadSized(String uri,int viewMode,int defaultSize,GenericDraweeView view){
        view.setImageURI(buildThumbUri(uri, viewMode, defaultSize));
    }

    public static void loadViewMode(String uri,int defaultSize,GenericDraweeView view){
        // Uses defaultViewMode, which is 2 unless changed, with a square size.
        view.setImageURI(buildThumbUri(uri, DisplayImage.defaultViewMode, defaultSize));
    }


    //加载默认尺寸、样式的图片
    public static void loadThumb(String uri,GenericDraweeView view){
        // Loads a 200x200 image in thumbViewMode; if buildDefaultUri returns null, setImageURI
        // receives null.
        view.setImageURI(buildDefaultUri(uri));
    }

    //加载调整大小
    public static void loadUriResized(String uri,ResizeOptions options,GenericDraweeView view){
        // Passing null as the high URI makes the parsed URI serve as both the main and the
        // low-resolution request.
        Uri mUri = Uri.parse(uri);
        loadResized(mUri,null,options,view);
    }

    //加载file格式的图片
    public static void loadFile(String path,ResizeOptions options,boolean autoPlay,GenericDraweeView view){
        // The path becomes the path of a file-scheme Uri. Unlike the network loaders, progressive
        // rendering is not enabled, and options may be null, as loadUriWithFlag passes.
        Uri uri = new Uri.Builder()
                .scheme("file")
                .path(path)
                .build();
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(options)
                .build();

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setTapToRetryEnabled(true)
                .setOldController(view.getController())
                .setAutoPlayAnimations(autoPlay);

        view.setController(controllerBuilder.build());
    }

    public static void loadUriWithFlag(String uri,boolean autoPlay,GenericDraweeView view){
        // Treats uri as a local file path and loads it with no resize options.
        loadFile(uri,null,autoPlay,view);
    }

    /**
     * A very tall or very wide image gets a fixed box: 100x300 has h/w = 3 and gives {110, 330}.
     * Equal sides give 200x200. Otherwise the longer side is scaled to 200, so 400x300 gives {200,
     * 150}, and 100x250, with a ratio of exactly 2.5, gives {80, 200}.
     */
    public static float[] computeSize(float w, float h){
        float[] size;
        try{
            if(h / w > 2.5){
                size = new float[]{110f,330f};
            }else if(w/h > 2.5){
                size = new float[]{330f,110f};
            }else if(w == h){
                size = new float[]{200f,200f};
            }else{
                float maxValue = maxValue(w,h);
                float scale = maxValue / thumbHeight;
                size = new float[]{w/scale,h/scale};
            }
        } catch (Exception e) {
            size = null;
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Strips braces and spaces, then splits on commas, so "{640, 480}" gives {640, 480}. Input
     * with fewer than two parts or with non-numeric parts throws, and nothing here catches it.
     */
    public static float[] parseSize(String size) {
        size = size.replace("{","").replace("}","");
        size = size.replaceAll(" ","");
        String[] s = size.split(",");
        return new float[]{Float.valueOf(s[0]),Float.valueOf(s[1])};
    }

    public  static Uri buildDefaultUri(String uid){
        return buildUri(uid, thumbViewMode, thumbWidth, thumbHeight);
    }

    /**
     * Same query as buildImageUrl, parsed into a Uri; on any exception the trace is printed and
     * null is returned.
     */
    public static Uri buildUri(String uid,int viewMode,int w,int h){
        Uri uri = null;
        try{
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("key", uid));
            params.add(new BasicNameValuePair("viewmode", String.valueOf(viewMode)));
            params.add(new BasicNameValuePair("w", String.valueOf(w)));
            params.add(new BasicNameValuePair("h", String.valueOf(h)));

            String url = URLEncodedUtils.format(params,"UTF-8");

            HttpGet getMethod = new HttpGet(HttpConstants.getImagesUrl() + url);
            uri  = Uri.parse(getMethod.getURI().toString());
        }catch(Exception e){
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Scales so the longer side equals baseScale and keeps the aspect ratio: with baseScale 240,
     * 480x240 gives a scale of 2 and {240, 120}. For 0x0 the float divisions give NaN rather than
     * throwing, so the catch does not run and both entries are NaN.
     */
    public static float[] computeBaseSize(float w, float h) {
        int base = baseScale;
        float[] size;
        try{
            float maxValue = maxValue(w,h);
            float scale = maxValue / base;
            size = new float[]{w/scale,h/scale};
        } catch (Exception e) {
            size = null;
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Returns v2 when the values are equal or either one is NaN.
     */
    public static float maxValue(float v1,float v2) {

        return v1 > v2 ? v1:v2;
    }

    public static String buildDefaultUrl(String uid){
        // Sends 0 for both w and h, together with thumbViewMode.
        return buildImageUrl(uid, thumbViewMode,0,0);
    }

    /**
     * Applies the autoPlay flag to an animated image once its final image is set.
     */
    static class CustomerController extends BaseControllerListener<ImageInfo> {

        private boolean autoPlay;

        public CustomerController(boolean autoPlay){
            super();
            this.autoPlay = autoPlay;
        }

        @Override
        public void onFinalImageSet(
                String id,
                @Nullable ImageInfo imageInfo,
                @Nullable Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            // A still image has no Animatable, so nothing happens for it.
            if (anim != null) {
                if(autoPlay){
                    anim.start();
                }else{
                    anim.stop();
                }
            }
        }

        @Override
        public void onFailure(
                String id,
                Throwable throwable) {
            super.onFailure(id, throwable);
        }
    }

}
