/*
 * Checks Store's preference-backed settings and counters and its file logs on a Robolectric
 * application: restricted apps, the sleep window across midnight, per-day outcome counters, focus
 * session fields, the event log and latency telemetry. Tests plant raw keys and lines to show how
 * Store handles other days' data and malformed input.
 */
package life.newversion.prototype

import android.content.Context
import java.io.File
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    private val c: Context = RuntimeEnvironment.getApplication()

    private fun at(h: Int, m: Int) = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, h); set(Calendar.MINUTE, m)
    }

    @Test fun restrictedAppsAreStoredAndReadAsACopy() {
        Store.setRestricted(c, setOf("com.a", "com.b"))
        // Changing the returned set leaves the stored one as it was.
        Store.restricted(c).add("com.c")
        assertEquals(setOf("com.a", "com.b"), Store.restricted(c))
    }

    @Test fun sleepWindowDefaultsAndWrapsMidnight() {
        // Defaults are wake 7:00 and sleep 23:00. The window wraps midnight, holding 23:30 and
        // 5:00, and ends at the wake minute, so 7:00 counts as awake.
        assertEquals(7 * 60, Store.wakeMin(c)); assertEquals(23 * 60, Store.sleepMin(c))
        assertTrue(Store.inSleepWindow(c, at(23, 30)))
        assertTrue(Store.inSleepWindow(c, at(5, 0)))
        assertFalse(Store.inSleepWindow(c, at(12, 0)))
        assertFalse(Store.inSleepWindow(c, at(7, 0)))
    }

    @Test fun sleepWindowWithinOneDayAndEmptyWhenEqual() {
        Store.setSleepWindow(c, 9 * 60, 60)                    // asleep 1:00 to 9:00
        assertEquals(9 * 60, Store.wakeMin(c)); assertEquals(60, Store.sleepMin(c))
        assertTrue(Store.inSleepWindow(c, at(3, 0)))
        // When bedtime comes before wake within a day, only 1:00 to 9:00 is sleep, so 0:30 and
        // 9:00 fall outside.
        assertFalse(Store.inSleepWindow(c, at(0, 30)))
        assertFalse(Store.inSleepWindow(c, at(9, 0)))
        // Equal wake and sleep times make the window empty.
        Store.setSleepWindow(c, 8 * 60, 8 * 60)
        assertFalse(Store.inSleepWindow(c, at(8, 0)))
        assertFalse(Store.inSleepWindow(c, at(20, 0)))
    }

    @Test fun dailyCountersCountTodayOnly() {
        // Another day's keys stay in the file but are not today's counts.
        c.getSharedPreferences("nv_proto", Context.MODE_PRIVATE).edit()
            .putInt("day_2000-01-01_done", 9).putBoolean("day_2000-01-01_dmv", true).apply()
        Store.recordOutcome(c, "done"); Store.recordOutcome(c, "done")
        Store.recordOutcome(c, "partial"); Store.recordOutcome(c, "skipped")
        Store.recordBreak(c); Store.recordEmergency(c)
        // Only today's keys count, so the 2000 entries are ignored. "skipped" is counted as not
        // done.
        assertEquals(DayCounters(2, 1, 1, 1, 1, dmvToday = false, penaltyOptIn = false), Store.counters(c))
        Store.setDmv(c, true)
        assertTrue(Store.counters(c).dmvToday)
    }

    @Test fun focusSessionStartsAndEndKeepsItsFields() {
        assertFalse(Store.sessionActive(c))
        Store.startSession(c, "Study", 123_456L, dnd = true, prevFilter = 2, sleepIneligible = true)
        assertTrue(Store.sessionActive(c))
        assertEquals("Study", Store.sessionTitle(c)); assertEquals(123_456L, Store.sessionEnd(c))
        assertTrue(Store.sessionDnd(c)); assertEquals(2, Store.sessionPrevFilter(c))
        assertTrue(Store.sessionSleepIneligible(c))
        Store.endSession(c)
        assertFalse(Store.sessionActive(c))
        // Ending clears the active flag but keeps the title stored.
        assertEquals("Study", Store.sessionTitle(c))
    }

    @Test fun eventLogKeepsTheLastEventsAndSkipsMalformedLines() {
        assertEquals(emptyList<String>(), Store.recentEvents(c))
        Store.logEvent(c, "first")
        Store.logEvent(c, "session_start", "Study")
        // Appends one line that is not JSON and one with no timestamp; recentEvents skips both.
        File(c.filesDir, "events.jsonl").appendText("not json\n{\"type\":\"no_ts\"}\n")
        Store.logEvent(c, "last")
        val all = Store.recentEvents(c)
        assertEquals(3, all.size)
        assertTrue(all[0].endsWith("  first"))
        assertTrue(all[1].endsWith("  session_start  Study"))
        // Each entry begins with a timestamp of two-digit fields, followed by two spaces and the
        // type.
        assertTrue(all[1].matches(Regex("\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d  .*")))
        // The last 3 lines hold two malformed ones.
        assertEquals(1, Store.recentEvents(c, 3).size)
    }

    @Test fun latencyTelemetryReadsDetectTimes() {
        Store.logLatency(c, 12, 30)
        // A line without the detect field is skipped, so latencies returns only the first argument
        // of each logLatency call.
        Store.telemetryFile(c).appendText("{\"overlay_ms\":5}\n")
        Store.logLatency(c, 40, 7)
        assertEquals(File(c.filesDir, "telemetry/latency.jsonl"), Store.telemetryFile(c))
        assertEquals(listOf(12L, 40L), Store.latencies(c))
    }
}
