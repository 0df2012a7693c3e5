package com.telsario.boxrd;

import android.util.Log;

import com.telsario.boxreader.FeatureFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import logging.core.LogDispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BoxrdApplicationTest {

    @Test
    public void startsFromTheManifest() {
        assertSame(RuntimeEnvironment.getApplication(), BoxrdApplication.instance);
        assertTrue(BoxrdApplication.userAgent.startsWith("MTYD_a."));
        assertTrue(BoxrdApplication.userAgent.endsWith("1.0"));
        // CHANNEL_NO "c1001" without its first character
        assertEquals("1001", BoxrdApplication.channelNo);
        assertTrue(new File(FeatureFlags.CACHE_DIR).isDirectory());
    }

    @Test
    public void logRouterDropsVerboseAndDebugAndReportsThrowablesAtErrorAndWarn() {
        ShadowLog.clear();
        Exception info = new Exception("info-cause");
        Exception error = new Exception("error-cause");
        LogDispatcher.log(Log.DEBUG, "Tag", "debug line", null);
        LogDispatcher.log(Log.VERBOSE, "Tag", "verbose line", null);
        LogDispatcher.log(Log.INFO, "Tag", "info line", info);
        LogDispatcher.log(Log.ERROR, "Tag", "error line", error);

        boolean dropped = true, infoLogged = false, infoThrowable = false, errorReported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            dropped &= !"debug line".equals(item.msg) && !"verbose line".equals(item.msg);
            infoLogged |= "info line".equals(item.msg);
            infoThrowable |= item.throwable == info;
            errorReported |= item.throwable == error;
        }
        assertTrue(dropped);
        assertTrue(infoLogged);
        assertFalse(infoThrowable);
        assertTrue(errorReported);
    }
}
