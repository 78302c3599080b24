/*
 * Result screen for a finished topic session: it reads the topic list, topic count, unit and
 * elapsed seconds from the launching intent and hands them to one result fragment in the content
 * frame. The FragmentHelper kept in ctf is reused to pop that fragment when back is pressed.
 */
package com.tormerex.activity.ztzc;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tormerex.R;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.base.RootBaseFragmentActivity;
import com.tormerex.bean.zjlx.TopicGroupBean;
import com.tormerex.bean.ztzc.LNZT_units;

import java.util.List;

public class ZTZC_Topic_ResultContainer extends RootBaseFragmentActivity implements View.OnClickListener {
	
	FragmentHelper ctf;
	List<TopicGroupBean> list;
	private int topicCount;
	private LNZT_units units;
	private int second;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setHeaderName("您的成绩", this);
		
		// The launcher must supply all four keys; the list and unit are cast straight from the
		// extras.
		Bundle bundle = getIntent().getExtras();
		list = (List<TopicGroupBean>) bundle.getSerializable("topicList");
		topicCount = bundle.getInt("topicCount");
		units = (LNZT_units) bundle.get("ztdy");
		second = bundle.getInt("time");
		
		ctf = new FragmentHelper(ZTZC_Topic_ResultContainer.this);
		ctf.replace(R.id.content_frame, new ZTZC_Topic_Result(ctf, list, 
				topicCount, units, second), getSupportFragmentManager());
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for zero repeats means a held back key pops only once.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
        	ctf.pop(getSupportFragmentManager());
        }
        return false;
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header back control pops the fragment just as the hardware back key does.
		case R.id.global_backLinear:
			ctf.pop(getSupportFragmentManager());
			break;
		}
	}
}
