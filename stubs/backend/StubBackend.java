/*
 * A stand-in for the app's PHP video backend, which can't be had here: it serves ApiService's scripts on
 * loopback, on the port of base_url (src/main/res/values/strings.xml), from an in-memory store seeded from
 * stubs/data.json. The tests start it in-process; README.md gives the command that starts it alone.
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubBackend {
    private static final int PAGE_SIZE = 3;
    private static HttpServer server;

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final List<JsonObject> videos = new ArrayList<>();
    private final Map<String, String> userIds = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> favourites = new HashMap<>();
    private final Map<String, LinkedList<String>> histories = new HashMap<>();
    private final Map<String, Set<String>> adsSeen = new HashMap<>();
    private final Map<String, List<Map<String, String>>> messages = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stand-in backend on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts the backend once in this JVM. */
    public static synchronized void start() throws IOException {
        if (server != null)
            return;
        Matcher port = Pattern.compile("base_url\">[^<]*:(\\d+)/")
                .matcher(Files.readString(Path.of("src/main/res/values/strings.xml")));
        port.find();
        StubBackend backend = new StubBackend(Files.readString(Path.of("stubs/data.json")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Integer.parseInt(port.group(1))), 0);
        server.createContext("/", backend::handle);
        server.start();
    }

    private StubBackend(String json) {
        data = gson.fromJson(json, JsonObject.class);
        for (JsonElement video : data.getAsJsonArray("videos"))
            videos.add(video.getAsJsonObject());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(URLDecoder.decode(nameValue[0], UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], UTF_8) : "");
        }
        String script = exchange.getRequestURI().getPath().replaceAll("^/|\\.php$", "");
        Object answer = answer(script, query);
        byte[] body = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer of one script, or null for a script that the backend does not have. */
    private synchronized Object answer(String script, Map<String, String> query) {
        String userid = query.getOrDefault("uid", query.get("userid"));
        String videoid = query.get("videoid");
        switch (script) {
            case "getUserId":
                return userIds.computeIfAbsent(query.get("deviceid"), device -> String.valueOf(userIds.size() + 1));
            case "getCategories", "getCategories2", "getCategories3":
                return data.get("categories");
            case "getHomeVideos":
                return page(videos, query);
            case "getHomeVideosByCategoryId":
                return page(videosWhere("categoryid", query.get("categoryid")), query);
            case "getHomeVideosBySubCategoryId":
                return page(videosWhere("subcategoryid", query.get("subcategoryid")), query);
            case "getTrendingVideos":
                return page(sorted(Comparator.comparingInt(video -> video.get("views").getAsInt())), query);
            case "getHDVideos":
                return page(videosWhere("hd", "true"), query);
            case "getLatestVideos", "getNotificationVideos":
                return page(newest(), query);
            case "getNotificationVideo":
                return newest().get(0);
            case "getSearchVideos":
                String keyword = query.get("keyword").toLowerCase();
                return page(videos.stream()
                        .filter(video -> video.get("title").getAsString().toLowerCase().contains(keyword))
                        .toList(), query);
            case "getHomeFragment":
                Map<String, Object> home = new LinkedHashMap<>();
                home.put("recommendedVideos", page(videos, query));
                home.put("continueWatchingVideos", videosOf(history(userid)));
                home.put("newVideos", newest().subList(0, PAGE_SIZE));
                for (JsonElement category : data.getAsJsonArray("categories"))
                    if (category.getAsJsonObject().has("home"))
                        home.put(category.getAsJsonObject().get("home").getAsString(), videosOf(category));
                return home;
            case "getHomeFragment5":
                List<JsonObject> categories = new ArrayList<>();
                for (JsonElement category : data.getAsJsonArray("categories")) {
                    JsonObject withVideos = category.getAsJsonObject().deepCopy();
                    withVideos.add("videos", gson.toJsonTree(videosOf(category)));
                    categories.add(withVideos);
                }
                return Map.of("categories", categories);
            case "getSettings":
                return data.get("settings");
            case "getFavouriteVideos2":
                return videosOf(favourites(userid));
            case "addFavouriteVideo":
                favourites(userid).add(videoid);
                return String.valueOf(favourites(userid).size());
            case "removeFavouriteVideo":
                favourites(userid).remove(videoid);
                return String.valueOf(favourites(userid).size());
            case "removeAllFavouriteVideos":
                favourites(userid).clear();
                return "0";
            case "setFavouriteVideo":
                if (!favourites(userid).remove(videoid))
                    favourites(userid).add(videoid);
                return Map.of("favourite", favourites(userid).contains(videoid));
            case "getSuggestedVideos2":
                return Map.of("favourite", favourites(userid).contains(videoid),
                        "videos", videosWhere("categoryid", query.get("categoryid")).stream()
                                .filter(video -> !video.get("videoid").getAsString().equals(videoid)).toList());
            case "insertUserVideo":
                history(userid).remove(videoid);
                history(userid).addFirst(videoid);
                return String.valueOf(history(userid).size());
            case "getHistoryVideos2":
                return page(videosOf(history(userid)), query);
            case "removeHistoryVideo":
                history(userid).remove(videoid);
                return String.valueOf(history(userid).size());
            case "removeAllHistoryVideos":
                history(userid).clear();
                return "0";
            case "addComment", "updateVideoError", "updateUserName", "saveReview", "suggestion",
                    "updateOnServerThatUserMadeAdFree":
                List<Map<String, String>> kept = messages.computeIfAbsent(script, name -> new ArrayList<>());
                kept.add(query);
                return String.valueOf(kept.size());
            case "aboutus":
                return data.get("about").getAsString();
            case "getAdsForVideoApp":
                for (JsonElement ad : data.getAsJsonArray("ads"))
                    if (!seenAds(userid).contains(ad.getAsJsonObject().get("adid").getAsString()))
                        return ad;
                return JsonNull.INSTANCE;
            case "updateAdsSeen", "updateBackAdsSeen":
                seenAds(userid).add(query.get("adid"));
                return String.valueOf(seenAds(userid).size());
            default:
                return null;
        }
    }

    private static List<JsonObject> page(List<JsonObject> list, Map<String, String> query) {
        int offset = Math.min(Integer.parseInt(query.getOrDefault("offset", "0")), list.size());
        return list.subList(offset, Math.min(offset + PAGE_SIZE, list.size()));
    }

    private List<JsonObject> videosWhere(String field, String value) {
        return videos.stream().filter(video -> video.get(field).getAsString().equals(value)).toList();
    }

    private List<JsonObject> videosOf(JsonElement category) {
        return videosWhere("categoryid", category.getAsJsonObject().get("categoryid").getAsString());
    }

    private List<JsonObject> sorted(Comparator<JsonObject> order) {
        return videos.stream().sorted(order.reversed()).toList();
    }

    private List<JsonObject> newest() {
        return sorted(Comparator.comparing(video -> video.get("date").getAsString()));
    }

    private List<JsonObject> videosOf(Collection<String> videoids) {
        return videoids.stream().flatMap(videoid -> videosWhere("videoid", videoid).stream()).toList();
    }

    private LinkedHashSet<String> favourites(String userid) {
        return favourites.computeIfAbsent(userid, user -> new LinkedHashSet<>());
    }

    private LinkedList<String> history(String userid) {
        return histories.computeIfAbsent(userid, user -> new LinkedList<>());
    }

    private Set<String> seenAds(String userid) {
        return adsSeen.computeIfAbsent(userid, user -> new HashSet<>());
    }
}
