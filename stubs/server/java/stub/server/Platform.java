// Stand-in for the merchant platform's server: the business state behind each endpoint (merchants,
// logins, SMS codes, merchant information, offers, suggestions, uploads) and the customers' side
// (orders, messages, complaints) read from the data files. Everything stored lives in memory.
package stub.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.Collator;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class Platform {

	static class Session {
		volatile String merchant;
	}

	interface Api {
		Object run(Map<String, String> p, Session s, JSONObject m) throws Exception;
	}

	record Order(String id, String code, String name, String item, LocalDateTime at) {
	}

	record Msg(String id, String type, String typeName, String sender, String title, String content, String time, String read) {
	}

	private static final String[] INFO = { "id", "name", "creditCode", "creditImage", "cid", "sort", "represent", "linkman",
			"linkphone", "address", "remark", "ordinal", "creator", "creatime", "updater", "updatime", "status", "auditor",
			"auditime", "auditise", "loginAccount", "entKind", "entCate", "teleno", "products", "stars", "poster", "logo",
			"protocol", "lat", "lung" };
	private static final String[] EDITABLE = { "name", "cid", "creditCode", "represent", "entKind", "sort", "entCate", "linkman",
			"linkphone", "teleno", "products", "remark", "address", "creditImage", "logo", "poster", "protocol", "status", "lat",
			"lung" };
	private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd");

	private final File dir;
	private final Map<String, Api> open = new HashMap<>(), member = new HashMap<>();
	private final Map<String, JSONObject> merchants = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>(), outbox = new HashMap<>();
	private final Map<String, JSONObject> uploads = new LinkedHashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final List<Order> orders = new ArrayList<>();
	private final List<Msg> messages = new ArrayList<>();
	private final JSONArray complaints = new JSONArray();
	private final JSONObject theme, edition, dict, offer = new JSONObject();
	private final JSONArray grades;
	private final Random random = new SecureRandom();
	private int seq = 2000;
	private String host;

	Platform(File dir) {
		this.dir = dir;
		try {
			theme = new JSONObject(read("theme.json"));
			edition = new JSONObject(read("edition.json"));
			dict = new JSONObject(read("dict.json"));
			JSONObject pref = new JSONObject(read("preferential.json"));
			grades = pref.getJSONArray("grades");
			JSONObject main = pref.getJSONObject("main");
			main.put("beginDate", LocalDate.now().plusDays(main.optInt("beginDays")) + " 00:00:00");
			main.put("endDate", LocalDate.now().plusDays(main.optInt("endDays")) + " 00:00:00");
			main.remove("beginDays");
			main.remove("endDays");
			JSONArray items = pref.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject it = items.getJSONObject(i).put("pid", main.getString("id"));
				grade(it, it.optString("grade"));
			}
			offer.put("main", main).put("items", items);
			JSONArray a = new JSONArray(read("orders.json"));
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				orders.add(new Order(o.getString("id"), o.getString("code"), o.getString("name"), o.getString("item"),
						daysAgo(o).atTime(LocalTime.parse(o.getString("time")))));
			}
			a = new JSONArray(read("messages.json"));
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				messages.add(new Msg(o.getString("id"), o.getString("type"), o.getString("typeName"), o.getString("sender"),
						o.getString("title"), o.getString("content"), daysAgo(o) + " " + o.getString("time"), o.optString("read", "0")));
			}
			messages.sort(Comparator.comparing(Msg::time).reversed());
			a = new JSONArray(read("complaints.json"));
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				complaints.put(new JSONObject().put("content", o.getString("content")).put("auditise", o.optString("auditise"))
						.put("cdate", daysAgo(o) + " " + o.getString("time")).put("files", o.optJSONArray("files").toString()));
			}
			a = new JSONArray(read("merchants.json"));
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				addMerchant(o.optString("id", null), o.getString("loginAccount"), o.getString("phone"), o.getString("password"),
						o.getJSONObject("info"));
			}
		} catch (Exception e) {
			throw new IllegalStateException("stub server data in " + dir.getAbsolutePath(), e);
		}
		String sh = "/xyplus/sh/app/";
		open.put("/student/app/version2_0/appTheme", (p, s, m) -> theme);
		open.put(sh + "queryApkEdition", (p, s, m) -> ok(null).put("edition", edition.getString("edition"))
				.put("apkurl", "http://" + host + "/apk/" + edition.getString("apk")).put("description", edition.getString("description")));
		open.put(sh + "sendvc", this::sendvc);
		open.put(sh + "register", this::register);
		open.put(sh + "login", this::login);
		open.put(sh + "resetPwd", this::resetPwd);
		open.put(sh + "loginOut", (p, s, m) -> {
			s.merchant = null;
			return ok("退出成功");
		});
		open.put(sh + "shanghuDict", (p, s, m) -> ok(null).put("data", dict));
		member.put(sh + "changePwd", this::changePwd);
		member.put(sh + "mineInfo", (p, s, m) -> ok(null).put("data", m.getJSONObject("info")));
		member.put(sh + "mineAuditedInfo", (p, s, m) -> ok(null).put("data", m.getJSONObject("info")));
		member.put(sh + "mineInfo/save", this::saveInfo);
		member.put(sh + "mineAuditedInfo/save", this::saveInfo);
		member.put(sh + "queryMessage", this::queryMessage);
		member.put(sh + "homeData", this::homeData);
		member.put(sh + "preferential", (p, s, m) -> ok(null).put("data", new JSONObject().put("main", offer(m).get("main"))
				.put("grades", grades).put("items", offer(m).get("items"))));
		member.put(sh + "preferential/save", this::saveOffer);
		member.put(sh + "prefitem/save", this::saveItem);
		member.put(sh + "orders", this::orders);
		member.put("/xyplus/app/suggest", this::suggest);
		member.put("/xyplus/app/suggestRecord", this::suggestRecord);
		member.put("/xyplus/app/complainRecord", (p, s, m) -> ok(null).put("data", complaints));
		member.put("/app/oa/supervise/superviseTaskView", this::suggestion);
		member.put("/app/oa/supervise/deleteFile", this::deleteFile);
		member.put("/platform/upload/saveBusId", this::saveBusId);
		member.put("/app/oa/msg/queryPlatformMsgList", (p, s, m) -> messageCenter(p, m, "1"));
		member.put("/app/oa/msg/queryOaMsgList", (p, s, m) -> messageCenter(p, m, "2"));
		member.put("/app/oa/msg/labelMsg", (p, s, m) -> markMessages(p, m, "1", "成功"));
		member.put("/app/oa/msg/deleteMsg", (p, s, m) -> markMessages(p, m, "d", "删除成功"));
	}

	/** The reply to a request, or null when no endpoint has that path; "unLogin" for a member endpoint without a login. */
	synchronized Object call(String path, Map<String, String> p, Session s, String host) throws Exception {
		this.host = host;
		JSONObject m = s.merchant == null ? null : merchants.get(s.merchant);
		Api api = open.get(path);
		if (api == null && (api = member.get(path)) != null && m == null) {
			return "unLogin";
		}
		return api == null ? null : api.run(p, s, m);
	}

	synchronized String lastCode(String phone) {
		return outbox.get(phone);
	}

	// ---- accounts

	private Object sendvc(Map<String, String> p, Session s, JSONObject m) throws Exception {
		String phone = p.getOrDefault("phone", "");
		boolean known = find("phone", phone) != null;
		if ("0".equals(p.get("flag")) && known) {
			return fail("该手机号已被注册");
		}
		if ("1".equals(p.get("flag")) && !known) {
			return fail("该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		outbox.put(phone, code);
		System.out.println("[SMS to " + phone + "] 您的验证码是 " + code);
		return ok("验证码已发送");
	}

	private boolean useCode(String phone, String code) {
		return code != null && code.equals(codes.get(phone)) && codes.remove(phone) != null;
	}

	private Object register(Map<String, String> p, Session s, JSONObject m) throws Exception {
		String phone = p.getOrDefault("linkphone", ""), account = p.getOrDefault("loginAccount", "");
		if (find("phone", phone) != null) {
			return fail("该手机号已被注册");
		}
		if (find("loginAccount", account) != null) {
			return fail("该账号已被注册");
		}
		if (!useCode(phone, p.get("randCode"))) {
			return fail("验证码错误");
		}
		JSONObject info = new JSONObject().put("name", p.getOrDefault("name", "")).put("creditCode", p.getOrDefault("creditCode", ""))
				.put("linkphone", phone);
		addMerchant(null, account, phone, p.getOrDefault("loginPwd", ""), info);
		return ok("注册成功");
	}

	private Object login(Map<String, String> p, Session s, JSONObject m) throws Exception {
		String code = p.getOrDefault("loginCode", "");
		JSONObject u = find("loginAccount", code);
		u = u != null ? u : find("phone", code);
		if (u == null || !u.getString("pwd").equals(hash(p.getOrDefault("loginPass", "")))) {
			return fail("用户名密码错误！");
		}
		s.merchant = u.getString("id");
		JSONObject info = u.getJSONObject("info");
		String file = u.optString("avatar").isEmpty() ? info.optString("logo") : u.optString("avatar");
		return ok("登录成功").put("data", new JSONObject().put("id", u.getString("id")).put("userName", info.optString("name"))
				.put("fileName", file).put("flag", u.getString("flag")));
	}

	private Object resetPwd(Map<String, String> p, Session s, JSONObject m) throws Exception {
		String phone = p.getOrDefault("phone", "");
		JSONObject u = find("phone", phone);
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (!useCode(phone, p.get("randCode"))) {
			return fail("验证码错误");
		}
		u.put("pwd", hash(p.getOrDefault("newpwd", "")));
		return ok("密码重置成功");
	}

	private Object changePwd(Map<String, String> p, Session s, JSONObject m) throws Exception {
		if (!m.getString("pwd").equals(hash(p.getOrDefault("oldpwd", "")))) {
			return ok("原密码不正确");
		}
		m.put("pwd", hash(p.getOrDefault("newpwd", "")));
		return ok("修改密码成功");
	}

	private JSONObject addMerchant(String id, String account, String phone, String password, JSONObject given) throws Exception {
		id = id == null ? next() : id;
		JSONObject info = new JSONObject();
		for (String k : INFO) {
			info.put(k, given.optString(k, ""));
		}
		info.put("id", id).put("loginAccount", account).put("creator", account);
		if (info.getString("creatime").isEmpty()) {
			info.put("creatime", LocalDateTime.now().format(SECONDS));
		}
		JSONObject u = new JSONObject().put("id", id).put("loginAccount", account).put("phone", phone).put("pwd", hash(password))
				.put("flag", "1".equals(info.getString("status")) ? "1" : "0").put("avatar", "").put("info", info)
				.put("offer", new JSONObject(offer.toString())).put("msgState", new JSONObject()).put("suggestions", new JSONArray());
		merchants.put(id, u);
		return u;
	}

	private JSONObject find(String key, String value) throws Exception {
		for (JSONObject u : merchants.values()) {
			if (u.getString(key).equals(value)) {
				return u;
			}
		}
		return null;
	}

	// ---- merchant information and offers

	private Object saveInfo(Map<String, String> p, Session s, JSONObject m) throws Exception {
		JSONObject info = m.getJSONObject("info");
		for (String k : EDITABLE) {
			if (p.containsKey(k)) {
				info.put(k, p.get(k));
			}
		}
		info.put("updater", m.getString("loginAccount")).put("updatime", LocalDateTime.now().format(SECONDS));
		if (!"1".equals(p.get("status"))) {
			return ok("保存成功");
		}
		info.put("auditise", "待审核");
		m.put("flag", "1");
		return ok("已提交审核");
	}

	private JSONObject offer(JSONObject m) throws Exception {
		return m.getJSONObject("offer");
	}

	private void grade(JSONObject item, String gradeId) throws Exception {
		for (int i = 0; i < grades.length(); i++) {
			JSONObject g = grades.getJSONObject(i);
			if (g.getString("id").equals(gradeId)) {
				item.put("grade", gradeId).put("code", g.getString("code")).put("rank", g.getString("rank"));
			}
		}
	}

	private Object saveOffer(Map<String, String> p, Session s, JSONObject m) throws Exception {
		JSONObject main = offer(m).getJSONObject("main");
		main.put("content", p.getOrDefault("content", ""));
		if (!p.getOrDefault("beginTime", "").isEmpty()) {
			main.put("beginDate", p.get("beginTime") + " 00:00:00");
		}
		if (!p.getOrDefault("endTime", "").isEmpty()) {
			main.put("endDate", p.get("endTime") + " 00:00:00");
		}
		return ok("保存成功");
	}

	private Object saveItem(Map<String, String> p, Session s, JSONObject m) throws Exception {
		JSONArray items = offer(m).getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			if (it.getString("id").equals(p.get("id"))) {
				it.put("title", p.getOrDefault("title", "")).put("range", p.getOrDefault("range", ""));
				grade(it, p.get("grade"));
				return ok("保存成功");
			}
		}
		return fail("优惠项不存在");
	}

	private String itemTitle(JSONObject m, String item) throws Exception {
		JSONArray items = offer(m).getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString("id").equals(item)) {
				return items.getJSONObject(i).getString("title");
			}
		}
		return item;
	}

	// ---- orders and figures

	private Object orders(Map<String, String> p, Session s, JSONObject m) throws Exception {
		Comparator<Order> c = "time".equals(p.get("orderBy")) ? Comparator.comparing(Order::at)
				: Comparator.comparing(Order::name, Collator.getInstance(Locale.CHINA));
		c = c.thenComparing(Order::id);
		List<Order> sorted = new ArrayList<>(orders);
		sorted.sort("1".equals(p.get("asc")) ? c : c.reversed());
		List<JSONObject> rows = new ArrayList<>();
		for (Order o : sorted) {
			rows.add(new JSONObject().put("id", o.id()).put("title", itemTitle(m, o.item())).put("use_time", o.at().format(MINUTES))
					.put("name", o.name()).put("code", o.code()));
		}
		return ok(null).put("data", page(rows, p));
	}

	private Object homeData(Map<String, String> p, Session s, JSONObject m) throws Exception {
		LocalDate today = LocalDate.now();
		Map<String, LocalDate> first = new HashMap<>();
		Map<LocalDate, Integer> perDay = new HashMap<>(), newPerDay = new HashMap<>();
		for (Order o : orders) {
			first.merge(o.name(), o.at().toLocalDate(), (a, b) -> a.isBefore(b) ? a : b);
			perDay.merge(o.at().toLocalDate(), 1, Integer::sum);
		}
		for (LocalDate d : first.values()) {
			newPerDay.merge(d, 1, Integer::sum);
		}
		JSONObject stat = new JSONObject().put("rs", str(newPerDay.get(today))).put("rc", str(perDay.get(today)))
				.put("zs", String.valueOf(first.size()));
		JSONArray trend = new JSONArray(), day7 = new JSONArray(), using = new JSONArray();
		for (int i = 29; i >= 0; i--) {
			LocalDate d = today.minusDays(i);
			trend.put(new JSONObject().put("rq", d.format(DAY)).put("cs", str(perDay.get(d))).put("rs", str(newPerDay.get(d))));
			if (i < 7) {
				day7.put(new JSONObject().put("rq", d.format(DAY)).put("cnt", str(perDay.get(d))));
			}
		}
		JSONArray items = offer(m).getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			int uses = 0;
			Set<String> people = new HashSet<>();
			for (Order o : orders) {
				if (o.item().equals(it.getString("id"))) {
					uses++;
					people.add(o.name());
				}
			}
			using.put(new JSONObject().put("name", it.getString("title")).put("max", String.valueOf(uses))
					.put("rs", String.valueOf(people.size())));
		}
		return ok(null).put("data", new JSONObject().put("stat", stat).put("monthTrend", trend).put("day7", day7)
				.put("prefusing", using));
	}

	// ---- messages

	private List<Msg> messagesOf(JSONObject m, String type) throws Exception {
		List<Msg> list = new ArrayList<>();
		for (Msg g : messages) {
			if ((type == null || type.equals(g.type())) && !"d".equals(state(m, g))) {
				list.add(g);
			}
		}
		return list;
	}

	private String state(JSONObject m, Msg g) throws Exception {
		return m.getJSONObject("msgState").optString(g.id(), g.read());
	}

	private Object queryMessage(Map<String, String> p, Session s, JSONObject m) throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		for (Msg g : messagesOf(m, null)) {
			rows.add(new JSONObject().put("id", g.id()).put("name", g.sender()).put("msg_title", g.title()).put("creatime", g.time())
					.put("msg_content", g.content()));
		}
		return ok(null).put("data", page(rows, p));
	}

	private String unread(JSONObject m, String type) throws Exception {
		int n = 0;
		for (Msg g : messagesOf(m, type)) {
			n += "0".equals(state(m, g)) ? 1 : 0;
		}
		return String.valueOf(n);
	}

	private Object messageCenter(Map<String, String> p, JSONObject m, String type) throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		for (Msg g : messagesOf(m, type)) {
			rows.add(new JSONObject().put("id", g.id()).put("msg_content", g.content()).put("msg_type_name", g.typeName())
					.put("send_date", g.time()).put("msg_read_status", state(m, g)));
		}
		JSONObject page = page(rows, p);
		return ok(null).put("data", new JSONObject().put("platformCount", unread(m, "1")).put("oaCount", unread(m, "2"))
				.put("msgInfo", page.getJSONArray("rows").toString()).put("total", page.get("total")));
	}

	private Object markMessages(Map<String, String> p, JSONObject m, String state, String msg) throws Exception {
		Set<String> ids = new HashSet<>();
		for (String id : p.getOrDefault("ids", "").split(",")) {
			ids.add(id.trim());
		}
		for (Msg g : messagesOf(m, null)) {
			if (ids.contains(g.id())) {
				m.getJSONObject("msgState").put(g.id(), state);
			}
		}
		return new JSONObject().put("success", true).put("MSG", msg);
	}

	// ---- suggestions and uploads

	private Object suggest(Map<String, String> p, Session s, JSONObject m) throws Exception {
		String id = next();
		m.getJSONArray("suggestions").put(new JSONObject().put("id", id).put("content", p.getOrDefault("content", ""))
				.put("origin", p.getOrDefault("origin", "")).put("cdate", LocalDateTime.now().format(MINUTES)).put("auditise", ""));
		return ok("成功").put("data", id);
	}

	private JSONObject withFiles(JSONObject sug) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject u : uploads.values()) {
			if (u.getString("busId").equals(sug.getString("id"))) {
				list.put(new JSONObject().put("id", u.getString("id")).put("name", u.getString("name"))
						.put("download_url", u.getString("url")));
			}
		}
		return new JSONObject(sug.toString()).put("files", list.toString());
	}

	private Object suggestRecord(Map<String, String> p, Session s, JSONObject m) throws Exception {
		JSONArray all = m.getJSONArray("suggestions"), list = new JSONArray();
		for (int i = all.length() - 1; i >= 0; i--) {
			list.put(withFiles(all.getJSONObject(i)));
		}
		return ok(null).put("data", list);
	}

	private Object suggestion(Map<String, String> p, Session s, JSONObject m) throws Exception {
		JSONArray all = m.getJSONArray("suggestions");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("id").equals(p.get("id"))) {
				return ok(null).put("data", withFiles(all.getJSONObject(i)));
			}
		}
		return fail("记录不存在");
	}

	synchronized JSONObject upload(Map<String, String> p, String name, byte[] data) throws Exception {
		if (data == null) {
			return fail("没有上传文件");
		}
		String id = next(), ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.')).toLowerCase();
		String url = "/upload/" + p.getOrDefault("folder", "0").replaceAll("\\W", "") + "/" + id + ext.replaceAll("[^.\\w]", "");
		files.put(url, data);
		uploads.put(id, new JSONObject().put("id", id).put("url", url).put("name", name).put("busId", p.getOrDefault("refid", "")));
		return ok("上传成功").put("id", id).put("url", url);
	}

	private Object deleteFile(Map<String, String> p, Session s, JSONObject m) throws Exception {
		JSONObject u = uploads.remove(p.getOrDefault("id", ""));
		if (u == null) {
			return new JSONObject().put("success", false).put("MSG", "文件不存在");
		}
		files.remove(u.getString("url"));
		return new JSONObject().put("success", true).put("MSG", "删除成功");
	}

	private Object saveBusId(Map<String, String> p, Session s, JSONObject m) throws Exception {
		String business = p.getOrDefault("businessId", "");
		for (String id : p.getOrDefault("id", "").split(";")) {
			JSONObject u = uploads.get(id.trim());
			if (u != null) {
				u.put("busId", business);
				if (business.equals(m.getString("id"))) {
					m.put("avatar", u.getString("url"));
				}
			}
		}
		return ok("保存成功");
	}

	/** An uploaded file, or a file under data/upload. */
	synchronized byte[] file(String path) throws IOException {
		byte[] b = files.get(path);
		File f = new File(dir, path).getCanonicalFile();
		if (b == null && f.isFile() && f.getPath().startsWith(new File(dir, "upload").getCanonicalPath() + File.separator)) {
			b = Files.readAllBytes(f.toPath());
		}
		return b;
	}

	// ---- helpers

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}

	private static LocalDate daysAgo(JSONObject o) {
		return LocalDate.now().minusDays(o.optInt("daysAgo"));
	}

	private String next() {
		return String.valueOf(++seq);
	}

	private static String str(Integer n) {
		return String.valueOf(n == null ? 0 : n);
	}

	private static JSONObject page(List<JSONObject> all, Map<String, String> p) throws Exception {
		int rows = number(p.get("rows"), 10), page = Math.max(1, number(p.get("page"), 1));
		JSONArray a = new JSONArray();
		for (long i = (long) (page - 1) * rows; i < Math.min(all.size(), (long) page * rows); i++) {
			a.put(all.get((int) i));
		}
		return new JSONObject().put("rows", a).put("total", all.size());
	}

	private static int number(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static String hash(String password) throws Exception {
		byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : d) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static JSONObject ok(String msg) throws Exception {
		JSONObject o = new JSONObject().put("success", true);
		return msg == null ? o : o.put("msg", msg);
	}

	private static JSONObject fail(String msg) throws Exception {
		return new JSONObject().put("success", false).put("msg", msg);
	}
}
