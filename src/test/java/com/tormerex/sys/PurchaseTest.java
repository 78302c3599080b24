/*
 * Tests buying a membership package under Robolectric. The pay helper walks from the home screen's
 * 充值 button through Recharge to Recharge_Pay, checking the package list and the RechargeBean
 * handed over. The Alipay test checks that the order ends unpaid and the server grants nothing,
 * and the WeChat test that the missing client is reported. A last test checks how Result parses an
 * Alipay answer string.
 */
package com.tormerex.sys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.tormerex.R;
import com.tormerex.StubServerRule;
import com.tormerex.activity.hyzx.Recharge;
import com.tormerex.activity.hyzx.Recharge_Pay;
import com.tormerex.activity.sysmain.SysMain;
import com.tormerex.alipay.Result;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.bean.recharge.RechargeBean;

/** The packages, and Alipay / WeChat payment that never pays here. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	@ClassRule
	public static StubServerRule server = new StubServerRule();

	@Before
	public void reset() {
		StubServerRule.reset();
	}

	/** From the home screen's 充值, logged in with a profession chosen, to Recharge_Pay with the second package. */
	Recharge_Pay pay(String account) throws Exception {
		StubServerRule.login(account);
		SysMain home = StubServerRule.home();
		// Row 0 is profession 1, shown as 主管护师考试, and the bean must carry "1" as its professionID.
		StubServerRule.pickProfession(home, 0);
		home.findViewById(R.id.sysmain_gwc).performClick();
		Recharge recharge = Robolectric.buildActivity(Recharge.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("主管护师考试", ((TextView) recharge.findViewById(R.id.recharge_professionName)).getText().toString());
		ListView packages = (ListView) recharge.findViewById(R.id.recharge_listview);
		assertEquals(4, packages.getAdapter().getCount());
		// Each package row is a display string. Row 1, 3个月    80元, must become monthCount "3" and
		// price "80" in the bean.
		assertEquals("3个月    80元", packages.getAdapter().getItem(1));
		packages.performItemClick(null, 1, 1);
		Intent intent = shadowOf(recharge).getNextStartedActivity();
		RechargeBean bean = (RechargeBean) intent.getSerializableExtra("rechargeBean");
		assertEquals("1", bean.getProfessionID());
		assertEquals("3", bean.getMonthCount());
		assertEquals("80", bean.getPrice());
		return Robolectric.buildActivity(Recharge_Pay.class, intent).setup().get();
	}

	@Test
	public void alipayOrderIsMadeAndAnsweredUnpaid() throws Exception {
		Recharge_Pay pay = pay("sys_alipay");
		pay.findViewById(R.id.recharge_pay_payBtn).performClick();
		StubServerRule.awaitToast("未连接支付宝，订单未支付");
		// Asks the server directly whether this user now holds profession 1; isHave must be false
		// because nothing was paid.
		assertFalse(StubServerRule.post(InterfaceUrl.URL_GetAuth, "yh_id", MyApplication.userInfo.getYh_id(), "zy_id", "1").getBoolean("isHave"));
	}

	@Test
	public void weChatPayTellsThatWeChatIsMissing() throws Exception {
		final Recharge_Pay pay = pay("sys_wx");
		View wx = pay.findViewById(R.id.recharge_pay_wx_client);
		// The WeChat client is chosen before paying; with no WeChat installed under Robolectric,
		// the share_weixin_toast text is shown.
		wx.performClick();
		pay.findViewById(R.id.recharge_pay_payBtn).performClick();
		StubServerRule.awaitToast(pay.getString(R.string.share_weixin_toast));
	}

	@Test
	public void onlyStatus9000IsPaid() {
		// parseResult splits the braced parts into status, memo and result: here "9000", "" and
		// out_trade_no="1".
		Result paid = new Result("resultStatus={9000};memo={};result={out_trade_no=\"1\"}");
		assertArrayEquals(new String[] { "9000", "", "out_trade_no=\"1\"" }, paid.parseResult());
		assertEquals("订单支付成功", paid.getResult());
		// Status 6001 reads 用户中途取消, and a null string still yields an array whose status entry is
		// empty.
		assertEquals("用户中途取消", new Result("resultStatus={6001};memo={};result={}").getResult());
		assertEquals("", new Result(null).parseResult()[0]);
	}
}
