package com.taltaza.board.config;

import android.os.Looper;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.squareup.okhttp.Call;

class OkHttpNetworkFetcher$1 extends BaseProducerContextCallbacks {

	final OkHttpNetworkFetcher fetcher;
	final Call call;

	OkHttpNetworkFetcher$1(OkHttpNetworkFetcher param, Call paramCall) {
		super();
		fetcher  = param;
		call = paramCall;
	}

	// Cancels the call, off the main thread
	@Override
	public void a() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			call.cancel();
			return;
		}
		fetcher.executor.execute(new OkHttpNetworkFetcher$1$1(this));
	}
}
