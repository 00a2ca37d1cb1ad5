package com.taltaza.board.config;

class OkHttpNetworkFetcher$1$1 implements Runnable {

	final OkHttpNetworkFetcher$1 owner;

	OkHttpNetworkFetcher$1$1(OkHttpNetworkFetcher$1 paramOkHttpNetworkFetcher$1) {
		owner = paramOkHttpNetworkFetcher$1;
	}

	@Override
	public void run() {
		owner.call.cancel();
	}
}
