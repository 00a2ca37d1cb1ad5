package com.taltaza.board.config;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;

public class OkHttpNetworkFetcher$OkHttpNetworkFetchState
		extends FetchState {

	public long enqueueTime;

	public OkHttpNetworkFetcher$OkHttpNetworkFetchState(Consumer<EncodedImage> param,
			ProducerContext producerContext) {
		super(param, producerContext);
	}

	public long responseTime;
	public long fetchEndTime;

}
