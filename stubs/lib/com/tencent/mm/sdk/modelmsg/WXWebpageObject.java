/*
 * Stands in for com.tencent.mm.sdk.modelmsg.WXWebpageObject of the old WeChat SDK (libammsdk, package com.tencent.mm.sdk), which no registry serves (the
 * current SDK is com.tencent.mm.opensdk). A plain stand-in: a shared web page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
