/*
 * Keeps the prototype's local state for one app. A private SharedPreferences file holds the
 * restricted package set, the sleep window in minutes since midnight, per-day counters and the
 * active session fields. Two JSON Lines files under filesDir hold an event log and detect/overlay
 * latency records. Preference writes go through apply, so they are asynchronous. Daily counters
 * are never reset: their keys embed the current date, so a new date simply reads zero.
 */
package life.newversion.prototype

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * Single local store for the prototype. Uses SharedPreferences for structured
 * state and append-only JSONL files for the event log and latency telemetry.
 */
object Store {
    private const val P = "nv_proto"
    private fun sp(c: Context): SharedPreferences = c.getSharedPreferences(P, Context.MODE_PRIVATE)

    // ---- Restricted set + sleep window ----
    fun restricted(c: Context): MutableSet<String> =
        sp(c).getStringSet("restricted", emptySet())!!.toMutableSet()

    fun setRestricted(c: Context, pkgs: Set<String>) =
        sp(c).edit().putStringSet("restricted", pkgs).apply()

    fun wakeMin(c: Context) = sp(c).getInt("wakeMin", 7 * 60)            // 07:00
    fun sleepMin(c: Context) = sp(c).getInt("sleepMin", 23 * 60)          // 23:00

    fun setSleepWindow(c: Context, wake: Int, sleep: Int) =
        sp(c).edit().putInt("wakeMin", wake).putInt("sleepMin", sleep).apply()

    /** True if [time] falls in the protected sleep window. */
    fun inSleepWindow(c: Context, time: Calendar = Calendar.getInstance()): Boolean {
        val m = time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE)
        val w = wakeMin(c); val s = sleepMin(c)
        // If sleep is later than wake, the window wraps midnight: with 23:00/07:00 (1380/420),
        // 23:30 (1410) and 06:59 (419) are inside and 12:00 (720) is not. Otherwise the window
        // lies within one day, for example sleep 60 and wake 420 covers 01:00–06:59. Equal values
        // match no minute.
        return if (s > w) m >= s || m < w else m >= s && m < w
    }

    // ---- Day key + daily counters ----
    fun dayKey(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /**
     * The date is formatted in the device's default time zone on every call, giving keys of the
     * form day_<yyyy-MM-dd>_<name>. A read or increment after midnight therefore lands on the new
     * day's keys.
     */
    private fun k(name: String) = "day_${dayKey()}_$name"
    private fun getI(c: Context, name: String) = sp(c).getInt(k(name), 0)
    /**
     * Reads today's value, with 0 if absent, and stores that value plus one.
     */
    private fun inc(c: Context, name: String) =
        sp(c).edit().putInt(k(name), getI(c, name) + 1).apply()

    fun counters(c: Context) = DayCounters(
        done = getI(c, "done"), partial = getI(c, "partial"), notDone = getI(c, "notDone"),
        breaks = getI(c, "breaks"), emergencies = getI(c, "emerg"),
        dmvToday = sp(c).getBoolean(k("dmv"), false),
        penaltyOptIn = sp(c).getBoolean("penaltyOptIn", false),  // global, not per-day
    )
    /**
     * Any outcome string other than "done" or "partial" is counted as notDone.
     */
    fun recordOutcome(c: Context, outcome: String) = when (outcome) {
        "done" -> inc(c, "done"); "partial" -> inc(c, "partial"); else -> inc(c, "notDone")
    }
    fun recordBreak(c: Context) = inc(c, "breaks")
    fun recordEmergency(c: Context) = inc(c, "emerg")
    fun setDmv(c: Context, on: Boolean) = sp(c).edit().putBoolean(k("dmv"), on).apply()

    // ---- Active session (persisted in SharedPreferences) ----
    fun sessionActive(c: Context) = sp(c).getBoolean("sess_active", false)
    fun sessionTitle(c: Context) = sp(c).getString("sess_title", "") ?: ""
    fun sessionEnd(c: Context) = sp(c).getLong("sess_end", 0)
    fun sessionDnd(c: Context) = sp(c).getBoolean("sess_dnd", false)
    fun sessionPrevFilter(c: Context) = sp(c).getInt("sess_prevFilter", 0)
    fun sessionSleepIneligible(c: Context) = sp(c).getBoolean("sess_sleepInel", false)

    fun startSession(
        c: Context, title: String, end: Long, dnd: Boolean,
        prevFilter: Int, sleepIneligible: Boolean,
    ) = sp(c).edit()
        .putBoolean("sess_active", true)
        .putString("sess_title", title)
        .putLong("sess_end", end)
        .putBoolean("sess_dnd", dnd)
        .putInt("sess_prevFilter", prevFilter)
        .putBoolean("sess_sleepInel", sleepIneligible)
        .apply()

    /**
     * Only the active flag is cleared; title, end, DND, previous filter and the sleep flag keep
     * their values until the next startSession overwrites them.
     */
    fun endSession(c: Context) = sp(c).edit().putBoolean("sess_active", false).apply()

    // ---- Event log (JSONL, append-only) ----
    private fun eventsFile(c: Context) = File(c.filesDir, "events.jsonl")

    fun logEvent(c: Context, type: String, detail: String = "") {
        val rec = JSONObject()
            .put("ts", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()))
            .put("type", type)
        // An empty detail is left out of the record, and recentEvents then shows no detail column
        // for it.
        if (detail.isNotEmpty()) rec.put("detail", detail)
        eventsFile(c).appendText(rec.toString() + "\n")
    }

    fun recentEvents(c: Context, n: Int = 12): List<String> {
        val f = eventsFile(c)
        if (!f.exists()) return emptyList()
        // Only the last n lines are parsed, and any line that fails to parse is dropped.
        // substring(5) strips the leading "yyyy-" from the timestamp.
        return f.readLines().takeLast(n).mapNotNull { line ->
            runCatching {
                val o = JSONObject(line)
                val ts = o.getString("ts").substring(5) // MM-dd HH:mm:ss
                "$ts  ${o.getString("type")}" +
                    (o.optString("detail").takeIf { it.isNotEmpty() }?.let { "  $it" } ?: "")
            }.getOrNull()
        }
    }

    // ---- Local-only latency telemetry ----
    fun telemetryFile(c: Context): File {
        // mkdirs runs on every call so the directory exists before appendText creates the file.
        val dir = File(c.filesDir, "telemetry"); dir.mkdirs()
        return File(dir, "latency.jsonl")
    }

    /** Appends one timestamped record with [detectMs] and [overlayMs]. */
    fun logLatency(c: Context, detectMs: Long, overlayMs: Long) {
        val rec = JSONObject()
            .put("ts", System.currentTimeMillis())
            .put("detect_ms", detectMs)
            .put("overlay_ms", overlayMs)
        telemetryFile(c).appendText(rec.toString() + "\n")
    }

    fun latencies(c: Context): List<Long> {
        val f = telemetryFile(c)
        if (!f.exists()) return emptyList()
        // Only detect_ms is returned, in file order; lines without it or that fail to parse are
        // skipped.
        return f.readLines().mapNotNull { runCatching { JSONObject(it).getLong("detect_ms") }.getOrNull() }
    }
}
