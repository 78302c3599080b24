/*
 * Stands in for com.tencent.mm.sdk.modelbase.BaseReq of the old WeChat SDK (libammsdk, package com.tencent.mm.sdk), which no registry serves (the
 * current SDK is com.tencent.mm.opensdk). A plain stand-in: a request to the WeChat app.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
