/*
 * Adds to the library's tiled image view a way to show a server image with a drawee placeholder in
 * front. setImageUri2 shows the placeholder, fetches the encoded bytes through Fresco's pipeline,
 * writes them to a file in the cache directory, then posts setImage with that file's URI to the UI
 * thread. When the library reports the image ready, onReady hides the placeholder. The placeholder
 * field is the state the two share, so a later call replaces which placeholder onReady hides.
 */
package com.taltaza.board.view.subscaleview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.view.photoview.PhotoDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The library's tiled image view, plus loading a server image through the app's image pipeline
 * (so the request carries the app's credentials) with a drawee shown until the image is ready.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    /**
     * Overwritten by every setImageUri2 call, including with null.
     */
    private PhotoDraweeView placeholder;

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    /**
     * Fetches the encoded image at uri, stores it in the cache directory and shows it tiled. The
     * placeholder is made visible now and hidden once the image is ready; if the fetch fails it
     * stays.
     */
    public void setImageUri2(String uri, PhotoDraweeView placeholder) {
        this.placeholder = placeholder;
        if (placeholder != null) {
            placeholder.setVisibility(VISIBLE);
        }
        // With a null or empty uri the placeholder stays visible and nothing is fetched.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // The name depends only on the uri's hash, so the same uri reuses and overwrites the same
        // file; e.g. a hashCode of -1 gives "scale_ffffffff".
        final File file = new File(getContext().getCacheDir(),
                "scale_" + Integer.toHexString(uri.hashCode()));
        final DataSource<CloseableReference<PooledByteBuffer>> dataSource = Fresco.getImagePipeline()
                .fetchEncodedImage(DisplayImage.buildRequest(Uri.parse(uri)), null);
        // CallerThreadExecutor runs these callbacks on whichever thread delivers the result, so
        // the file write happens there and the view update has to be posted.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> source) {
                // Intermediate results are skipped; only the final one is written.
                if (!source.isFinished()) {
                    return;
                }
                // This code owns the returned reference and closes it in the finally whether or
                // not the write succeeds.
                CloseableReference<PooledByteBuffer> ref = source.getResult();
                if (ref == null) {
                    return;
                }
                try {
                    writeFile(ref.get(), file);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a write error setImage is never called, so the placeholder stays up.
                    return;
                } finally {
                    CloseableReference.closeSafely(ref);
                }
                // By now the bytes are on disk and the reference is closed; post moves setImage
                // onto the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setImage(ImageSource.uri(Uri.fromFile(file)));
                    }
                });
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> source) {
                // A failed fetch is only logged; the placeholder remains visible.
                Throwable failure = source.getFailureCause();
                if (failure != null) {
                    failure.printStackTrace();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    private static void writeFile(PooledByteBuffer buffer, File file) throws IOException {
        InputStream in = new PooledByteBufferInputStream(buffer);
        OutputStream out = new FileOutputStream(file);
        try {
            // Copies in 8192-byte chunks until read returns -1 at the end of the buffer.
            byte[] bytes = new byte[8192];
            int count;
            while ((count = in.read(bytes)) != -1) {
                out.write(bytes, 0, count);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    @Override
    protected void onReady() {
        // The library's own ready handling runs before the placeholder is hidden.
        super.onReady();
        if (placeholder != null) {
            placeholder.setVisibility(GONE);
        }
    }
}
