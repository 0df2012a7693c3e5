/*
 * Checks that the application starts under Robolectric with its static fields filled from the
 * manifest and its cache directory created. It also checks the Timber tree the application plants,
 * which drops verbose and debug lines and keeps throwables only for error and warn.
 */
package com.telsario.boxrd;

import com.telsario.boxreader.FeatureFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BoxrdApplicationTest {

    @Test
    public void startsFromTheManifest() {
        assertSame(RuntimeEnvironment.getApplication(), BoxrdApplication.instance);
        assertEquals("MTYD_a.1.0", BoxrdApplication.userAgent);
        // CHANNEL_NO "c1001" without its first character
        assertEquals("1001", BoxrdApplication.channelNo);
        // The cache directory must exist as a directory on startup, not just as a configured path.
        assertTrue(new File(FeatureFlags.CACHE_DIR).isDirectory());
    }

    @Test
    public void logRouterDropsVerboseAndDebugAndReportsThrowablesAtErrorAndWarn() {
        // Clearing earlier log output makes the contains checks below see only the five lines
        // logged here.
        ShadowLog.clear();
        Exception info = new Exception("info-cause");
        Exception error = new Exception("error-cause");
        Exception warn = new Exception("warn-cause");
        Timber.tag("Tag").d("debug line");
        Timber.tag("Tag").v("verbose line");
        Timber.tag("Tag").i(info, "info line");
        Timber.tag("Tag").e(error, "error line");
        Timber.tag("Tag").w(warn, "warn line");

        // Each log entry adds two items, its first message line and its throwable. The asserts can
        // then look for texts and exceptions in one list. Example: the info entry adds "info line"
        // and a null throwable, so info is absent while "info line" is present.
        List<Object> seen = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Timber appends the throwable's stack trace to the message.
            seen.add(String.valueOf(item.msg).split("\n")[0]);
            seen.add(item.throwable);
        }
        assertFalse(seen.contains("debug line") || seen.contains("verbose line") || seen.contains(info));
        assertTrue(seen.containsAll(Arrays.asList("info line", error, warn)));
    }
}
