/*
 * Stand-in for the business-intelligence portal server that the app talks to: one small HTTP
 * server on 127.0.0.1 that serves the app's service paths (URLUtil) from the seed data in
 * stubs/seed.json, keeps its state in memory and computes each answer from the request.
 */
package portal;

import com.lanvelio.DELLEMC.URLUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Answers the app's HTTP service paths from a JSON seed that is loaded once per instance and
 * edited in place, so changes last only as long as this instance. The synchronized handler runs
 * one request at a time over the shared seed, sessions map, id counter and raw body field, which
 * the distinct-values path parses as JSON. The version path answers first and the sign-in paths
 * next. Any other path needs a session, found by the authtoken header or else the form token:
 * without one it gives 304, an unknown path gives 404 and a JSONException gives 500. Cube data and
 * word-matched questions group the filtered rows by category values and sum the series values.
 */
public class PortalStub {
    private final HttpServer server;
    private final JSONObject seed;
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private int nextId = 1000;
    private String body;

    /** Starts the server on the given port, or on a free one for 0. */
    public static PortalStub start(int port) throws IOException {
        return new PortalStub(port);
    }

    private PortalStub(int port) throws IOException {
        try {
            seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
            for (JSONObject story : objects(seed.getJSONArray("stories"))) {
                story.put("storyDefenition", story.get("storyDefenition").toString());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            body = readAll(ex.getRequestBody());
            Map<String, String> form = parseForm(body);
            if (path.endsWith("/model/basicinfo.data")) {
                send(ex, 200, new JSONObject().put("version", "3.5").put("product", "portal"));
                return;
            }
            Object reply = signIn(path, form);
            if (reply == null) {
                String token = ex.getRequestHeaders().getFirst("authtoken");
                JSONObject session = sessions.get(token != null ? token : form.get("token"));
                if (session == null) {
                    send(ex, 304, null);
                    return;
                }
                reply = serve(path, form, session);
            }
            if (reply == null) {
                send(ex, 404, new JSONObject().put("error", "unknown service " + path));
            } else {
                send(ex, 200, reply);
            }
        } catch (JSONException e) {
            send(ex, 500, "{\"error\":\"" + e.getMessage().replace("\"", "'") + "\"}");
        }
    }

    // ---- sign-in services, which need no session ----

    private Object signIn(String path, Map<String, String> form) throws JSONException {
        switch (path) {
            case URLUtil.getCustomerKey: {
                JSONArray spaces = new JSONArray();
                JSONObject user = userByEmail(form.get("userid"));
                if (user != null) {
                    JSONArray keys = user.getJSONArray("spaces");
                    for (int i = 0; i < keys.length(); i++) {
                        JSONObject space = space(keys.getString(i));
                        spaces.put(new JSONObject().put("customerKey", space.getString("customerKey"))
                                .put("spaceName", space.getString("spaceName")).put("userId", user.getInt("id"))
                                .put("status", 1).put("spaceKey", Integer.parseInt(space.getString("spaceKey")))
                                .put("spaceId", space.getInt("spaceId")));
                    }
                }
                return new JSONObject().put("spaces", new JSONObject().put("spaces", spaces));
            }
            case URLUtil.authenticateUser: {
                JSONObject user = userByEmail(form.get("userid"));
                String spaceKey = null;
                for (JSONObject space : objects(seed.getJSONArray("spaces"))) {
                    if (space.getString("customerKey").equals(form.get("customerkey"))) spaceKey = space.getString("spaceKey");
                }
                JSONObject users = new JSONObject();
                if (user == null || spaceKey == null || !user.getJSONArray("spaces").toString().contains("\"" + spaceKey + "\"")) {
                    return wrap("users", users.put("success", false).put("errorCode", "404")
                            .put("errorMessage", "Unknown user or space").put("user", new JSONObject().put("id", 0).put("spaceKey", "")));
                }
                JSONObject brief = new JSONObject().put("id", user.getInt("id")).put("spaceKey", spaceKey);
                if (!user.getString("password").equals(form.get("password"))) {
                    return wrap("users", users.put("success", false).put("errorCode", "401")
                            .put("errorMessage", "Invalid password").put("user", brief));
                }
                if (user.optBoolean("sessionOpen")) {
                    return wrap("users", users.put("success", false).put("errorCode", "500")
                            .put("errorMessage", "User is already logged in elsewhere").put("user", brief));
                }
                String token = UUID.randomUUID().toString();
                sessions.put(token, new JSONObject().put("user", user.getInt("id")).put("space", spaceKey));
                return wrap("users", users.put("success", true).put("authToken", token).put("user", brief
                        .put("apiToken", user.getString("apiToken")).put("userName", user.getString("email"))));
            }
            case URLUtil.resetUserSession: {
                JSONObject user = userById(Integer.parseInt(form.get("userId")));
                if (user == null) return wrap("users", new JSONObject().put("success", false));
                user.put("sessionOpen", false);
                sessions.values().removeIf(s -> s.optInt("user") == user.optInt("id"));
                return wrap("users", new JSONObject().put("success", true));
            }
            case URLUtil.getUserInfoToken: {
                JSONObject session = sessions.get(form.get("token"));
                if (session == null) return wrap("users", new JSONObject().put("success", false));
                JSONObject user = userById(session.getInt("user"));
                return wrap("users", new JSONObject().put("success", true).put("trees", seed.getJSONArray("trees"))
                        .put("user", new JSONObject().put("id", user.getInt("id")).put("spaceKey", session.getString("space"))
                                .put("emailID", user.getString("email")).put("fullName", user.getString("fullName"))));
            }
            default:
                return null;
        }
    }

    // ---- services that need a session ----

    private Object serve(String path, Map<String, String> form, JSONObject session) throws JSONException {
        String space = session.getString("space");
        switch (path) {
            case URLUtil.logoutSession:
                sessions.values().remove(session);
                return wrap("users", new JSONObject().put("success", true));
            case URLUtil.changePasswordSession: {
                JSONObject user = userById(session.getInt("user"));
                if (!user.getString("password").equals(form.get("oldPassword"))) {
                    return wrap("users", new JSONObject().put("success", false).put("message", "Old password is wrong"));
                }
                user.put("password", form.get("newPassword"));
                return wrap("users", new JSONObject().put("success", true).put("message", "Password changed"));
            }
            case URLUtil.getListSession:
                return nodeList(space, n -> n.getInt("parent") == Integer.parseInt(form.get("nodeid")));
            case URLUtil.favouriteListSession:
                return nodeList(space, n -> n.optBoolean("favourite") && treeOf(n) == Integer.parseInt(form.get("treeID")));
            case URLUtil.searchListSession: {
                String text = form.get("docName").toLowerCase();
                int tree = Integer.parseInt(form.get("docType"));
                return nodeList(space, n -> n.getString("title").toLowerCase().contains(text) && treeOf(n) == tree);
            }
            case URLUtil.saveFolderSession:
                addNode(space, Integer.parseInt(form.get("parentid")), form.get("title"), "folder", 0);
                return done("Folder created");
            case URLUtil.saveNewStorySession: {
                JSONObject node = addNode(space, Integer.parseInt(form.get("parentid")), form.get("title"), "file", 12);
                node.put("story", storyByName(space, form.get("title")));
                return done("Story created");
            }
            case URLUtil.renameSession:
                node(space, Integer.parseInt(form.get("id"))).put("title", form.get("title"));
                return done("Renamed");
            case URLUtil.deleteSession: {
                JSONObject node = node(space, Integer.parseInt(form.get("id")));
                JSONArray nodes = seed.getJSONArray("nodes");
                for (int i = nodes.length() - 1; i >= 0; i--) {
                    JSONObject n = nodes.getJSONObject(i);
                    if (n == node || isInside(n, node.getInt("id"))) nodes.remove(i);
                }
                return done("Deleted");
            }
            case URLUtil.copyPasteSession: {
                JSONObject source = node(space, Integer.parseInt(form.get("source")));
                copyInto(source, Integer.parseInt(form.get("destination")), form.get("title"));
                return done("Pasted");
            }
            case URLUtil.cutPasteSession:
            case URLUtil.moveToSession: {
                boolean folder = form.containsKey("source");
                JSONObject node = node(space, Integer.parseInt(form.get(folder ? "source" : "docid")));
                int target = Integer.parseInt(form.get(folder ? "destination" : "parentid"));
                if (target == node.getInt("id") || isInside(findNode(target), node.getInt("id"))) {
                    return wrap("trees", new JSONObject().put("success", false).put("message", "A folder cannot move into itself"));
                }
                node.put("parent", target);
                return done("Moved");
            }
            case URLUtil.pluginService:
                return plugin(form.get("serviceName"), form.get("data"), space);
            case URLUtil.getDistinctdimName:
                return distinctValues(new JSONObject(body).getJSONArray("dimForFilter").getString(0), space);
            case URLUtil.getDSDataService:
                return cubeViewData(form, space);
            case URLUtil.getWikiByDocIDSession:
                return wrap("wiki", new JSONObject().put("success", true)
                        .put("content", node(space, Integer.parseInt(form.get("docId"))).optString("wiki")));
            default:
                return null;
        }
    }

    // ---- stories (the plugin service) ----

    private Object plugin(String service, String data, String space) throws JSONException {
        switch (service) {
            case "saveStory": {
                JSONObject body = new JSONObject(data);
                JSONObject story = body.isNull("id") ? null : story(space, body.getInt("id"));
                if (story == null) {
                    story = new JSONObject().put("id", nextId++).put("space", space);
                    seed.getJSONArray("stories").put(story);
                }
                story.put("name", body.getString("name")).put("storyDefenition", body.getString("storyDefenition"));
                return wrap("businessStory", story).put("storyDefenition", story.getString("storyDefenition"));
            }
            case "saveCubeView": {
                JSONObject body = new JSONObject(data);
                JSONObject cube = cube(space, body.getInt("cube"));
                for (JSONObject view : objects(body.getJSONArray("cubeview"))) {
                    cube.getJSONArray("views").put(new JSONObject().put("id", nextId++).put("defenition", view.getString("defenition")));
                }
                return wrap("bizvizCube", new JSONObject().put("id", cube.getInt("id")).put("name", cube.getString("name"))
                        .put("cubeViews", cubeViews(cube)));
            }
            case "CreateViewLog":
                return new JSONObject().put("success", true);
            case "getBusinessStory": {
                int id = new JSONObject(data).getInt("id");
                JSONObject node = findNode(id);
                JSONObject story = story(space, node != null ? node.optInt("story") : id);
                if (story == null) throw new JSONException("no story " + id);
                JSONArray cubes = new JSONArray();
                JSONArray parts = new JSONObject(story.getString("storyDefenition")).getJSONArray("story");
                for (JSONObject part : objects(parts)) {
                    JSONObject cube = cube(space, part.getInt("cube"));
                    cubes.put(new JSONObject().put("id", cube.getInt("id")).put("name", cube.getString("name"))
                            .put("defenition", new JSONObject().put("fieldDef", cube.getJSONObject("fieldDef")).toString())
                            .put("cubeViews", cubeViews(cube)));
                }
                return new JSONObject().put("bizvizCubeCollection", cubes).put("businessStory", story);
            }
            case "getNLPQuery": {
                JSONObject fields = cube(space, new JSONObject(data).getInt("cubeId")).getJSONObject("fieldDef");
                JSONArray suggestions = new JSONArray();
                for (String measure : names(fields, "measures")) {
                    for (String dimension : names(fields, "facts", "time")) suggestions.put(measure + " by " + dimension);
                }
                return new JSONObject().put("data", suggestions);
            }
            case "getNLP":
                return answer(new JSONObject(data), space);
            default:
                return null;
        }
    }

    /**
     * A plain word-matching stand-in for the natural-language service: the cube's measure and
     * dimension names found in the text choose the series and the categories of the answer.
     */
    private JSONObject answer(JSONObject question, String space) throws JSONException {
        JSONObject cube = cube(space, question.getInt("cubeId"));
        JSONObject fields = cube.getJSONObject("fieldDef");
        String text = question.optString("userText").toLowerCase();
        List<String> measures = found(text, names(fields, "measures"));
        List<String> all = names(fields, "facts", "time");
        List<String> dimensions = found(text, all);
        if (measures.isEmpty()) return new JSONObject().put("success", false);
        if (dimensions.isEmpty() && all.size() > 1) {
            JSONArray choices = new JSONArray();
            for (String dimension : all) {
                choices.put(new JSONObject().put("sentence", String.join(" and ", measures) + " by " + dimension));
            }
            return new JSONObject().put("ambiguityArray", choices);
        }
        if (dimensions.isEmpty()) dimensions = all;
        JSONArray series = new JSONArray(measures), category = new JSONArray(dimensions);
        return new JSONObject().put("data", group(cube.getJSONArray("rows"), category, series).toString())
                .put("cubeid", String.valueOf(cube.getInt("id")))
                .put("sentence", String.join(" and ", measures) + " by " + String.join(" and ", dimensions))
                .put("metadata", new JSONObject().put("defaultChartClass", "MixedChart").put("series", series).put("category", category));
    }

    private static List<String> names(JSONObject fields, String... groups) throws JSONException {
        List<String> names = new ArrayList<>();
        for (String group : groups) {
            JSONArray array = fields.getJSONArray(group);
            for (int i = 0; i < array.length(); i++) names.add(array.getString(i));
        }
        return names;
    }

    private static List<String> found(String text, List<String> names) {
        List<String> found = new ArrayList<>();
        for (String name : names) {
            if (Pattern.compile("\\b" + Pattern.quote(name.toLowerCase()) + "\\b").matcher(text).find()) found.add(name);
        }
        return found;
    }

    /** The cube's views, each definition as JSON text. */
    private static JSONArray cubeViews(JSONObject cube) throws JSONException {
        JSONArray views = new JSONArray();
        for (JSONObject view : objects(cube.getJSONArray("views"))) {
            views.put(new JSONObject().put("id", view.getInt("id")).put("defenition", view.get("defenition").toString()));
        }
        return views;
    }

    private JSONObject cube(String space, int id) throws JSONException {
        for (JSONObject c : objects(seed.getJSONArray("cubes"))) {
            if (c.getInt("id") == id && c.getString("space").equals(space)) return c;
        }
        throw new JSONException("no cube " + id);
    }

    // ---- cube data ----

    /**
     * The view's rows grouped by its category and summed by its series, after the filter. The cube
     * is named by serviceName, its id followed by the space key; view id 0 sends its definition.
     */
    private JSONArray cubeViewData(Map<String, String> form, String space) throws JSONException {
        String name = form.get("serviceName");
        JSONObject cube = cube(space, Integer.parseInt(name.substring(0, name.length() - space.length())));
        JSONObject view = null;
        int viewId = Integer.parseInt(form.get("viewId"));
        for (JSONObject v : objects(cube.getJSONArray("views"))) {
            if (v.getInt("id") == viewId) view = new JSONObject(v.get("defenition").toString());
        }
        if (view == null) view = new JSONObject(form.get("viewInfo"));
        JSONObject facts = new JSONObject(form.get("facts"));
        JSONObject own = view.optJSONObject("filter");
        JSONArray rows = new JSONArray();
        for (JSONObject row : objects(cube.getJSONArray("rows"))) {
            if (matches(row, facts) && (own == null || matches(row, own))) rows.put(row);
        }
        return group(rows, view.getJSONArray("category"), view.getJSONArray("series"));
    }

    /** The distinct values of a name in the space's cube that has it, in the order they come. */
    private JSONObject distinctValues(String name, String space) throws JSONException {
        JSONArray values = new JSONArray();
        for (JSONObject cube : objects(seed.getJSONArray("cubes"))) {
            if (!cube.getString("space").equals(space) || !cube.getJSONObject("fieldDef").toString().contains(JSONObject.quote(name))) continue;
            java.util.Set<String> seen = new java.util.LinkedHashSet<>();
            for (JSONObject row : objects(cube.getJSONArray("rows"))) seen.add(row.optString(name));
            for (String value : seen) values.put(value);
            break;
        }
        return new JSONObject().put("success", true).put("data", values);
    }

    private JSONArray group(JSONArray rows, JSONArray category, JSONArray series) throws JSONException {
        Map<String, JSONObject> groups = new java.util.LinkedHashMap<>();
        for (JSONObject row : objects(rows)) {
            StringBuilder key = new StringBuilder();
            JSONObject group = new JSONObject();
            for (int i = 0; i < category.length(); i++) {
                key.append(row.optString(category.getString(i))).append('|');
                group.put(category.getString(i), row.optString(category.getString(i)));
            }
            JSONObject sum = groups.get(key.toString());
            if (sum == null) groups.put(key.toString(), sum = group);
            for (int i = 0; i < series.length(); i++) {
                sum.put(series.getString(i), sum.optDouble(series.getString(i), 0) + row.optDouble(series.getString(i), 0));
            }
        }
        return new JSONArray(groups.values());
    }

    /** A filter maps a name to its values, or to {"type": "in" or "not in", "value": [...]}. */
    private static boolean matches(JSONObject row, JSONObject filter) throws JSONException {
        java.util.Iterator<String> names = filter.keys();
        while (names.hasNext()) {
            String name = names.next();
            if (!row.has(name)) continue;
            Object rule = filter.get(name);
            boolean notIn = rule instanceof JSONObject && "not in".equals(((JSONObject) rule).optString("type"));
            JSONArray values = rule instanceof JSONObject ? ((JSONObject) rule).optJSONArray("value") : (JSONArray) rule;
            if (values == null || values.length() == 0) continue;
            boolean found = values.toString().contains(JSONObject.quote(row.getString(name)));
            if (found == notIn) return false;
        }
        return true;
    }

    private JSONObject story(String space, int id) throws JSONException {
        for (JSONObject s : objects(seed.getJSONArray("stories"))) {
            if (s.getInt("id") == id && s.getString("space").equals(space)) return s;
        }
        return null;
    }

    // ---- document trees ----

    private interface NodeTest {
        boolean test(JSONObject node) throws JSONException;
    }

    private JSONObject nodeList(String space, NodeTest test) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject n : objects(seed.getJSONArray("nodes"))) {
            if (!n.getString("space").equals(space) || !test.test(n)) continue;
            JSONObject parent = findNode(n.getInt("parent"));
            JSONObject item = new JSONObject().put("id", n.getInt("id")).put("title", n.getString("title"))
                    .put("type", n.getString("type")).put("dashboardType", n.getInt("dashboardType"))
                    .put("mobileView", n.optInt("mobileView"))
                    .put("parentId", new JSONObject().put("id", n.getInt("parent"))
                            .put("title", parent != null ? parent.getString("title") : treeTitle(n.getInt("parent"))));
            if (n.getInt("dashboardType") == 12) item.put("tree_Rel", String.valueOf(n.optInt("story")));
            list.put(item);
        }
        return wrap("trees", new JSONObject().put("success", true).put("treesList", list));
    }

    private JSONObject addNode(String space, int parent, String title, String type, int dashboardType) throws JSONException {
        JSONObject node = new JSONObject().put("id", nextId++).put("space", space).put("parent", parent)
                .put("title", title).put("type", type).put("dashboardType", dashboardType);
        seed.getJSONArray("nodes").put(node);
        return node;
    }

    private void copyInto(JSONObject source, int parent, String title) throws JSONException {
        JSONObject copy = new JSONObject(source.toString()).put("id", nextId++).put("parent", parent).put("title", title);
        copy.remove("favourite");
        List<JSONObject> before = objects(seed.getJSONArray("nodes"));
        seed.getJSONArray("nodes").put(copy);
        for (JSONObject child : before) {
            if (child.getInt("parent") == source.getInt("id")) {
                copyInto(node(source.getString("space"), child.getInt("id")), copy.getInt("id"), child.getString("title"));
            }
        }
    }

    private JSONObject findNode(int id) throws JSONException {
        for (JSONObject o : objects(seed.getJSONArray("nodes"))) {
            if (o.getInt("id") == id) return o;
        }
        return null;
    }

    private JSONObject node(String space, int id) throws JSONException {
        JSONObject n = findNode(id);
        if (n == null || !n.getString("space").equals(space)) throw new JSONException("no document " + id);
        return n;
    }

    /** The tree that holds a node: the first parent id that is no node. */
    private int treeOf(JSONObject n) throws JSONException {
        JSONObject parent = findNode(n.getInt("parent"));
        return parent == null ? n.getInt("parent") : treeOf(parent);
    }

    private boolean isInside(JSONObject n, int folder) throws JSONException {
        for (JSONObject p = n == null ? null : findNode(n.getInt("parent")); p != null; p = findNode(p.getInt("parent"))) {
            if (p.getInt("id") == folder) return true;
        }
        return n != null && n.getInt("parent") == folder;
    }

    private String treeTitle(int id) throws JSONException {
        for (JSONObject o : objects(seed.getJSONArray("trees"))) {
            if (o.getInt("id") == id) return o.getString("title");
        }
        return "";
    }

    private int storyByName(String space, String name) throws JSONException {
        int id = 0;
        for (JSONObject o : objects(seed.getJSONArray("stories"))) {
            JSONObject s = o;
            if (s.getString("space").equals(space) && s.getString("name").equals(name)) id = s.getInt("id");
        }
        return id;
    }

    // ---- users ----

    private JSONObject userByEmail(String email) throws JSONException {
        for (JSONObject o : objects(seed.getJSONArray("users"))) {
            if (o.getString("email").equalsIgnoreCase(email)) return o;
        }
        return null;
    }

    private JSONObject userById(int id) throws JSONException {
        for (JSONObject o : objects(seed.getJSONArray("users"))) {
            if (o.getInt("id") == id) return o;
        }
        return null;
    }

    private JSONObject space(String key) throws JSONException {
        for (JSONObject o : objects(seed.getJSONArray("spaces"))) {
            if (o.getString("spaceKey").equals(key)) return o;
        }
        throw new JSONException("no space " + key);
    }

    // ---- plumbing ----

    private static List<JSONObject> objects(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    private static JSONObject wrap(String key, JSONObject value) throws JSONException {
        return new JSONObject().put(key, value);
    }

    private static JSONObject done(String message) throws JSONException {
        return wrap("trees", new JSONObject().put("success", true).put("message", message));
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(code, -1);
            ex.close();
            return;
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
