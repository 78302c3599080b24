/*
 * Stands in for com.tencent.mm.sdk.openapi.WXAPIFactory of the old WeChat SDK (libammsdk, package com.tencent.mm.sdk), which no registry serves (the
 * current SDK is com.tencent.mm.opensdk). A plain stand-in: no WeChat app is on these machines, so the API it makes says WeChat is not installed,
 * and registering or sending a request fails (nothing is shared, nothing is paid).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
