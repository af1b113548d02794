/*
 * Part of the stand-in for the app's back-end server (see StubServer): the music catalogue and
 * each user's collection.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * 0701 categories, 0702 a category's songs page by page, 0703 a song's lyric, 0704 search page by
 * page, 0705 a song's detail, 0706/0707 collect and uncollect songs, 0708 the collected songs,
 * 0709 hot words for a keyword. The catalogue (categories, artists, albums, songs) and the seeded
 * collections come from music.json; each song's cover, lyric (LRC) and audio file are made here
 * and served by the server itself under music/. A song's "flag" is "1" when the asking user has
 * collected it.
 */
public class MusicOps {
    /** The last registered state, for tests that look at a user's collection. */
    private static MusicOps current;

    private final StubServer server;
    private final JsonArray categories;
    private final Map<String, JsonObject> artists = new HashMap<>();
    private final Map<String, JsonObject> albums = new HashMap<>();
    /** The songs by id, in catalogue order. */
    private final Map<String, JsonObject> songs = new LinkedHashMap<>();
    /** Each user's collected song ids, oldest first. */
    private final Map<String, LinkedHashSet<String>> collections = new HashMap<>();

    private MusicOps(StubServer server, JsonObject seed) {
        this.server = server;
        categories = seed.has("categories") ? seed.getAsJsonArray("categories") : new JsonArray();
        for (JsonElement e : array(seed, "artists")) {
            artists.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : array(seed, "albums")) {
            albums.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : array(seed, "songs")) {
            songs.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        if (seed.has("collections")) {
            for (Map.Entry<String, JsonElement> user : seed.getAsJsonObject("collections").entrySet()) {
                LinkedHashSet<String> ids = new LinkedHashSet<>();
                for (JsonElement id : user.getValue().getAsJsonArray()) {
                    ids.add(id.getAsString());
                }
                collections.put(user.getKey(), ids);
            }
        }
    }

    public static void register(StubServer server) {
        MusicOps ops = new MusicOps(server, server.data("music"));
        ops.publishFiles();
        current = ops;
        server.register("0701", r -> ops.categories());
        server.register("0702", ops::categorySongs);
        server.register("0703", ops::lyric);
        server.register("0704", ops::search);
        server.register("0705", ops::detail);
        server.register("0706", ops::collect);
        server.register("0707", ops::cancelCollect);
        server.register("0708", ops::collected);
        server.register("0709", ops::hotWords);
    }

    /** The song ids that the user has collected, newest first. */
    public static synchronized List<String> collection(String userId) {
        List<String> ids = new ArrayList<>(current.collection(userId, false));
        java.util.Collections.reverse(ids);
        return ids;
    }

    /** The address of a song's audio file, as the app plays and downloads it. */
    public static String audioUrl(String songId) {
        return current.server.url("music/audio/" + songId + ".mp3");
    }

    private Object categories() {
        JsonArray list = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("catalogId", c.get("id"));
            out.add("catalogName", c.get("name"));
            out.add("catalogDesc", c.get("desc"));
            out.addProperty("catalogImg", server.url("music/category/" + c.get("id").getAsString() + ".png"));
            out.addProperty("catalogSub", 0);
            out.addProperty("catalogOrder", list.size() + 1);
            list.add(out);
        }
        return list;
    }

    private Object categorySongs(Request r) throws ServerError {
        String catalogId = r.str("catalogId");
        JsonObject category = null;
        for (JsonElement e : categories) {
            if (e.getAsJsonObject().get("id").getAsString().equals(catalogId)) {
                category = e.getAsJsonObject();
            }
        }
        if (category == null) {
            throw new ServerError("分类不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject song : songs.values()) {
            for (JsonElement c : song.getAsJsonArray("categories")) {
                if (c.getAsString().equals(catalogId)) {
                    found.add(song);
                }
            }
        }
        return page(r, found);
    }

    private Object search(Request r) throws ServerError {
        String key = r.str("searchKey");
        if (key == null || key.trim().isEmpty()) {
            throw new ServerError("请输入歌曲名或歌手名");
        }
        String k = key.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject song : songs.values()) {
            if (matches(song, k)) {
                found.add(song);
            }
        }
        return page(r, found);
    }

    private Object hotWords(Request r) {
        String k = r.str("keyWord") == null ? "" : r.str("keyWord").trim().toLowerCase(Locale.ROOT);
        Set<String> words = new LinkedHashSet<>();
        for (JsonObject song : songs.values()) {
            for (String word : new String[]{song.get("name").getAsString(), artist(song).get("name").getAsString()}) {
                if (!k.isEmpty() && word.toLowerCase(Locale.ROOT).contains(k) && words.size() < 10) {
                    words.add(word);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (String word : words) {
            JsonObject hot = new JsonObject();
            hot.addProperty("hotWord", word);
            list.add(hot);
        }
        return list;
    }

    private Object detail(Request r) throws ServerError {
        JsonObject song = song(r.str("song_id"));
        JsonObject detail = wire(song, r.tid());
        detail.addProperty("lyric_text", lrc(song));
        return detail;
    }

    private Object lyric(Request r) throws ServerError {
        JsonObject lyric = new JsonObject();
        lyric.addProperty("singleLyric", lrc(song(r.str("song_id"))));
        return lyric;
    }

    private Object collect(Request r) throws ServerError {
        JsonElement musics = r.body().get("musics");
        if (musics == null || !musics.isJsonArray() || musics.getAsJsonArray().size() == 0) {
            throw new ServerError("请选择要收藏的歌曲");
        }
        List<String> ids = new ArrayList<>();
        for (JsonElement music : musics.getAsJsonArray()) {
            JsonElement id = music.getAsJsonObject().get("song_id");
            ids.add(song(id == null || id.isJsonNull() ? null : id.getAsString()).get("id").getAsString());
        }
        collection(r.tid(), true).addAll(ids);
        return null;
    }

    private Object cancelCollect(Request r) throws ServerError {
        String ids = r.str("song_ids");
        LinkedHashSet<String> collection = collection(r.tid(), true);
        boolean removed = false;
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            removed |= collection.remove(id.trim());
        }
        if (!removed) {
            throw new ServerError("所选歌曲未收藏");
        }
        return null;
    }

    private Object collected(Request r) {
        JsonArray list = new JsonArray();
        List<String> ids = new ArrayList<>(collection(r.tid(), false));
        for (int i = ids.size() - 1; i >= 0; i--) {
            JsonObject song = wire(songs.get(ids.get(i)), r.tid());
            song.addProperty("collect_id", String.valueOf(i + 1));
            list.add(song);
        }
        return list;
    }

    /** One page of songs: pageIndex from 1, pageSize songs; an empty list past the end. */
    private JsonArray page(Request r, List<JsonObject> found) throws ServerError {
        JsonArray list = new JsonArray();
        for (JsonObject song : r.page(found, "pageIndex", "pageSize")) {
            list.add(wire(song, r.tid()));
        }
        return list;
    }

    /** A song under the app's wire names (MusicCategoryInfo, MusicSearchDetail, MusicDetail...). */
    private JsonObject wire(JsonObject song, String userId) {
        String id = song.get("id").getAsString();
        JsonObject album = albums.get(song.get("album").getAsString());
        JsonObject artist = artist(song);
        JsonObject out = new JsonObject();
        out.addProperty("song_id", id);
        out.add("song_name", song.get("name"));
        out.add("album_id", album.get("id"));
        out.add("album_name", album.get("name"));
        out.addProperty("album_logo", server.url("music/cover/" + album.get("id").getAsString() + ".png"));
        out.add("artist_id", artist.get("id"));
        out.add("artist_name", artist.get("name"));
        out.addProperty("artist_logo", server.url("music/artist/" + artist.get("id").getAsString() + ".png"));
        out.addProperty("logo", server.url("music/cover/" + album.get("id").getAsString() + ".png"));
        out.addProperty("listen_file", audioUrl(id));
        out.addProperty("lyric", server.url("music/lyric/" + id + ".lrc"));
        out.add("play_seconds", song.get("seconds"));
        out.addProperty("flag", collection(userId, false).contains(id) ? "1" : "0");
        return out;
    }

    private boolean matches(JsonObject song, String key) {
        JsonObject album = albums.get(song.get("album").getAsString());
        return song.get("name").getAsString().toLowerCase(Locale.ROOT).contains(key)
                || album.get("name").getAsString().toLowerCase(Locale.ROOT).contains(key)
                || artist(song).get("name").getAsString().toLowerCase(Locale.ROOT).contains(key);
    }

    private JsonObject artist(JsonObject song) {
        return artists.get(albums.get(song.get("album").getAsString()).get("artist").getAsString());
    }

    private JsonObject song(String id) throws ServerError {
        JsonObject song = id == null ? null : songs.get(id);
        if (song == null) {
            throw new ServerError("歌曲不存在");
        }
        return song;
    }

    private LinkedHashSet<String> collection(String userId, boolean create) {
        LinkedHashSet<String> ids = collections.get(userId);
        if (ids == null) {
            ids = new LinkedHashSet<>();
            if (create) {
                collections.put(userId, ids);
            }
        }
        return ids;
    }

    /** The song's lyric in LRC: title and artist, then a line every 20 seconds to its end. */
    private String lrc(JsonObject song) {
        String name = song.get("name").getAsString();
        String artist = artist(song).get("name").getAsString();
        StringBuilder sb = new StringBuilder();
        sb.append("[ti:").append(name).append("]\n[ar:").append(artist).append("]\n");
        sb.append("[00:00.00]").append(name).append(" - ").append(artist).append('\n');
        int seconds = Integer.parseInt(song.get("seconds").getAsString());
        for (int t = 20, line = 1; t < seconds; t += 20, line++) {
            sb.append(String.format(Locale.ROOT, "[%02d:%02d.00]", t / 60, t % 60))
                    .append(name).append(", line ").append(line).append('\n');
        }
        return sb.toString();
    }

    /** Makes and publishes the category pictures, covers, artist pictures, lyrics and audio files. */
    private void publishFiles() {
        for (JsonElement c : categories) {
            String id = c.getAsJsonObject().get("id").getAsString();
            server.publish("music/category/" + id + ".png", png(0x3A6EA5 + Integer.parseInt(id) * 0x1F2F3F));
        }
        for (String id : albums.keySet()) {
            server.publish("music/cover/" + id + ".png", png(0xB5642A + Integer.parseInt(id) * 0x0F1F2F));
        }
        for (String id : artists.keySet()) {
            server.publish("music/artist/" + id + ".png", png(0x5A8F3C + Integer.parseInt(id) * 0x2F0F1F));
        }
        for (JsonObject song : songs.values()) {
            String id = song.get("id").getAsString();
            server.publish("music/lyric/" + id + ".lrc", lrc(song).getBytes(StandardCharsets.UTF_8));
            server.publish("music/audio/" + id + ".mp3", silence());
        }
    }

    /** A plain 64x64 picture of one colour. */
    private static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A short MP3 of silence: eight MPEG-1 layer III frames (128 kbit/s, 44.1 kHz) of zeros. */
    private static byte[] silence() {
        byte[] mp3 = new byte[8 * 417];
        for (int i = 0; i < mp3.length; i += 417) {
            mp3[i] = (byte) 0xFF;
            mp3[i + 1] = (byte) 0xFB;
            mp3[i + 2] = (byte) 0x90;
            mp3[i + 3] = (byte) 0x64;
        }
        return mp3;
    }

    private static JsonArray array(JsonObject seed, String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }
}
