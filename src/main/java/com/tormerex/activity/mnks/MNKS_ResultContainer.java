/*
 * Hosts the exam score screen. onCreate reads the paper id, exam bean, topic count and time from
 * the launching intent's extras and shows an MNKS_Result fragment in the content frame through a
 * FragmentHelper, which the fragment also receives. The back key and the header back view both pop
 * through that same helper.
 */
package com.tormerex.activity.mnks;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tormerex.R;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.activity.mnks.bean.MNKS_ExamBean;
import com.tormerex.base.RootBaseFragmentActivity;

/**
 * 模拟考试  交卷显示的是成绩的脚台
 */
public class MNKS_ResultContainer extends RootBaseFragmentActivity implements View.OnClickListener {
    FragmentHelper ctf;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局文件
        setContentView(R.layout.content_frame);
        setHeaderName("您的成绩", this);
        // 从前一页获得一些参数
        Intent intent = getIntent();
        // The extras must be present; the Bundle returns 0 for any missing int key.
        Bundle b = intent.getExtras();
        ctf = new FragmentHelper(this);
        ctf.replace(
                R.id.content_frame, 
                new MNKS_Result(
                        b.getInt("paper_id"), 
                        ctf, 
                        (MNKS_ExamBean) b.getSerializable("examBean"), 
                        b.getInt("topicCount"), 
                        b.getInt("time")), 
                getSupportFragmentManager());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check means holding back pops only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ctf.pop(getSupportFragmentManager());
        }
        // Returns false for every key without calling the superclass.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.global_backLinear) {// 判断是否点击了 返回键
            ctf.pop(getSupportFragmentManager());
        }
    }
}
