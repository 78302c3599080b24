// Stands in for the review-note (复习笔记) part of the app's backend server: the subject -> chapter -> knowledge-point
// tree (URL_FXBJ_getMenuList), a knowledge point's notes by page (URL_FXBJ_NoteList), note favourites
// (URL_FXBJ_CollectNote, URL_FXBJ_unCollectNote) and one's own notes (URL_FXBJ_addCustomNote, URL_FXBJ_updateCustomNote).
package com.tormerex.stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FxbjApi {

	static void register(StubServer s) {
		// [{KM_ID, KM_MC, IS_KP, ORDER, chapterList:[{ZJ_ID, KM_ID, ZJ_MC, ZJ_MS, IS_KP, ORDER, minutiaList:[{XJ_ID, ZJ_ID, XJ_MC, XJ_MS, IS_KP, ORDER}]}]}]
		s.on("FXBJ_getMenuList", p -> {
			JSONArray a = new JSONArray();
			for (JSONObject km : StubServer.objs(s.data.getJSONArray("tree"))) {
				if (!km.getString("zy").equals(p.get("zy_id")))
					continue;
				JSONArray chapters = new JSONArray();
				for (JSONObject zj : StubServer.objs(km.getJSONArray("chapters"))) {
					JSONArray minutiae = new JSONArray();
					for (JSONObject xj : StubServer.objs(zj.getJSONArray("points")))
						minutiae.put(new JSONObject().put("XJ_ID", xj.getString("id")).put("ZJ_ID", zj.getString("id")).put("XJ_MC", xj.getString("mc"))
								.put("XJ_MS", xj.getString("ms")).put("IS_KP", xj.getJSONArray("groups").length() > 0 ? "1" : "0")
								.put("ORDER", String.valueOf(minutiae.length() + 1)));
					chapters.put(new JSONObject().put("ZJ_ID", zj.getString("id")).put("KM_ID", km.getString("id")).put("ZJ_MC", zj.getString("mc"))
							.put("ZJ_MS", zj.getString("ms")).put("IS_KP", "1").put("ORDER", String.valueOf(chapters.length() + 1))
							.put("minutiaList", minutiae));
				}
				a.put(new JSONObject().put("KM_ID", km.getString("id")).put("KM_MC", km.getString("mc")).put("IS_KP", "1")
						.put("ORDER", String.valueOf(a.length() + 1)).put("chapterList", chapters));
			}
			return a;
		});
		s.on("FXBJ_NoteList", p -> {
			JSONObject xj = s.points.get(p.get("xj_id"));
			List<JSONObject> ns = new ArrayList<>();
			for (JSONObject n : s.notes.values())
				if (n.getString("xj").equals(p.get("xj_id")))
					ns.add(n);
			int end = Math.min(Math.min(p.num("end", 10), ns.size()), xj == null ? 0 : s.allowed(p.get("login_id"), p.get("yh_id"), xj.getString("zy")));
			JSONArray a = new JSONArray();
			for (int i = Math.max(0, p.num("start", 0)); i < end; i++)
				a.put(note(s, ns.get(i), p.get("yh_id")).put("menu_id", xj.getString("id"))
						.put("collectflag", s.favourite("storNote", p.get("yh_id"), "bj", ns.get(i).getString("id"), null) != null));
			return a;
		});
		s.on("FXBJ_CollectNote", p -> {
			String yh = p.get("storageNote.YH_ID"), bj = p.get("storageNote.NOTE_ID");
			if (s.user(yh) == null || !s.notes.containsKey(bj))
				return new JSONObject().put("success", false).put("storageNoteid", "-1");
			String id = s.favourite("storNote", yh, "bj", bj, null);
			if (id == null)
				id = s.insert("storNote", "yh", yh, "bj", bj, "zy", s.notes.get(bj).getString("zy")).getString("id");
			return new JSONObject().put("success", true).put("storageNoteid", id);
		});
		s.on("FXBJ_unCollectNote", p -> new JSONObject().put("success", s.delete("storNote", p.get("storNote_id"), p.get("yh_id"))));
		s.on("FXBJ_addCustomNote", p -> {
			String yh = p.get("noteCustom.yh_id"), bj = p.get("noteCustom.bj_id");
			if (s.user(yh) == null || !s.notes.containsKey(bj))
				return new JSONObject().put("success", false).put("zdybj_id", "-1");
			JSONObject c = s.first("customNote", "yh", yh, "bj", bj);
			if (c == null)
				c = s.insert("customNote", "yh", yh, "bj", bj);
			c.put("nr", p.get("noteCustom.zdybj_nr")).put("date", StubServer.now());
			return new JSONObject().put("success", true).put("zdybj_id", c.getString("id"));
		});
		s.on("FXBJ_updateCustomNote", p -> {
			JSONObject c = s.first("customNote", "id", p.get("noteCustom.zdybj_id"));
			if (c != null)
				c.put("nr", p.get("noteCustom.zdybj_nr")).put("date", StubServer.now());
			return new JSONObject().put("success", c != null);
		});
	}

	/** A note with the user's favourite id and own note: {bj_id, bj_bt, bj_nr, bj_create_time, bj_update_time, bj_bjrq, storNote_id, zdybj_id, zdybj_nr}. */
	static JSONObject note(StubServer s, JSONObject n, String yh) throws Exception {
		JSONObject c = yh.isEmpty() ? null : s.first("customNote", "yh", yh, "bj", n.getString("id"));
		return new JSONObject().put("bj_id", n.getString("id")).put("bj_bt", n.getString("bt")).put("bj_nr", s.text(n.getString("nr")))
				.put("bj_create_time", n.getString("time")).put("bj_update_time", n.getString("time"))
				.put("bj_bjrq", c == null ? "" : c.getString("date")).put("storNote_id", s.favourite("storNote", yh, "bj", n.getString("id"), "-1"))
				.put("zdybj_id", c == null ? "-1" : c.getString("id")).put("zdybj_nr", c == null ? "" : c.getString("nr"));
	}
}
