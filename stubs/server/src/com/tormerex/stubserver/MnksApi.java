// Stands in for the mock-exam (模拟考试) part of the app's backend server (URL_MNKS_*): subjects and papers; an exam
// created for a paper on its first page and paged by topic group [start, end); its answers kept; scored and finished
// when handed in; listed in the history (unfinished "0", finished "1"); wrong answers into the error book.
// The exam's id goes back as paper_id; answers or hand-ins sent without it go to the newest unfinished exam holding the topic.
package com.tormerex.stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.tormerex.stubserver.StubServer.Group;
import com.tormerex.stubserver.StubServer.Topic;

class MnksApi {

	static void register(StubServer s) {
		s.on("MNKS_getMenuList", p -> {
			JSONArray a = new JSONArray();
			for (JSONObject m : s.menus.values())
				if (m.getString("zy").equals(p.get("zy_id")))
					a.put(new JSONObject().put("menu_Id", m.getString("id")).put("menu_mc", m.getString("mc")));
			return a;
		});
		s.on("MNKS_getJuanList", p -> {
			JSONArray a = new JSONArray();
			for (JSONObject j : s.juans.values())
				if (j.getString("menu").equals(p.get("menu_id")))
					a.put(new JSONObject().put("juanID", j.getString("id")).put("juanName", j.getString("mc")));
			return a;
		});
		s.on("MNKS_CreateNewExam", p -> {
			JSONObject juan = s.juans.get(p.get("juan_id"));
			String yh = s.user(p.get("yh_id")) == null ? "" : p.get("yh_id");
			if (juan == null)
				return new JSONObject().put("count", 0).put("topiccount", 0).put("paper_id", 0).put("topiclist", new JSONArray());
			JSONObject exam = s.first("exam", "id", p.get("exam_id"), "juan", juan.getString("id"), "finished", "0");
			if (exam == null && p.num("start", 0) > 0 && !yh.isEmpty())
				exam = newest(s.select("exam", "yh", yh, "juan", juan.getString("id"), "finished", "0"));
			if (exam == null)
				exam = s.insert("exam", "yh", yh, "zy", juan.getString("zy"), "juan", juan.getString("id"), "menu", juan.getString("menu"),
						"begin", StubServer.now(), "last", StubServer.now(), "finished", "0", "submit", "");
			List<Group> gs = s.groups(juan, "groups");
			return new JSONObject().put("count", gs.size()).put("topiccount", StubServer.topicCount(gs))
					.put("paper_id", Integer.parseInt(exam.getString("id"))).put("topiclist", StubServer.page(gs, p.num("start", 0), p.num("end", 10),
							s.allowed(p.get("login_id"), yh, juan.getString("zy")), false, juan.getString("menu"),
							g -> new JSONObject().put("storTopic_id", s.favourite("storTopic", yh, "group", g.id, "-1")).put("menu_id", juan.getString("menu"))));
		});
		s.on("MNKS_uploadTopic", p -> {
			JSONObject exam = exam(s, p.get("examid"), p.get("tm_id"));
			boolean ok = exam != null && exam.getString("finished").equals("0") && !p.get("option_id").isEmpty();
			if (ok)
				answer(s, exam, p.get("tm_id"), p.get("option_id"));
			return new JSONObject().put("success", ok);
		});
		// content "TM_ID,option[,option..]@..." of the answered topics
		s.on("MNKS_SubmitExam", p -> {
			String[] recs = p.get("content").isEmpty() ? new String[0] : p.get("content").split("@");
			JSONObject exam = exam(s, p.get("exam_id"), recs.length > 0 ? recs[0].split(",")[0] : "");
			if (exam == null || exam.getString("finished").equals("1"))
				return new JSONObject().put("success", false);
			for (JSONObject a : s.select("answer", "exam", exam.getString("id")))
				s.delete("answer", a.getString("id"));
			for (String rec : recs) {
				String[] f = rec.split(",", 2);
				if (f.length == 2)
					answer(s, exam, f[0], f[1]);
			}
			exam.put("finished", "1").put("submit", StubServer.now());
			return new JSONObject().put("success", true);
		});
		s.on("MNKS_HistoryList", p -> {
			JSONArray unfinished = new JSONArray(), finished = new JSONArray();
			List<JSONObject> es = s.select("exam", "yh", p.get("yh_id"), "zy", p.get("zy_id"));
			for (int i = es.size() - 1; i >= 0; i--) {
				JSONObject e = es.get(i);
				List<Group> gs = s.groups(s.juans.get(e.getString("juan")), "groups");
				int total = StubServer.topicCount(gs), done = 0, wrong = 0;
				for (JSONObject a : s.select("answer", "exam", e.getString("id"))) {
					done++;
					if (!right(s.topics.get(a.getString("tm")), a.getString("opt")))
						wrong++;
				}
				(e.getString("finished").equals("1") ? finished : unfinished).put(new JSONObject().put("yh_id", e.getString("yh"))
						.put("t_errorcount", String.valueOf(wrong)).put("lastupdatetime", e.getString("last")).put("undo_count", String.valueOf(total - done))
						.put("examTimeMinute", "120").put("tempExamID", e.getString("id")).put("begin_date", e.getString("begin"))
						.put("f_count", String.valueOf(done)).put("submit_date", e.getString("submit")).put("finished", e.getString("finished"))
						.put("t_count", String.valueOf(total)));
			}
			return new JSONObject().put("0", unfinished).put("1", finished);
		});
		s.on("MNKS_GetHistroyExamTopicList", p -> {
			JSONObject exam = s.first("exam", "id", p.get("examid"), "yh", p.get("yh_id"));
			JSONObject juan = exam == null ? null : s.juans.get(exam.getString("juan"));
			if (juan == null)
				return new JSONObject().put("count", 0).put("topiccount", 0).put("paper_id", 0).put("topiclist", new JSONArray());
			List<Group> gs = s.groups(juan, "groups");
			String yh = exam.getString("yh");
			JSONArray list = StubServer.page(gs, p.num("start", 0), p.num("end", 10), s.allowed("", yh, exam.getString("zy")), false, juan.getString("menu"), g -> {
				JSONObject xj = pointOf(s, g);
				return new JSONObject().put("storTopic_id", s.favourite("storTopic", yh, "group", g.id, "-1")).put("menu_id", juan.getString("menu"))
						.put("xj_id", xj == null ? "" : xj.getString("id")).put("zj_id", xj == null ? "" : xj.getString("zj"));
			});
			for (JSONObject block : StubServer.objs(list))
				for (JSONObject group : StubServer.objs(block.getJSONArray("list")))
					for (JSONObject t : StubServer.objs(group.getJSONArray("topics"))) {
						JSONObject a = s.first("answer", "exam", exam.getString("id"), "tm", t.getString("TM_ID"));
						t.put("selectOption", a == null ? "-1" : a.getString("opt"));
					}
			return new JSONObject().put("count", gs.size()).put("topiccount", StubServer.topicCount(gs))
					.put("paper_id", Integer.parseInt(exam.getString("id"))).put("topiclist", list);
		});
		s.on("MNKS_getGroupIndexBy", p -> new JSONObject().put("groupIndex", StubServer.groupIndexOf(paper(s, p.get("paper_id")), p.num("topicIndex", 1))));
		s.on("MNKS_getTopicByIndex", p -> StubServer.topicByIndex(StubServer.topicAt(paper(s, p.get("paper_id")), p.num("topicIndex", 1)), false));
		// content "MENU_ID,TM_ID,option[,option..]@..." of the wrong answers
		s.on("MNKS_collectErrorTopic", p -> {
			String yh = p.get("yh_id");
			int n = 0;
			for (String rec : p.get("content").split("@")) {
				String[] f = rec.split(",", 3);
				Topic t = f.length < 3 ? null : s.topics.get(f[1]);
				if (s.user(yh) == null || t == null || right(t, f[2]))
					continue;
				String menu = s.menus.containsKey(f[0]) ? f[0] : "";
				for (JSONObject j : s.juans.values())
					if (menu.isEmpty() && s.groups(j, "groups").contains(t.group) && (p.get("zy_id").isEmpty() || j.getString("zy").equals(p.get("zy_id"))))
						menu = j.getString("menu");
				JSONObject r = s.first("errTopic", "yh", yh, "tm", t.id);
				if (r == null)
					r = s.insert("errTopic", "yh", yh, "tm", t.id, "zy", menu.isEmpty() ? t.group.zy : s.menus.get(menu).getString("zy"));
				r.put("menu", menu).put("opt", f[2]);
				n++;
			}
			return new JSONObject().put("flag", n > 0);
		});
	}

	static JSONObject newest(List<JSONObject> l) {
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	/** The exam with the id, else the newest unfinished one whose paper holds the topic. */
	static JSONObject exam(StubServer s, String id, String tm) throws Exception {
		JSONObject e = id.isEmpty() || id.equals("-1") ? null : s.first("exam", "id", id);
		Topic t = s.topics.get(tm);
		if (e == null && t != null) {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject x : s.select("exam", "finished", "0"))
				if (s.groups(s.juans.get(x.getString("juan")), "groups").contains(t.group))
					l.add(x);
			e = newest(l);
		}
		return e;
	}

	/** Keeps the exam's answer to the topic (of its paper). */
	static void answer(StubServer s, JSONObject exam, String tm, String opt) throws Exception {
		Topic t = s.topics.get(tm);
		if (t == null || !s.groups(s.juans.get(exam.getString("juan")), "groups").contains(t.group))
			return;
		JSONObject a = s.first("answer", "exam", exam.getString("id"), "tm", tm);
		if (a == null)
			a = s.insert("answer", "exam", exam.getString("id"), "tm", tm);
		a.put("opt", opt.replaceAll(",+$", ""));
		exam.put("last", StubServer.now());
	}

	/** True if the chosen option ids (comma-separated) are exactly the topic's right ones. */
	static boolean right(Topic t, String opt) {
		String[] a = opt.split(","), b = t.right.split(",");
		Arrays.sort(a);
		Arrays.sort(b);
		return Arrays.equals(a, b);
	}

	/** The groups of the paper of the exam with the id. */
	static List<Group> paper(StubServer s, String examId) throws Exception {
		JSONObject e = s.first("exam", "id", examId);
		return s.groups(e == null ? null : s.juans.get(e.getString("juan")), "groups");
	}

	/** The first knowledge point practising the group, or null. */
	static JSONObject pointOf(StubServer s, Group g) throws Exception {
		for (JSONObject xj : s.points.values())
			if (s.groups(xj, "groups").contains(g))
				return xj;
		return null;
	}
}
