/*
 * Keeps a process-wide set of requests, backed by a WeakHashMap so entries vanish once
 * unreferenced. It is synchronized for adds from any thread; iterating it still needs a lock on
 * the set.
 */
package com.tormerex.network;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class BaseRequest {
	//发出的请求，请求结束不再被引用后自动移除
	private static final Set<BaseRequest> baseRequests = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<BaseRequest, Boolean>()));

	public static Set<BaseRequest> getBaseRequests() {
		return baseRequests;
	}
}
