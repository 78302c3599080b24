/*
 * Stands in for com.tencent.mm.sdk.modelmsg.SendMessageToWX of the old WeChat SDK (libammsdk, package com.tencent.mm.sdk), which no registry serves (the
 * current SDK is com.tencent.mm.opensdk). A plain stand-in: the share request ShareUtil fills in.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
