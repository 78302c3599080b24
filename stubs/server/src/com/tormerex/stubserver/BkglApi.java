// Stands in for the strategy-article (备考攻略) part of the app's backend server: the article list, bodies, comments and
// the article favourites (URL_BKGL_List, URL_BKGL_ZW, URL_Comment_List, URL_Comment_Submit, URL_Collect, URL_UnCollect).
package com.tormerex.stubserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class BkglApi {

	static void register(StubServer s) {
		s.on("BKGL_List", p -> {
			JSONArray a = new JSONArray();
			for (JSONObject r : s.articles.values())
				if (p.get("zy_id").isEmpty() || r.getString("zy").equals(p.get("zy_id"))) // no profession yet (home banner): all
					a.put(new JSONObject().put("PS_ID", r.getString("id")).put("PS_BT", r.getString("bt"))
							.put("PS_createTime", r.getString("time")).put("PS_revertCount", String.valueOf(s.select("comment", "ps", r.getString("id")).size()))
							.put("PS_author", r.getString("author")).put("PS_cover", r.getString("cover"))
							.put("storStrategyId", s.favourite("storStrategy", p.get("yh_id"), "ps", r.getString("id"), "-1")));
			return new JSONObject().put("strategyInfos", a);
		});
		s.on("BKGL_ZW", p -> {
			JSONObject r = s.articles.get(p.get("gl_id"));
			return new JSONObject().put("ps_zw", r == null ? "" : s.text(r.getString("zw")));
		});
		s.on("Comment_List", p -> {
			JSONArray a = new JSONArray();
			List<JSONObject> cs = s.select("comment", "ps", p.get("postid"));
			for (int i = cs.size() - 1; i >= 0; i--) { // newest first
				JSONObject c = cs.get(i);
				a.put(new JSONObject().put("cm_id", c.getString("id")).put("cm_yhid", c.getString("yh"))
						.put("cm_username", s.user(c.getString("yh")).getString("username")).put("ps_id", c.getString("ps"))
						.put("cm_nr", c.getString("nr")).put("cm_createTime", c.getString("time")));
			}
			return new JSONObject().put("commentVOs", a);
		});
		s.on("Comment_Submit", p -> {
			String yh = p.get("raidersCommentVO.cm_yhid"), ps = p.get("raidersCommentVO.ps_id"), nr = p.get("raidersCommentVO.cm_nr");
			boolean ok = s.user(yh) != null && s.articles.containsKey(ps) && !nr.isEmpty();
			if (ok)
				s.insert("comment", "yh", yh, "ps", ps, "nr", nr, "time", StubServer.now());
			return new JSONObject().put("success", ok);
		});
		s.on("Collect", p -> {
			String yh = p.get("storageStrategy.YH_ID"), ps = p.get("storageStrategy.STRATEGY_ID");
			if (s.user(yh) == null || !s.articles.containsKey(ps))
				return new JSONObject().put("success", false).put("storageStrategyid", "-1");
			String id = s.favourite("storStrategy", yh, "ps", ps, null);
			if (id == null)
				id = s.insert("storStrategy", "yh", yh, "ps", ps, "zy", s.articles.get(ps).getString("zy")).getString("id");
			return new JSONObject().put("success", true).put("storageStrategyid", id);
		});
		s.on("UnCollect", p -> new JSONObject().put("success", s.delete("storStrategy", p.get("storageStrategy.ID"))));
	}
}
