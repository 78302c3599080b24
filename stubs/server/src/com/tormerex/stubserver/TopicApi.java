// Stands in for the topic parts of the app's backend server: chapter practice (章节练习: URL_ZJLX_*), past papers
// (真题自测: URL_ZTZC_*), the pre-exam sprint (考前冲刺: URL_KQCC_*) and the topic-group favourites of both kinds
// (URL_ZJLX_CollectZJLX/unCollectZJLX, URL_ZTZC_CollectLNZT/unCollectLNZT). Groups page as [start, end), 0-based;
// topic and group numbers sent by the answer cards are 1-based and counted through the unit's groups in order.
package com.tormerex.stubserver;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.tormerex.stubserver.StubServer.Group;
import com.tormerex.stubserver.StubServer.Topic;

class TopicApi {

	static void register(StubServer s) {
		s.on("ZJLX_getTopicHistory", p -> {
			JSONObject r = s.first("position", "yh", p.get("yh_id"), "xj", p.get("xj_id"));
			return new JSONObject().put("index", r == null ? "0" : r.getString("index"));
		});
		s.on("ZJLX_uploadTopicHistory", p -> {
			if (s.user(p.get("yh_id")) == null || !s.points.containsKey(p.get("xj_id")))
				return new JSONObject().put("success", false);
			JSONObject r = s.first("position", "yh", p.get("yh_id"), "xj", p.get("xj_id"));
			if (r == null)
				r = s.insert("position", "yh", p.get("yh_id"), "xj", p.get("xj_id"), "zj", p.get("zj_id"), "zy", p.get("zy_id"));
			r.put("index", String.valueOf(Math.max(0, p.num("index", 0))));
			return new JSONObject().put("success", true);
		});
		s.on("ZJLX_TopicList", p -> {
			JSONObject xj = s.points.get(p.get("xj_id"));
			List<Group> gs = s.groups(xj, "groups");
			String yh = p.get("yh_id");
			int allowed = xj == null ? 0 : s.allowed(p.get("login_id"), yh, xj.getString("zy"));
			return new JSONObject().put("count", gs.size()).put("topiclist", StubServer.page(gs, p.num("start", 0), p.num("end", 10), allowed,
					false, p.get("xj_id"), g -> new JSONObject().put("storTopic_id", s.favourite("storTopic", yh, "group", g.id, "-1"))));
		});
		s.on("ZJLX_CollectZJLX", p -> {
			String yh = p.get("storageTopic.YH_ID");
			Group g = s.groups.get(p.get("storageTopic.TOPICGROUP_ID"));
			if (s.user(yh) == null || g == null)
				return new JSONObject().put("success", false).put("storagetopicid", "-1");
			String id = s.favourite("storTopic", yh, "group", g.id, null);
			if (id == null)
				id = s.insert("storTopic", "yh", yh, "group", g.id, "zy", p.get("storageTopic.ZY_ID").isEmpty() ? g.zy : p.get("storageTopic.ZY_ID"),
						"menu", p.get("storageTopic.MENU_ID").isEmpty() ? p.get("storageTopic.MINUTIA_ID") : p.get("storageTopic.MENU_ID")).getString("id");
			return new JSONObject().put("success", true).put("storagetopicid", id);
		});
		s.on("ZJLX_unCollectZJLX", p -> new JSONObject().put("success", s.delete("storTopic", p.get("storTopic_id"), p.get("yh_id"))));
		// the section's past-exam groups, lower-case keys: [{tx_ms, tmz_ms, id, overtopicgroup_id, overyearsTopicVOs:[{zt_id, zt_tg, right_xxid, order, zt_jx, options:[..]}]}]
		s.on("ZJLX_overTopic", p -> {
			JSONArray a = new JSONArray();
			for (Group g : s.groups(s.points.get(p.get("xj_id")), "over")) {
				JSONArray ts = new JSONArray();
				for (Topic t : g.topics)
					ts.put(lower(StubServer.topicJson(t, true).put("options", StubServer.optionsJson(t, true, true))));
				a.put(new JSONObject().put("tx_ms", g.type).put("tmz_ms", g.ms).put("id", s.favourite("storOverTopic", p.get("yh_id"), "group", g.id, "-1"))
						.put("overtopicgroup_id", g.id).put("overyearsTopicVOs", ts));
			}
			return a;
		});
		s.on("ZTZC_CollectLNZT", p -> {
			String yh = p.get("storageOverTopic.YH_ID");
			Group g = s.groups.get(p.get("storageOverTopic.OVERTOPICGROUP_ID"));
			if (s.user(yh) == null || g == null)
				return new JSONObject().put("success", false).put("storageOverTipicid", "-1");
			String id = s.favourite("storOverTopic", yh, "group", g.id, null);
			if (id == null)
				id = s.insert("storOverTopic", "yh", yh, "group", g.id, "zy", p.get("storageOverTopic.ZY_ID").isEmpty() ? g.zy : p.get("storageOverTopic.ZY_ID"))
						.getString("id");
			return new JSONObject().put("success", true).put("storageOverTipicid", id);
		});
		s.on("ZTZC_unCollectLNZT", p -> new JSONObject().put("success", s.delete("storOverTopic", p.get("storOverTopic_id"), p.get("yh_id"))));
		s.on("ZTZC_collectErrorTopic", p -> {
			String yh = p.get("yh_id");
			int n = 0;
			// records "ztdy_id,TM_ID,option[,option..]" joined by "@"
			for (String rec : p.get("content").split("@")) {
				String[] f = rec.split(",", 3);
				if (s.user(yh) == null || f.length < 3 || !s.units.containsKey(f[0]) || !s.topics.containsKey(f[1])
						|| MnksApi.right(s.topics.get(f[1]), f[2]))
					continue;
				JSONObject r = s.first("errOverTopic", "yh", yh, "ztdy", f[0], "tm", f[1]);
				if (r == null)
					r = s.insert("errOverTopic", "yh", yh, "ztdy", f[0], "tm", f[1], "zy", s.units.get(f[0]).getString("zy"));
				r.put("opt", f[2]);
				n++;
			}
			return new JSONObject().put("success", n > 0);
		});
		for (String kind : new String[] { "ztzc", "kqcc" }) {
			String list = kind.equals("ztzc") ? "ZTZC_overYearList" : "KQCC_getAllExamSprintByZyid";
			String page = kind.equals("ztzc") ? "ZTZC_overYearTopic" : "KQCC_getExamSprintTopicDetailByZtdyId";
			String index = kind.equals("ztzc") ? "ZTZC_getGroupIndexBy" : "KQCC_getGroupIndexBy";
			String topic = kind.equals("ztzc") ? "ZTZC_getTopicByIndex" : "KQCC_getExamSprintTopicByTopicIndex";
			// [{LNZT_ID, ZY_ID, LNZT_BT, LNZT_NF, units:[{ZTDY_ID, LNZT_ID, ZTDY_MC, ORDER}]}]
			s.on(list, p -> {
				JSONArray a = new JSONArray();
				for (JSONObject paper : StubServer.objs(s.data.getJSONArray(kind))) {
					if (!paper.getString("zy").equals(p.get("zy_id")))
						continue;
					JSONArray us = new JSONArray();
					for (JSONObject u : StubServer.objs(paper.getJSONArray("units")))
						us.put(new JSONObject().put("ZTDY_ID", u.getString("id")).put("LNZT_ID", paper.getString("id")).put("ZTDY_MC", u.getString("mc"))
								.put("ORDER", String.valueOf(us.length() + 1)));
					a.put(new JSONObject().put("LNZT_ID", paper.getString("id")).put("ZY_ID", paper.getString("zy")).put("LNZT_BT", paper.getString("bt"))
							.put("LNZT_NF", paper.getString("nf")).put("units", us));
				}
				return a;
			});
			s.on(page, p -> {
				JSONObject unit = s.units.get(p.get("ztdy_id"));
				List<Group> gs = s.groups(unit, "groups");
				String yh = p.get("yh_id");
				int allowed = unit == null ? 0 : s.allowed(p.get("login_id"), yh, unit.getString("zy"));
				return new JSONObject().put("count", gs.size()).put("topiccount", StubServer.topicCount(gs)).put("topiclist",
						StubServer.page(gs, p.num("start", 0), p.num("end", 10), allowed, true, "",
								g -> new JSONObject().put("storTopic_id", s.favourite("storOverTopic", yh, "group", g.id, "-1"))));
			});
			s.on(index, p -> new JSONObject().put("groupIndex",
					StubServer.groupIndexOf(s.groups(s.units.get(p.get("ztdy_id")), "groups"), p.num("topicIndex", 1))));
			s.on(topic, p -> StubServer.topicByIndex(StubServer.topicAt(s.groups(s.units.get(p.get("ztdy_id")), "groups"), p.num("topicIndex", 1)), true));
		}
	}

	/** The object with every key in lower case, nested arrays of objects too. */
	static JSONObject lower(JSONObject o) throws Exception {
		JSONObject r = new JSONObject();
		for (Iterator<String> i = o.keys(); i.hasNext();) {
			String k = i.next();
			Object v = o.get(k);
			if (v instanceof JSONArray) {
				JSONArray a = new JSONArray();
				for (JSONObject e : StubServer.objs((JSONArray) v))
					a.put(lower(e));
				v = a;
			}
			r.put(k.toLowerCase(), v);
		}
		return r;
	}
}
