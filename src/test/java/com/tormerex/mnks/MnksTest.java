package com.tormerex.mnks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.tormerex.R;
import com.tormerex.StubServerRule;
import com.tormerex.activity.mnks.MNKS_Container;
import com.tormerex.activity.mnks.MNKS_NewExam;
import com.tormerex.activity.mnks.bean.MNKS_JuanBean;
import com.tormerex.activity.sysmain.SysMain;
import com.tormerex.base.MyApplication;
import com.tormerex.bkgl.Server;

/** 模拟考试 (issue 10) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MnksTest {
	@ClassRule
	public static StubServerRule server = new StubServerRule();

	@Before
	public void loggedOut() {
		MyApplication.userInfo = null;
		MyApplication.profession_id = "1";
	}

	/** The list's texts, one row a line. */
	private static String rows(ListView l) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			b.append(Server.texts(l.getAdapter().getView(i, null, l)));
		return b.toString();
	}

	@Test
	public void tileOpensSubjectsThenPapersThenAPaperStartsTheExam() {
		SysMain main = Robolectric.buildActivity(SysMain.class).setup().get();
		MyApplication.profession_id = "1";
		main.onClickListener(main.getWindow().getDecorView().findViewWithTag("mnzj"));
		Intent toContainer = shadowOf(main).getNextStartedActivity();
		MNKS_Container c = Robolectric.buildActivity(MNKS_Container.class, toContainer).setup().get();
		ListView menus = c.findViewById(R.id.mnks_menuList);
		StubServerRule.await(() -> menus.getAdapter() != null);
		assertEquals("基础知识\n专业实践能力\n", rows(menus));

		menus.performItemClick(null, 0, 0);
		StubServerRule.await(() -> c.findViewById(R.id.mnks_juanList) != null
				&& c.<ListView>findViewById(R.id.mnks_juanList).getAdapter() != null);
		ListView papers = c.findViewById(R.id.mnks_juanList);
		assertEquals("模拟试卷一\n模拟试卷二\n", rows(papers));

		papers.performItemClick(null, 1, 1);
		Intent toExam = shadowOf(c).getNextStartedActivity();
		assertEquals(MNKS_NewExam.class.getName(), toExam.getComponent().getClassName());
		assertEquals("模拟试卷二", ((MNKS_JuanBean) toExam.getSerializableExtra("juan")).getJuanName());
	}
}
