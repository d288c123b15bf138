/*
 * Calls LogUtil's formatting log methods under Robolectric, then reads back what ShadowLog
 * recorded for the tag "fmt" to check both the formatted text and how many of the three calls
 * produced an entry.
 */
package com.quamelio.randomvideo.futureinf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.util.log.LogUtil;

/** Job 13: "{}" placeholders, a bad pattern logged as its error, a null message not logged. */
@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    @Test
    public void formatsPlaceholdersAndLogsBadPatternsAsErrors() {
        LogUtil.debugFormat("fmt", "{} of {}", 3, 5);
        // Three "{}" placeholders but only two arguments, so the test expects this entry to hold
        // the error prefix instead of formatted text.
        LogUtil.errorFormat("fmt", "{} and {} of {}", 1, 2);
        LogUtil.infoFormat("fmt", null, 1);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("fmt");
        // Two entries, not three, because the info call with a null message must add nothing.
        assertEquals(2, logs.size());
        assertEquals("3 of 5", logs.get(0).msg);
        assertTrue(logs.get(1).msg, logs.get(1).msg.startsWith("log message error : "));
    }
}
