/*
 * Lazily creates one shared executor for network and image work. The cached pool reuses idle
 * threads and starts a new one whenever none is idle, with no upper bound on the number of
 * threads.
 */
package com.tormerex.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//网络请求线程池
public class DefaultThreadPool {
	private static DefaultThreadPool instance;
	private ExecutorService executor = Executors.newCachedThreadPool();

	public static synchronized DefaultThreadPool getInstance() {
		if (instance == null) {
			instance = new DefaultThreadPool();
		}
		return instance;
	}

	public void execute(Runnable r) {
		executor.execute(r);
	}
}
