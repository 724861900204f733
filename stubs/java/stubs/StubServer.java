// Stand-in for the app's backend, which cannot be had here, and for the SMS gateway of its login (the code it
// "sends" is kept and printed). A small working server on the JDK's HTTP server: its state lives in memory,
// seeded from stubs/data.json. Protocol: GET|POST /invoke.do?method=<URLHelper builder name>&params=<JSON>&token=..
// plus /app/user/getElectricPileList.do and /app/rental/getRentalCarList.do; answers
// {"success","error","message","data","list","pageInfo":{"total":<pages>}} with the models' field names.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  private static final List<String> ENDED = Arrays.asList("3", "4", "5");

  private final HttpServer http;
  private final String base;
  private final JsonObject db;
  private final Map<String, Long> tokens = new HashMap<>();
  private final Set<String> replacedTokens = new HashSet<>();
  private final Map<String, String> smsCodes = new HashMap<>();
  private final Set<String> called = new HashSet<>();
  private final Map<String, Long> smsSentAt = new HashMap<>();
  private final Random random = new Random();
  private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
  private long clockOffset;
  private JsonObject me;
  private String token;

  /** A business refusal or a token error, answered as success=false. */
  private static class Fail extends RuntimeException {
    final String error;
    final JsonElement data;

    Fail(String error, String message, JsonElement data) {
      super(message);
      this.error = error;
      this.data = data;
    }
  }

  private StubServer(HttpServer http, String dataPath) throws IOException {
    this.http = http;
    this.base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    String text = new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8);
    this.db = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
    http.createContext("/", this::handle);
  }

  public static StubServer start(int port) {
    return start(port, "stubs/data.json");
  }

  public static StubServer start(int port, String dataPath) {
    try {
      HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
      StubServer server = new StubServer(http, dataPath);
      http.start();
      return server;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public static void main(String[] args) {
    StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
        args.length > 1 ? args[1] : "stubs/data.json");
    System.out.println("Stub backend at " + server.baseUrl());
  }

  public int port() {
    return http.getAddress().getPort();
  }

  public String baseUrl() {
    return base;
  }

  public void stop() {
    http.stop(0);
  }

  /** The last code the SMS gateway stand-in sent to this phone, or null. */
  public synchronized String lastSmsCode(String mobile) {
    return smsCodes.get(mobile);
  }

  /** Signs a phone in as the app's SMS login does and answers the new token (for tests). */
  public synchronized String login(String mobile) {
    JsonObject p = new JsonObject();
    p.addProperty("mobile", mobile);
    smsCode(p);
    p.addProperty("code", smsCodes.get(mobile));
    return s(login(p).getAsJsonObject("data"), "token");
  }

  /** Publishes an ad first in its type's list, as the operator would (for tests). */
  public synchronized void publishAd(int type, String title, String picPath) {
    JsonObject ad = new JsonObject();
    ad.addProperty("type", type);
    ad.addProperty("title", title);
    ad.addProperty("content", base + "page/weekend.html");
    ad.addProperty("picUrl", base + picPath);
    JsonArray ads = new JsonArray();
    ads.add(ad);
    ads.addAll(arr("ads"));
    db.add("ads", ads);
  }

  /** Whether the app has called this method since the server started. */
  public synchronized boolean requested(String method) {
    return called.contains(method);
  }

  /** Moves the server's clock forward, e.g. past the free hold time or through a trip. */
  public synchronized void advanceClock(long millis) {
    clockOffset += millis;
  }

  // ---------------------------------------------------------------- HTTP

  private void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      Map<String, String> query = query(ex.getRequestURI().getRawQuery());
      InputStream in = ex.getRequestBody();
      while (in.read() >= 0) {
        // POST bodies are empty; everything travels in the query string.
      }
      if (path.equals("/invoke.do")) {
        sendJson(ex, invoke(query.get("method"), query));
      } else if (path.equals("/app/user/getElectricPileList.do")) {
        sendJson(ex, invoke("getChargerPilePage", query));
      } else if (path.equals("/app/rental/getRentalCarList.do")) {
        sendJson(ex, invoke("getRentalCarList", query));
      } else if (path.equals("/download/app.apk")) {
        send(ex, 200, "application/vnd.android.package-archive", apk());
      } else if (path.startsWith("/img/")) {
        send(ex, 200, "image/png", png(path.hashCode()));
      } else if (path.startsWith("/page/") && db.getAsJsonObject("pages").has(path.substring(6))) {
        String html = "<html><head><meta charset=\"utf-8\"></head><body>"
            + s(db.getAsJsonObject("pages"), path.substring(6)) + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
      } else {
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
      send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    } finally {
      ex.close();
    }
  }

  private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
    Map<String, String> map = new HashMap<>();
    if (raw == null) {
      return map;
    }
    for (String part : raw.split("&")) {
      int i = part.indexOf('=');
      map.put(URLDecoder.decode(i < 0 ? part : part.substring(0, i), "UTF-8"),
          i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), "UTF-8"));
    }
    return map;
  }

  private static void sendJson(HttpExchange ex, JsonObject answer) throws IOException {
    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    if (body.length > 0) {
      try (OutputStream out = ex.getResponseBody()) {
        out.write(body);
      }
    }
  }

  /** The update package: some bytes named after the latest version. */
  private byte[] apk() {
    byte[] name = ("stand-in update package " + s(db.getAsJsonObject("app"), "version") + "\n").getBytes(StandardCharsets.UTF_8);
    byte[] bytes = new byte[4096];
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = name[i % name.length];
    }
    return bytes;
  }

  /** A plain 64x64 PNG in a colour made from the path, for every picture URL of the data. */
  private static byte[] png(int seed) throws IOException {
    ByteArrayOutputStream pixels = new ByteArrayOutputStream();
    try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
      for (int y = 0; y < 64; y++) {
        z.write(0);
        for (int x = 0; x < 64; x++) {
          z.write(new byte[]{(byte) (seed >> 16), (byte) (seed >> 8), (byte) seed});
        }
      }
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(png);
    out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
    chunk(out, "IHDR", new byte[]{0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0});
    chunk(out, "IDAT", pixels.toByteArray());
    chunk(out, "IEND", new byte[0]);
    return png.toByteArray();
  }

  private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
    CRC32 crc = new CRC32();
    crc.update(type.getBytes(StandardCharsets.US_ASCII));
    crc.update(data);
    out.writeInt(data.length);
    out.writeBytes(type);
    out.write(data);
    out.writeInt((int) crc.getValue());
  }

  // ---------------------------------------------------------------- dispatch

  private synchronized JsonObject invoke(String method, Map<String, String> query) {
    called.add(method);
    token = query.containsKey("token") ? query.get("token") : "";
    Long uid = tokens.get(token);
    me = uid == null ? null : first(all("users"), u -> l(u, "id") == uid);
    try {
      String raw = query.get("params");
      JsonObject p = raw == null || raw.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
      return call(method == null ? "" : method, p);
    } catch (Fail f) {
      JsonObject r = answer(false, f.error, f.getMessage());
      if (f.data != null) {
        r.add("data", f.data);
      }
      return r;
    } catch (IllegalStateException | com.google.gson.JsonParseException e) {
      return answer(false, "1", "参数格式错误: " + e.getMessage());
    }
  }

  private JsonObject call(String method, JsonObject p) {
    switch (method) {
      case "getAppInfo": return appInfo(p);
      case "getAdPic":
      case "getAgreement": return list(null, filter(all("ads"), a -> l(a, "type") == l(p, "type")));
      case "getHotLine": return list(null, all("hotlines"));
      case "getMapForCityList":
      case "getCityList": return list(null, all("cities"));
      case "getSmsCode": return smsCode(p);
      case "loginBySmsCode": return login(p);
      case "logOut": me();
        tokens.remove(token);
        return ok("已退出登录", null);
      case "getUserInfo": return list(userOut(me()), mine("companies"));
      case "updateUserInfo": return updateUser(p);
      case "submitAuthInfo": return submitAuth(p);
      case "getOutletsList": return outlets(p);
      case "getCarList": return page(carsIn(s(p, "outlets")), p);
      case "getPrice": return price(p);
      case "getRentalCarList": return rentalCars(p);
      case "getChargingPileList": return list(null, piles(p));
      case "getChargerPilePage": return ok("", wrapList(nearbyPiles(p)));
      case "demoApi":
      case "demoApi2": return ok("demo", null);
      case "demoApi3": return ok("", wrapList(all("outlets")));
      case "orderSubmit": return submitOrder(p);
      case "getCurrentOrderList": return list(null, currentOrders());
      case "getNowOrderList": return page(currentOrders(), p);
      case "getHistoryOrderList": return page(filter(myOrders(), o -> !isCurrent(o)), p);
      case "cancelOrder": return cancelOrder(p);
      case "submitOperation": return operate(p);
      case "getOrderBilling": return ok("", billing(order(p, "orderId")));
      case "returnConfirm": return returnConfirm(p);
      case "getReturnCarArea": return returnArea(p);
      case "payOrder": return payOrder(p);
      case "aliPayRequest": return payRequest(p, "支付宝");
      case "wxPayRequest": return payRequest(p, "微信");
      case "aliPayCallBack": return payCallBack(p);
      case "submitEvaluate": return evaluate(p);
      case "getCouponList": return coupons(p);
      case "getGiftCode":
      case "giftCodeExchange": return giftCode(p);
      case "getMsgList": return page(newestFirst(mine("messages"), "id"), p);
      case "readMsg": return readMsg(p);
      case "deleteMsg":
      case "deleteAllMsg": return deleteMessages();
      case "getPeccancyList": return page(newestFirst(mine("peccancies"), "happenTime"), p);
      case "getBillingDetailList": return page(newestFirst(mine("bills"), "id"), p);
      case "getMoneyList": return list(null, all("moneyList"));
      case "depositReturn": return depositReturn(p);
      case "getInvoiceList": return page(newestFirst(mine("invoices"), "id"), p);
      case "uploadInvoice": return uploadInvoice(p);
      default: throw fail("未知的接口: " + method);
    }
  }

  // ---------------------------------------------------------------- start-up, account

  private JsonObject appInfo(JsonObject p) {
    JsonObject app = db.getAsJsonObject("app");
    JsonObject data = new JsonObject();
    data.addProperty("isupdate", l(p, "appVersion") < l(app, "versionCode"));
    data.addProperty("url", s(app, "url"));
    data.addProperty("version", s(app, "version"));
    data.addProperty("script", s(app, "script"));
    return ok("", data);
  }

  private JsonObject smsCode(JsonObject p) {
    String mobile = mobile(p);
    if (!mobile.matches("1\\d{10}")) {
      throw fail("请输入正确的手机号");
    }
    String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
    smsCodes.put(mobile, code);
    smsSentAt.put(mobile, now());
    System.out.println("[SMS stand-in] to " + mobile + ": 您的验证码是" + code + "，" + l(db, "smsCodeMinutes") + "分钟内有效。");
    return ok("验证码已发送", null);
  }

  private JsonObject login(JsonObject p) {
    String mobile = mobile(p);
    String code = smsCodes.get(mobile);
    if (code == null || !code.equals(s(p, "code").trim())
        || now() - smsSentAt.get(mobile) > l(db, "smsCodeMinutes") * 60000) {
      throw fail("验证码错误或已过期");
    }
    smsCodes.remove(mobile);
    JsonObject user = first(all("users"), u -> s(u, "mobile").equals(mobile));
    if (user == null) {
      user = db.getAsJsonObject("newUser").deepCopy();
      user.addProperty("id", nextId("users", "id"));
      user.addProperty("mobile", mobile);
      user.addProperty("invite_code", "DD" + (8800 + l(user, "id")));
      arr("users").add(user);
    }
    long uid = l(user, "id");
    for (Map.Entry<String, Long> e : new ArrayList<>(tokens.entrySet())) {
      if (e.getValue() == uid) {
        tokens.remove(e.getKey());
        replacedTokens.add(e.getKey());
      }
    }
    String token = UUID.randomUUID().toString().replace("-", "");
    tokens.put(token, uid);
    JsonObject data = new JsonObject();
    data.addProperty("id", uid);
    data.addProperty("token", token);
    data.addProperty("mobile", mobile);
    data.addProperty("header_img", s(user, "header_img"));
    data.addProperty("type", s(user, "type"));
    data.addProperty("certify", s(user, "certify"));
    return ok("登录成功", data);
  }

  private static String mobile(JsonObject p) {
    return (p.has("mobile") ? s(p, "mobile") : s(p, "phone")).trim();
  }

  private JsonObject userOut(JsonObject u) {
    JsonObject o = out(u);
    o.addProperty("msgCount", String.valueOf(filter(mine("messages"), m -> "0".equals(s(m, "status"))).size()));
    o.addProperty("coupon", String.valueOf(usableCoupons().size()));
    o.addProperty("orderCount", filter(myOrders(), x -> "4".equals(s(x, "status")) && "2".equals(s(x, "payment"))).size());
    o.addProperty("tel", s(db, "servicePhone"));
    o.addProperty("margin_system", s(db, "marginSystem"));
    o.addProperty("margin_need", money(Math.max(0, d(db, "marginSystem") - d(u, "margin"))));
    return o;
  }

  private JsonObject updateUser(JsonObject p) {
    JsonObject u = me();
    boolean changed = false;
    for (String key : Arrays.asList("header_img", "realname", "company")) {
      if (p.has(key)) {
        u.addProperty(key, s(p, key));
        changed = true;
      }
    }
    if (!changed) {
      throw fail("没有可修改的信息");
    }
    return ok("修改成功", userOut(u));
  }

  private JsonObject submitAuth(JsonObject p) {
    JsonObject u = me();
    if ("1".equals(s(u, "certify"))) {
      throw fail("您已完成实名认证");
    }
    if (s(p, "realname").trim().isEmpty() || !s(p, "certifyNo").trim().matches("\\d{15}|\\d{17}[0-9Xx]")) {
      throw fail("请填写真实姓名和正确的身份证号");
    }
    for (String key : Arrays.asList("realname", "certifyNo", "certifyImg", "holdImg", "driverImg")) {
      if (p.has(key)) {
        u.addProperty(key, s(p, key).trim());
      }
    }
    u.addProperty("certify", "3");
    return ok("提交成功，请等待审核", null);
  }

  // ---------------------------------------------------------------- map: outlets, cars, prices, piles

  private JsonObject outlets(JsonObject p) {
    List<JsonObject> list = new ArrayList<>();
    for (JsonObject outlet : all("outlets")) {
      if (l(outlet, "_host") == l(p, "host")) {
        JsonObject o = out(outlet);
        o.addProperty("count", String.valueOf(carsIn(s(outlet, "id")).size()));
        list.add(o);
      }
    }
    return list(null, list);
  }

  /** The cars standing in an outlet (a booked or driven car stands in none). */
  private List<JsonObject> carsIn(String outletId) {
    List<JsonObject> list = new ArrayList<>();
    for (JsonObject car : all("cars")) {
      if (!outletId.isEmpty() && s(car, "outlets").equals(outletId)) {
        JsonObject outlet = first(all("outlets"), o -> s(o, "id").equals(outletId));
        JsonObject c = out(car);
        c.addProperty("outletName", s(outlet, "name"));
        c.addProperty("outletLat", s(outlet, "lat"));
        c.addProperty("outletLon", s(outlet, "lng"));
        list.add(c);
      }
    }
    return list;
  }

  private List<JsonObject> carsInCity(long host) {
    List<JsonObject> list = new ArrayList<>();
    for (JsonObject outlet : all("outlets")) {
      if (host <= 0 || l(outlet, "_host") == host) {
        list.addAll(carsIn(s(outlet, "id")));
      }
    }
    return list;
  }

  private JsonObject price(JsonObject p) {
    JsonObject car = first(carsInCity(l(p, "hostId")), c -> s(c, "model").equals(s(p, "modelId")));
    if (car == null) {
      throw fail("暂无该车型的价格");
    }
    JsonObject data = new JsonObject();
    data.addProperty("rentPrice", d(car, "priceMinute"));
    data.addProperty("wholedayPrice", d(car, "priceDay"));
    data.addProperty("daytimePrice", d(car, "priceDaytime"));
    data.addProperty("nightPrice", d(car, "priceNight"));
    data.addProperty("insurancePrice", d(car, "priceInsurance"));
    return ok("", data);
  }

  /** The token user's own rental cars (each car names its owner under "_owner"). */
  private JsonObject rentalCars(JsonObject p) {
    long owner = l(me(), "id");
    Set<String> owned = new HashSet<>();
    for (JsonObject car : filter(all("cars"), c -> l(c, "_owner") == owner)) {
      owned.add(s(car, "id"));
    }
    JsonObject paged = page(filter(carsInCity(l(p, "host")), c -> owned.contains(s(c, "id"))), p);
    JsonObject page = new JsonObject();
    page.addProperty("pageNo", l(p, "pageNo"));
    page.addProperty("pageSize", paged.getAsJsonObject("pageInfo").get("pageSize").getAsInt());
    page.addProperty("total", paged.getAsJsonObject("pageInfo").get("total").getAsInt());
    page.add("list", paged.get("list"));
    JsonObject data = new JsonObject();
    data.add("page", page);
    return ok("", data);
  }

  private List<JsonObject> piles(JsonObject p) {
    return filter(all("chargingPiles"), c -> l(p, "host") <= 0 || l(c, "_host") == l(p, "host"));
  }

  /** The piles within 10 km of the point lat/lng, nearest first (piles without coordinates are left out). */
  private List<JsonObject> nearbyPiles(JsonObject p) {
    List<JsonObject> near = filter(all("chargingPiles"), c -> !s(c, "latitude").isEmpty()
        && !s(c, "longitude").isEmpty() && metres(p, c) <= 10000);
    near.sort(Comparator.comparingDouble(c -> metres(p, c)));
    return near;
  }

  /** Great-circle distance in metres from the point lat/lng to the pile's latitude/longitude. */
  private static double metres(JsonObject point, JsonObject pile) {
    double lat1 = Math.toRadians(d(point, "lat"));
    double lat2 = Math.toRadians(d(pile, "latitude"));
    double dLat = lat2 - lat1;
    double dLng = Math.toRadians(d(pile, "longitude") - d(point, "lng"));
    double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
    return 2 * 6371000 * Math.asin(Math.sqrt(h));
  }

  // ---------------------------------------------------------------- orders

  private List<JsonObject> myOrders() {
    return newestFirst(mine("orders"), "order_no");
  }

  /** Not yet over for the user: held, driven, or ended with money still due. */
  private static boolean isCurrent(JsonObject o) {
    String status = s(o, "status");
    return status.equals("0") || status.equals("1") || ENDED.contains(status) && "1".equals(s(o, "payment"));
  }

  private List<JsonObject> currentOrders() {
    List<JsonObject> list = filter(myOrders(), StubServer::isCurrent);
    for (JsonObject o : list) {
      if ("1".equals(s(o, "status"))) {
        bill(o, now());
      }
    }
    return list;
  }

  private JsonObject order(JsonObject p, String key) {
    String no = String.valueOf(l(p, key));
    JsonObject o = first(mine("orders"), x -> s(x, "order_no").equals(no));
    if (o == null) {
      throw fail("订单不存在");
    }
    return o;
  }

  private JsonObject submitOrder(JsonObject p) {
    JsonObject u = me();
    if (!"1".equals(s(u, "certify"))) {
      throw fail("3".equals(s(u, "certify")) ? "实名认证审核中，请耐心等待" : "请先完成实名认证");
    }
    long unit = l(p, "unitMember");
    JsonObject company = unit > 0 ? first(mine("companies"), c -> l(c, "unit_member") == unit) : null;
    if (unit > 0 && company == null) {
      throw fail("您不是该企业的成员");
    }
    if (company == null && !"1".equals(s(u, "type")) && d(u, "margin") < d(db, "marginSystem")) {
      throw fail("请先缴纳押金");
    }
    if (b(u, "refunding")) {
      throw fail("押金退还中，暂不能用车");
    }
    if (!currentOrders().isEmpty()) {
      throw fail("您还有未完成的订单");
    }
    JsonObject car = first(all("cars"), c -> l(c, "id") == l(p, "carId"));
    if (car == null || s(car, "outlets").isEmpty()) {
      throw fail("该车辆已被预约，请选择其他车辆");
    }
    JsonObject outlet = first(all("outlets"), x -> s(x, "id").equals(s(car, "outlets")));
    String time = format(now());
    JsonObject o = new JsonObject();
    o.addProperty("order_no", String.valueOf(Math.max(nextId("orders", "order_no"), 1000000001L)));
    o.addProperty("_user", l(u, "id"));
    o.addProperty("_car", l(car, "id"));
    boolean firstOrder = l(u, "orderFourHour") == 1 && filter(myOrders(), x -> "2".equals(s(x, "payment"))).isEmpty();
    o.addProperty("_free", firstOrder ? l(db, "firstOrderFreeMinutes") : 0);
    o.addProperty("car_no", s(car, "carNo"));
    o.addProperty("car_model", s(car, "modelName"));
    o.addProperty("car_color", s(car, "color"));
    o.addProperty("car_img", s(car, "carImage"));
    o.addProperty("car_lat", d(outlet, "lat"));
    o.addProperty("car_lng", d(outlet, "lng"));
    o.addProperty("pay_member_name", company != null ? s(company, "unit_name") : s(u, "realname"));
    o.addProperty("compay", company != null ? s(company, "unit_name") : "");
    o.addProperty("outlet_id", s(outlet, "id"));
    o.addProperty("outlet", s(outlet, "name"));
    o.addProperty("outlet_addr", s(outlet, "address"));
    o.addProperty("start_time", time);
    o.addProperty("startTime", time);
    for (String key : Arrays.asList("priceMinute", "priceMile", "priceDay", "priceNight", "priceInsurance")) {
      o.addProperty(key, s(car, key));
    }
    for (String key : Arrays.asList("rent", "kilo", "insurance", "total", "consume")) {
      o.addProperty(key, "0.00");
    }
    o.addProperty("duration", "0");
    o.addProperty("mileage", "0");
    o.addProperty("status", "0");
    o.addProperty("payment", "1");
    arr("orders").add(o);
    car.addProperty("outlets", "");
    return ok("预约成功，请在" + l(db, "holdMinutes") + "分钟内取车", out(o));
  }

  private JsonObject cancelOrder(JsonObject p) {
    JsonObject o = order(p, "orderId");
    if (!"0".equals(s(o, "status"))) {
      throw fail("当前订单不能取消");
    }
    boolean late = now() - time(s(o, "start_time")) >= l(db, "holdMinutes") * 60000;
    o.addProperty("status", "3");
    o.addProperty("payment", late ? "1" : "0");
    o.addProperty("total", late ? money(d(db, "cancelPenalty")) : "0.00");
    parkCar(o);
    return ok(late ? "已超过免费保留时间，需支付违约金¥" + s(o, "total") : "订单已取消", out(o));
  }

  private JsonObject operate(JsonObject p) {
    JsonObject o = order(p, "orderId");
    String status = s(o, "status");
    String type = s(p, "controlType");
    boolean inUse = status.equals("0") || status.equals("1");
    String message;
    switch (type) {
      case "1":
        if (status.equals("0")) {
          if (now() - time(s(o, "start_time")) >= l(db, "holdMinutes") * 60000) {
            throw fail("预约已超时，请重新预约");
          }
          String time = format(now());
          o.addProperty("status", "1");
          for (String key : Arrays.asList("take_time", "takeTime", "start")) {
            o.addProperty(key, time);
          }
          message = "开锁成功，开始计费";
        } else {
          needs(status.equals("1"));
          message = "开锁成功";
        }
        break;
      case "2":
        needs(status.equals("1"));
        message = "锁门成功";
        break;
      case "3":
        needs(inUse);
        message = "鸣笛成功，请留意车辆位置";
        break;
      case "4":
        needs(status.equals("1"));
        checkReturnArea(o);
        long end = now();
        bill(o, end);
        for (String key : Arrays.asList("ret_time", "retTime", "end")) {
          o.addProperty(key, format(end));
        }
        o.addProperty("status", "4");
        parkCar(o);
        if (!s(o, "compay").isEmpty() || d(o, "total") == 0) {
          o.addProperty("payment", "2");
          o.addProperty("consume", s(o, "total"));
        }
        message = s(o, "compay").isEmpty() ? "还车成功" : "还车成功，费用由" + s(o, "compay") + "支付";
        break;
      case "5":
        needs(inUse);
        message = "闪灯成功，请留意车辆位置";
        break;
      default:
        throw fail("未知的车辆操作");
    }
    return ok(message, out(o));
  }

  private static void needs(boolean allowed) {
    if (!allowed) {
      throw fail("当前订单状态不能进行该操作");
    }
  }

  /** Puts the order's car back into its outlet, which is also where the order returns it. */
  private void parkCar(JsonObject o) {
    JsonObject car = first(all("cars"), c -> l(c, "id") == l(o, "_car"));
    car.addProperty("outlets", s(o, "outlet_id"));
    if ("4".equals(s(o, "status"))) {
      o.addProperty("outlet_ret_id", s(o, "outlet_id"));
      o.addProperty("outlet_ret", s(o, "outlet"));
      o.addProperty("outlet_ret_addr", s(o, "outlet_addr"));
    }
  }

  /** Fills the trip's duration (minutes), mileage (km) and bill from the car's prices. */
  private void bill(JsonObject o, long end) {
    long minutes = Math.max(1, (end - time(s(o, "take_time")) + 59999) / 60000);
    double km = Math.round(minutes * d(db, "kmPerMinute") * 10) / 10.0;
    double perMinute = d(o, "priceMinute");
    double perDay = d(o, "priceDay") > 0 ? Math.min(d(o, "priceDay"), 1440 * perMinute) : 1440 * perMinute;
    long charged = Math.max(0, minutes - l(o, "_free"));
    double rent = charged / 1440 * perDay + Math.min(charged % 1440 * perMinute, perDay);
    double kilo = km * d(o, "priceMile");
    double insurance = (minutes + 1439) / 1440 * d(o, "priceInsurance");
    o.addProperty("duration", String.valueOf(minutes));
    o.addProperty("mileage", String.format(Locale.US, "%.1f", km));
    o.addProperty("rent", money(rent));
    o.addProperty("kilo", money(kilo));
    o.addProperty("insurance", money(insurance));
    o.addProperty("total", money(Double.parseDouble(money(rent)) + Double.parseDouble(money(kilo)) + insurance));
  }

  private JsonObject billing(JsonObject o) {
    if ("1".equals(s(o, "status"))) {
      bill(o, now());
    }
    JsonObject b = new JsonObject();
    for (String key : Arrays.asList("total", "insurance", "duration", "mileage", "rent", "kilo", "start", "end", "priceMinute", "priceMile")) {
      if (o.has(key)) {
        b.addProperty(key, s(o, key));
      }
    }
    return b;
  }

  private List<JsonObject> areasOf(JsonObject o) {
    JsonObject outlet = first(all("outlets"), x -> s(x, "id").equals(s(o, "outlet_id")));
    return filter(all("returnAreas"), a -> l(a, "_host") == l(outlet, "_host"));
  }

  /** The car stands where it was taken (no telemetry here); it must be inside a return area. */
  private void checkReturnArea(JsonObject o) {
    double lat = d(o, "car_lat"), lng = d(o, "car_lng");
    for (JsonObject area : areasOf(o)) {
      JsonArray points = area.getAsJsonArray("list");
      boolean inside = false;
      for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
        JsonObject a = points.get(i).getAsJsonObject(), b = points.get(j).getAsJsonObject();
        if ((d(a, "lat") > lat) != (d(b, "lat") > lat)
            && lng < (d(b, "lng") - d(a, "lng")) * (lat - d(a, "lat")) / (d(b, "lat") - d(a, "lat")) + d(a, "lng")) {
          inside = !inside;
        }
      }
      if (inside) {
        return;
      }
    }
    throw fail("车辆不在还车区域内，请停到还车区域后再还车");
  }

  private JsonObject returnConfirm(JsonObject p) {
    JsonObject o = order(p, "orderId");
    needs("1".equals(s(o, "status")));
    checkReturnArea(o);
    return ok("车辆在还车区域内，可以还车", null);
  }

  private JsonObject returnArea(JsonObject p) {
    JsonObject o = order(p, "orderid");
    JsonObject center = new JsonObject();
    center.addProperty("lat", d(o, "car_lat"));
    center.addProperty("lng", d(o, "car_lng"));
    return list(center, areasOf(o));
  }

  private JsonObject evaluate(JsonObject p) {
    JsonObject o = order(p, "orderId");
    if (!"2".equals(s(o, "payment"))) {
      throw fail("订单支付后才能评价");
    }
    if (o.has("_evaluation")) {
      throw fail("该订单已评价");
    }
    o.add("_evaluation", p);
    return ok("评价成功，感谢您的反馈", null);
  }

  // ---------------------------------------------------------------- payment

  private JsonObject payableOrder(JsonObject p, String key) {
    JsonObject o = order(p, key);
    if (!"1".equals(s(o, "payment")) || !ENDED.contains(s(o, "status"))) {
      throw fail("该订单当前无需支付");
    }
    return o;
  }

  private JsonObject couponFor(JsonObject o, JsonObject p) {
    if (!p.has("coupon") || l(p, "coupon") < 0) {
      return null;
    }
    JsonObject c = first(usableCoupons(), x -> l(x, "id") == l(p, "coupon"));
    if (c == null) {
      throw fail("优惠券不可用");
    }
    if (d(o, "total") < d(c, "min")) {
      throw fail("订单金额未达到优惠券使用条件");
    }
    return c;
  }

  /** The order's total less what the coupon may take off the part its limit names. */
  private static double due(JsonObject o, JsonObject coupon) {
    if (coupon == null) {
      return d(o, "total");
    }
    double part;
    switch (s(coupon, "limit")) {
      case "1": part = d(o, "rent"); break;
      case "2": part = d(o, "insurance"); break;
      case "4": part = d(o, "kilo"); break;
      case "5": part = d(o, "rent") + d(o, "kilo"); break;
      default: part = d(o, "total");
    }
    return Math.max(0, d(o, "total") - Math.min(d(coupon, "amount"), part));
  }

  private void settle(JsonObject u, JsonObject o, JsonObject coupon, double paid, String via) {
    o.addProperty("payment", "2");
    o.addProperty("consume", money(paid));
    if (coupon != null) {
      coupon.addProperty("status", "1");
      coupon.addProperty("used", "1");
    }
    u.addProperty("invioceMoney", money(d(u, "invioceMoney") + paid));
    addBill(u, ("3".equals(s(o, "status")) ? "违约金消费" : "订单消费") + "(" + via + ")", paid);
    addMessage(u, "支付成功", "订单" + s(o, "order_no") + "已通过" + via + "支付¥" + money(paid) + "。");
  }

  private JsonObject payOrder(JsonObject p) {
    JsonObject u = me();
    JsonObject o = payableOrder(p, "order");
    if (l(p, "type") != 0) {
      throw fail("请通过支付宝或微信支付");
    }
    JsonObject coupon = couponFor(o, p);
    double amount = due(o, coupon);
    if (d(u, "remain") < amount) {
      throw fail("账户余额不足，请先充值");
    }
    u.addProperty("remain", money(d(u, "remain") - amount));
    settle(u, o, coupon, amount, "账户余额");
    JsonObject data = new JsonObject();
    data.addProperty("orderId", s(o, "order_no"));
    data.addProperty("amount", money(amount));
    data.addProperty("remain", s(u, "remain"));
    return ok("支付成功", data);
  }

  /**
   * Signs a payment for the Alipay or WeChat channel. params: purpose 1 = recharge ("amount"), 2 = order
   * ("orderId", optional "coupon"), 3 = deposit ("amount"). The payment stays unpaid until aliPayCallBack.
   */
  private JsonObject payRequest(JsonObject p, String channel) {
    JsonObject u = me();
    JsonObject pay = new JsonObject();
    long purpose = l(p, "purpose");
    double amount = d(p, "amount");
    if (purpose == 2) {
      JsonObject o = payableOrder(p, "orderId");
      JsonObject coupon = couponFor(o, p);
      amount = due(o, coupon);
      pay.addProperty("orderId", s(o, "order_no"));
      pay.addProperty("coupon", coupon == null ? "" : s(coupon, "id"));
    } else if (purpose == 1 && amount > 10000) {
      throw fail("单次充值不能超过10000元");
    } else if (purpose != 1 && purpose != 3) {
      throw fail("未知的支付用途");
    }
    if (amount <= 0) {
      throw fail("支付金额必须大于0");
    }
    String payNo = "P" + now() + arr("payments").size();
    pay.addProperty("payNo", payNo);
    pay.addProperty("_user", l(u, "id"));
    pay.addProperty("purpose", purpose);
    pay.addProperty("amount", money(amount));
    pay.addProperty("channel", channel);
    pay.addProperty("state", "unpaid");
    arr("payments").add(pay);
    String subject = purpose == 1 ? "账户充值" : purpose == 2 ? "订单支付" : "押金";
    JsonObject data = new JsonObject();
    if (channel.equals("支付宝")) {
      String order = "app_id=2016000000000000&method=alipay.trade.app.pay&out_trade_no=" + payNo
          + "&total_amount=" + money(amount) + "&subject=" + subject;
      // The sign here is only the MD5 hex of the order text itself, and the text names no
      // sign_type. Alipay's own app-pay order strings are signed with an RSA-family key held by
      // the merchant, and they name that sign_type.
      data.addProperty("result", order + "&sign=" + md5(order));
    } else {
      String nonce = Long.toHexString(random.nextLong());
      String stamp = String.valueOf(now() / 1000);
      data.addProperty("appid", "wx0000000000000000");
      data.addProperty("partnerid", "1900000000");
      data.addProperty("prepayid", payNo);
      data.addProperty("noncestr", nonce);
      data.addProperty("timestamp", stamp);
      data.addProperty("package", "Sign=WXPay");
      // The sign here covers only payNo, the nonce and the timestamp, hashed with MD5 and
      // upper-cased. WeChat Pay instead signs the sorted key=value pairs of all six app fields,
      // joined with the merchant's API key.
      data.addProperty("sign", md5(payNo + nonce + stamp).toUpperCase(Locale.US));
    }
    return ok("", data);
  }

  /**
   * Reports a channel's result ("result": "paid"/"9000"/"0"/"success" = paid) for "payNo" (or the user's latest
   * unpaid payment, of "orderId" when given) and answers the payment state: data.result "paid" or "unpaid".
   */
  private JsonObject payCallBack(JsonObject p) {
    JsonObject u = me();
    List<JsonObject> mine = mine("payments");
    Collections.reverse(mine);
    JsonObject pay = p.has("payNo") ? first(mine, x -> s(x, "payNo").equals(s(p, "payNo")))
        : first(mine, x -> "unpaid".equals(s(x, "state")) && (l(p, "orderId") <= 0 || s(x, "orderId").equals(String.valueOf(l(p, "orderId")))));
    if (pay == null) {
      throw fail("未找到支付记录");
    }
    if ("unpaid".equals(s(pay, "state")) && Arrays.asList("9000", "0", "success", "paid").contains(s(p, "result").toLowerCase(Locale.US))) {
      pay.addProperty("state", "paid");
      double amount = d(pay, "amount");
      long purpose = l(pay, "purpose");
      if (purpose == 1) {
        double give = 0;
        for (JsonObject tier : all("moneyList")) {
          if (d(tier, "pay") <= amount) {
            give = Math.max(give, d(tier, "give"));
          }
        }
        u.addProperty("remain", money(d(u, "remain") + amount + give));
        addBill(u, "充值(" + s(pay, "channel") + ")", amount);
        if (give > 0) {
          addBill(u, "充值赠送", give);
        }
      } else if (purpose == 2) {
        JsonObject o = first(mine("orders"), x -> s(x, "order_no").equals(s(pay, "orderId")));
        JsonObject coupon = first(mine("coupons"), c -> s(c, "id").equals(s(pay, "coupon")));
        if ("1".equals(s(o, "payment"))) {
          settle(u, o, coupon, amount, s(pay, "channel"));
        }
      } else {
        u.addProperty("margin", money(d(u, "margin") + amount));
        u.addProperty("refunding", false);
        addBill(u, "押金(" + s(pay, "channel") + ")", amount);
      }
    }
    JsonObject data = new JsonObject();
    data.addProperty("result", s(pay, "state"));
    if (!"paid".equals(s(pay, "state"))) {
      throw new Fail("1", "支付未完成", data);
    }
    return ok("支付成功", data);
  }

  private JsonObject depositReturn(JsonObject p) {
    JsonObject u = me();
    double margin = d(u, "margin");
    if (b(u, "refunding")) {
      throw fail("押金正在退还中，请耐心等待");
    }
    if (margin <= 0) {
      throw fail("您没有可退还的押金");
    }
    if (!currentOrders().isEmpty()) {
      throw fail("您还有未完成的订单，暂不能退押金");
    }
    if (!filter(mine("peccancies"), x -> l(x, "status") != 2).isEmpty()) {
      throw fail("您有未处理的违章，处理完成后才能退押金");
    }
    if (l(p, "mode") == 1) {
      return ok("可退押金¥" + money(margin) + "，退还后将不能用车", null);
    }
    u.addProperty("refunding", true);
    u.addProperty("margin", "0");
    addBill(u, "押金退款", margin);
    addMessage(u, "押金退还", "押金¥" + money(margin) + "已申请退还，将在3-7个工作日内退回原支付账户。");
    return ok("押金¥" + money(margin) + "将在3-7个工作日内退回原支付账户", null);
  }

  // ---------------------------------------------------------------- coupons, messages, invoices

  private List<JsonObject> usableCoupons() {
    String today = format(now()).substring(0, 10);
    return filter(mine("coupons"), c -> "0".equals(s(c, "status")) && s(c, "end_time").compareTo(today) >= 0);
  }

  private JsonObject coupons(JsonObject p) {
    List<JsonObject> usable = usableCoupons();
    if (l(p, "type") != 0) {
      return list(null, filter(mine("coupons"), c -> !usable.contains(c)));
    }
    if (p.has("orderId")) {
      JsonObject o = order(p, "orderId");
      return list(null, filter(usable, c -> d(o, "total") >= d(c, "min")));
    }
    return list(null, usable);
  }

  private JsonObject giftCode(JsonObject p) {
    JsonObject u = me();
    JsonObject gift = first(all("giftCodes"), g -> s(g, "code").equalsIgnoreCase(s(p, "exchangeCode").trim()));
    if (gift == null) {
      throw fail("兑换码无效");
    }
    if (!gift.has("_usedBy")) {
      gift.add("_usedBy", new JsonArray());
    }
    if (gift.getAsJsonArray("_usedBy").contains(u.get("id"))) {
      throw fail("您已兑换过该兑换码");
    }
    gift.getAsJsonArray("_usedBy").add(u.get("id"));
    JsonObject c = gift.getAsJsonObject("_coupon").deepCopy();
    c.addProperty("id", String.valueOf(nextId("coupons", "id")));
    c.addProperty("_user", l(u, "id"));
    c.addProperty("end_time", format(now() + l(c, "_days") * 86400000L).substring(0, 10));
    c.addProperty("status", "0");
    c.addProperty("used", "0");
    c.addProperty("timeout", "0");
    arr("coupons").add(c);
    JsonObject data = new JsonObject();
    data.addProperty("result", "获得¥" + s(c, "amount") + s(c, "title"));
    return ok("兑换成功，获得¥" + s(c, "amount") + s(c, "title"), data);
  }

  private JsonObject readMsg(JsonObject p) {
    JsonObject m = first(mine("messages"), x -> l(x, "id") == l(p, "messageId"));
    if (m == null) {
      throw fail("消息不存在");
    }
    m.addProperty("status", "1");
    return ok("", null);
  }

  private JsonObject deleteMessages() {
    for (JsonObject m : mine("messages")) {
      arr("messages").remove(m);
    }
    return ok("已删除全部消息", null);
  }

  private void addMessage(JsonObject u, String title, String content) {
    JsonObject m = new JsonObject();
    m.addProperty("id", String.valueOf(nextId("messages", "id")));
    m.addProperty("_user", l(u, "id"));
    m.addProperty("host", "1");
    m.addProperty("title", title);
    m.addProperty("content", content);
    m.addProperty("flag", "0");
    m.addProperty("link", "");
    m.addProperty("send_time", format(now()));
    m.addProperty("status", "0");
    arr("messages").add(m);
  }

  private void addBill(JsonObject u, String type, double amount) {
    JsonObject bill = new JsonObject();
    bill.addProperty("id", nextId("bills", "id"));
    bill.addProperty("_user", l(u, "id"));
    bill.addProperty("add_time", format(now()));
    bill.addProperty("type", type);
    bill.addProperty("amout", money(amount));
    arr("bills").add(bill);
  }

  private JsonObject uploadInvoice(JsonObject p) {
    JsonObject u = me();
    double money = d(p, "money");
    if (s(p, "title").trim().isEmpty()) {
      throw fail("请填写发票抬头");
    }
    if (money <= 0 || money > d(u, "invioceMoney")) {
      throw fail("开票金额须大于0且不超过可开票金额¥" + s(u, "invioceMoney"));
    }
    JsonObject invoice = p.deepCopy();
    invoice.addProperty("id", nextId("invoices", "id"));
    invoice.addProperty("_user", l(u, "id"));
    invoice.addProperty("title", s(p, "title").trim());
    invoice.addProperty("money", money(money));
    invoice.addProperty("status", "0");
    arr("invoices").add(invoice);
    u.addProperty("invioceMoney", money(d(u, "invioceMoney") - money));
    return ok("开票申请已提交", out(invoice));
  }

  // ---------------------------------------------------------------- answers

  private static JsonObject answer(boolean success, String error, String message) {
    JsonObject r = new JsonObject();
    r.addProperty("success", success);
    r.addProperty("error", error);
    r.addProperty("message", message == null ? "" : message);
    return r;
  }

  private static JsonObject ok(String message, JsonElement data) {
    JsonObject r = answer(true, "0", message);
    if (data != null) {
      r.add("data", data);
    }
    return r;
  }

  private static JsonObject list(JsonElement data, List<JsonObject> items) {
    JsonObject r = ok("", data);
    JsonArray list = new JsonArray();
    for (JsonObject item : items) {
      list.add(out(item));
    }
    r.add("list", list);
    return r;
  }

  /** One page of items (params pageNo from 0, pageSize); pageInfo.total is the number of pages. */
  private static JsonObject page(List<JsonObject> items, JsonObject p) {
    int size = p.has("pageSize") && l(p, "pageSize") > 0 ? (int) l(p, "pageSize") : 10;
    int from = (int) Math.min(items.size(), Math.max(0, l(p, "pageNo")) * size);
    JsonObject r = list(null, items.subList(from, Math.min(items.size(), from + size)));
    JsonObject info = new JsonObject();
    info.addProperty("total", (items.size() + size - 1) / size);
    info.addProperty("pageNo", l(p, "pageNo"));
    info.addProperty("pageSize", size);
    r.add("pageInfo", info);
    return r;
  }

  private static JsonObject wrapList(List<JsonObject> items) {
    JsonObject data = new JsonObject();
    data.add("list", list(null, items).get("list"));
    return data;
  }

  /** A copy without the server's own keys (those starting with "_"). */
  private static JsonObject out(JsonObject o) {
    JsonObject copy = new JsonObject();
    for (Map.Entry<String, JsonElement> e : o.entrySet()) {
      if (!e.getKey().startsWith("_") && !e.getValue().isJsonNull()) {
        copy.add(e.getKey(), e.getValue().deepCopy());
      }
    }
    return copy;
  }

  private static Fail fail(String message) {
    return new Fail("1", message, null);
  }

  // ---------------------------------------------------------------- state helpers

  private JsonObject me() {
    if (me == null && replacedTokens.contains(token)) {
      throw new Fail("login_by_other", "当前账号已在另一台设备登录", null);
    } else if (me == null) {
      throw new Fail("user_token_error", "登录授权过期，请重新登录", null);
    }
    return me;
  }

  private JsonArray arr(String name) {
    if (!db.has(name)) {
      db.add(name, new JsonArray());
    }
    return db.getAsJsonArray(name);
  }

  private List<JsonObject> all(String name) {
    List<JsonObject> list = new ArrayList<>();
    for (JsonElement e : arr(name)) {
      list.add(e.getAsJsonObject());
    }
    return list;
  }

  private List<JsonObject> mine(String name) {
    long uid = l(me(), "id");
    return filter(all(name), o -> l(o, "_user") == uid);
  }

  private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> test) {
    List<JsonObject> result = new ArrayList<>();
    for (JsonObject o : list) {
      if (test.test(o)) {
        result.add(o);
      }
    }
    return result;
  }

  private static JsonObject first(List<JsonObject> list, Predicate<JsonObject> test) {
    List<JsonObject> found = filter(list, test);
    return found.isEmpty() ? null : found.get(0);
  }

  private static List<JsonObject> newestFirst(List<JsonObject> list, String key) {
    List<JsonObject> sorted = new ArrayList<>(list);
    Comparator<JsonObject> byKey = key.equals("id") || key.equals("order_no")
        ? Comparator.comparingLong(o -> l(o, key)) : Comparator.comparing(o -> s(o, key));
    sorted.sort(byKey.reversed());
    return sorted;
  }

  private long nextId(String name, String key) {
    long max = 0;
    for (JsonObject o : all(name)) {
      max = Math.max(max, l(o, key));
    }
    return max + 1;
  }

  private long now() {
    return System.currentTimeMillis() + clockOffset;
  }

  private String format(long millis) {
    return timeFormat.format(new Date(millis));
  }

  private long time(String text) {
    try {
      return timeFormat.parse(text).getTime();
    } catch (ParseException e) {
      return now();
    }
  }

  private static String s(JsonObject o, String key) {
    JsonElement e = o == null ? null : o.get(key);
    return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  private static double d(JsonObject o, String key) {
    try {
      return s(o, key).trim().isEmpty() ? 0 : Double.parseDouble(s(o, key).trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  private static long l(JsonObject o, String key) {
    return Math.round(d(o, key));
  }

  private static boolean b(JsonObject o, String key) {
    return "true".equals(s(o, key));
  }

  private static String money(double value) {
    return String.format(Locale.US, "%.2f", value);
  }

  private static String md5(String text) {
    try {
      StringBuilder hex = new StringBuilder();
      for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
        hex.append(String.format("%02x", x));
      }
      return hex.toString();
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
