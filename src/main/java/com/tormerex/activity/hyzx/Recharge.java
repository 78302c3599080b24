/*
 * Membership recharge screen: it reads the profession name and ID from the launching intent, pairs
 * two string-array resources into rows of months and price, and on a tap packs the chosen plan
 * into a RechargeBean and opens Recharge_Pay. Through its base class it is registered with
 * PaySuccessExitActivity, so a completed payment closes it too.
 */
package com.tormerex.activity.hyzx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.bean.recharge.RechargeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员充值：选择套餐
 */
public class Recharge extends RechargeFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView recharge_professionName;
	private ListView recharge_listview;
	private String professionName, professionID;
	private String[] monthCount, price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);
		setHeaderName("会员充值", this);
		professionName = getIntent().getStringExtra("professionName");
		professionID = getIntent().getStringExtra("professionID");
		monthCount = getResources().getStringArray(R.array.recharge_monthCount);
		price = getResources().getStringArray(R.array.recharge_price);
		initUI();
	}

	private void initUI() {
		recharge_professionName = (TextView) findViewById(R.id.recharge_professionName);
		recharge_professionName.setText(professionName);
		List<String> items = new ArrayList<String>();
		// The two arrays are matched by index, so price needs at least as many entries as
		// monthCount; the tapped row position later picks the same index in both.
		for (int i = 0; i < monthCount.length; i++) {
			items.add(monthCount[i] + "个月    " + price[i] + "元");
		}
		recharge_listview = (ListView) findViewById(R.id.recharge_listview);
		recharge_listview.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, items));
		recharge_listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RechargeBean rechargeBean = new RechargeBean();
		rechargeBean.setProfessionID(professionID);
		rechargeBean.setMonthCount(monthCount[position]);
		rechargeBean.setPrice(price[position]);
		// For example a three-month plan for a profession named A gets the subject A会员3个月.
		rechargeBean.setSubject(professionName + "会员" + monthCount[position] + "个月");
		Intent intent = new Intent(this, Recharge_Pay.class);
		intent.putExtra("rechargeBean", rechargeBean);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the header back control is handled here; it closes the screen.
		case R.id.global_backLinear:
			finish();
			break;
		}
	}
}
