package com.taltaza.board.config;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

final class ImagePipelineConfigFactory$1 implements Supplier {

	final MemoryCacheParams params;

	ImagePipelineConfigFactory$1(MemoryCacheParams param) {
		this.params = param;
	}

	public MemoryCacheParams getParams() {
		return params;
	}

	@Override
	public Object get() {
		return getParams();
	}
}
