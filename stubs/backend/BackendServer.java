package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the park app's HTTP backend, which cannot be had: a small local server (the JDK's
 * com.sun.net.httpserver) that answers the paths CCPlusAPI, DataApi, HttpApi and HttpParameters
 * build, the enterprise ("ec") server's ones under ec/, in the JSON shapes of the app's models.
 * Its base address is http://HOST:PORT/mobile/ (the app's paths start with "/", and a request path
 * that starts with "//" would read as an authority).
 * Its records come from the JSON files of a data folder (stubs/backend/data: each file an object
 * of named record lists, and files/ the pictures and downloads that they name); what the app posts
 * is kept in memory for the run and read back. The park API takes the login token from the
 * Authorization header or the access_token parameter.
 * Start: BackendServer [PORT [DATA_DIR]], by default 8080 and stubs/backend/data.
 */
public class BackendServer implements HttpHandler {
    interface Handler {
        JsonElement handle(Req r);
    }

    /** The signing parameters that requests carry besides their own. */
    private static final Set<String> SIGNING = new HashSet<>(Arrays.asList("access_token", "st", "signature", "ccapp_id", ""));
    private final Map<String, JsonArray> db = new HashMap<>();
    private final Map<String, Handler> open = new HashMap<>(), user = new HashMap<>();
    /** Login token to user id; verification code by the mobile or mail it was sent to. */
    private final Map<String, String> sessions = new HashMap<>(), codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The data folder's files/ folder: the pictures and downloads that the records name. */
    private final File fileDir;
    private final Random random = new Random();
    private int seq = 1000;

    public static void main(String[] args) throws Exception {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/backend/data");
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/ (ec server: /ec/)");
        Thread.currentThread().join();
    }

    /** Starts a server on the port (0: a free one) with the records of the folder's JSON files. */
    public static HttpServer start(int port, String dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new BackendServer(new File(dataDir)));
        server.start();
        return server;
    }

    BackendServer(File dir) throws IOException {
        File[] jsons = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (jsons == null)
            throw new FileNotFoundException(dir.getPath());
        for (File f : jsons) {
            try (Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(in).getAsJsonObject().entrySet())
                    db.put(e.getKey(), e.getValue().getAsJsonArray());
            }
        }
        fileDir = new File(dir, "files");
        routes();
    }

    /** One request: its normalised path, its query, form or JSON parameters, the user and the file sent. */
    class Req {
        final String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        JsonObject me;
        String token, base, fileName;
        byte[] file;

        Req(String path) {
            this.path = path;
        }

        String p(String name) {
            return p.get(name);
        }

        boolean has(String name) {
            return p(name) != null && !p(name).isEmpty();
        }

        String or(String name, String other) {
            return has(name) ? p(name) : other;
        }

        String id() {
            return s(me, "id");
        }

        Req with(String name, String value) {
            p.put(name, value);
            return this;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Req r = new Req(ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/(mobile/)?|/$", ""));
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/mobile/";
        byte[] body = read(ex.getRequestBody()), out;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int status = 200;
        try {
            form(r, ex.getRequestURI().getRawQuery());
            if (type.contains("multipart/"))
                multipart(r, body, type.substring(type.indexOf("boundary=") + 9));
            else if (type.contains("json"))
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                    r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            else
                form(r, new String(body, StandardCharsets.UTF_8));
            r.token = ex.getRequestHeaders().getFirst("Authorization");
            r.me = byId("users", sessions.get(r.token != null ? r.token : r.p("access_token")));
            Handler h = open.containsKey(r.path) ? open.get(r.path) : user.get(r.path);
            if (r.path.startsWith("files/")) {
                File named = new File(fileDir, new File(r.path).getName());
                out = files.containsKey(r.path) ? files.get(r.path) : named.isFile() ? Files.readAllBytes(named.toPath()) : null;
                type = URLConnection.guessContentTypeFromName(r.path);
            } else if (r.path.endsWith(".html") || r.path.endsWith(".to")) {
                out = page(r);
                type = "text/html; charset=utf-8";
            } else {
                JsonElement answer = h == null ? fail("no such path: " + r.path) : r.me == null && user.containsKey(r.path) ? loggedOut() : h.handle(r);
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
                status = h == null ? 404 : 200;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = fail(e.toString()).toString().getBytes(StandardCharsets.UTF_8);
            status = 500;
        }
        if (out == null) {
            out = new byte[0];
            status = 404;
        }
        for (Map.Entry<String, String> e : r.headers.entrySet())
            ex.getResponseHeaders().set(e.getKey(), e.getValue());
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void on(Map<String, Handler> table, String paths, Handler h) {
        for (String path : paths.split(" "))
            table.put(path, h);
    }

    private void routes() {
        // accounts
        on(open, "security/verify/sendVerifyCodeEx", this::sendCode);
        on(open, "security/user/register", this::register);
        on(open, "security/user/login", this::login);
        on(open, "security/user/resetPassword", r -> {
            JsonObject u = userByName(r.p("name"));
            if (u == null || !code(r, r.p("name")) || !r.has("password"))
                return fail("账号或验证码错误");
            u.addProperty("password", r.p("password"));
            return ok(null);
        });
        on(open, "security/user/basfVersion/findNewest", r -> first(r, "data.entity", "versions", rows(r, "versions", "type")));
        on(open, "baseinfo/open/fileserver/getFileServerUrl", r -> ok(new JsonPrimitive(r.base)));
        on(user, "baseinfo/userinfo/check", r -> {
            JsonObject d = new JsonObject();
            d.add("user", view("users", r.me, r));
            d.add("company", byId("companies", s(r.me, "companyId")));
            return ok(d);
        });
        on(user, "baseinfo/userinfo/updateSave", r -> setUser(r, "photoUrl", "realname", "nickname", "sex"));
        on(user, "baseinfo/user/updateEmailSave", r -> code(r, r.p("email")) ? setUser(r, "email") : fail("验证码错误"));
        on(user, "baseinfo/userinfo/privs", r -> ok(arr(r.me, "privs")));
        on(user, "authority/auth/checkUserByPermission", r -> holds(r.me.get("privs"), r.p("permission")) ? ok(new JsonPrimitive(true)) : fail("您没有该服务的权限"));
        on(user, "baseinfo/userinfo/accounts", r -> ok(arr(r.me, "accounts")));
        on(user, "baseinfo/userinfo/bindAccount addPhoneNumber.json", this::bind);
        on(user, "baseinfo/userinfo/unbindAccount", r -> {
            if (!arr(r.me, "accounts").remove(new JsonPrimitive(r.or("userType", ""))))
                return fail("未绑定该账号");
            if ("wx_cc".equals(r.p("userType")))
                r.me.remove("openId");
            return ok(null);
        });
        on(user, "frs/userInfo/update", r -> setUser(r, "photo", "userFace"));
        on(user, "frs/userInfo/faces/list", r -> page(r, "data", "faces", rows(r, "users", "number=mobile")));
        on(user, "log/actionLogs/add", r -> r.has("actionCode") ? add(r, "actionLogs") : fail("没有操作"));
        on(open, "fileManager/upload fileserver/scaleImageServlet", this::upload);

        // parks and companies
        on(open, "baseinfo/park/findCityList getParkList.json", r -> cities(r, rows(r, "parks")));
        on(open, "getRecommendParkList.json", r -> cities(r, rows(r.with("recommend", "true"), "parks", "recommend")));
        on(open, "baseinfo/park/findNearby", this::nearby);
        on(user, "baseinfo/userinfo/related", r -> {
            JsonObject d = new JsonObject();
            d.add("parks", pick(r, "parks", arr(r.me, "parks")));
            d.add("companies", pick(r, "companies", arr(r.me, "companies")));
            return ok(d);
        });
        on(user, "baseinfo/userinfo/bindParks", r -> {
            r.me.add("parks", known("parks", r.p("ids")));
            return ok(r.me.get("parks"));
        });
        on(user, "baseinfo/userinfo/enter", r -> {
            if (byId("parks", r.p("parkId")) == null)
                return fail("没有该园区");
            r.me.addProperty("parkId", r.p("parkId"));
            JsonObject d = new JsonObject();
            d.addProperty("token", r.token != null ? r.token : r.p("access_token"));
            return ok(d);
        });
        on(user, "baseinfo/userinfo/changeCompany", r -> {
            if (!holds(r.me.get("companies"), r.p("companyId")))
                return fail("没有该企业");
            r.me.addProperty("companyId", r.p("companyId"));
            return ok(null);
        });
        on(user, "baseinfo/userinfo/updateDefault", r -> {
            if (byId("parks", r.p("parkId")) == null || r.has("companyId") && !holds(r.me.get("companies"), r.p("companyId")))
                return fail("没有该园区或企业");
            r.me.addProperty("defaultParkId", r.p("parkId"));
            if (r.has("companyId"))
                r.me.addProperty("companyId", r.p("companyId"));
            return ok(null);
        });
        on(user, "member/applyJoinCompany.json", r -> r.has("invitationCode") || r.has("companyId")
                ? first(r, "data", "companies", rows(r, "companies", "invitationCode", "companyId=id")) : fail("没有邀请码"));
        on(user, "company/getCompanyInfo.json", r -> one(r, "data", "companies", "id"));
        on(user, "company/getBusinessList.json", r -> page(r, "data", "business", rows(r, "business")));
        on(user, "company/createOrUpdateCompany.json", this::saveCompany);
        on(user, "company/getPermissionList.json", r -> byId("companies", r.p("id")) == null ? fail("没有该企业")
                : ok(pick(r, "services", arr(byId("companies", r.p("id")), "permissions"))));
        on(user, "company/getMemberList.json", r -> page(r, "data", "users", rows(r, "users", "id=companies")));
        on(user, "company/applyService.json", r -> holds(r.me.get("companies"), r.p("companyId")) && byId("services", r.p("permissionId")) != null
                ? add(r, "serviceApplies") : fail("没有该企业或服务"));
        on(user, "member/checkWhetherManager.json", r -> ok(new JsonPrimitive(manages(r, r.p("memberId")))));
        on(user, "baseinfo/user/checkUserOrgManager", r -> {
            JsonObject c = byId("companies", r.p("orgId")), d = new JsonObject();
            d.addProperty("isOrgManager", c != null && holds(c.get("managers"), r.p("userId")));
            return ok(d);
        });
        on(user, "company/refreshInvitationCode.json", r -> {
            if (!manages(r, r.p("companyId")))
                return fail("不是企业管理员");
            String code = Integer.toString(100000 + random.nextInt(900000));
            byId("companies", r.p("companyId")).addProperty("invitationCode", code);
            return ok(new JsonPrimitive(code));
        });
        on(user, "authority/parkinfo/company/adminrole/usersBind", r -> byId("companies", r.p("companyId")) == null ? fail("没有该企业")
                : ok(pick(r, "users", arr(byId("companies", r.p("companyId")), "managers"))));
        on(user, "baseinfo/user/mobile/inviteOrgUserSave", r -> manages(r, r.p("orgId")) && r.has("mobile") ? add(r, "invitations") : fail("不是企业管理员"));

        // services
        on(open, "ccpublic/ccplus/index/indexPageNav", r -> page(r, "data.pageNavData", "nav", rows(r, "nav", "treeCode")));
        on(open, "ccpublic/ccplus/index/page", r -> {
            JsonObject pg = first(rows(r, "pages", "treeCode", "pageIndex"));
            if (pg == null)
                return fail("没有该页面");
            pg = pg.deepCopy();
            fill(pg.get("pageData"), r);
            return ok(pg);
        });
        on(open, "ccpublic/ccplus/index/ads", r -> page(r, "data", "ads", rows(r, "ads", "typeCode", "parkId")));
        on(open, "ccpublic/ccplus/index/banners", r -> page(r, "data", "banners", rows(r, "banners", "parkId")));
        on(open, "ccpublic/ccplus/index/news getChoiceInfoNew.json", r -> page(r, "data", "news", rows(r, "news", "parkId")));
        on(open, "homepage.json", r -> page(r, "data", "services", rows(r, "services", "parkId")));
        on(open, "thirtybuy/web/index/index", r -> page(r, "indexRecommendList", "products", rows(r, "products", "parkId")));
        on(open, "authority/resource/service/search", r -> page(r, "data.page", "services", rows(r, "services", "searchKeys~name|subtitle", "categoryId")));
        on(user, "baseinfo/user/addRecentlyService", r -> {
            if (byId("services", r.p("serviceId")) == null)
                return fail("没有该服务");
            JsonArray recent = new JsonArray(), old = arr(r.me, "recent");
            recent.add(r.p("serviceId"));
            old.remove(new JsonPrimitive(r.p("serviceId")));
            for (int i = 0; i < old.size() && i < 19; i++)
                recent.add(old.get(i));
            r.me.add("recent", recent);
            return ok(null);
        });
        on(user, "baseinfo/user/getRecentlyService ccpublic/ccplus/index/getRecentlyService", r -> services(r, "recent"));
        on(user, "ccpublic/ccplus/index/getFavoriteService getServiceForCoutom.json getCustomService.json", r -> services(r, "myServices"));
        on(user, "baseinfo/user/addFavoriteService", r -> {
            if (byId("services", r.p("serviceId")) == null)
                return fail("没有该服务");
            if (!holds(r.me.get("myServices"), r.p("serviceId")))
                arr(r.me, "myServices").add(r.p("serviceId"));
            return ok(null);
        });
        on(user, "baseinfo/user/setFavoriteService", r -> {
            r.me.add("myServices", known("services", r.p("serviceIds")));
            return ok(null);
        });
        on(user, "saveCustomService2.json configService.json", r -> {
            r.me.add("myServices", known("services", r.p("serviceIds")));
            return ok(r.me.get("myServices"));
        });

        // contacts and the company's address book
        on(user, "baseinfo/user/app/searchOrgUsers", r -> page(r, "data.page", "users", rows(r, "users", "orgId=companies", "searchKeys~realname|nickname|mobile")));
        on(user, "baseinfo/user/app/listOrgAddressBook", r -> book(r, null));
        on(user, "baseinfo/user/app/listDeptAddressBook", r -> book(r, r.p("deptId")));
        on(user, "authority/group/contactsOfUserOrg", r -> {
            JsonObject o = ok(null), c = byId("companies", s(r.me, "companyId")), org = new JsonObject();
            JsonArray people = new JsonArray(), orgs = new JsonArray();
            for (JsonObject u : where("users", "companies", s(c, "id"))) {
                JsonObject p = new JsonObject();
                p.addProperty("id", s(u, "id"));
                p.addProperty("name", s(u, "realname"));
                p.addProperty("mobile", s(u, "mobile"));
                p.addProperty("email", s(u, "email"));
                people.add(p);
            }
            if (c != null) {
                org.addProperty("parentId", s(c, "id"));
                org.addProperty("parentName", s(c, "name"));
                orgs.add(org);
            }
            o.add("dataLists", people);
            o.add("dataCompanyLists", orgs);
            return o;
        });
        on(user, "basefunc/basfContacts/addSave", r -> r.has("name") ? add(r, "contacts") : fail("请填写姓名"));
        on(user, "basefunc/basfContacts/updateSave", r -> update(r, "contacts", "id"));
        on(user, "basefunc/basfContacts/logicDeleteById", r -> remove(r, "contacts", "id"));
        on(user, "basefunc/basfContacts/myContactsList", r -> page(r, "data", "contacts", rows(r, "contacts", "@userId", "searchKeys~name|mobile|email")));
        on(user, "authority/group/saveUserGroupAddContacts", r -> r.has("groupName") ? add(r, "groups") : fail("请填写群组名称"));
        on(user, "authority/group/updateUserGroupAddContacts", r -> update(r, "groups", "groupId"));
        on(user, "authority/group/delUserGroupById", r -> remove(r, "groups", "groupId"));
        on(user, "basefunc/basfContacts/userGroupList authority/group/userGroupList", r -> page(r, "data", "groups", rows(r, "groups", "@userId", "searchKeys~groupName")));
        on(user, "authority/group/contactsOfGroup", r -> {
            JsonObject g = own(r, "groups", "groupId");
            if (g == null)
                return fail("没有该群组");
            List<JsonObject> people = rows(r, "contacts", "@userId", "searchKeys~name|mobile|email");
            people.removeIf(c -> !csv(s(g, "contactsIds")).contains(s(c, "id")));
            return page(r, "data", "contacts", people);
        });
        on(user, "authority/group/removeContactsUserGroup", r -> {
            JsonObject g = own(r, "groups", "groupId");
            if (g == null)
                return fail("没有该群组");
            List<String> ids = new ArrayList<>(csv(s(g, "contactsIds")));
            ids.removeAll(csv(r.p("contactsIds")));
            g.addProperty("contactsIds", String.join(",", ids));
            return ok(null);
        });

        // messages and push
        on(user, "push/getPushSetting.json", r -> {
            JsonObject o = ok(r.me.get("pushFlags")), setting = new JsonObject(), chosen = obj(r.me, "pushStatus");
            JsonArray details = new JsonArray();
            for (JsonObject d : rows(r, "pushSettings", "type")) {
                JsonObject row = d.deepCopy();
                if (chosen.has(s(d, "name")))
                    row.add("noticeStatus", chosen.get(s(d, "name")));
                details.add(row);
            }
            setting.add("pushSettingDetailList", details);
            o.add("pushsetting", setting);
            return o;
        });
        on(user, "push/setPushInfo.form", r -> {
            JsonElement setting = json(r.p("pushSettingStr"));
            if (!setting.isJsonObject() || !setting.getAsJsonObject().has("pushSettingDetailList"))
                return fail("设置有误");
            for (JsonElement d : setting.getAsJsonObject().getAsJsonArray("pushSettingDetailList"))
                obj(r.me, "pushStatus").add(s(d.getAsJsonObject(), "name"), d.getAsJsonObject().get("noticeStatus"));
            return ok(null);
        });
        on(user, "push/setPushInfo.json", r -> {
            r.me.add("pushFlags", posted(r));
            return ok(r.me.get("pushFlags"));
        });
        on(user, "push/setClientId.json", r -> r.has("clientId") ? setUser(r, "clientId") : fail("没有clientId"));
        on(user, "push/getRootMessageList.json", r -> {
            JsonArray types = new JsonArray();
            for (JsonElement e : table("messageTypes")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("unreadCount", unread(r, s(t, "noticeType")).size());
                t.addProperty("imgUrl", r.base + s(t, "imgUrl")); // loaded as it comes: a full address
                types.add(t);
            }
            return ok(types);
        });
        on(user, "push/getMessageListByType.json", r -> page(r, "data.list", "messages", rows(r, "messages", "@userId", "noticeType")));
        on(user, "push/setMessageIsReadById.json", r -> {
            JsonObject m = own(r, "messages", "id");
            if (m == null)
                return fail("没有该消息");
            m.addProperty("isRead", true);
            return ok(null);
        });
        on(user, "push/setMessageIsReadByType.json", r -> {
            List<JsonObject> l = unread(r, r.p("type"));
            for (JsonObject m : l)
                m.addProperty("isRead", true);
            return ok(new JsonPrimitive(l.size()));
        });
        on(user, "push/getUnreadMessageCount.json m/getunreadNotifyCount.json", r -> ok(new JsonPrimitive(unread(r, null).size())));
        on(user, "getNotifyById.json", r -> own(r, "messages", "id") == null ? fail("没有该消息") : ok(own(r, "messages", "id")));

        // feedback, bills and points
        on(user, "basefunc/basfFeedback/addSave", r -> r.has("content") ? add(r, "feedbacks") : fail("请填写内容"));
        on(user, "basefunc/basfFeedback/myFeedbacklist", r -> page(r, "data", "feedbacks", rows(r, "feedbacks", "@userId", "parkId")));
        on(user, "basefunc/basfFeedback/findById", r -> {
            JsonObject f = own(r, "feedbacks", "id");
            if (f == null)
                return fail("没有该反馈");
            f = f.deepCopy();
            f.add("details", list(r, "feedbackDetails", where("feedbackDetails", "feedbackId", s(f, "id"))));
            JsonArray one = new JsonArray(); // FeedbackListRes: a list, as myFeedbacklist answers
            one.add(f);
            return ok(one);
        });
        on(user, "basefunc/basfFeedbackDetail/addSave", r -> own(r, "feedbacks", "feedbackId") != null && r.has("replyContent")
                ? add(r, "feedbackDetails") : fail("没有该反馈"));
        on(user, "baseinfo/dictionary/findListBykeyCode", r -> page(r, "data", "dictionary", rows(r, "dictionary", "keyCode", "parkId")));
        on(user, "basefunc/userinfo/orders", r -> {
            JsonObject o = page(r, "data.page.rows", "bills",
                    rows(r, "bills", "@userId", "parkId", "status=orderStatus", "orderStatus", "title~orderName", "searchKeys~orderName"));
            o.addProperty("filePreviewUrl", r.base); // BillList reads it at the top
            return o;
        });
        on(user, "cr/api/credit", r -> {
            int sum = 0;
            for (JsonObject p : rows(r, "points", "@userId"))
                sum += p.get("score").getAsInt();
            return ok(new JsonPrimitive(sum));
        });
        on(user, "cr/api/credit/list", r -> page(r, "data.rows", "points", rows(r, "points", "@userId", "projectId", "startTime>createTime", "endTime<createTime")));
        on(user, "cr/api/project", r -> page(r, "data.rows", "pointWays", rows(r, "pointWays")));

        // activities
        on(user, "social/mobile/activity/getActivityList.json", r -> {
            List<JsonObject> l = rows(r, "activities", "parkId", "labelName", "isPush", "searchStr~name|introduction");
            if ("YES".equals(r.p("activityType")))
                l.removeIf(a -> !holds(a.get("joiners"), r.id()));
            JsonObject o = page(r, "activitylist", "activities", l);
            JsonArray labels = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (JsonObject a : rows(r, "activities", "parkId")) {
                if (s(a, "labelName") != null && seen.add(s(a, "labelName"))) {
                    JsonObject label = new JsonObject();
                    label.addProperty("name", s(a, "labelName"));
                    labels.add(label);
                }
            }
            o.add("activityLabelList", labels);
            return o;
        });
        on(user, "social/mobile/activity/getActivityDetail.json", r -> one(r, "data", "activities", "activityId"));
        on(user, "social/mobile/activity/getHistoryActivity", r -> one(r, "data", "activities", "id"));
        on(user, "social/mobile/activity/joinActivity.json", r -> join(r, true));
        on(user, "social/mobile/activity/exitActivity.json", r -> join(r, false));
        on(user, "social/mobile/activity/getJoinPeople.json", r -> byId("activities", r.p("activityId")) == null ? fail("没有该活动")
                : page(r, "list", "users", pickRows("users", arr(byId("activities", r.p("activityId")), "joiners"))));
        on(user, "social/mobile/activity/getJoinerInfo.json", r -> one(r, "data", "activities", "activityId"));
        on(user, "social/mobile/activity/setRemind.json", r -> byId("activities", r.p("activityId")) != null && r.has("remindMinute")
                ? add(r, "reminders") : fail("没有该活动"));
        on(user, "social/mobile/activity/deleteActivity.json", r -> remove(r, "activities", "id"));
        on(user, "social/mobile/activity/createOrUpdateActivity.json", r -> {
            JsonElement posted = json(r.p("activity"));
            JsonObject a = posted.isJsonObject() ? posted.getAsJsonObject() : null, old = byId("activities", s(a, "id"));
            if (a == null || !a.has("name") && old == null || old != null && !Objects.equals(s(old, "userId"), r.id()))
                return fail("活动有误");
            if (old == null) {
                a.addProperty("userId", r.id());
                old = insert("activities", a);
            }
            for (Map.Entry<String, JsonElement> e : a.entrySet())
                old.add(e.getKey(), e.getValue());
            JsonObject d = new JsonObject();
            d.addProperty("id", s(old, "id"));
            return ok(d);
        });
        on(user, "social/mobile/activity/getActivityCommentList.json", r -> comments(r, "activityId"));
        on(user, "social/mobile/activity/saveComment.json", r -> comment(r, "activities", "activityId"));
        on(user, "social/mobile/activity/deleteComment.json", r -> remove(r, "comments", "commentId"));
        on(user, "social/mobile/activity/getDefaultLabelList.json social/mobile/activity/getSuggestLabelList.json",
                r -> page(r, "list", "labels", rows(r.with("type", "activity"), "labels", "type", "parkId", "imageId")));
        on(user, "social/mobile/activity/getDefaultImageList.json", r -> page(r, "list", "images", rows(r, "images", "parkId")));

        // topics, hawk eyes and people
        on(user, "social/mobile/topic/getTopicList.json social/mobile/topic/getTopicSubjectList.json", r -> page(r, "list", "subjects", rows(r, "subjects", "parkId")));
        on(user, "social/mobile/topic/getAllLabelList.json", r -> {
            List<JsonObject> l = rows(r, "subjects", "itemType", "parkId");
            if (r.has("join"))
                l.removeIf(t -> !follows(r.or("otherUserId", r.id()), s(t, "id")));
            return page(r, "list", "subjects", l);
        });
        on(user, "social/mobile/personalCenter/getSubscribeSpecialTopic.json", r -> {
            List<JsonObject> l = rows(r, "subjects");
            l.removeIf(t -> !follows(r.id(), s(t, "id")));
            return page(r, "list", "subjects", l);
        });
        on(user, "social/mobile/topic/getSpecialTopicDetail.json social/mobile/topic/getSubjectDetail.json", r -> one(r, "data", "subjects", "id"));
        on(user, "social/mobile/topic/attention.json", r -> {
            if (byId("users", r.p("itemId")) == null && byId("subjects", r.p("itemId")) == null)
                return fail("没有关注对象");
            List<JsonObject> old = rows(r, "attentions", "@userId", "itemId", "itemType");
            for (JsonObject a : old)
                table("attentions").remove(a);
            return "true".equals(r.p("status")) ? add(r.with("status", null), "attentions") : ok(null);
        });
        on(user, "social/mobile/topic/getDefaultLabelList.json social/mobile/topic/getSuggestLabelList.json",
                r -> page(r, "list", "labels", rows(r.with("type", "topic"), "labels", "type", "parkId")));
        on(user, "social/mobile/topic/getHotTopicList.json", r -> {
            List<JsonObject> l = rows(r, "topics", "parkId");
            l.sort(Comparator.comparingInt(t -> -arr(t, "praisers").size()));
            JsonObject o = page(r, "list", "topics", l);
            for (JsonElement t : o.getAsJsonArray("list")) // HotTopicAdapter loads the first picture as it comes
                for (JsonElement image : arr(t.getAsJsonObject(), "imageList"))
                    image.getAsJsonObject().addProperty("path", r.base + s(image.getAsJsonObject(), "path"));
            return o;
        });
        on(user, "social/mobile/topic/createNewThing.json", r -> r.has("parkId") && r.has("content") ? add(r, "topics") : fail("请填写内容"));
        on(user, "social/mobile/topic/getNewThingList.json", r -> {
            String type = r.p("topicType"), field = "guanzhu".equals(type) ? "userId" : "shoucang".equals(type) ? "id" : null;
            List<JsonObject> l = rows(field != null ? r.with("topicType", null) : r, "topics", "parkId", "topicType", "subjectId", "otherUserId=userId");
            Set<String> ids = field == null ? null : attended(r.id(), type);
            if (ids != null)
                l.removeIf(t -> !ids.contains(s(t, field)));
            return page(r, "list", "topics", l);
        });
        on(user, "social/mobile/topic/getNewDetail.json social/mobile/topic/getTopicDetail.json", r -> one(r, "data", "topics", "topicId"));
        on(user, "social/mobile/topic/getPraisedList.json", r -> byId("topics", r.p("topicId")) == null ? fail("没有该话题")
                : page(r, "list", "users", pickRows("users", arr(byId("topics", r.p("topicId")), "praisers"))));
        on(user, "social/mobile/topic/praised.json", r -> praise(r, "topics", "topicId"));
        on(user, "social/mobile/topic/getTopicCommentList.json", r -> comments(r, "topicId"));
        on(user, "social/mobile/topic/saveComment.json", r -> comment(r, "topics", "topicId"));
        on(user, "social/mobile/topic/deleteComment.json social/mobile/hawkEye/delHawkEyEComment.json", r -> remove(r, "comments", "id"));
        on(user, "social/mobile/topic/deleteTopic.json", r -> remove(r, "topics", "id"));
        on(user, "social/mobile/saveReportInfo.json", r -> add(r, "reports"));
        on(user, "social/mobile/getReportType.json", r -> page(r, "data", "dictionary", rows(r.with("keyCode", "REPORT_TYPE"), "dictionary", "keyCode", "parkId")));
        on(user, "social/mobile/hawkEye/getHawkEyeList.json", r -> page(r, "list", "hawkeyes", rows(r, "hawkeyes", "parkId", "id=labelName")));
        on(user, "social/mobile/hawkEye/getHawkEyeDetail.json", r -> one(r, "data", "hawkeyes", "id"));
        on(user, "social/mobile/hawkEye/setHawkEyePraised.json", r -> praise(r, "hawkeyes", "id"));
        on(user, "social/mobile/hawkEye/getHawkEyeCommentList.json", r -> comments(r, "id"));
        on(user, "social/mobile/hawkEye/saveHawkEyeComment.json", r -> comment(r, "hawkeyes", "hawkeyeId"));
        on(user, "social/mobile/personalCenter/getPersonalInfo.json", this::person);
        on(user, "social/mobile/personalCenter/getFansOrFocusList.json", r -> {
            String who = r.or("otherUserId", r.id());
            List<JsonObject> people = new ArrayList<>();
            for (JsonObject a : where("attentions", "itemType", "guanzhu"))
                if ("FANS".equals(r.p("type")) ? who.equals(s(a, "itemId")) : who.equals(s(a, "userId")))
                    people.add(byId("users", s(a, "FANS".equals(r.p("type")) ? "userId" : "itemId")));
            return page(r, "list", "users", people);
        });
        on(user, "social/mobile/personalCenter/setBackgroundImage.json", r -> {
            JsonObject cover = new JsonObject();
            cover.addProperty("imgId", r.p("id"));
            cover.addProperty("imgPath", r.p("imgPath"));
            r.me.add("cover", cover);
            return wrap(r, "data", cover, null);
        });
        on(user, "baseinfo/user/getUserDetail friend/getFriendInfo.json", r -> one(r.with("id", r.or("friendId", r.or("id", r.id()))), "data", "users", "id"));

        // friends
        on(user, "friend/applyforfriend.json", r -> {
            if (byId("users", r.p("friendUserId")) == null || r.p("friendUserId").equals(r.id()) || link(r.id(), r.p("friendUserId")) != null)
                return fail("不能添加该好友");
            return add(r.with("status", "apply"), "friends");
        });
        on(user, "friend/consentFriendList.json", r -> {
            List<JsonObject> people = new ArrayList<>();
            for (JsonObject f : rows(r.with("status", "apply"), "friends", "@friendUserId", "status"))
                people.add(byId("users", s(f, "userId")));
            return page(r, "data", "users", people);
        });
        on(user, "friend/agreeFriend.json", r -> {
            JsonObject f = link(r.p("friendId"), r.id());
            if (f == null || !r.id().equals(s(f, "friendUserId")))
                return fail("没有该好友申请");
            f.addProperty("status", "agreed");
            return ok(null);
        });
        on(user, "friend/friendList.json", r -> {
            List<JsonObject> people = new ArrayList<>();
            for (JsonObject f : where("friends", "status", "agreed"))
                if (r.id().equals(s(f, "userId")) || r.id().equals(s(f, "friendUserId")))
                    people.add(byId("users", s(f, r.id().equals(s(f, "userId")) ? "friendUserId" : "userId")));
            return page(r, "data", "users", people);
        });
        on(user, "friend/delFriend.json", r -> table("friends").remove(link(r.id(), r.p("friendId"))) ? ok(null) : fail("没有该好友"));
        on(user, "friend/searchFriend.json", r -> r.has("condition") ? page(r, "data", "users", rows(r, "users", "condition~mobile|nickname|realname")) : fail("请输入条件"));
        on(user, "user/invite.json", r -> r.has("emailorMobile") ? add(r, "invitations") : fail("请输入手机或邮箱"));

        // cameras
        on(user, "pointnet/api/Camera/GetPreviewUrl", r -> {
            JsonObject c = byId("cameras", r.p("id"));
            // the stream is served from this machine, at this server's address under the camera's path
            return c == null || !c.has(r.or("protocol", "")) ? fail("没有该摄像头")
                    : ok(new JsonPrimitive(r.base.replace("http", r.p("protocol")) + s(c, r.p("protocol"))));
        });
        on(user, "pointnet/api/Camera/PTZControl", r -> byId("cameras", r.p("id")) != null && r.has("nPTZCommand") ? add(r, "ptzCommands") : fail("没有该摄像头"));

        // the enterprise server
        on(open, "ec/mobile/login.json", r -> {
            String uid = sessions.get(r.p("token"));
            if (uid == null)
                return loggedOut();
            String token = "ec" + UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, uid);
            JsonObject o = ok(null), cur = new JsonObject();
            o.addProperty("access_token", token);
            o.addProperty("filePreviewUrl", r.base);
            o.addProperty("fileUploadUrl", r.base + "fileManager/upload");
            cur.addProperty("userId", uid);
            cur.addProperty("companyId", s(byId("users", uid), "companyId"));
            o.add("curUser", cur);
            return o;
        });
        on(user, "ec/mobile/org/getUserCompanys.json", r -> {
            JsonArray l = new JsonArray();
            for (JsonElement c : pick(r, "companies", arr(r.me, "companies"))) {
                JsonObject o = c.getAsJsonObject();
                o.addProperty("companyId", s(o, "id"));
                l.add(o);
            }
            return ok(l);
        });
        on(user, "ec/mobile/member/getMemberInfo.json", r -> one(r, "data", "users", "memberId"));
        on(user, "ec/mobile/applyandaudit/getapplylist.json", r -> page(r, "data", "applies", rows(r, "applies", "@userId", "queryType")));
        on(user, "ec/mobile/addressbook/list.json", this::addressBook);
        on(user, "ec/mobile/group/list.json", r -> list(r, "ecGroups", rows(r, "ecGroups", "@members"))); // a bare array, as GroupTabFragment reads it
        on(user, "ec/mobile/sns/reply/delete.json", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", remove(r, "snsReplies", "id").get("result").getAsBoolean() ? "success" : "error");
            return o;
        });
        on(user, "ec/mobile/sns/topic/list.json", r -> ecData(list(r, "snsTopics", rows(r, "snsTopics", "type", "memberId=createMbrId"))));
        on(user, "ec/mobile/sns/topic/detail.json", r -> ecData(list(r, "snsReplies", rows(r, "snsReplies", "topicId=discussionId"))));
        on(user, "ec/mobile/sns/reply/save.json", r -> {
            JsonObject reply = posted(r);
            reply.addProperty("userId", r.id());
            reply.addProperty("createMbrId", r.id());
            reply.addProperty("createMbrName", s(r.me, "realname"));
            insert("snsReplies", reply);
            return ecData(null);
        });
        on(user, "ec/mobile/message/unreadCount.json", r -> {
            JsonObject o = ok(null);
            o.addProperty("todoCount", rows(r.with("status", "todo"), "applies", "@userId", "status").size());
            o.addProperty("toReadCount", unread(r, null).size());
            o.addProperty("taskToReadCount", unread(r, "OfficeShare").size());
            o.addProperty("appToReadCount", unread(r, "YY").size());
            return o;
        });
        on(user, "ec/mobile/kq/dayRecord.json", r -> page(r, "data", "kqRecords", rows(r, "kqRecords", "@userId", "date")));
        on(user, "ec/mobile/schedule/list.json", r -> page(r, "data", "schedules", rows(r.has("userId") ? r : r.with("userId", r.id()), "schedules", "userId")));
        on(user, "ec/mobile/app/list.json", r -> {
            JsonObject o = new JsonObject();
            r.with("companyId", r.or("companyId", s(r.me, "companyId")));
            o.add("managerAppInfos", list(r, "ecApps", rows(r.with("isApp", "true"), "ecApps", "isApp", "companyId")));
            o.add("marketAppInfos", list(r, "ecApps", rows(r.with("isApp", "false"), "ecApps", "isApp", "companyId")));
            for (JsonElement app : o.getAsJsonArray("marketAppInfos"))
                app.getAsJsonObject().addProperty("azUrl", r.base + s(app.getAsJsonObject(), "azUrl"));
            return o;
        });
        on(user, "ec/mobile/kq/checkPlace.json", r -> {
            JsonObject place = place(r), o = ok(null);
            o.addProperty("isInPlace", place != null);
            if (place != null) {
                o.addProperty("placeId", s(place, "id"));
                o.add("isFreetime", place.get("isFreetime"));
            }
            return o;
        });
        on(user, "ec/mobile/kq/clockIn.json", r -> {
            JsonObject place = place(r);
            if (place == null || !s(place, "id").equals(r.p("placeId")))
                return fail("不在考勤地点");
            String now = now();
            return add(r.with("date", now.substring(0, 10)).with("time", now.substring(11)), "kqRecords");
        });

        // WeChat's sign-in server (a sign-in service, played here): the access token for an auth
        // code that WeChat gave the app, and the user's info for that token
        Map<String, JsonObject> wxTokens = new HashMap<>();
        // WeChat's own endpoint needs appid, secret and grant_type and takes each code once,
        // within minutes. Here those parameters are ignored, a code from the wxUsers records can
        // be exchanged any number of times, and the answer has no refresh_token.
        on(open, "sns/oauth2/access_token", r -> {
            JsonObject u = first(where("wxUsers", "code", r.p("code"))), o = new JsonObject();
            if (u == null)
                return wxError(40029, "invalid code");
            String token = UUID.randomUUID().toString().replace("-", "");
            wxTokens.put(token, u);
            o.addProperty("access_token", token);
            // The lifetime is only reported: tokens put in wxTokens stay valid for the whole run,
            // unlike WeChat's, which expire.
            o.addProperty("expires_in", 7200);
            o.addProperty("openid", s(u, "openid"));
            o.addProperty("scope", "snsapi_userinfo");
            o.addProperty("unionid", s(u, "unionid"));
            return o;
        });
        on(open, "sns/userinfo", r -> {
            JsonObject u = wxTokens.get(r.p("access_token"));
            if (u == null || !s(u, "openid").equals(r.p("openid")))
                return wxError(40001, "invalid credential");
            JsonObject o = u.deepCopy();
            o.remove("code");
            return o;
        });
    }

    private static JsonObject wxError(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", message);
        return o;
    }

    // accounts

    private JsonElement sendCode(Req r) {
        String name = r.p("name"), type = r.p("sendType");
        boolean known = userByName(name) != null;
        if (name == null || "1".equals(type) && known || ("2".equals(type) || "4".equals(type)) && !known)
            return fail(known ? "该账号已注册" : "账号不存在");
        String code = Integer.toString(100000 + random.nextInt(900000));
        codes.put(name, code);
        // no SMS here: the code goes to the console and into the answer
        System.out.println("verify code for " + name + ": " + code);
        return ok(new JsonPrimitive(code));
    }

    /** Whether the request's verifyCode is the one last sent to the name; a code serves once. */
    private boolean code(Req r, String name) {
        return name != null && r.has("verifyCode") && r.p("verifyCode").equals(codes.get(name)) && codes.remove(name) != null;
    }

    private JsonObject userByName(String name) {
        for (JsonObject u : rows(null, "users"))
            if (name != null && !name.isEmpty() && (name.equals(s(u, "name")) || name.equals(s(u, "mobile")) || name.equals(s(u, "email"))))
                return u;
        return null;
    }

    private JsonElement register(Req r) {
        if (!r.has("name") || !r.has("password"))
            return fail("请填写手机号和密码");
        if (userByName(r.p("name")) != null)
            return fail("该账号已注册");
        if (!code(r, r.p("name")))
            return fail("验证码错误");
        JsonObject u = posted(r);
        u.remove("verifyCode");
        u.addProperty("mobile", r.p("name"));
        u.addProperty("updateTime", now());
        insert("users", u);
        return ok(null);
    }

    /** By password, by verification code, or else by the WeChat open id alone. */
    private JsonElement login(Req r) {
        String name = r.p("name");
        boolean byPassword = r.p.containsKey("password"), byCode = r.p.containsKey("verifyCode");
        JsonObject u = byPassword || byCode ? userByName(name) : first(where("users", "openId", name));
        if (u == null || !r.has("name") || (byPassword ? !r.p("password").equals(s(u, "password")) : byCode && !code(r, name)))
            return fail("用户名或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, s(u, "id"));
        r.headers.put("Token", token);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("userId", s(u, "id"));
        return ok(d);
    }

    /** WeChat (name: the union id), or a mobile number confirmed by its code. */
    private JsonElement bind(Req r) {
        String mobile = r.or("mobile", r.p("name"));
        if (r.has("verifyCode")) {
            if (!code(r, mobile))
                return fail("验证码错误");
            r.me.addProperty("mobile", mobile);
            r.with("userType", "mb");
        } else if ("wx_cc".equals(r.p("userType"))) {
            JsonObject other = first(where("users", "openId", r.p("name")));
            if (!r.has("name") || other != null && other != r.me)
                return fail("该微信已绑定其他账号");
            r.me.addProperty("openId", r.p("name"));
        } else {
            return fail("没有验证码");
        }
        if (!holds(r.me.get("accounts"), r.p("userType")))
            arr(r.me, "accounts").add(r.p("userType"));
        return ok(null);
    }

    private JsonElement setUser(Req r, String... fields) {
        for (String f : fields)
            if (r.p.containsKey(f))
                r.me.addProperty(f, r.p(f));
        r.me.addProperty("updateTime", now());
        return ok(view("users", r.me, r));
    }

    private JsonElement upload(Req r) {
        if (r.file == null)
            return fail("没有文件");
        String path = "files/" + (++seq) + "-" + r.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, r.file);
        JsonObject stored = new JsonObject();
        stored.addProperty("result", true);
        stored.addProperty("storagePath", path);
        JsonArray l = new JsonArray();
        l.add(stored);
        return ok(l);
    }

    // parks and companies

    /** Parks by province, then by city. */
    private JsonElement cities(Req r, List<JsonObject> parks) {
        JsonObject provinces = new JsonObject(), d = new JsonObject();
        for (JsonObject p : parks)
            arr(obj(provinces, s(p, "province")), s(p, "city")).add(view("parks", p, r));
        d.add("list", provinces);
        return ok(d);
    }

    /** The parks within 50 km, nearest first. */
    private JsonElement nearby(Req r) {
        double lon = Double.parseDouble(r.or("longitude", "0")), lat = Double.parseDouble(r.or("latitude", "0"));
        List<JsonObject> parks = rows(r, "parks");
        parks.removeIf(p -> km(p, lon, lat) > 50);
        parks.sort(Comparator.comparingDouble(p -> km(p, lon, lat)));
        return page(r, "data", "parks", parks);
    }

    private static double km(JsonObject o, double lon, double lat) {
        double dx = (o.get("longitude").getAsDouble() - lon) * Math.cos(Math.toRadians(lat)) * 111.32;
        return Math.hypot(dx, (o.get("latitude").getAsDouble() - lat) * 110.57);
    }

    private boolean manages(Req r, String companyId) {
        return holds(byId("companies", companyId) == null ? null : byId("companies", companyId).get("managers"), r.id());
    }

    /** Founds a company with the user as its manager (the app's only caller creates one). */
    private JsonElement saveCompany(Req r) {
        if (!r.has("name"))
            return fail("请填写企业名称");
        JsonObject c = new JsonObject();
        arr(c, "managers").add(r.id());
        c.addProperty("parkId", s(r.me, "parkId"));
        c.addProperty("invitationCode", Integer.toString(100000 + random.nextInt(900000)));
        insert("companies", c);
        arr(r.me, "companies").add(s(c, "id"));
        r.me.addProperty("companyId", s(c, "id"));
        for (Map.Entry<String, JsonElement> e : posted(r).entrySet())
            c.add(e.getKey(), e.getValue());
        return ok(new JsonPrimitive(s(c, "id")));
    }

    /** The departments and people at one level of a company: under a department, or at the top. */
    private JsonElement book(Req r, String deptId) {
        String org = r.p("orgId"), name = r.p("deptName");
        Set<String> orgDepts = new HashSet<>();
        List<JsonObject> depts = new ArrayList<>(), people = new ArrayList<>();
        for (JsonObject d : where("departments", "orgId", org)) {
            orgDepts.add(s(d, "id"));
            if (name != null && !name.isEmpty() ? s(d, "name").contains(name) : Objects.equals(s(d, "parentId"), deptId))
                depts.add(d);
        }
        for (JsonObject u : where("users", "companies", org)) {
            boolean inOrgDept = false;
            for (JsonElement d : arr(u, "depts"))
                inOrgDept |= orgDepts.contains(d.getAsString());
            if ((name == null || name.isEmpty()) && (deptId == null ? !inOrgDept : holds(u.get("depts"), deptId)))
                people.add(u);
        }
        JsonObject d = new JsonObject();
        d.add("dept", list(r, "departments", depts));
        d.add("user", list(r, "users", people));
        return ok(d);
    }

    /** The names of the ec groups whose field holds the user, joined with commas. */
    private String groupNames(JsonObject u, String field) {
        List<String> names = new ArrayList<>();
        for (JsonObject g : where("ecGroups", field, s(u, "id")))
            names.add(s(g, "groupName"));
        return String.join(",", names);
    }

    /** The ec server's address book of a company; with a timestamp, only the people changed since. */
    private JsonElement addressBook(Req r) {
        JsonObject c = byId("companies", r.p("companyId")), o = ok(null);
        if (c == null)
            return fail("没有该企业");
        JsonArray book = new JsonArray();
        for (JsonObject d : where("departments", "orgId", s(c, "id"))) {
            JsonObject dept = new JsonObject();
            JsonArray members = new JsonArray();
            for (JsonObject u : where("users", "depts", s(d, "id"))) {
                if (s(u, "updateTime").compareTo(r.or("timestamp", "")) <= 0)
                    continue;
                JsonObject m = new JsonObject();
                String[][] fields = {{"id", "id"}, {"userId", "id"}, {"name", "realname"}, {"job", "job"}, {"employeeNo", "employeeNo"},
                        {"mobilePhone", "mobile"}, {"zongjiTelNo", "tel"}, {"memberEmail", "email"}, {"photoUrl", "photoUrl"}};
                for (String[] f : fields)
                    m.addProperty(f[0], s(u, f[1]));
                m.addProperty("compId", s(c, "id"));
                m.addProperty("companyName", s(c, "name"));
                m.addProperty("deptId", s(d, "id"));
                m.addProperty("deptName", s(d, "name"));
                m.addProperty("userGroupStr", groupNames(u, "members"));
                m.addProperty("invalidUserGroupStr", groupNames(u, "formerMembers"));
                members.add(m);
            }
            dept.addProperty("id", s(d, "id"));
            dept.addProperty("name", s(d, "name"));
            dept.add("ownMembers", members);
            book.add(dept);
        }
        o.add("addressBook", book);
        o.addProperty("selectTime", now());
        return o;
    }

    /** The user's company's clock-in place that the posted position lies in, or null. */
    private JsonObject place(Req r) {
        double lon = Double.parseDouble(r.or("lon", "0")), lat = Double.parseDouble(r.or("lat", "0"));
        for (JsonObject p : where("kqPlaces", "companyId", s(r.me, "companyId")))
            if (km(p, lon, lat) * 1000 <= p.get("radius").getAsDouble())
                return p;
        return null;
    }

    // services

    /** Fills each block of a service page that names a category with that category's services. */
    private void fill(JsonElement blocks, Req r) {
        if (blocks == null || !blocks.isJsonArray())
            return;
        for (JsonElement b : blocks.getAsJsonArray()) {
            JsonObject block = b.getAsJsonObject();
            if (block.has("icon")) // loaded as it comes: a full address
                block.addProperty("icon", r.base + s(block, "icon"));
            if (block.has("categoryId"))
                block.add("data", list(r, "services", where("services", "categoryId", s(block, "categoryId"))));
            fill(block.get("children"), r);
        }
    }

    /** The user's list of services (recent or chosen), the first homePageCount of them if asked. */
    private JsonElement services(Req r, String key) {
        List<JsonObject> l = pickRows("services", arr(r.me, key));
        int count = Integer.parseInt(r.or("homePageCount", "100"));
        return page(r, "data.list", "services", l.subList(0, Math.min(count, l.size())));
    }

    // messages

    private List<JsonObject> unread(Req r, String type) {
        List<JsonObject> l = where("messages", "userId", r.id());
        l.removeIf(m -> holds(m.get("isRead"), "true") || type != null && !type.equals(s(m, "noticeType")));
        return l;
    }

    // social

    private JsonElement join(Req r, boolean join) {
        JsonObject a = byId("activities", r.p("activityId"));
        if (a == null)
            return fail("没有该活动");
        JsonArray joiners = arr(a, "joiners");
        if (holds(joiners, r.id()) == join)
            return fail(join ? "已报名" : "未报名");
        if (join)
            joiners.add(r.id());
        else
            joiners.remove(new JsonPrimitive(r.id()));
        return ok(view("activities", a, r));
    }

    private JsonElement praise(Req r, String coll, String idParam) {
        JsonObject t = byId(coll, r.p(idParam));
        if (t == null)
            return fail("没有该内容");
        JsonArray praisers = arr(t, "praisers");
        praisers.remove(new JsonPrimitive(r.id()));
        if ("true".equals(r.p("isPraised")))
            praisers.add(r.id());
        JsonObject o = ok(null);
        o.addProperty("praisedCount", praisers.size());
        return o;
    }

    private JsonElement comments(Req r, String itemParam) {
        return r.has(itemParam) ? page(r, "list", "comments", rows(r.with("itemId", r.p(itemParam)), "comments", "itemId", "createUser=userId")) : fail("没有该内容");
    }

    private JsonElement comment(Req r, String coll, String itemParam) {
        if (byId(coll, r.p(itemParam)) == null || !r.has("content"))
            return fail("没有该内容");
        JsonObject c = new JsonObject();
        c.addProperty("itemId", r.p(itemParam));
        c.addProperty("parentId", r.p("parentId"));
        c.addProperty("content", r.p("content"));
        c.addProperty("userId", r.id());
        return ok(view("comments", insert("comments", c), r));
    }

    /** The ids of what the user follows or keeps, by the attention's type (guanzhu: people, shoucang: posts). */
    private Set<String> attended(String userId, String itemType) {
        Set<String> ids = new HashSet<>();
        for (JsonObject a : where("attentions", "userId", userId))
            if (itemType.equals(s(a, "itemType")))
                ids.add(s(a, "itemId"));
        return ids;
    }

    private boolean follows(String userId, String itemId) {
        for (JsonObject a : where("attentions", "userId", userId))
            if (itemId.equals(s(a, "itemId")))
                return true;
        return false;
    }

    private JsonElement person(Req r) {
        JsonObject u = byId("users", r.or("otherUserId", r.id())), e = new JsonObject(), o = ok(null);
        if (u == null)
            return fail("没有该用户");
        int fans = 0, focus = 0, subscribe = 0;
        for (JsonObject a : rows(r, "attentions")) {
            boolean person = "guanzhu".equals(s(a, "itemType")), kept = "shoucang".equals(s(a, "itemType")), mine = s(u, "id").equals(s(a, "userId"));
            fans += person && s(u, "id").equals(s(a, "itemId")) ? 1 : 0;
            focus += person && mine ? 1 : 0;
            subscribe += !person && !kept && mine ? 1 : 0;
        }
        e.addProperty("nickname", s(u, "nickname"));
        e.addProperty("photoUrl", s(u, "photoUrl"));
        e.addProperty("fansCount", fans);
        e.addProperty("focusCount", focus);
        e.addProperty("subscribeCount", subscribe);
        e.addProperty("collectionCount", attended(s(u, "id"), "shoucang").size());
        e.addProperty("isFocus", follows(r.id(), s(u, "id")) ? 1 : 0);
        o.add("entity", e);
        o.add("imgInfo", u.get("cover"));
        o.addProperty("filePreviewUrl", r.base);
        return o;
    }

    /** The friendship or request between the two users, either way round. */
    private JsonObject link(String a, String b) {
        for (JsonObject f : rows(null, "friends"))
            if (Objects.equals(a, s(f, "userId")) && Objects.equals(b, s(f, "friendUserId"))
                    || Objects.equals(b, s(f, "userId")) && Objects.equals(a, s(f, "friendUserId")))
                return f;
        return null;
    }

    /** The record as answered: with no password, and with the counts and names that the lists show. */
    private JsonObject view(String coll, JsonObject rec, Req r) {
        JsonObject o = rec.deepCopy(), author = byId("users", s(rec, "userId"));
        o.remove("password");
        if ("users".equals(coll)) {
            o.addProperty("nickName", s(rec, "nickname"));
        } else if ("banners".equals(coll) || "ads".equals(coll)) {
            o.addProperty("titlePicture", r.base + s(rec, "titlePicture")); // loaded as it comes: a full address
        } else if ("services".equals(coll) && rec.has("imagePathMb")) {
            o.addProperty("imagePathMb", r.base + s(rec, "imagePathMb")); // loaded as it comes: a full address
        } else if ("products".equals(coll)) {
            o.addProperty("attachmentPrefix", r.base + s(rec, "attachmentPrefix")); // joined to attachmentUrl and loaded as it comes
        } else if ("parks".equals(coll)) {
            o.addProperty("commonPark", r.me != null && holds(r.me.get("parks"), s(rec, "id")));
        } else if ("activities".equals(coll)) {
            o.addProperty("isJoin", holds(rec.get("joiners"), r.id()));
            o.addProperty("joinCount", arr(rec, "joiners").size());
        } else if ("topics".equals(coll) || "hawkeyes".equals(coll)) {
            o.addProperty("isPraised", holds(rec.get("praisers"), r.id()));
            o.addProperty("praisedCount", arr(rec, "praisers").size());
            o.addProperty("commentCount", where("comments", "itemId", s(rec, "id")).size());
            for (String path : csv(s(rec, "imgPath"))) { // a post published with pictures: their uploaded paths
                JsonObject image = new JsonObject();
                image.addProperty("path", path);
                image.addProperty("shortpath", path);
                arr(o, "imageList").add(image);
            }
            if (rec.has("imgPath"))
                obj(o, "imageInfo").addProperty("imgPath", csv(s(rec, "imgPath")).get(0));
            if (author != null)
                o.add("sponsor", view("users", author, r));
        } else if ("comments".equals(coll)) {
            JsonObject parent = byId("comments", s(rec, "parentId")), to = parent == null ? null : byId("users", s(parent, "userId"));
            o.addProperty("authorId", s(author, "id"));
            o.addProperty("authorName", s(author, "realname"));
            o.addProperty("authorNickName", s(author, "nickname"));
            o.addProperty("authorPhoto", s(author, "photoUrl"));
            o.addProperty("replyPersonId", s(to, "id"));
            o.addProperty("replyNickName", s(to, "nickname"));
        } else if ("ecGroups".equals(coll)) {
            JsonArray members = new JsonArray();
            for (JsonObject u : pickRows("users", arr(rec, "members"))) {
                JsonObject m = new JsonObject();
                m.addProperty("name", s(u, "realname"));
                members.add(m);
            }
            o.add("groupMemberList", members);
        }
        return o;
    }

    // records

    private JsonArray table(String coll) {
        return db.computeIfAbsent(coll, k -> new JsonArray());
    }

    private List<JsonObject> where(String coll, String field, String value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : table(coll))
            if (holds(e.getAsJsonObject().get(field), value))
                l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject byId(String coll, String id) {
        return first(where(coll, "id", id));
    }

    private static JsonObject first(List<JsonObject> l) {
        return l.isEmpty() ? null : l.get(0);
    }

    /** The records, in the order of the ids, that exist. */
    private List<JsonObject> pickRows(String coll, JsonArray ids) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement id : ids)
            if (byId(coll, id.getAsString()) != null)
                l.add(byId(coll, id.getAsString()));
        return l;
    }

    /** The ids of the comma-separated list that name records. */
    private JsonArray known(String coll, String ids) {
        JsonArray l = new JsonArray();
        for (String id : csv(ids))
            if (byId(coll, id) != null)
                l.add(id);
        return l;
    }

    private JsonArray pick(Req r, String coll, JsonArray ids) {
        return list(r, coll, pickRows(coll, ids));
    }

    private JsonArray list(Req r, String coll, List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l)
            a.add(view(coll, o, r));
        return a;
    }

    /**
     * The records that match each filter: "param" (the field of that name holds the parameter's
     * value), "param=f1|f2" (one of the fields holds it), "param~f" (f contains it), "param>f" and
     * "param<f" (f, cut to its length, is not before or not after it), "@f" (f holds the user's id).
     * A filter whose parameter is not sent is left out; the park is the user's when not sent, and
     * a record of no park belongs to all of them.
     */
    private List<JsonObject> rows(Req r, String coll, String... filters) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : table(coll))
            if (r == null || matches(r, e.getAsJsonObject(), filters))
                l.add(e.getAsJsonObject());
        return l;
    }

    private boolean matches(Req r, JsonObject o, String... filters) {
        for (String filter : filters) {
            if (filter.startsWith("@")) {
                if (!holds(o.get(filter.substring(1)), r.id()))
                    return false;
                continue;
            }
            String[] parts = filter.split("(?=[=~<>])", 2);
            String value = r.has(parts[0]) ? r.p(parts[0]) : "parkId".equals(parts[0]) ? s(r.me, "parkId") : null;
            if (value == null)
                continue;
            char op = parts.length > 1 ? parts[1].charAt(0) : '=';
            boolean any = false;
            for (String f : (parts.length > 1 ? parts[1].substring(1) : parts[0]).split("\\|")) {
                JsonElement v = o.get(f);
                String t = v != null && v.isJsonPrimitive() ? v.getAsString() : null;
                String cut = t == null ? null : t.substring(0, Math.min(t.length(), value.length()));
                any |= op == '=' ? holds(v, value) || v == null && "parkId".equals(f)
                        : t != null && (op == '~' ? t.contains(value) : op == '>' ? cut.compareTo(value) >= 0 : cut.compareTo(value) <= 0);
            }
            if (!any)
                return false;
        }
        return true;
    }

    private static boolean holds(JsonElement v, String value) {
        if (v != null && v.isJsonArray()) {
            for (JsonElement e : v.getAsJsonArray())
                if (holds(e, value))
                    return true;
            return false;
        }
        return v != null && v.isJsonPrimitive() && v.getAsString().equals(value);
    }

    private JsonObject insert(String coll, JsonObject o) {
        if (!o.has("id"))
            o.addProperty("id", coll.charAt(0) + Integer.toString(++seq));
        o.addProperty("createTime", now());
        table(coll).add(o);
        return o;
    }

    /** What the request posted, less its signing. */
    private static JsonObject posted(Req r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : r.p.entrySet())
            if (!SIGNING.contains(e.getKey()) && e.getValue() != null)
                o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    /** Keeps what was posted as a new record of the user's. */
    private JsonObject add(Req r, String coll) {
        JsonObject o = posted(r);
        o.remove("id");
        o.addProperty("userId", r.id());
        JsonObject d = new JsonObject();
        d.addProperty("id", s(insert(coll, o), "id"));
        return ok(d);
    }

    /** The user's own record whose id is the parameter, or null. */
    private JsonObject own(Req r, String coll, String idParam) {
        JsonObject o = byId(coll, r.p(idParam));
        return o != null && Objects.equals(s(o, "userId"), r.id()) ? o : null;
    }

    private JsonObject update(Req r, String coll, String idParam) {
        JsonObject o = own(r, coll, idParam);
        if (o == null)
            return fail("没有该记录");
        for (Map.Entry<String, JsonElement> e : posted(r).entrySet())
            if (!e.getKey().equals(idParam))
                o.add(e.getKey(), e.getValue());
        return ok(view(coll, o, r));
    }

    /** The ec server's answer: result "success" with the data. */
    private static JsonObject ecData(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        o.add("data", data);
        return o;
    }

    private JsonObject remove(Req r, String coll, String idParam) {
        return table(coll).remove(own(r, coll, idParam)) ? ok(null) : fail("没有该记录");
    }

    // answers

    private JsonObject one(Req r, String shape, String coll, String idParam) {
        return first(r, shape, coll, r.has(idParam) ? where(coll, "id", r.p(idParam)) : new ArrayList<>());
    }

    private JsonObject first(Req r, String shape, String coll, List<JsonObject> l) {
        return l.isEmpty() ? fail("没有该记录") : wrap(r, shape, view(coll, l.get(0), r), null);
    }

    /** The records placed at the shape's path; with a page asked, that page and the page counts beside it. */
    private JsonObject page(Req r, String shape, String coll, List<JsonObject> l) {
        String asked = r.or("page", r.or("pageNo", r.p("currentPage")));
        int size = Integer.parseInt(r.or("rows", r.or("row", r.or("pageSize", r.or("pagesize", "10")))));
        int page = asked == null ? 1 : Math.max(1, Integer.parseInt(asked)), pages = Math.max(1, (l.size() + size - 1) / size);
        JsonObject counts = new JsonObject();
        if (asked != null) {
            l = l.subList(Math.min(l.size(), (page - 1) * size), Math.min(l.size(), page * size));
            counts.addProperty("currentPage", page);
            counts.addProperty("totalPages", pages);
            counts.addProperty("pageCount", pages);
        }
        return wrap(r, shape, list(r, coll, l), counts);
    }

    private JsonObject wrap(Req r, String shape, JsonElement value, JsonObject beside) {
        JsonObject top = ok(null), at = top;
        String[] keys = shape.split("\\.");
        for (int i = 0; i < keys.length - 1; i++)
            at = obj(at, keys[i]);
        at.add(keys[keys.length - 1], value);
        if (beside != null)
            for (Map.Entry<String, JsonElement> e : beside.entrySet())
                at.add(e.getKey(), e.getValue());
        at.addProperty("filePreviewUrl", r.base);
        at.addProperty("fileServerView", r.base);
        at.addProperty("gatewayServiceUrl", r.base);
        return top;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("message", "ok");
        if (data != null)
            o.add("data", data);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", false);
        o.addProperty("message", message);
        o.addProperty("errorMsg", message);
        return o;
    }

    /** A request without a valid token: the app's logged-out answer, with the ec server's codes. */
    private static JsonObject loggedOut() {
        JsonObject o = fail("请先登录");
        o.addProperty("data", "loginout");
        o.addProperty("errorCode", "40001");
        o.addProperty("httpErrorCode", "401");
        return o;
    }

    /**
     * A web page of the park's that a record names (a service's, a news item's, a bill's, a way to
     * earn points, the app's own pages...): a small page with the record's title, its content if it
     * has one, and the titles of the records of the collection that it lists, of the park that the
     * request names (or else its token's user's). Of the titled records that name it, the one whose
     * id the page's id parameter gives comes first. Null: no titled record names it.
     */
    private byte[] page(Req r) {
        JsonObject named = null;
        for (JsonArray coll : db.values())
            for (JsonElement rec : coll)
                if (rec.isJsonObject() && title(rec.getAsJsonObject()) != null && names(rec, r) && (named == null || Objects.equals(s(rec.getAsJsonObject(), "id"), r.p("id"))))
                    named = rec.getAsJsonObject();
        if (named == null)
            return null;
        String title = title(named), list = "";
        if (named.has("lists")) {
            r.me = r.me != null ? r.me : byId("users", sessions.get(r.p("token")));
            for (JsonObject rec : rows(r, s(named, "lists"), "parkId"))
                list += "<li>" + title(rec) + "</li>";
        }
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + (named.has("content") ? s(named, "content") : "") + (list.isEmpty() ? "" : "<ul>" + list + "</ul>") + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String title(JsonObject rec) {
        String title = null;
        for (String key : new String[] {"title", "name", "orderName", "noticeTitle"})
            title = title != null ? title : s(rec, key);
        return title;
    }

    /** Whether a value in the record is the request's page: its path, and each parameter that it gives. */
    private static boolean names(JsonElement e, Req r) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet())
                if (names(f.getValue(), r))
                    return true;
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray())
                if (names(v, r))
                    return true;
        } else if (e.isJsonPrimitive() && e.getAsString().split("\\?")[0].equals(r.path)) {
            String[] page = e.getAsString().split("\\?", 2);
            for (String pair : page.length > 1 ? page[1].split("&") : new String[0])
                if (!Objects.equals(pair.substring(pair.indexOf('=') + 1), r.p(pair.split("=")[0])))
                    return false;
            return true;
        }
        return false;
    }

    // helpers

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!(o.get(key) instanceof JsonArray))
            o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static JsonObject obj(JsonObject o, String key) {
        if (!(o.get(key) instanceof JsonObject))
            o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    private static List<String> csv(String text) {
        return text == null || text.isEmpty() ? new ArrayList<>() : Arrays.asList(text.split(","));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The text's JSON, or JSON null when it is none. */
    private static JsonElement json(String text) {
        try {
            JsonElement e = text == null ? null : new JsonParser().parse(text);
            return e == null ? JsonNull.INSTANCE : e;
        } catch (JsonParseException e) {
            return JsonNull.INSTANCE;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(Req r, String encoded) {
        if (encoded == null || encoded.isEmpty())
            return;
        try {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                r.p.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first file of a multipart form. */
    private static void multipart(Req r, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n"), name = part.indexOf("filename=\"");
            if (head < 0 || name < 0 || name > head || r.file != null)
                continue;
            r.fileName = part.substring(name + 10, part.indexOf('"', name + 10));
            r.file = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
        }
    }
}
