/*
 * Fresco network fetcher that downloads each image with OkHttp under HTTP Basic credentials of the
 * signed-in user, and passes the response stream to Fresco's callback. For each fetch, the fetch
 * state stores the enqueue, response and completion times. Those times become queue, fetch and
 * total durations in getExtraMap. Cancellation from Fresco cancels the OkHttp call, and failures
 * are reported as a cancellation when the call was cancelled.
 */
package com.taltaza.board.config;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.utils.Board;
import com.facebook.common.logging.FLog;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Credentials;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class OkHttpNetworkFetcher extends BaseNetworkFetcher<OkHttpNetworkFetcher.OkHttpNetworkFetchState> {

    private final OkHttpClient client;
    /**
     * The OkHttp dispatcher's executor, used to run cancellation off the main thread.
     */
    Executor executor;

    public OkHttpNetworkFetcher(OkHttpClient client) {
        this.client = client;
        this.executor = client.getDispatcher().getExecutorService();
    }

    /**
     * A call cancelled through onCancellationRequested also fails with an IOException; checking
     * isCanceled turns that into onCancellation rather than onFailure.
     */
    final void handleFailure(Call call, IOException e, NetworkFetcher.Callback callback) {
        if (call.isCanceled()) {
            callback.onCancellation();
        } else {
            callback.onFailure(e);
        }
    }

    @Override
    public OkHttpNetworkFetcher.OkHttpNetworkFetchState createFetchState(
            Consumer<EncodedImage> consumer,
            ProducerContext context) {
        return new OkHttpNetworkFetcher.OkHttpNetworkFetchState(consumer, context);
    }

    @Override
    public void fetch(final OkHttpNetworkFetcher.OkHttpNetworkFetchState fetchState, final NetworkFetcher.Callback callback) {
        // Start of the queue_time and total_time intervals.
        fetchState.enqueueTime = SystemClock.elapsedRealtime();
        final Uri uri = fetchState.getUri();


        // Each request reads the current user from BoardPreference, so a user must be stored
        // before any image is fetched.
        BaseUser user = BoardPreference.getInstance().getUser();

        // The user id is the Basic username and the secret, passed through
        // Board.encryptFromBase64, is the password.
        String credential = Credentials.basic(user.getId(), Board.encryptFromBase64(user.getSecret()));

        // noStore keeps OkHttp from caching the response; caching is left to Fresco's own memory
        // and disk caches.
        final Request request = new Request.Builder()
                .cacheControl(new CacheControl.Builder().noStore().build())
                .url(uri.toString())
                .header("Authorization", credential)
                .get()
                .build();

        final Call call = client.newCall(request);

        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {

            // Cancels the call, off the main thread
            @Override
            public void onCancellationRequested() {
                // On a background thread the call is cancelled directly; on the main thread the
                // cancel is handed to the dispatcher executor, so the main thread never runs it.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    call.cancel();
                    return;
                }
                executor.execute(new Runnable() {

                    @Override
                    public void run() {
                        call.cancel();
                    }
                });
            }
        });
        call.enqueue(new com.squareup.okhttp.Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                handleFailure(call, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                fetchState.responseTime = SystemClock.elapsedRealtime();
                ResponseBody responseBody = response.body();
                try {

                    // An unknown length arrives as a negative value and is passed on as 0.
                    long contentLength = responseBody.contentLength();
                    if (contentLength < 0) {
                        contentLength = 0;
                    }
                    callback.onResponse(responseBody.byteStream(), (int) contentLength);
                } catch (IOException e) {
                    handleFailure(call, e, callback);
                } finally {
                    try {
                        // The body is closed only after callback.onResponse returns, so the stream
                        // must be consumed within that call.
                        responseBody.close();
                    } catch (IOException ioe) {
                        FLog.w("OkHttpNetworkFetchProducer", "Exception when closing response body", ioe);
                    }
                }
            }
        });
    }

    @Override
    public Map<String, String> getExtraMap(OkHttpNetworkFetcher.OkHttpNetworkFetchState fetchState, int byteSize) {
        Map<String, String> extraMap = new HashMap<>(4);
        // With enqueue at 1000 ms, response at 1150 ms and completion at 1400 ms, this gives
        // queue_time 150, fetch_time 250 and total_time 400.
        extraMap.put("queue_time", Long.toString(fetchState.responseTime - fetchState.enqueueTime));
        extraMap.put("fetch_time", Long.toString(fetchState.fetchEndTime - fetchState.responseTime));
        extraMap.put("total_time", Long.toString(fetchState.fetchEndTime - fetchState.enqueueTime));
        extraMap.put("image_size", Integer.toString(byteSize));
        return extraMap;
    }

    @Override
    public void onFetchCompletion(OkHttpNetworkFetcher.OkHttpNetworkFetchState fetchState, int byteSize) {
        // getExtraMap reads fetchEndTime, so its fetch and total figures assume this has already
        // run.
        fetchState.fetchEndTime = SystemClock.elapsedRealtime();
    }

    public static class OkHttpNetworkFetchState
            extends FetchState {

        public long enqueueTime;

        public OkHttpNetworkFetchState(Consumer<EncodedImage> consumer,
                ProducerContext producerContext) {
            super(consumer, producerContext);
        }

        public long responseTime;
        public long fetchEndTime;

    }

}
