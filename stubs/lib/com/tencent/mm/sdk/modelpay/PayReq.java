/*
 * Stands in for com.tencent.mm.sdk.modelpay.PayReq of the old WeChat SDK (libammsdk, package com.tencent.mm.sdk), which no registry serves (the
 * current SDK is com.tencent.mm.opensdk). A plain stand-in: the payment request Recharge_Pay fills in.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
