package com.taltaza.board.config;

import android.net.Uri;
import android.os.SystemClock;

import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.utils.Board;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Credentials;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class OkHttpNetworkFetcher extends BaseNetworkFetcher<OkHttpNetworkFetcher$OkHttpNetworkFetchState> {

    private final OkHttpClient client;
    Executor executor;

    public OkHttpNetworkFetcher(OkHttpClient client) {
        this.client = client;
        this.executor = client.getDispatcher().getExecutorService();
    }

    final void handleFailure(Call call, IOException e, NetworkFetcher.Callback callback) {
        if (call.isCanceled()) {
            callback.onCancellation();
        } else {
            callback.onFailure(e);
        }
    }

    @Override
    public OkHttpNetworkFetcher$OkHttpNetworkFetchState createFetchState(
            Consumer<EncodedImage> consumer,
            ProducerContext context) {
        return new OkHttpNetworkFetcher$OkHttpNetworkFetchState(consumer, context);
    }

    @Override
    public void fetch(final OkHttpNetworkFetcher$OkHttpNetworkFetchState fetchState, final NetworkFetcher.Callback callback) {
        fetchState.enqueueTime = SystemClock.elapsedRealtime();
        final Uri uri = fetchState.e();


        BaseUser user = BoardPreference.getInstance().getUser();

        String credential = Credentials.basic(user.getId(), Board.encryptFromBase64(user.getSecret()));

        final Request request = new Request.Builder()
                .cacheControl(new CacheControl.Builder().noStore().build())
                .url(uri.toString())
                .header("Authorization", credential)
                .get()
                .build();

        final Call call = client.newCall(request);

        fetchState.b().a(new OkHttpNetworkFetcher$1(this, call));
        call.enqueue(new OkHttpNetworkFetcher$2(this, fetchState, callback, call));
    }

    @Override
    public Map<String, String> getExtraMap(OkHttpNetworkFetcher$OkHttpNetworkFetchState fetchState, int byteSize) {
        Map<String, String> extraMap = new HashMap<>(4);
        extraMap.put("queue_time", Long.toString(fetchState.responseTime - fetchState.enqueueTime));
        extraMap.put("fetch_time", Long.toString(fetchState.fetchEndTime - fetchState.responseTime));
        extraMap.put("total_time", Long.toString(fetchState.fetchEndTime - fetchState.enqueueTime));
        extraMap.put("image_size", Integer.toString(byteSize));
        return extraMap;
    }

    @Override
    public void onFetchCompletion(OkHttpNetworkFetcher$OkHttpNetworkFetchState fetchState, int byteSize) {
        fetchState.fetchEndTime = SystemClock.elapsedRealtime();
    }

}
