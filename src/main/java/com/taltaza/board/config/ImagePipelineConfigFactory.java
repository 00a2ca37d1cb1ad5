/*
 * Creates Fresco's ImagePipelineConfig once and reuses it. Images are fetched over OkHttp through
 * OkHttpNetworkFetcher, with buffer memory and the Java transcoder, a request logging listener and
 * downsampling. The bitmap memory cache is sized from the device's memory class, and a 2 GiB disk
 * cache lives in the external cache directory.
 */
package com.taltaza.board.config;

import android.app.ActivityManager;
import android.content.Context;

import com.taltaza.board.app.BoardApp;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.utils.FileUtil;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.squareup.okhttp.OkHttpClient;

import java.util.HashSet;
import java.util.Set;

public class ImagePipelineConfigFactory {

    /**
     * Built on the first getImagePipelineConfig call, then returned as is, so later calls ignore
     * their context argument.
     */
    private static ImagePipelineConfig config;

    // Memory cache size chosen from the device's memory class
    private static int getMemoryCacheSize() {
        // getMemoryClass is in megabytes and is turned into bytes; the app context must already be
        // set by BoardApp.
        final int MAX_HEAP_SIZE = Math.min(
                ((ActivityManager) BoardApp.getAppContext().getSystemService(Context.ACTIVITY_SERVICE))
                        .getMemoryClass() * 1048576,
                Integer.MAX_VALUE
        );
        int memoryCacheSize;
        // Picks a bucket: a memory class of 96 gives 96 MiB, which is below 128 MiB, so the cache
        // is 12 MiB; 256 MiB or more gets 48 MiB.
        if (MAX_HEAP_SIZE < 32 * 1048576) {
            memoryCacheSize = 4 * 1048576;
        } else if (MAX_HEAP_SIZE < 64 * 1048576) {
            memoryCacheSize = 6 * 1048576;
        } else if (MAX_HEAP_SIZE < 128 * 1048576) {
            memoryCacheSize = 12 * 1048576;
        } else if (MAX_HEAP_SIZE < 192 * 1048576) {
            memoryCacheSize = 18 * 1048576;
        } else if (MAX_HEAP_SIZE < 256 * 1048576) {
            memoryCacheSize = 24 * 1048576;
        } else {
            memoryCacheSize = 48 * 1048576;
        }
        return memoryCacheSize;
    }

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        Logger.d("getOkHttpImagePipelineConfig");
        // The OkHttpClient created here backs every image fetch; the fetcher also borrows its
        // dispatcher's executor for cancellation.
        if (config == null) {
            OkHttpClient client = new OkHttpClient();
            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                    .setNetworkFetcher(new OkHttpNetworkFetcher(client))
                    // Encoded images live in Java buffers, which need none of Fresco's native
                    // libraries; resized pictures are likewise transcoded in Java.
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
            configureCaches(builder, context);
            addRequestListeners(builder);
            enableDownsampling(builder);
            config = builder.build();
        }
        return config;
    }

    private static void enableDownsampling(ImagePipelineConfig.Builder builder) {
        builder.setDownsampleEnabled(true);
    }

    private static void addRequestListeners(ImagePipelineConfig.Builder builder) {
        Set<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new RequestLoggingListener());
        builder.setRequestListeners(requestListeners);
    }

    private static void configureCaches(ImagePipelineConfig.Builder builder, Context context) {
        // Only the total size and the 256-entry cap limit the bitmap cache; the eviction queue and
        // item-size limits are set to Integer.MAX_VALUE.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                getMemoryCacheSize(),                           // Max total size of elements in the cache
                256,                                            // Max entries in the cache
                Integer.MAX_VALUE,                              // Max total size of elements in eviction queue
                Integer.MAX_VALUE,                              // Max length of eviction queue
                Integer.MAX_VALUE);                             // Max cacheable item size in cache
        builder
                .setBitmapMemoryCacheParamsSupplier(new Supplier() {

                    // The supplier gives the same fixed params object on every call.
                    public MemoryCacheParams getParams() {
                        return bitmapCacheParams;
                    }

                    @Override
                    public Object get() {
                        return getParams();
                    }
                })
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryPath(FileUtil.getExternalCacheDirectory(context))                         // Cache directory
                        .setBaseDirectoryName("imagepipeline_cache")          // Name of directory to be used as directory of disk cache
                        .setMaxCacheSize(2048L * 1048576)                                   // Size of on-disk cache
                        .build());
    }
}
