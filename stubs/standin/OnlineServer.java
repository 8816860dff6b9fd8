/*
 * Stand-in for the app's online service (every http://*.example host the code names): a small
 * HTTP server on this machine that computes its answers from the catalogue beside this file
 * (stubs/standin/catalogue.json). The app reaches it through the JVM's standard proxy settings,
 * which start() points at it, so no URL in the app changes. Every JSON answer has one envelope:
 * {"code": 1 on success, "msg", "data", "extra": {"allPage"}}; an unknown id answers code 404,
 * an unknown address HTTP 404. Songs are WAV files of the song's length made from its id and
 * quality, served whole or by Range.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.io.FileInputStream;

/**
 * Answers the app's plain-HTTP requests from a local server on a free loopback port. start() loads
 * the JSON catalogue, starts the server and points the JVM's http.proxyHost and http.proxyPort at
 * it. Each request goes through answer(), which serves generated WAV songs, LRC lyrics and
 * one-colour PNG pictures for matching paths, and otherwise asks route() for a JSON envelope built
 * from the catalogue. List answers pass through page() and pageOf(), which cut one page and turn
 * items carrying "seconds" into song records with one URL per quality type. Tests read the logged
 * requests, and can slow song bodies or shorten pages through volatile fields that are read while
 * requests are served.
 */
public final class OnlineServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int[] QUALITY_TYPES = {1, 2, 3, 4};
    private static final Pattern SONG_FILE = Pattern.compile("/song/(\\d+)_(\\d)\\.wav");
    private static final Pattern LYRIC_FILE = Pattern.compile("/lyric/(\\d+)\\.lrc");
    private static final Pattern SINGER_PIC = Pattern.compile("/singerpic/\\d+/\\d+/(\\d+)_320\\.jpg");

    private static OnlineServer sRunning;

    private final JsonObject mCatalogue;
    private final HttpServer mServer;
    /** The requests answered so far, as "host path?query". */
    private final List<String> mRequests = new CopyOnWriteArrayList<String>();

    private OnlineServer(JsonObject catalogue) throws IOException {
        mCatalogue = catalogue;
        // Port 0 lets the system pick a free port; start() reads that port back for the proxy
        // setting.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } catch (RuntimeException e) {
                    // Any RuntimeException from answer() becomes HTTP 500 with the exception's
                    // text, for example a catalogue song whose singer id has no entry.
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /**
     * Starts the server with the catalogue at stubs/standin/catalogue.json (under the working
     * folder) and points the JVM's HTTP proxy at it; a server already running is stopped first.
     */
    public static synchronized OnlineServer start() throws IOException {
        stop();
        Reader reader = new InputStreamReader(new FileInputStream(new File("stubs/standin/catalogue.json")), UTF8);
        try {
            sRunning = new OnlineServer(JsonParser.parseReader(reader).getAsJsonObject());
        } finally {
            reader.close();
        }
        sRunning.mServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sRunning.mServer.getAddress().getPort()));
        return sRunning;
    }

    /** Stops the running server; the proxy settings stay, so requests then fail as offline ones do. */
    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.mServer.stop(0);
            sRunning = null;
        }
    }

    private volatile int mBytesPerSecond;
    private volatile int mPageLimit = Integer.MAX_VALUE;

    public List<String> getRequests() {
        return mRequests;
    }

    /** The network's speed for song bodies, in bytes a second; 0 (the default) for no limit. */
    public void setSpeed(int bytesPerSecond) {
        mBytesPerSecond = bytesPerSecond;
    }

    /** Cuts every page to at most this many items, so that short lists page; none by default. */
    public void setPageLimit(int items) {
        mPageLimit = items;
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        // A proxied request line carries the absolute URL and so the host; a request sent straight
        // to the port has none, so the Host header is used.
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getRawPath();
        Map<String, String> query = parseQuery(uri.getRawQuery());
        mRequests.add(host + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));

        Matcher song = SONG_FILE.matcher(path);
        Matcher singerPic = SINGER_PIC.matcher(path);
        // For example, /song/7_2.wav on the media host gives song 7 at quality 2. The query is not
        // part of the raw path, so the ?id= the song URLs carry does not affect the match.
        if ("media.music.example".equals(host) && song.matches()) {
            JsonObject item = byId("songs", Integer.parseInt(song.group(1)));
            if (item == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                sendRange(exchange, "audio/wav", wav(item, Integer.parseInt(song.group(2))));
            }
            return;
        }
        Matcher lyric = LYRIC_FILE.matcher(path);
        if ("lrc.music.example".equals(host) && lyric.matches()) {
            JsonObject item = byId("songs", Integer.parseInt(lyric.group(1)));
            if (item == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "text/plain; charset=utf-8", lrc(item).getBytes(UTF8));
            }
            return;
        }
        // Every path on the picture host except /search is an image, so any picUrl() address
        // loads. The colour comes from the path's hash, so the same address always gives the same
        // picture.
        if (("images.example".equals(host) && singerPic.matches())
                || ("pic.music.example".equals(host) && !"/search".equals(path))) {
            send(exchange, 200, "image/png", png(path.hashCode()));
            return;
        }
        JsonObject envelope = route(host, path, query);
        if (envelope == null) {
            send(exchange, 404, "text/plain", "no such address".getBytes(UTF8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(envelope).getBytes(UTF8));
        }
    }

    /** The JSON answer of an address, or null when the address is unknown. */
    private JsonObject route(String host, String path, Map<String, String> q) {
        String a = q.get("a");
        if ("v1.music.example".equals(host) && "/api".equals(path) && "getnewlist".equals(a)) {
            int id = number(q, "id", 0);
            if (id == 46) {
                JsonArray categories = new JsonArray();
                for (JsonElement category : array("singerCategories")) {
                    JsonObject out = category.getAsJsonObject().deepCopy();
                    out.addProperty("pic_url", picUrl("category", out.get("id").getAsInt()));
                    categories.add(out);
                }
                return ok(categories);
            }
            List<JsonElement> singers = new ArrayList<JsonElement>();
            for (JsonElement singer : array("singers")) {
                if (singer.getAsJsonObject().get("category").getAsInt() == id) {
                    singers.add(singer);
                }
            }
            return byId("singerCategories", id) == null ? notFound() : page(singers, q);
        }
        if ("songsearch.example".equals(host) && "/v2/songs/singersearch".equals(path)) {
            String name = q.get("q");
            List<JsonElement> songs = new ArrayList<JsonElement>();
            for (JsonElement song : array("songs")) {
                if (singerName(song.getAsJsonObject()).equals(name)) {
                    songs.add(song);
                }
            }
            return page(songs, q);
        }
        if ("api.music.example".equals(host)) {
            if ("/posters".equals(path)) {
                JsonArray posters = new JsonArray();
                for (JsonElement post : array("posts")) {
                    JsonObject poster = new JsonObject();
                    int id = post.getAsJsonObject().get("id").getAsInt();
                    poster.addProperty("msg_id", id);
                    poster.addProperty("type", 8);
                    poster.addProperty("pic_url", picUrl("poster", id));
                    posters.add(poster);
                }
                return ok(posters);
            }
            if ("/posts".equals(path)) {
                JsonArray posts = new JsonArray();
                for (String id : ids(q)) {
                    JsonObject post = byId("posts", Integer.parseInt(id));
                    if (post == null) {
                        return notFound();
                    }
                    JsonObject out = new JsonObject();
                    out.addProperty("id", post.get("id").getAsInt());
                    out.addProperty("tweet", post.get("tweet").getAsString());
                    JsonArray pics = new JsonArray();
                    pics.add(picUrl("post", post.get("id").getAsInt()));
                    out.add("pic_list", pics);
                    JsonArray songs = new JsonArray();
                    for (JsonElement songId : post.getAsJsonArray("songs")) {
                        JsonObject song = new JsonObject();
                        song.addProperty("song_id", songId.getAsInt());
                        songs.add(song);
                    }
                    out.add("song_list", songs);
                    posts.add(out);
                }
                return ok(posts);
            }
            if ("/songs".equals(path)) {
                List<JsonElement> songs = new ArrayList<JsonElement>();
                for (String id : ids(q)) {
                    JsonObject song = byId("songs", Integer.parseInt(id));
                    if (song == null) {
                        return notFound();
                    }
                    songs.add(song);
                }
                // Every requested id comes back on one page. With no valid ids the size is still
                // 1, and allPage is 0.
                return pageOf(songs, 1, Math.max(1, songs.size()));
            }
            if ("/rank".equals(path) && "getrank".equals(a)) {
                int classify = number(q, "classify", 0);
                List<JsonElement> ranks = new ArrayList<JsonElement>();
                for (JsonElement rank : array("ranks")) {
                    JsonObject r = rank.getAsJsonObject();
                    if (r.get("classify").getAsInt() == classify) {
                        JsonObject out = new JsonObject();
                        int id = r.get("id").getAsInt();
                        out.addProperty("id", id);
                        out.addProperty("title", r.get("title").getAsString());
                        out.addProperty("pic_url", picUrl("rank", id));
                        out.addProperty("big_pic_url", picUrl("rank_big", id));
                        JsonArray top = new JsonArray();
                        for (JsonElement songId : r.getAsJsonArray("songs")) {
                            JsonObject song = byId("songs", songId.getAsInt());
                            JsonObject info = new JsonObject();
                            info.addProperty("song_name", song.get("title").getAsString());
                            info.addProperty("singer_name", singerName(song));
                            top.add(info);
                        }
                        out.add("songs", top);
                        ranks.add(out);
                    }
                }
                JsonArray data = new JsonArray();
                for (JsonElement rank : ranks) {
                    data.add(rank);
                }
                return ok(data);
            }
            if ("/rank".equals(path) && "getsongs".equals(a)) {
                JsonObject rank = byId("ranks", number(q, "id", 0));
                return rank == null ? notFound() : page(songsOf(rank.getAsJsonArray("songs")), q);
            }
        }
        if ("search.music.example".equals(host)) {
            String word = q.get("q") == null ? "" : q.get("q").toLowerCase();
            if ("/suggest.do".equals(path)) {
                JsonArray words = new JsonArray();
                for (JsonElement song : array("songs")) {
                    String title = song.getAsJsonObject().get("title").getAsString();
                    if (!word.isEmpty() && title.toLowerCase().contains(word)) {
                        words.add(title);
                    }
                }
                for (JsonElement singer : array("singers")) {
                    String name = singer.getAsJsonObject().get("name").getAsString();
                    if (!word.isEmpty() && name.toLowerCase().contains(word)) {
                        words.add(name);
                    }
                }
                return ok(words);
            }
            if ("/v2/songs/search".equals(path)) {
                List<JsonElement> songs = new ArrayList<JsonElement>();
                for (JsonElement song : array("songs")) {
                    JsonObject s = song.getAsJsonObject();
                    if (!word.isEmpty() && (s.get("title").getAsString().toLowerCase().contains(word)
                            || singerName(s).toLowerCase().contains(word))) {
                        songs.add(song);
                    }
                }
                return page(songs, q);
            }
        }
        if ("music-search.example".equals(host) && "/albums/search".equals(path)) {
            String word = q.get("q") == null ? "" : q.get("q").toLowerCase();
            List<JsonElement> albums = new ArrayList<JsonElement>();
            for (JsonElement album : array("albums")) {
                JsonObject al = album.getAsJsonObject();
                JsonObject singer = byId("singers", al.get("singer").getAsInt());
                String singerName = singer.get("name").getAsString();
                if (!word.isEmpty() && (al.get("name").getAsString().toLowerCase().contains(word)
                        || singerName.toLowerCase().contains(word))) {
                    JsonObject out = new JsonObject();
                    int id = al.get("id").getAsInt();
                    out.addProperty("id", id);
                    out.addProperty("name", al.get("name").getAsString());
                    out.addProperty("singer_name", singerName);
                    out.addProperty("pic200", picUrl("album", id));
                    StringBuilder songIds = new StringBuilder();
                    for (JsonElement songId : al.getAsJsonArray("songs")) {
                        songIds.append(songIds.length() > 0 ? "," : "").append(songId.getAsInt());
                    }
                    out.addProperty("song_ids", songIds.toString());
                    albums.add(out);
                }
            }
            return page(albums, q);
        }
        if ("fm-api.example".equals(host)) {
            if ("/radiolist".equals(path)) {
                JsonArray categories = new JsonArray();
                for (JsonElement category : array("radio")) {
                    JsonObject c = category.getAsJsonObject();
                    JsonObject out = new JsonObject();
                    out.addProperty("name", c.get("name").getAsString());
                    JsonArray channels = new JsonArray();
                    for (JsonElement channel : c.getAsJsonArray("channels")) {
                        JsonObject ch = channel.getAsJsonObject();
                        JsonObject outChannel = new JsonObject();
                        outChannel.addProperty("id", ch.get("id").getAsInt());
                        outChannel.addProperty("name", ch.get("name").getAsString());
                        outChannel.addProperty("pic_url_240_200", picUrl("radio", ch.get("id").getAsInt()));
                        channels.add(outChannel);
                    }
                    out.add("channels", channels);
                    categories.add(out);
                }
                return ok(categories);
            }
            if ("/radiosong".equals(path)) {
                int channelId = number(q, "tagid", 0);
                for (JsonElement category : array("radio")) {
                    for (JsonElement channel : category.getAsJsonObject().getAsJsonArray("channels")) {
                        if (channel.getAsJsonObject().get("id").getAsInt() == channelId) {
                            List<JsonElement> songs = songsOf(channel.getAsJsonObject().getAsJsonArray("songs"));
                            // Radio songs always come back as page 1, and num (default 20) sets
                            // how many are on it.
                            return pageOf(songs, 1, number(q, "num", 20));
                        }
                    }
                }
                return notFound();
            }
        }
        if ("lrc.music.example".equals(host) && "/search".equals(path)) {
            JsonArray lists = new JsonArray();
            for (JsonElement song : array("songs")) {
                JsonObject s = song.getAsJsonObject();
                String artist = q.get("artist");
                if (s.get("title").getAsString().equals(q.get("title"))
                        && (artist == null || artist.isEmpty() || singerName(s).equals(artist))) {
                    JsonObject list = new JsonObject();
                    list.addProperty("title", s.get("title").getAsString());
                    list.addProperty("artist", singerName(s));
                    list.addProperty("ip", "127.0.0.1");
                    JsonObject item = new JsonObject();
                    item.addProperty("lrcID", s.get("id").getAsInt());
                    item.addProperty("trc", "lrc");
                    item.addProperty("url", "http://lrc.music.example/lyric/" + s.get("id").getAsInt() + ".lrc");
                    JsonArray items = new JsonArray();
                    items.add(item);
                    list.add("items", items);
                    lists.add(list);
                }
            }
            return ok(lists);
        }
        if ("pic.music.example".equals(host) && "/search".equals(path)) {
            JsonArray lists = new JsonArray();
            for (JsonElement singer : array("singers")) {
                JsonObject s = singer.getAsJsonObject();
                if (s.get("name").getAsString().equals(q.get("artist"))) {
                    JsonObject list = new JsonObject();
                    list.addProperty("artist", s.get("name").getAsString());
                    list.addProperty("allname", s.get("name").getAsString());
                    JsonObject item = new JsonObject();
                    item.addProperty("id", s.get("id").getAsInt());
                    item.addProperty("type", "png");
                    item.addProperty("url", picUrl("artist", s.get("id").getAsInt()));
                    JsonArray items = new JsonArray();
                    items.add(item);
                    list.add("items", items);
                    lists.add(list);
                }
            }
            return ok(lists);
        }
        if ("feedback.example".equals(host) && "/m.do".equals(path)) {
            String content = q.get("proposalContent");
            if (content == null || content.trim().isEmpty()) {
                return envelope(400, "empty feedback");
            }
            return envelope(1, "ok");
        }
        if ("collect.log.example".equals(host)) {
            return envelope(1, "ok");
        }
        return null;
    }

    private JsonArray array(String name) {
        return mCatalogue.getAsJsonArray(name);
    }

    private JsonObject byId(String list, int id) {
        for (JsonElement item : array(list)) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private String singerName(JsonObject song) {
        return byId("singers", song.get("singer").getAsInt()).get("name").getAsString();
    }

    private List<JsonElement> songsOf(JsonArray ids) {
        List<JsonElement> songs = new ArrayList<JsonElement>();
        for (JsonElement id : ids) {
            songs.add(byId("songs", id.getAsInt()));
        }
        return songs;
    }

    /** A catalogue song as the app reads it, with one URL per quality type. */
    private JsonElement onlineSong(JsonObject song) {
        JsonObject out = new JsonObject();
        int id = song.get("id").getAsInt();
        out.addProperty("song_id", id);
        out.addProperty("song_name", song.get("title").getAsString());
        out.addProperty("singer_id", song.get("singer").getAsInt());
        out.addProperty("singer_name", singerName(song));
        JsonObject album = byId("albums", song.get("album").getAsInt());
        out.addProperty("album_name", album == null ? "" : album.get("name").getAsString());
        int seconds = song.get("seconds").getAsInt();
        String duration = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        JsonArray urls = new JsonArray();
        for (int type : QUALITY_TYPES) {
            JsonObject url = new JsonObject();
            url.addProperty("type", type);
            url.addProperty("url", "http://media.music.example/song/" + id + "_" + type + ".wav?id=" + id);
            url.addProperty("duration", duration);
            urls.add(url);
        }
        out.add("url_list", urls);
        return out;
    }

    private JsonObject page(List<JsonElement> items, Map<String, String> q) {
        // An absent or non-numeric size gives 50, capped by setPageLimit, and page defaults to 1.
        // For example, 7 items with a limit of 3 on page 3 give item 6 alone, and allPage (7 + 2)
        // / 3 = 3.
        return pageOf(items, number(q, "page", 1), Math.min(mPageLimit, number(q, "size", 50)));
    }

    /** One page (from 1) of the items, with the total pages in extra.allPage. */
    private JsonObject pageOf(List<JsonElement> items, int page, int size) {
        size = Math.max(1, size);
        JsonArray data = new JsonArray();
        // With page 0 or below the start index is negative, so the page is empty instead of
        // throwing.
        for (int i = (page - 1) * size; i >= 0 && i < items.size() && i < page * size; i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            data.add(item.has("seconds") ? onlineSong(item) : item);
        }
        JsonObject envelope = ok(data);
        JsonObject extra = new JsonObject();
        extra.addProperty("allPage", (items.size() + size - 1) / size);
        envelope.add("extra", extra);
        return envelope;
    }

    private static JsonObject envelope(int code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", message);
        return envelope;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject envelope = envelope(1, "ok");
        envelope.add("data", data);
        return envelope;
    }

    private static JsonObject notFound() {
        return envelope(404, "not found");
    }

    private static String picUrl(String kind, int id) {
        return "http://pic.music.example/" + kind + "/" + id + ".png";
    }

    private static List<String> ids(Map<String, String> q) {
        List<String> ids = new ArrayList<String>();
        // A missing ids parameter becomes the text "null", which fails the digit check, so the
        // result is an empty list.
        for (String id : String.valueOf(q.get("ids")).split(",")) {
            if (id.matches("\\d+")) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static int number(Map<String, String> q, String key, int fallback) {
        try {
            // Integer.parseInt(null) throws NumberFormatException, so a missing key also gives the
            // fallback.
            return Integer.parseInt(q.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // A pair without '=', or with an empty name, is dropped.
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    /**
     * A WAV of the song's length whose tone follows the song id and whose sample rate (so size)
     * the quality type.
     */
    private byte[] wav(JsonObject song, int type) throws IOException {
        JsonObject album = byId("albums", song.get("album").getAsInt());
        return Wav.bytes(song.get("title").getAsString(), singerName(song),
                album == null ? null : album.get("name").getAsString(), song.get("seconds").getAsInt(), 500 * type,
                50 + 10 * song.get("id").getAsInt());
    }

    /** The song's lyric as LRC, its lines spread evenly over the song. */
    private static String lrc(JsonObject song) {
        JsonArray lines = song.getAsJsonArray("lyric");
        // The lines are spread over the song's length with one gap left after the last line. For
        // example, 180 s and 5 lines give a 30000 ms step, so the lines fall at [00:30.00] through
        // [02:30.00].
        int step = song.get("seconds").getAsInt() * 1000 / (lines.size() + 1);
        StringBuilder text = new StringBuilder("[ti:" + song.get("title").getAsString() + "]\n");
        for (int i = 0; i < lines.size(); i++) {
            int time = step * (i + 1);
            text.append(String.format("[%02d:%02d.%02d]%s%n", time / 60000, time / 1000 % 60, time / 10 % 100,
                    lines.get(i).getAsString()));
        }
        return text.toString();
    }

    /** A small one-colour PNG; the colour follows the seed. */
    private static byte[] png(int seed) throws IOException {
        int size = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            // Each PNG scanline starts with filter type 0 (none), followed by the row's RGB bytes.
            raw.write(0);
            for (int x = 0; x < size; x++) {
                // The seed is masked to 0..127, so each channel falls in 80..207.
                raw.write(80 + (seed & 0x7f));
                raw.write(80 + ((seed >> 8) & 0x7f));
                raw.write(80 + ((seed >> 16) & 0x7f));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        bigInt(header, size);
        bigInt(header, size);
        // Bit depth 8 and colour type 2 (RGB), with default compression, filter and no interlace.
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        java.util.zip.DeflaterOutputStream deflater = new java.util.zip.DeflaterOutputStream(deflated);
        deflater.write(raw.toByteArray());
        deflater.close();
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        bigInt(png, data.length);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(UTF8));
        crc.update(data);
        png.write(type.getBytes(UTF8));
        png.write(data);
        // As PNG requires, the CRC covers the chunk type and its data but not the length.
        bigInt(png, (int) crc.getValue());
    }

    private static void bigInt(ByteArrayOutputStream out, int value) {
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so these four calls write
        // the value big-endian.
        out.write(value >> 24);
        out.write(value >> 16);
        out.write(value >> 8);
        out.write(value);
    }

    /**
     * The whole body, or the part a "Range: bytes=N-" header asks for (206, logged as the URL and
     * the range), at the set speed.
     */
    private void sendRange(HttpExchange exchange, String type, byte[] body) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null) {
            mRequests.add(exchange.getRequestURI().getRawPath() + " " + range);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
        if (m != null && m.matches()) {
            int from = Integer.parseInt(m.group(1));
            // A start at or past the end cannot be served, so the answer is 416 with no body.
            if (from >= body.length) {
                send(exchange, 416, type, new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            byte[] part = new byte[body.length - from];
            System.arraycopy(body, from, part, 0, part.length);
            sendPaced(exchange, 206, type, part);
        } else {
            sendPaced(exchange, 200, type, body);
        }
    }

    private void sendPaced(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (mBytesPerSecond <= 0) {
            send(exchange, code, type, body);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        // A tenth of the rate is written every 100 ms. For example, 16000 B/s sends 1600-byte
        // pieces, so a 160000-byte body takes about 10 s.
        int chunk = Math.max(1, mBytesPerSecond / 10);
        try {
            for (int from = 0; from < body.length; from += chunk) {
                out.write(body, from, Math.min(chunk, body.length - from));
                out.flush();
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            // On interrupt the body stops short and the stream is closed.
            Thread.currentThread().interrupt();
        } finally {
            out.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // For sendResponseHeaders, -1 means no response body and 0 would mean chunked encoding, so
        // an empty body is sent as -1.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
