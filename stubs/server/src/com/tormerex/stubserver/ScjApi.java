// Stands in for the favourites (收藏夹) part of the app's backend server: the user's collected topic groups, notes and
// articles (URL_SCJ_getTopic, URL_SCJ_getNote, URL_SCJ_getStrategy) and the error book (URL_SCJ_getErrorTopic,
// URL_SCJ_deleteErrorTopic, URL_SCJ_deleteErrorOverTopic), as the other modules' endpoints left them.
package com.tormerex.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.tormerex.stubserver.StubServer.Group;
import com.tormerex.stubserver.StubServer.Topic;

class ScjApi {

	static void register(StubServer s) {
		s.on("SCJ_getTopic", p -> {
			String yh = p.get("yh_id"), zy = p.get("zy_id");
			JSONArray practice = new JSONArray(), past = new JSONArray();
			for (JSONObject r : s.select("storTopic", "yh", yh, "zy", zy)) {
				Group g = s.groups.get(r.getString("group"));
				JSONArray ts = new JSONArray();
				for (Topic t : g.topics)
					ts.put(StubServer.topicJson(t, false).put("IS_DTP", "0").put("optionsList", StubServer.optionsJson(t, false, true)));
				practice.put(new JSONObject().put("tmz_id", g.id).put("timuzuMS", g.ms).put("stortopic_id", r.getString("id")).put("tx_ms", g.type)
						.put("topicVOs", ts));
			}
			for (JSONObject r : s.select("storOverTopic", "yh", yh, "zy", zy)) {
				Group g = s.groups.get(r.getString("group"));
				JSONArray ts = new JSONArray();
				for (Topic t : g.topics)
					ts.put(StubServer.topicJson(t, true).put("overyearsOptions", StubServer.optionsJson(t, true, true)));
				past.put(new JSONObject().put("overtopicgroup_id", g.id).put("tmz_ms", g.ms).put("id", r.getString("id")).put("tx_ms", g.type)
						.put("overyearsTopicVOs", ts));
			}
			JSONArray list = new JSONArray();
			if (practice.length() > 0)
				list.put(new JSONObject().put("type", "1").put("name", "章节练习").put("grouplist", practice));
			if (past.length() > 0)
				list.put(new JSONObject().put("type", "2").put("name", "历年真题").put("grouplist", past));
			return new JSONObject().put("topiclist", list);
		});
		s.on("SCJ_getNote", p -> {
			Map<String, JSONArray> byPoint = new LinkedHashMap<>();
			for (JSONObject r : s.select("storNote", "yh", p.get("yh_id"), "zy", p.get("zy_id"))) {
				JSONObject n = s.notes.get(r.getString("bj"));
				byPoint.computeIfAbsent(n.getString("xj"), k -> new JSONArray()).put(FxbjApi.note(s, n, p.get("yh_id")));
			}
			JSONArray a = new JSONArray();
			for (Map.Entry<String, JSONArray> e : byPoint.entrySet())
				a.put(new JSONObject().put("name", s.points.get(e.getKey()).getString("mc")).put("notelist", e.getValue()));
			return new JSONObject().put("note", a);
		});
		s.on("SCJ_getStrategy", p -> {
			JSONArray a = new JSONArray();
			for (JSONObject r : s.select("storStrategy", "yh", p.get("yh_id"), "zy", p.get("zy_id"))) {
				JSONObject ps = s.articles.get(r.getString("ps"));
				a.put(new JSONObject().put("PS_BT", ps.getString("bt")).put("PS_cover", ps.getString("cover")).put("STRATEGY_ID", ps.getString("id"))
						.put("PS_ZW", s.text(ps.getString("zw"))).put("PS_revertCount", String.valueOf(s.select("comment", "ps", ps.getString("id")).size()))
						.put("PS_createTime", ps.getString("time")).put("storStrategyId", r.getString("id")).put("ZY_ID", ps.getString("zy")));
			}
			return new JSONObject().put("strategy", a);
		});
		// type "1": wrong answers of mock exams, one entry per exam subject; type "2": of past papers and sprint papers, one per unit
		s.on("SCJ_getErrorTopic", p -> {
			String yh = p.get("yh_id");
			JSONArray list = new JSONArray();
			Map<String, List<JSONObject>> byMenu = new LinkedHashMap<>(), byUnit = new LinkedHashMap<>();
			for (JSONObject r : s.select("errTopic", "yh", yh, "zy", p.get("zy_id")))
				byMenu.computeIfAbsent(r.getString("menu"), k -> new ArrayList<>()).add(r);
			for (JSONObject r : s.select("errOverTopic", "yh", yh, "zy", p.get("zy_id")))
				byUnit.computeIfAbsent(r.getString("ztdy"), k -> new ArrayList<>()).add(r);
			for (Map.Entry<String, List<JSONObject>> e : byMenu.entrySet()) {
				JSONArray gl = new JSONArray();
				int n = 0;
				for (Group g : s.groups.values()) {
					JSONArray ts = new JSONArray();
					for (Topic t : g.topics)
						for (JSONObject r : e.getValue())
							if (r.getString("tm").equals(t.id))
								ts.put(StubServer.topicJson(t, false).put("IS_DTP", "0").put("storErrorTopic_id", r.getString("id"))
										.put("TM_ERROR_XXID", r.getString("opt")).put("TM_SNXH", String.valueOf(++n))
										.put("optionsList", StubServer.optionsJson(t, false, true)));
					if (ts.length() > 0)
						gl.put(new JSONObject().put("tmz_id", g.id).put("timuzuMS", g.ms).put("stortopic_id", s.favourite("storTopic", yh, "group", g.id, ""))
								.put("tx_ms", g.type).put("menu_id", e.getKey()).put("topicVOs", ts));
				}
				JSONObject menu = s.menus.get(e.getKey());
				list.put(new JSONObject().put("type", "1").put("name", menu == null ? "模拟考试" : menu.getString("mc")).put("grouplist", gl));
			}
			for (Map.Entry<String, List<JSONObject>> e : byUnit.entrySet()) {
				JSONArray gl = new JSONArray();
				int n = 0;
				for (Group g : s.groups(s.units.get(e.getKey()), "groups")) {
					JSONArray ts = new JSONArray();
					for (Topic t : g.topics)
						for (JSONObject r : e.getValue())
							if (r.getString("tm").equals(t.id))
								ts.put(StubServer.topicJson(t, true).put("storErrorOverTopic_id", r.getString("id")).put("ERROR_XXID", r.getString("opt"))
										.put("ZT_SNXH", String.valueOf(++n)).put("overyearsOptions", StubServer.optionsJson(t, true, true)));
					if (ts.length() > 0)
						gl.put(new JSONObject().put("overtopicgroup_id", g.id).put("tmz_ms", g.ms)
								.put("id", s.favourite("storOverTopic", yh, "group", g.id, "")).put("tx_ms", g.type).put("overyearsTopicVOs", ts));
				}
				JSONObject unit = s.units.get(e.getKey());
				list.put(new JSONObject().put("type", "2").put("name", unit.getString("paper") + " " + unit.getString("mc")).put("grouplist", gl));
			}
			return new JSONObject().put("topiclist", list);
		});
		s.on("SCJ_deleteErrorTopic", p -> new JSONObject().put("success", deleteAll(s, "errTopic", p.get("storErrorTopic_ids"))));
		s.on("SCJ_deleteErrorOverTopic", p -> new JSONObject().put("success", deleteAll(s, "errOverTopic", p.get("storErrorOverTopic_ids"))));
	}

	/** Removes the rows with the comma-separated ids ("-1" skipped); true if any was removed. */
	static boolean deleteAll(StubServer s, String table, String ids) throws Exception {
		boolean any = false;
		for (String id : ids.split(","))
			any |= !id.trim().equals("-1") && s.delete(table, id.trim());
		return any;
	}
}
