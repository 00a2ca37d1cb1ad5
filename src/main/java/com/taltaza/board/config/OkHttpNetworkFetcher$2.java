package com.taltaza.board.config;

import android.os.SystemClock;

import com.facebook.common.logging.FLog;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

class OkHttpNetworkFetcher$2 implements Callback {

	final OkHttpNetworkFetcher fetcher;
	final OkHttpNetworkFetcher$OkHttpNetworkFetchState state;
	final NetworkFetcher.Callback callback;
	final Call call;

	OkHttpNetworkFetcher$2(OkHttpNetworkFetcher okHttpNetworkFetcher,
	                       OkHttpNetworkFetcher$OkHttpNetworkFetchState okHttpNetworkFetchState,
	                       NetworkFetcher.Callback paramCallback, Call call) {
		super();
		fetcher = okHttpNetworkFetcher;
		state = okHttpNetworkFetchState;
		callback = paramCallback;
		this.call = call;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		fetcher.handleFailure(call, e, callback);
	}

	@Override
	public void onResponse(Response response) {
		state.responseTime = SystemClock.elapsedRealtime();
		ResponseBody responseBody = response.body();
		try {

			long contentLength = responseBody.contentLength();
			if (contentLength < 0) {
				contentLength = 0;
			}
			callback.onResponse(responseBody.byteStream(), (int) contentLength);
		} catch (IOException e) {
			fetcher.handleFailure(call, e, callback);
		} finally {
			try {
				responseBody.close();
			} catch (IOException ioe) {
				FLog.a("OkHttpNetworkFetchProducer", "Exception when closing response body", ioe);
			}
		}
	}
}
