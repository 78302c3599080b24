/*
 * Screen that shows a BKGL_List in its content frame through a FragmentHelper and steps back
 * through that helper when the header's back view is clicked.
 */
package com.tormerex.activity.bkgl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tormerex.R;
import com.tormerex.activity._other.BKGL_ItemClickToHideList;
import com.tormerex.activity._other.CustomListener4Fragment;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.base.RootBaseFragmentActivity;

public class BKGL_Container extends RootBaseFragmentActivity implements
		View.OnClickListener {

	FragmentHelper ctf;
	private BKGL_ItemClickToHideList bkgl_itemClickToHideList;
	private CustomListener4Fragment customListener4Fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame_bkgl);
		setHeaderName("\u653b\u7565\u56ed", BKGL_Container.this);
		ctf = new FragmentHelper(BKGL_Container.this);
		// The fragment receives this same helper, so both work on one fragment list; since replace
		// adds no back stack entry, a back click with nothing added finishes the activity.
		ctf.replace(R.id.content_frame, new BKGL_List(ctf),
				getSupportFragmentManager());

		initUI();
	}


	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	 
	@Override
	public void onClick(View v) {
		// Only global_backLinear is handled; clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.global_backLinear:
			ctf.pop(getSupportFragmentManager());
			break;
		default:
			break;
		}
	}


	private void initUI() {

	}



}
