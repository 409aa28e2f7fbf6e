/*
 * Checks the client rules the runner depends on. The first is how OkHttpUtil.serverUrl redirects
 * URLs to the elove.server setting. The others cover where async POST answers and failures are
 * delivered, that cancelling by tag silences both callbacks, and that SpUtils has empty defaults
 * and keeps ints as ints. Tests that change elove.server restore it in finally blocks, so later
 * tests still reach the local server.
 */
package com.cyvonia.elove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/** The rules the start's jobs rest on: the one server setting, the HTTP callbacks and the prefs. */
public class StartRulesTest extends AppTest {
    @Test
    public void theSettingKeepsTheWrittenPathAndQuery() {
        // With the setting present, only the scheme and host are replaced; the path and query stay
        // as written.
        assertEquals(server.url() + "/mobile/hxinfo?a=1", OkHttpUtil.serverUrl("http://www.app.example/mobile/hxinfo?a=1"));
        // Without the setting the URL passes through unchanged. The finally block puts it back
        // even if the assertion fails.
        System.clearProperty("elove.server");
        try {
            assertEquals("http://www.app.example/mobile/hxinfo", OkHttpUtil.serverUrl("http://www.app.example/mobile/hxinfo"));
        } finally {
            System.setProperty("elove.server", server.url());
        }
    }

    @Test
    public void answersComeOnTheMainThreadAndFailuresToTheOtherCallback() {
        AtomicReference<String> answer = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        // Asks the local server for user 10002. The success callback records the nickname and the
        // thread it ran on.
        OkHttpUtil.getInstance().sendJsonStrByPostAsync(context, false, "http://www.app.example/mobile/hxinfo",
                "{\"userID\":\"10002\"}", json -> {
                    answer.set(json.getJSONObject("message").getString("nickname"));
                    thread.set(Thread.currentThread());
                }, null);
        AtomicReference<Boolean> failed = new AtomicReference<>(false);
        // Port 1 on localhost refuses connections, so this call must end in the failure callback.
        // The property is reset before any answer comes back, so the test relies on the address
        // being read when the call is made.
        System.setProperty("elove.server", "http://127.0.0.1:1");
        try {
            OkHttpUtil.getInstance().sendJsonStrByPostAsync(context, false, "http://www.app.example/mobile/hxinfo",
                    "{}", json -> failed.set(null), () -> failed.set(true));
        } finally {
            System.setProperty("elove.server", server.url());
        }
        driver.until(() -> answer.get() != null && failed.get() == Boolean.TRUE);
        assertEquals("林晓", answer.get());
        // Success callbacks run on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void aCancelledCallCallsNothing() {
        AtomicReference<Boolean> called = new AtomicReference<>(false);
        OkHttpUtil.getInstance().sendJsonStrByPostAsync(context, false, "http://www.app.example/mobile/hxinfo",
                "{\"userID\":\"10002\"}", json -> called.set(true), () -> called.set(true));
        // The context passed as the first argument is the tag being cancelled. The wait that
        // follows gives any late callback 500 ms to fire.
        OkHttpUtil.getInstance().cancelTag(context);
        driver.waitFor(500);
        assertFalse(called.get());
    }

    @Test
    public void prefsNeverGiveNullAndKeepIntsAsInts() {
        // An unset string reads back as empty, not null.
        assertEquals("", SpUtils.getString("userid"));
        SpUtils.setInt("kind", 1);
        // Read straight from the "elove" prefs file to show the value is stored as an int.
        assertEquals(1, context.getSharedPreferences("elove", Context.MODE_PRIVATE).getInt("kind", 0));
        SpUtils.clearSp();
        assertTrue(SpUtils.getString("nikename").isEmpty());
        // After clearSp, strings read back empty and ints read back 0.
        assertEquals(0, SpUtils.getInt("kind"));
    }
}
