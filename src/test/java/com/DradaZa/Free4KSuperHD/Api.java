/*
 * Starts a MockWebServer on the port of BuildConfig.API_URL and serves as its dispatcher. Wall and
 * search requests get a JSON array built from the walls counts, category requests get one from
 * links, and every other path gets the same PNG. Tests change walls, links, fail and status
 * between requests while dispatch runs on the server's own thread, which is why fail and status
 * are volatile. The constructor also clears the app's singletons, so each test that builds an Api
 * starts fresh; shutting the server down is left to the test. until drives the main looper and
 * real time together so server answers can arrive between checks.
 */
package com.DradaZa.Free4KSuperHD;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.DradaZa.Free4KSuperHD.local.LocalClient;
import com.DradaZa.Free4KSuperHD.util.Pref;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import butterknife.internal.DebouncingOnClickListener;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: answers the app's API on the port of BuildConfig.API_URL. Walls are counted per
 * path ("search/QUERY" for a search) and paged 12 at a time; each wall's image is a 90x160 PNG.
 */
public class Api extends Dispatcher {

    /**
     * Started by the constructor; the owning test must shut it down, or the next Api cannot bind
     * the same port.
     */
    public final MockWebServer server = new MockWebServer();
    /**
     * Maps a list key to how many walls it holds; a key with no entry is served as an empty array.
     */
    public final Map<String, Integer> walls = new HashMap<>();
    /**
     * Category entries; each string serves as the title, the link and part of the thumb path.
     */
    public final List<String> links = new ArrayList<>(Arrays.asList(
            "com.example.nature", "com.DradaZa4KSuperHD.D4Wallpapers", "com.example.city"));
    /**
     * When set, the server drops the connection after reading the request. It is checked before
     * status, so it wins when both are set.
     */
    public volatile boolean fail;
    /** An HTTP error status to answer every request with; 0 answers normally. */
    public volatile int status;

    public Api() throws IOException {
        walls.put("new", 30);
        walls.put("popular", 14);
        walls.put("abstract", 5);
        server.setDispatcher(this);
        // The port comes from the app's own base URL, so the app's requests reach this server
        // unchanged. start throws IOException if that port is still in use.
        server.start(InetAddress.getByName("localhost"), URI.create(BuildConfig.API_URL).getPort());
        resetApp();
    }

    /**
     * Drops the app's singletons, which would outlive Robolectric's Application of the last test,
     * and re-enables ButterKnife's clicks, which a test ending right after one leaves disabled.
     */
    public static void resetApp() {
        ReflectionHelpers.setStaticField(LocalClient.class, "instance", null);
        ReflectionHelpers.setStaticField(Pref.class, "instance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (fail) return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        if (status != 0) return new MockResponse().setResponseCode(status);
        HttpUrl url = request.getRequestUrl();
        List<String> path = url.pathSegments();
        StringBuilder json = new StringBuilder("[");
        switch (path.get(0)) {
            case "walls":
            case "search":
                // For a search the key is "search/" plus the query, so a test seeds it with
                // walls.put("search/cat", 3). For walls it is the second path segment, so a
                // request to /walls/new reads walls.get("new").
                String key = path.get(0).equals("search")
                        ? "search/" + url.queryParameter("query") : path.get(1);
                // A missing page parameter makes parseInt throw NumberFormatException.
                int page = Integer.parseInt(url.queryParameter("page"));
                int count = walls.getOrDefault(key, 0);
                // Page p covers items (p-1)*12+1 to p*12, cut at count. For "new" (30): page 3
                // gives 25..30, six items, and page 4 starts at 37, past 30, so it is an empty
                // array that ends the paging. For "popular" (14), page 2 gives 13..14.
                for (int i = (page - 1) * 12 + 1; i <= Math.min(count, page * 12); i++) {
                    String id = key + "-" + i;
                    // A length above 1 means an object already follows the opening bracket, so a
                    // comma is needed; ids double as titles.
                    json.append(json.length() > 1 ? "," : "").append("{\"id\":\"").append(id)
                            .append("\",\"title\":\"").append(id)
                            .append("\",\"thumb\":\"").append(server.url("/thumb/" + id))
                            .append("\",\"image\":\"").append(server.url("/image/" + id))
                            .append("\"}");
                }
                break;
            case "categories":
                for (String link : links) {
                    json.append(json.length() > 1 ? "," : "").append("{\"title\":\"").append(link)
                            .append("\",\"thumb\":\"").append(server.url("/thumb/" + link))
                            .append("\",\"link\":\"").append(link).append("\"}");
                }
                break;
            default:
                // Covers /thumb/ and /image/ and any unknown path, always with the same bytes, so
                // every image the app loads is 90x160.
                return new MockResponse().setBody(new Buffer().write(IMAGE)).setHeader("Content-Type", "image/png");
        }
        return new MockResponse().setBody(json.append("]").toString());
    }

    /** Made once, before any request: the first use of ImageIO is slow. */
    private static final byte[] IMAGE = image();

    /**
     * Encodes a blank 90x160 RGB image once. An IOException becomes an AssertionError, so a
     * failure shows up when the class initialises rather than as a bad response.
     */
    private static byte[] image() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock and the network until the condition holds. */
    public static void until(BooleanSupplier condition) {
        // At most 300 rounds, each advancing the main looper clock by 50 ms and sleeping 10 ms of
        // real time for network threads. That allows up to 15 s of looper time and about 3 s of
        // wall time before giving up.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
