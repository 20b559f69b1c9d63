package com.dorvivio.android.font.free;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpResponse;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Answers the app's own VolleySingleton queue from stubs/cdn/<path after /files/>, in place of
 * https://cdn.example/files/; any other url, and the files named as failing, get a 404.
 */
final class CdnServer extends BaseHttpStack {

    static final String BASE = "https://cdn.example/files/";

    final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> failing;

    private CdnServer(String... failing) {
        this.failing = Arrays.asList(failing);
    }

    /** Builds a fresh VolleySingleton whose queue goes through this server. */
    static CdnServer serve(String... failing) throws Exception {
        Field instance = VolleySingleton.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((VolleySingleton) instance.get(null)).getRequestQueue().stop();
            instance.set(null, null);
        }
        RequestQueue queue = VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        queue.stop();
        CdnServer server = new CdnServer(failing);
        Field network = RequestQueue.class.getDeclaredField("mNetwork");
        network.setAccessible(true);
        network.set(queue, new BasicNetwork(server));
        queue.start();
        return server;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws java.io.IOException {
        String url = request.getUrl();
        asked.add(url);
        File file = new File("stubs/cdn", url.startsWith(BASE) ? url.substring(BASE.length()) : "");
        if (failing.contains(file.getName()) || !file.isFile()) {
            return new HttpResponse(404, Collections.<Header>emptyList());
        }
        return new HttpResponse(200, Collections.<Header>emptyList(), Files.readAllBytes(file.toPath()));
    }

    /**
     * Runs the main looper, in short bounded steps whose time its clock follows (Volley's image
     * loader hands bitmaps over after a delay), until the condition holds.
     */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.call());
    }
}
