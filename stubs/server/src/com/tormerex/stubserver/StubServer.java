// Stands in for the app's backend server (the original can't be had): a small working replacement, written from the
// app's callers, holding its content in stubs/server/data.json and its state (accounts, sessions, memberships,
// favourites, notes, comments, exams, error book, orders) in memory while it runs.
// This file: http, dispatch, content, state, and the core endpoints (professions, login, register, logout, GetAuth,
// member list, version, apk, help, images, pay/orders); the modules' endpoints are in the *Api files beside it.
package com.tormerex.stubserver;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	/** One endpoint: the request's form fields in, the JSON (or HTML text) out. */
	public interface Action {
		Object run(Params p) throws Exception;
	}

	/** What a test may ask of the running server, whichever class loader started it. */
	public interface Control {
		void grantMembership(String account, String zyId, int days);

		void failNext(String[] actions);
	}

	/** Android's org.json throws checked exceptions: a function that may. */
	public interface Json<T> {
		JSONObject apply(T t) throws Exception;
	}

	public static class Params {
		final Map<String, String> m = new HashMap<>();

		/** The field's value, "" when missing or sent as null. */
		public String get(String k) {
			String v = m.get(k);
			return v == null || v.equals("null") ? "" : v.trim();
		}

		public int num(String k, int def) {
			try {
				return Integer.parseInt(get(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	/** A topic group (题目组) of the question bank. */
	public static class Group {
		String id, type, ms, zy = "";
		final List<Topic> topics = new ArrayList<>();

		boolean multiple() {
			return type.startsWith("X") || type.startsWith("多项") || type.startsWith("案例");
		}
	}

	public static class Topic {
		String id, tg, jx, lsda, right, order;
		Group group;
		final List<String[]> options = new ArrayList<>(); // {id, letter, text}
	}

	static final String MBEAN = "com.tormerex:type=StubServer";
	static final int FREE = 10; // groups or notes an account without a membership may page through

	final int port;
	final String base;
	final JSONObject data;
	final Map<String, Action> actions = new HashMap<>();
	final Map<String, Group> groups = new LinkedHashMap<>();
	final Map<String, Topic> topics = new LinkedHashMap<>();
	final Map<String, JSONObject> professions = new LinkedHashMap<>(), articles = new LinkedHashMap<>(),
			points = new LinkedHashMap<>(), notes = new LinkedHashMap<>(), units = new LinkedHashMap<>(),
			menus = new LinkedHashMap<>(), juans = new LinkedHashMap<>();
	final Set<String> images = new TreeSet<>();
	final Set<String> failing = new TreeSet<>(); // actions whose next request answers HTTP 503, as a server that is down

	final Map<String, List<JSONObject>> tables = new HashMap<>();
	int nextId = 1;
	HttpServer http;

	StubServer(int port, JSONObject data) throws Exception {
		this.port = port;
		this.base = "http://127.0.0.1:" + port + "/exam/";
		this.data = data;
		load();
		StubServer s = this;
		s.on("getProfession", p -> {
			JSONArray a = new JSONArray();
			for (JSONObject z : professions.values())
				if (p.get("type").equals("") || p.get("type").equals(z.getString("zy_lx")))
					a.put(z);
			return a;
		});
		s.on("Login", p -> login(first("user", "account", p.get("user.ACCOUNT")), p.get("user.PASSWORD")));
		s.on("PlatFormLogin", this::platformLogin);
		s.on("Register", this::register);
		s.on("logout", p -> {
			for (JSONObject r : select("session", "yh", p.get("user.YHID")))
				delete("session", r.getString("id"));
			return new JSONObject().put("success", true);
		});
		s.on("GetAuth", p -> new JSONObject().put("isHave", member(p.get("yh_id"), p.get("zy_id"))));
		s.on("GetMemberList", this::memberList);
		s.on("CheckVersion", p -> {
			JSONObject v = data.getJSONObject("version");
			return new JSONObject().put("app_version", v.getString("app_version"))
					.put("app_url", base + "download/" + v.getString("apk")).put("isforce", v.getString("isforce"))
					.put("app_des", v.getString("app_des"));
		});
		s.on("Help", p -> data.getString("help"));
		s.on("Pay_getOrder", p -> {
			JSONObject o = order(p.get("order.yh_id"), p.get("order.zy_id"), p.get("order.count"), p.get("order.amount"), "alipay");
			return new JSONObject().put("num", o.getString("num")).put("callbackUrl", "AlipayNotify.action");
		});
		// The Alipay and WeChat endpoints only create an unpaid order and answer in the shape the
		// app expects; neither contacts the payment service, and nothing here ever marks an order
		// paid.
		s.on("Pay_WX", p -> {
			JSONObject o = order(p.get("yh_id"), p.get("zy_id"), p.get("count"), p.get("amount"), "wx");
			String nonce = md5(o.getString("num")).substring(0, 16), stamp = String.valueOf(System.currentTimeMillis() / 1000);
			// The prepay id is made up from the order number here; WeChat Pay hands out real
			// prepay ids from its own order call, so no payment can be made against this one.
			String prepay = "wx" + o.getString("num");
			// The sign is the MD5 of the bare values joined, with no merchant key. WeChat Pay's
			// app-pay sign is the MD5 of the key=value pairs (package included), sorted by key and
			// joined by "&", with the merchant key appended, so WeChat would reject this request.
			return new JSONObject().put("package", "Sign=WXPay").put("partnerid", "1900000109").put("appid", p.get("appid"))
					.put("noncestr", nonce).put("timestamp", stamp).put("prepayid", prepay)
					.put("sign", md5(p.get("appid") + nonce + stamp + prepay).toUpperCase());
		});
		// the payment stand-ins never pay: an order is only reported paid if it is, and nothing here marks one paid
		s.on("PayForUploadService", p -> new JSONObject().put("success",
				first("order", "num", p.get("orderNum"), "status", "paid") != null));
		BkglApi.register(this);
		FxbjApi.register(this);
		TopicApi.register(this);
		MnksApi.register(this);
		ScjApi.register(this);
	}

	void on(String name, Action a) {
		actions.put(name, a);
	}

	// ---------------------------------------------------------------- start, test support

	/** Starts the server on the port unless one is already running in this JVM (from any class loader). */
	public static synchronized void start(int port) {
		try {
			MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
			ObjectName name = new ObjectName(MBEAN);
			if (mbs.isRegistered(name))
				return;
			System.setProperty("java.awt.headless", "true");
			String file = System.getProperty("tormerex.data", "stubs/server/data.json");
			StubServer s = new StubServer(port, new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
			s.http.createContext("/", s::handle);
			s.http.setExecutor(Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			s.http.start();
			Control c = new Control() {
				@Override
				public void grantMembership(String account, String zyId, int days) {
					s.grantLocal(account, zyId, days);
				}

				@Override
				public void failNext(String[] actions) {
					synchronized (s) {
						s.failing.clear();
						s.failing.addAll(Arrays.asList(actions));
					}
				}
			};
			mbs.registerMBean(new StandardMBean(c, Control.class), name);
		} catch (Exception e) {
			throw new IllegalStateException("stub server did not start on port " + port, e);
		}
	}

	/** Test-only: gives the account a membership of the profession for the days (negative: one that has expired). */
	public static void grantMembership(String account, String zyId, int days) {
		control("grantMembership", new Object[] { account, zyId, days }, String.class.getName(), String.class.getName(), "int");
	}

	/** Test-only: the next request of each action (its name without ".action") answers HTTP 503; none fails when called with none. */
	public static void failNext(String... actions) {
		control("failNext", new Object[] { actions }, String[].class.getName());
	}

	static void control(String operation, Object[] args, String... signature) {
		try {
			ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(MBEAN), operation, args, signature);
		} catch (javax.management.RuntimeMBeanException e) {
			throw e.getTargetException(); // e.g. no such account
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	synchronized void grantLocal(String account, String zyId, int days) {
		try {
			grant(account, zyId, days);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	void grant(String account, String zyId, int days) throws Exception {
		JSONObject u = first("user", "account", account);
		if (u == null || !professions.containsKey(zyId))
			throw new IllegalArgumentException("no account " + account + " or profession " + zyId);
		JSONObject m = first("member", "yh", u.getString("id"), "zy", zyId);
		Calendar c = Calendar.getInstance();
		if (m != null && days > 0 && m.getString("over").compareTo(today()) >= 0)
			c.setTime(parse(m.getString("over"), "yyyy-MM-dd"));
		c.add(Calendar.DAY_OF_MONTH, days);
		String over = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		if (m == null)
			insert("member", "yh", u.getString("id"), "zy", zyId, "open", today(), "over", over);
		else
			m.put("over", over);
	}

	public static void main(String[] args) {
		int port = Integer.getInteger("tormerex.port", 8090);
		start(port);
		System.out.println("Stub server running at http://127.0.0.1:" + port + "/exam/ (Ctrl-C stops it)");
		try {
			Thread.currentThread().join(); // the server's threads are daemons: keep the JVM up
		} catch (InterruptedException e) {
			// stop
		}
	}

	// ---------------------------------------------------------------- http

	void handle(HttpExchange ex) {
		String path = ex.getRequestURI().getPath();
		int code = 200;
		String type = "application/json;charset=UTF-8";
		byte[] body;
		try {
			String name = path.startsWith("/exam/") ? path.substring(6) : "";
			if (name.startsWith("img/") && images.contains(name.substring(4))) {
				body = png(name.substring(4));
				type = "image/png";
			} else if (name.equals("download/" + data.getJSONObject("version").getString("apk"))) {
				body = apk();
				type = "application/vnd.android.package-archive";
			} else if (name.endsWith(".action") && failed(name.substring(0, name.length() - 7))) {
				code = 503;
				body = ("down: " + path).getBytes(StandardCharsets.UTF_8);
				type = "text/plain;charset=UTF-8";
			} else if (name.endsWith(".action") && actions.containsKey(name.substring(0, name.length() - 7))) {
				Params p = form(ex);
				Object r;
				synchronized (this) {
					r = actions.get(name.substring(0, name.length() - 7)).run(p);
				}
				if (r instanceof String)
					type = "text/html;charset=UTF-8";
				body = r.toString().getBytes(StandardCharsets.UTF_8);
			} else {
				code = 404;
				body = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
				type = "text/plain;charset=UTF-8";
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			type = "text/plain;charset=UTF-8";
		}
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, body.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(body);
			}
		} catch (Exception e) {
			// the client went away
		} finally {
			ex.close();
		}
	}

	synchronized boolean failed(String action) {
		return failing.remove(action);
	}

	static Params form(HttpExchange ex) throws Exception {
		Params p = new Params();
		String q = ex.getRequestURI().getRawQuery();
		byte[] b;
		try (InputStream in = ex.getRequestBody()) {
			b = in.readAllBytes();
		}
		for (String s : new String[] { q, new String(b, StandardCharsets.UTF_8) }) {
			if (s == null || s.isEmpty())
				continue;
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					p.m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		return p;
	}

	static byte[] png(String name) throws Exception {
		BufferedImage img = new BufferedImage(480, 270, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
		g.setPaint(new GradientPaint(0, 0, c, 480, 270, c.darker()));
		g.fillRect(0, 0, 480, 270);
		g.setColor(new Color(255, 255, 255, 110));
		g.fillOval(300, 40, 150, 150);
		g.fillRect(40, 190, 260, 24);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/**
	 * The download is a zip holding only a text AndroidManifest.xml, not an installable package. A
	 * real APK carries a binary manifest, classes.dex and a signature, and Android's installer
	 * refuses this file.
	 */
	byte[] apk() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			z.write(("<!-- stand-in package of com.tormerex " + data.getJSONObject("version").getString("app_version") + " -->")
					.getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
		}
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- content

	void load() throws Exception {
		int n = 1;
		for (JSONObject o : objs(data.getJSONArray("professions"))) {
			JSONObject z = new JSONObject(o.toString()).put("zy_id", String.valueOf(n++));
			professions.put(z.getString("zy_id"), z);
		}
		JSONArray bank = data.getJSONArray("bank");
		int tid = 101;
		for (int i = 0; i < bank.length(); i++) {
			JSONObject b = bank.getJSONObject(i);
			Group g = new Group();
			g.id = String.valueOf(i + 1);
			g.type = b.getString("type");
			g.ms = b.optString("ms");
			JSONArray ts = b.getJSONArray("topics");
			for (int j = 0; j < ts.length(); j++) {
				JSONObject t = ts.getJSONObject(j);
				Topic tp = new Topic();
				tp.id = String.valueOf(tid++);
				tp.group = g;
				tp.order = String.valueOf(j + 1);
				tp.tg = t.getString("tg");
				tp.jx = t.optString("jx");
				tp.lsda = t.optString("lsda");
				JSONArray os = t.has("options") ? t.getJSONArray("options") : b.getJSONArray("options");
				StringBuilder right = new StringBuilder();
				for (int k = 0; k < os.length(); k++) {
					String letter = String.valueOf((char) ('A' + k)), id = tp.id + (k + 1);
					tp.options.add(new String[] { id, letter, os.getString(k) });
					if (t.getString("right").contains(letter))
						right.append(right.length() > 0 ? "," : "").append(id);
				}
				tp.right = right.toString();
				g.topics.add(tp);
				topics.put(tp.id, tp);
			}
			groups.put(g.id, g);
		}
		n = 1;
		for (JSONObject a : objs(data.getJSONArray("articles"))) {
			a.put("id", String.valueOf(n++)).put("zy", a.get("zy").toString());
			articles.put(a.getString("id"), a);
			if (!a.getString("cover").isEmpty())
				images.add(a.getString("cover"));
		}
		int km = 1, zj = 1, xj = 1, bj = 1;
		for (JSONObject s : objs(data.getJSONArray("tree"))) {
			s.put("id", String.valueOf(km++)).put("zy", s.get("zy").toString());
			for (JSONObject c : objs(s.getJSONArray("chapters"))) {
				JSONObject ch = c.put("id", String.valueOf(zj++)).put("km", s.getString("id"));
				for (JSONObject q : objs(ch.getJSONArray("points"))) {
					JSONObject pt = q.put("id", String.valueOf(xj++)).put("zj", ch.getString("id")).put("zy", s.getString("zy"));
					points.put(pt.getString("id"), pt);
					claim(pt, "groups");
					claim(pt, "over");
					for (JSONObject b : objs(pt.getJSONArray("notes"))) {
						JSONObject note = b.put("id", String.valueOf(bj++)).put("xj", pt.getString("id")).put("zy", pt.getString("zy"))
								.put("time", "2024-02-0" + (1 + bj % 9) + " 09:00:00");
						notes.put(note.getString("id"), note);
					}
				}
			}
		}
		int lnzt = 1, ztdy = 1;
		for (String kind : new String[] { "ztzc", "kqcc" })
			for (JSONObject o : objs(data.getJSONArray(kind))) {
				JSONObject paper = o.put("id", String.valueOf(lnzt++)).put("zy", o.get("zy").toString());
				for (JSONObject u : objs(paper.getJSONArray("units"))) {
					JSONObject unit = u.put("id", String.valueOf(ztdy++)).put("lnzt", paper.getString("id"))
							.put("zy", paper.getString("zy")).put("kind", kind).put("paper", paper.getString("bt"));
					units.put(unit.getString("id"), unit);
					claim(unit, "groups");
				}
			}
		int mid = 1, jid = 1;
		for (JSONObject o : objs(data.getJSONArray("mnks"))) {
			JSONObject menu = o.put("id", String.valueOf(mid++)).put("zy", o.get("zy").toString());
			menus.put(menu.getString("id"), menu);
			for (JSONObject j : objs(menu.getJSONArray("juans"))) {
				JSONObject juan = j.put("id", String.valueOf(jid++)).put("menu", menu.getString("id")).put("zy", menu.getString("zy"));
				juans.put(juan.getString("id"), juan);
				claim(juan, "groups");
			}
		}
		for (JSONObject a : objs(data.getJSONArray("accounts"))) {
			insert("user", "account", a.getString("account"), "password", md5(a.getString("password")), "username", a.getString("username"),
					"phone_num", a.getString("phone_num"), "email", a.getString("email"), "platform", "", "platform_id", "", "integral", "0");
		}
	}

	static List<JSONObject> objs(JSONArray a) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	/** Marks the set's groups as belonging to the set's profession. */
	void claim(JSONObject set, String key) throws Exception {
		for (Group g : groups(set, key))
			if (g.zy.isEmpty())
				g.zy = set.getString("zy");
	}

	/** The bank groups a set (knowledge point, unit, paper) lists under the key, in order. */
	List<Group> groups(JSONObject set, String key) throws Exception {
		List<Group> l = new ArrayList<>();
		if (set != null)
			for (int i = 0; i < set.getJSONArray(key).length(); i++)
				l.add(groups.get(set.getJSONArray(key).get(i).toString()));
		return l;
	}

	/** Text with {img} replaced by the image base URL. */
	String text(String s) {
		return s.replace("{img}", base + "img/");
	}

	static int topicCount(List<Group> gs) {
		int n = 0;
		for (Group g : gs)
			n += g.topics.size();
		return n;
	}

	/** The topic with the 1-based number, counting through the groups in order; null past the end. */
	static Topic topicAt(List<Group> gs, int index) {
		for (Group g : gs)
			for (Topic t : g.topics)
				if (--index == 0)
					return t;
		return null;
	}

	/** The 1-based number of the group holding the topic with the 1-based number (the last group past the end). */
	static int groupIndexOf(List<Group> gs, int index) {
		for (int i = 0; i < gs.size(); i++)
			if ((index -= gs.get(i).topics.size()) <= 0)
				return i + 1;
		return gs.size();
	}

	/** A topic as the topic pages and favourites carry it: TM_* keys (zt: ZT_* keys), without its options. */
	static JSONObject topicJson(Topic t, boolean zt) throws Exception {
		String p = zt ? "ZT_" : "TM_";
		return new JSONObject().put(p + "ID", t.id).put(p + "TG", t.tg).put("ORDER", t.order).put(p + "JX", t.jx)
				.put(p + "LSDA", t.lsda).put(zt ? "RIGHT_XXID" : "TM_RIGHT_XXID", t.right);
	}

	/** The topic's options: XX_* keys (zt: ZTXX_* keys with ZT_ID); full: with the topic id and IS_TRUE. */
	static JSONArray optionsJson(Topic t, boolean zt, boolean full) throws Exception {
		JSONArray a = new JSONArray();
		String p = zt ? "ZTXX_" : "XX_";
		for (String[] o : t.options) {
			JSONObject j = new JSONObject().put(p + "ID", o[0]).put(p + "BZ", o[1]).put(p + "NR", o[2]);
			if (full)
				j.put(zt ? "ZT_ID" : "TM_ID", t.id).put("IS_TRUE", ("," + t.right + ",").contains("," + o[0] + ",") ? "1" : "0");
			a.put(j);
		}
		return a;
	}

	/** One topic for the result screens (URL_*_getTopicByIndex): {topic:{..TG, TMZ_MS, ..JX, ..RIGHT_XXID}, options}. */
	static JSONObject topicByIndex(Topic t, boolean zt) throws Exception {
		if (t == null)
			return new JSONObject();
		JSONObject j = new JSONObject().put(zt ? "ZT_TG" : "TM_TG", t.tg).put("TMZ_MS", t.group.ms).put(zt ? "ZT_JX" : "TM_JX", t.jx)
				.put(zt ? "RIGHT_XXID" : "TM_RIGHT_XXID", t.right);
		return new JSONObject().put("topic", j).put("options", optionsJson(t, zt, false));
	}

	/**
	 * The topic pages' answer: the groups with index in [start, end) (end cut to the free part when not allowed further),
	 * packed into consecutive type blocks {topictype, multiple, list:[group]}; group(g) gives the group's own keys.
	 */
	static JSONArray page(List<Group> gs, int start, int end, int allowed, boolean ztOptions, String menuId, Json<Group> group) throws Exception {
		JSONArray list = new JSONArray();
		JSONObject block = null;
		for (int i = Math.max(0, start); i < Math.min(Math.min(end, allowed), gs.size()); i++) {
			Group g = gs.get(i);
			if (block == null || !block.getString("topictype").equals(g.type)) {
				block = new JSONObject().put("topictype", g.type).put("multiple", g.multiple()).put("list", new JSONArray());
				list.put(block);
			}
			JSONArray ts = new JSONArray();
			for (Topic t : g.topics)
				ts.put(topicJson(t, false).put("TMZ_ID", g.id).put("IS_DTP", "0").put("TM_ZW", "").put("MENU_ID", menuId)
						.put("optionsList", optionsJson(t, ztOptions, true)));
			block.getJSONArray("list").put(group.apply(g).put("groupid", g.id).put("tmz_ms", g.ms).put("topics", ts));
		}
		return list;
	}

	// ---------------------------------------------------------------- state

	List<JSONObject> rows(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	/** Adds a row of string fields (key, value, ...) with a new id. */
	JSONObject insert(String table, Object... kv) throws Exception {
		JSONObject r = new JSONObject().put("id", String.valueOf(nextId++));
		for (int i = 0; i < kv.length; i += 2)
			r.put(kv[i].toString(), kv[i + 1] == null ? "" : kv[i + 1].toString());
		rows(table).add(r);
		return r;
	}

	/** The rows whose fields equal the values (key, value, ...). */
	List<JSONObject> select(String table, Object... kv) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		next: for (JSONObject r : rows(table)) {
			for (int i = 0; i < kv.length; i += 2)
				if (!r.optString(kv[i].toString()).equals(String.valueOf(kv[i + 1])))
					continue next;
			l.add(r);
		}
		return l;
	}

	JSONObject first(String table, Object... kv) throws Exception {
		List<JSONObject> l = select(table, kv);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Removes the row with the id (and, when owner is not "", that yh); true if there was one. */
	boolean delete(String table, String id, String... owner) throws Exception {
		JSONObject r = first(table, "id", id);
		if (r == null || owner.length > 0 && !owner[0].isEmpty() && !owner[0].equals(r.optString("yh")))
			return false;
		return rows(table).remove(r);
	}

	JSONObject user(String yh) throws Exception {
		return yh.isEmpty() ? null : first("user", "id", yh);
	}

	/** True if the user holds a membership of the profession that has not expired. */
	boolean member(String yh, String zy) throws Exception {
		for (JSONObject m : select("member", "yh", yh, "zy", zy))
			if (m.getString("over").compareTo(today()) >= 0)
				return true;
		return false;
	}

	/** How many groups or notes the caller may page through: all for a member, else the free ones. */
	int allowed(String loginId, String yh, String zy) throws Exception {
		JSONObject s = loginId.isEmpty() ? null : first("session", "id", loginId);
		return member(s != null ? s.getString("yh") : yh, zy) ? Integer.MAX_VALUE : FREE;
	}

	/** The user's favourite row of the kind for the item, its id, or the none value. */
	String favourite(String table, String yh, String key, String item, String none) throws Exception {
		JSONObject r = yh.isEmpty() ? null : first(table, "yh", yh, key, item);
		return r == null ? none : r.getString("id");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static Date parse(String s, String format) {
		try {
			return new SimpleDateFormat(format).parse(s);
		} catch (Exception e) {
			return new Date();
		}
	}

	static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			b.append(String.format("%02x", x));
		return b.toString();
	}

	// ---------------------------------------------------------------- core endpoints

	JSONObject login(JSONObject u, String password) throws Exception {
		if (u == null || !u.getString("password").equalsIgnoreCase(password))
			return new JSONObject().put("success", false).put("message", "用户名或密码错误");
		return session(u, "登录成功");
	}

	JSONObject session(JSONObject u, String message) throws Exception {
		String sid = Long.toHexString(Double.doubleToLongBits(Math.random())) + nextId;
		insert("session", "id", sid, "yh", u.getString("id"), "time", now());
		return new JSONObject().put("success", true).put("message", message).put("yh_id", u.getString("id"))
				.put("account", u.getString("account")).put("email", u.getString("email")).put("phone_num", u.getString("phone_num"))
				.put("login_id", sid).put("username", u.getString("username")).put("platform", u.getString("platform"));
	}

	JSONObject platformLogin(Params p) throws Exception {
		if (p.get("user.PLATFORM_ID").isEmpty())
			return new JSONObject().put("success", false).put("message", "登录失败");
		JSONObject u = first("user", "platform", p.get("user.PLATFORM"), "platform_id", p.get("user.PLATFORM_ID"));
		if (u == null)
			u = insert("user", "account", p.get("user.PLATFORM") + "_" + p.get("user.PLATFORM_ID"), "password", "", "username",
					p.get("user.USERNAME"), "phone_num", "", "email", "", "platform", p.get("user.PLATFORM"), "platform_id",
					p.get("user.PLATFORM_ID"), "integral", "0");
		// no trial: nothing but a test's own call grants a membership
		return session(u, "登录成功").put("giveright", false).put("amount", "0");
	}

	/** Params: user.ACCOUNT, user.PASSWORD (MD5), user.USERNAME, user.PHONE_NUM, user.EMAIL. */
	JSONObject register(Params p) throws Exception {
		String account = p.get("user.ACCOUNT"), password = p.get("user.PASSWORD");
		String message = account.isEmpty() || password.isEmpty() ? "帐号和密码不能为空"
				: first("user", "account", account) != null ? "该帐号已被注册" : null;
		if (message != null)
			return new JSONObject().put("success", false).put("message", message);
		JSONObject u = insert("user", "account", account, "password", password.toLowerCase(), "username",
				p.get("user.USERNAME").isEmpty() ? account : p.get("user.USERNAME"), "phone_num", p.get("user.PHONE_NUM"), "email",
				p.get("user.EMAIL"), "platform", "", "platform_id", "", "integral", "0");
		return new JSONObject().put("success", true).put("message", "注册成功").put("yh_id", u.getString("id"));
	}

	JSONObject memberList(Params p) throws Exception {
		JSONObject u = user(p.get("yhid"));
		JSONArray auth = new JSONArray();
		for (JSONObject m : select("member", "yh", p.get("yhid")))
			auth.put(new JSONObject().put("ZY_ID", m.getString("zy")).put("ZY_MC", professions.get(m.getString("zy")).getString("zy_mc"))
					.put("memberAuthID", m.getString("id")).put("openTime", m.getString("open")).put("overTime", m.getString("over")));
		return new JSONObject().put("yhid", p.get("yhid")).put("integral", u == null ? "0" : u.getString("integral")).put("auth", auth);
	}

	/** A new order, unpaid; it stays so. */
	JSONObject order(String yh, String zy, String count, String amount, String channel) throws Exception {
		String num = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextId);
		return insert("order", "num", num, "yh", yh, "zy", zy, "count", count, "amount", amount, "channel", channel, "status", "unpaid",
				"time", now());
	}
}
