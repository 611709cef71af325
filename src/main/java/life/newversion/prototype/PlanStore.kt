package life.newversion.prototype

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.max
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Planning & care store: profile, goals, fixed anchors, care cycle, the derived week,
 * block closes, motivation messages and alarms.
 */
object PlanStore {

    const val KIND_ANCHOR = "anchor"
    const val KIND_BLOCK = "block"
    const val KIND_CARE = "care"

    private const val P = "nv_plan"
    private fun sp(c: Context) = c.getSharedPreferences(P, Context.MODE_PRIVATE)

    // ---------- Profile ----------
    fun name(c: Context) = nameCache ?: sp(c).getString("name", "").orEmpty().also { nameCache = it }
    var nameCache: String? = null
    /**
     * The cache is updated together with the write, so name() returns the new value right away.
     */
    fun setName(c: Context, v: String) { nameCache = v; sp(c).edit().putString("name", v).apply() }
    fun energyIdx(c: Context) = sp(c).getInt("energy", 0) // 0 morning · 1 late · 2 night owl
    fun dayvarIdx(c: Context) = sp(c).getInt("dayvar", 0) // 0 same · 1 varies by weekday · 2 flexible
    fun capacity(c: Context) = sp(c).getInt("cap", 2)
    fun buf(c: Context) = sp(c).getInt("buf", 15)                 // overlap buffer in minutes
    fun setBuf(c: Context, v: Int) { sp(c).edit().putInt("buf", v).apply() }

    fun setProfile(
        c: Context, personaIdx: Int, dayvarIdx: Int,
        energyIdx: Int, cap: Int
    ) {
        sp(c).edit().putInt("persona", personaIdx).putInt("dayvar", dayvarIdx)
            .putInt("energy", energyIdx).putInt("cap", cap).apply()
    }

    fun onboarded(c: Context) = sp(c).getBoolean("onboarded", false)
    fun committed(c: Context) = sp(c).getBoolean("committed", false)
    /** Marks onboarding as done and starts the cycle today. */
    fun setCommitted(c: Context, v: Boolean) {
        sp(c).edit().putBoolean("committed", v).putBoolean("onboarded", true)
            .putString("startDay", Store.dayKey()).apply()
    }

    /**
     * Without a stored start, the cycle is treated as starting today.
     */
    fun startDay(c: Context): String = sp(c).getString("startDay", Store.dayKey()) ?: Store.dayKey()

    /** Day of the current cycle, 1..90 (1 if the dates can't be read). */
    fun cycleDay(c: Context): Int = try {
        val f = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val start = f.parse(startDay(c))!!.time
        val today = f.parse(Store.dayKey())!!.time
        (TimeUnit.MILLISECONDS.toDays(today - start).toInt() + 1).coerceIn(1, 90)
    } catch (e: Exception) {
        1
    }

    /** Label of the item's main area, or its custom area. */
    fun areaLabel(c: Context, item: Item) = if (item.areaIdx >= 0) c.resources.getStringArray(R.array.area_labels)[item.areaIdx] else item.customArea

    /**
     * tplIdx wraps by the area's template count, and areaIdx must be below AREA_TPLS.size.
     */
    fun tplTitle(c: Context, areaIdx: Int, customArea: String, tplIdx: Int): Pair<String, Int> = if (areaIdx >= 0) {
        val (resId, dur) = AREA_TPLS[areaIdx][tplIdx % AREA_TPLS[areaIdx].size]
        c.getString(resId) to dur
    } else {
        // A custom area gets generic blocks, alternating a 25' and a 10' one.
        if (tplIdx % 2 == 0) c.getString(R.string.tpl_generic_1, customArea) to 25
        else c.getString(R.string.tpl_generic_2, customArea) to 10
    }

    /** Each goal is a main area index (with an empty name) or -1 with a custom area name. */
    fun goals(c: Context): List<Pair<Int, String>> {
        val arr = JSONArray(sp(c).getString("goals", "[]"))
        return (0 until arr.length()).map {
            val o = arr.getJSONObject(it)
            // A goal stored with "a" is a main area, and one without it is read from "c".
            if (o.has("a")) o.getInt("a") to "" else -1 to o.getString("c")
        }
    }

    fun setGoals(c: Context, g: List<Pair<Int, String>>) {
        sp(c).edit().putString("goals", JSONArray(g.map { (a, cu) ->
            if (a >= 0) JSONObject().put("a", a) else JSONObject().put("c", cu) }).toString()).apply()
    }

    // ---------- Anchors (fixed, recurring, multi-day) ----------
    data class Anchor(val label: String, val days: Set<Int>, val start: Int, val dur: Int)

    fun anchors(c: Context): MutableList<Anchor> {
        val arr = JSONArray(sp(c).getString("anchors", "[]"))
        return (0 until arr.length()).map {
            val o = arr.getJSONObject(it)
            val d = o.getJSONArray("days")
            Anchor(o.getString("label"), (0 until d.length()).map { i -> d.getInt(i) }.toSet(),
                o.getInt("start"), o.getInt("dur"))
        }.toMutableList()
    }

    fun setAnchors(c: Context, list: List<Anchor>) {
        val arr = JSONArray()
        for (a in list) arr.put(JSONObject().put("label", a.label).put("days", JSONArray(a.days.toList()))
            .put("start", a.start).put("dur", a.dur))
        sp(c).edit().putString("anchors", arr.toString()).apply()
    }

    // ---------- Care cycle ----------
    private data class CareDef(val labelIdx: Int, val mode: Int, val v: Int, val dur: Int) // 0 after wake, 1 at clock time, 2 before sleep
    private val CARE_DEFS = listOf(
        CareDef(1, 0, 0,    30),         // right at waking
        CareDef(0, 0, 30,   30),    // 30' after waking
        CareDef(2, 1, 13*60+30, 45),     // 13:30
        CareDef(3, 1, 16*60+30, 15),     // 16:30
        CareDef(4, 1, 20*60+30, 45),     // 20:30
        CareDef(5, 2, 75,       45)      // 75' before sleep hour
    )

    /**
     * String sets are the only set type SharedPreferences stores. Index 1 is not selected by
     * default.
     */
    fun careSelected(c: Context): Set<Int> =
        sp(c).getStringSet("care", setOf("0", "2", "3", "4", "5"))!!.map { it.toInt() }.toSet()
    fun setCareSelected(c: Context, s: Set<Int>) {
        sp(c).edit().putStringSet("care", s.map { it.toString() }.toSet()).apply()
    }

    // ---------- Cycle minutes (sleep-anchored) ----------
    /** Wake and sleep minutes, with sleep pushed past midnight when it is not after wake. */
    private fun sleepNorm(c: Context): Pair<Int, Int> {
        val w = Store.wakeMin(c); var s = Store.sleepMin(c)
        // Bedtime at or before wake is read as the next day. With wake 420 and sleep 1:00 (60),
        // sleep becomes 1500, giving an awake span of 1080.
        if (s <= w) s += 1440
        return w to s
    }
    /** Offset of `t` from the wake-up time, in minutes (0..1439). */
    fun cycOff(c: Context, t: Int): Int {
        val w = Store.wakeMin(c)
        // Kotlin's % keeps the dividend's sign, so the sum is taken mod 1440 twice. With wake 7:00
        // (420) and t = 1:00 (60), -360 becomes 1080.
        return ((t - w) % 1440 + 1440) % 1440
    }
    /** Display offset: times inside the awake window keep their offset, later ones become negative
     *  so they sort first. */
    fun dispOff(c: Context, t: Int): Int {
        val (w, s) = sleepNorm(c); val o = cycOff(c, t)
        // Example with wake 7:00 and sleep 23:00 (awake span 960): 23:30 has offset 990, above
        // 960, so it becomes -450 and sorts ahead of the wake-up item.
        return if (o <= s - w) o else o - 1440
    }
    fun byCycle(c: Context): Comparator<Item> = compareBy { dispOff(c, it.start) }
    /** does the range [st, st+dur) invade the sleep window? */
    fun inSleep(c: Context, st: Int, dur: Int): Boolean {
        val (w, s) = sleepNorm(c)
        return cycOff(c, st) + dur > s - w
    }

    // ---------- Overlaps + suggestions ----------
    private fun overlapsBuf(st: Int, dur: Int, o: Item, buf: Int) = st < o.start + o.dur + buf && o.start < st + dur + buf
    /** Overlap without buffer. */
    fun overlapsRaw(st: Int, dur: Int, o: Item) = st < o.start + o.dur && o.start < st + dur

    /** First other item that overlaps item `idx` (without buffer), or null. */
    fun conflictOf(list: List<Item>, idx: Int): Item? {
        val item = list[idx]
        // Only the same position is skipped. An equal item at another index still counts as a
        // conflict.
        return list.withIndex().firstOrNull { (j, o) -> j != idx && overlapsRaw(item.start, item.dur, o) }?.value
    }

    /** first free span from `pref` onward (half-hour steps, respecting buffer and sleep). Falls back to `pref`. */
    fun freeSlot(c: Context, list: List<Item>, pref: Int, dur: Int): Int {
        val buf = buf(c); val w = Store.wakeMin(c)
        val o = cycOff(c, pref)
        for (g in 0 until 48) {           // forward from preference to the nearest hole
            // 48 half-hour steps cover the whole 24 hours, wrapped into 0..1439.
            val cand = (w + o + g * 30) % 1440
            if (inSleep(c, cand, dur)) continue
            if (list.none { overlapsBuf(cand, dur, it, buf) }) return cand
        }
        return pref
    }

    /** Steps from `from` by `step` until a start that doesn't overlap any item but `skipIdx`;
     *  after 96 steps the last tried start is returned. */
    fun stepFree(c: Context, list: List<Item>, skipIdx: Int, from: Int, dur: Int, step: Int): Int {
        val buf = buf(c); var t = from
        repeat(96) {
            // The double modulo keeps negative steps inside 0..1439.
            t = ((t + step) % 1440 + 1440) % 1440
            if (list.withIndex().none { (j, o) -> j != skipIdx && overlapsBuf(t, dur, o, buf) }) return t
        }
        return t
    }

    // ---------- Week ----------
    /** An entry of a day. kind: anchor | care | block. */
    data class Item(val kind: String, var label: String, var start: Int, var dur: Int, var areaIdx: Int = -1, var customArea: String = "", var tplIdx: Int = 0, var alert: Int = 5)

    /** The persisted week (7 days); empty days if it hasn't been built yet. */
    fun week(c: Context): MutableList<MutableList<Item>> {
        // Nothing saved yet gives seven empty days.
        val raw = sp(c).getString("week", null) ?: return MutableList(7) { mutableListOf() }
        val days = JSONArray(raw)
        return (0 until 7).map { d ->
            val arr = days.getJSONArray(d)
            (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                // Missing fields fall back to no area, template 0 and a 5-minute alert.
                Item(o.getString("k"), o.getString("l"), o.getInt("s"), o.getInt("d"),
                    /* area + template index of goal blocks */
                    o.optInt("a", -1), o.optString("ca", ""), o.optInt("t", 0), o.optInt("al", 5))
            }.toMutableList()
        }.toMutableList()
    }

    fun saveWeek(c: Context, week: List<List<Item>>) {
        val days = JSONArray()
        for (day in week) {
            val arr = JSONArray()
            for (i in day) arr.put(JSONObject().put("k", i.kind).put("l", i.label)
                .put("s", i.start).put("d", i.dur).put("a", i.areaIdx)
                .put("ca", i.customArea).put("t", i.tplIdx).put("al", i.alert))
            days.put(arr)
        }
        sp(c).edit().putString("week", days.toString()).apply()
    }

    /** Rebuilds the week: each day's anchors, the selected care and goal blocks.
     *  · Capacity → how many blocks a day
     *  · Flexible day variant → only today gets blocks
     *  · Varying day variant → one block less on the weekend (at least one) */
    fun buildWeek(c: Context) {
        val anchorsList = anchors(c); val careSel = careSelected(c)
        val goals = goals(c); val cap = capacity(c)
        val w = Store.wakeMin(c); val s = Store.sleepMin(c)
        val blkStart = when (energyIdx(c)) {
            0 -> w + 60                                            // morning: 1h post-wake
            1 -> 14 * 60                                           // afternoon
            2 -> { val so = if (s <= w) s + 1440 else s
                   // Example with wake 7:00 and sleep 1:00: so is 1500, 1500-240 = 1260 (21:00).
                   // The cap at 1439 keeps the start inside the day.
                   max(so - 240, 18 * 60).coerceAtMost(1439) }     // night: 4h before sleep, not before 18:00
            else -> w + 120
        }
        var gi = 0
        val week = (0 until 7).map { d ->    // anchors → care → goal blocks
            val day = mutableListOf<Item>()
            // Anchors alert 10 minutes ahead, while blocks keep the default of 5.
            for (a in anchorsList) if (d in a.days) day.add(Item(KIND_ANCHOR, a.label, a.start, a.dur, alert = 10))
            placeCare(c, day, careSel)
            val dayCap = when {
                dayvarIdx(c) == 2 && d != todayWeekday() -> 0
                // With Monday as 0, days 5 and 6 are Saturday and Sunday. A capacity of 1 stays 1
                // there.
                dayvarIdx(c) == 1 && d >= 5 -> max(1, cap - 1)
                else -> cap
            }
            if (goals.isNotEmpty()) for (i in 0 until dayCap) {
                val (ai, cu) = goals[gi % goals.size]; val bank = if (ai >= 0) AREA_TPLS[ai].size else 2
                // gi runs across the whole week, so goals alternate day after day. With two goals,
                // gi 0 and 1 use template 0, and gi 2 and 3 use template 1.
                val ti = (gi / goals.size) % bank; gi++        // rotates each goal's templates
                val (t, dur) = tplTitle(c, ai, cu, ti)
                // blocks 90' apart, moved to the next free half-hour
                val st = freeSlot(c, day, blkStart + i * 90, dur)
                day.add(Item(KIND_BLOCK, t, st, dur, ai, cu, ti))
            }
            // Sorting by cycle offset puts items just after midnight but still before sleep in
            // order after the evening ones.
            day.sortedWith(byCycle(c)).toMutableList()
        }
        saveWeek(c, week)
    }

    /** Places each selected care item in the first free half-hour from its preferred time,
     *  not before the previous care item's end plus buffer. */
    fun placeCare(c: Context, day: MutableList<Item>, careSel: Set<Int>) {
        val w = Store.wakeMin(c); val (_, sNorm) = sleepNorm(c); val awake = sNorm - w
        val buf = buf(c)
        var prevEnd = 0
        for (def in CARE_DEFS) if (def.labelIdx in careSel) {
            // Mode 2 counts back from normalized sleep. With sleep 23:00 and v = 75, it gives
            // 21:45.
            val pref = when (def.mode) { 0 -> (w + def.v) % 1440; 1 -> def.v; else -> ((sNorm - def.v) % 1440 + 1440) % 1440 }
            // Offsets are measured from wake. A prevEnd of 0 means no care item has been placed
            // yet today, because every placed item ends after offset 0.
            val rel = cycOff(c, pref).coerceAtLeast(if (prevEnd > 0) prevEnd + buf else 0)
            // Candidates only go up to awake-dur, so a found slot ends by bedtime. The range is
            // empty when rel is already past that, and slot becomes null.
            val slot = (rel..(awake - def.dur) step 30).asSequence()
                .firstOrNull { off -> val cand = (w + off) % 1440
                    day.none { overlapsBuf(cand, def.dur, it, buf) } }
                ?.let { (w + it) % 1440 }
            // If no free half-hour exists, the item is still added at the clamped offset, even if
            // it overlaps something.
            val fallback = (w + max(prevEnd + buf, rel).coerceAtMost((awake - def.dur).coerceAtLeast(0))) % 1440
            val s0 = slot ?: fallback
            day.add(Item(KIND_CARE, c.resources.getStringArray(R.array.care_labels)[def.labelIdx], s0, def.dur, alert = 0))
            prevEnd = cycOff(c, s0) + def.dur
        }
    }

    /** Re-places the day's care and goal blocks around its anchors. */
    fun organizeDay(c: Context, day: MutableList<Item>) {
        val anchorsList = day.filter { it.kind == KIND_ANCHOR }
        val blocks = day.filter { it.kind == KIND_BLOCK }
        val labels = c.resources.getStringArray(R.array.care_labels)
        // Selection is recovered by matching label text against care_labels, so any care item
        // whose label is not in that array is dropped.
        val careSel = day.filter { it.kind == KIND_CARE }.mapNotNull { labels.indexOf(it.label).takeIf { i -> i >= 0 } }.toSet()
        day.clear(); day.addAll(anchorsList)
        placeCare(c, day, careSel)
        // blocks fall into the holes care cycle left (preferred energy).
        val w = Store.wakeMin(c); val s = Store.sleepMin(c)
        val base = when (energyIdx(c)) {
            0 -> w + 60; 1 -> 14 * 60
            // Example with wake 7:00 and sleep 1:00: 1260 is kept because it is above w+360 (780).
            // The value is then wrapped into 0..1439.
            2 -> { val so = if (s <= w) s + 1440 else s; (so - 240).coerceAtLeast(w + 360) % 1440 }
            else -> w + 120
        }
        // Block items are changed in place and keep their order, each preferring a slot 90 minutes
        // after the previous one.
        blocks.forEachIndexed { i, b -> b.start = freeSlot(c, day, (base + i * 90) % 1440, b.dur); day.add(b) }
        day.sortWith(byCycle(c))
    }

    val AREA_TPLS = listOf(        // 7 main areas; a custom area uses the generic templates
        listOf(R.string.tpl_cv_1 to 25, R.string.tpl_cv_2 to 10, R.string.tpl_cv_3 to 10),
        listOf(R.string.tpl_study_1 to 25, R.string.tpl_study_2 to 10, R.string.tpl_study_3 to 25),
        listOf(R.string.tpl_ex_1 to 25, R.string.tpl_ex_2 to 10),
        listOf(R.string.tpl_home_1 to 10, R.string.tpl_home_2 to 25),
        listOf(R.string.tpl_proj_1 to 25, R.string.tpl_proj_2 to 10),
        listOf(R.string.tpl_read_1 to 10, R.string.tpl_read_2 to 25),
        listOf(R.string.tpl_phone_1 to 25, R.string.tpl_phone_2 to 25))

    /**
     * DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so adding 5 mod 7 maps Monday to 0 and Sunday
     * to 6. Week indexes and the alarm day index rely on this.
     */
    fun todayWeekday(): Int = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7

    // ---------- Block closes ----------
    /** dayKey is the day the closed item belongs to. */
    @Throws(JSONException::class)
    fun closes(c: Context, dayKey: String = Store.dayKey()): JSONObject =
        JSONObject(sp(c).getString("close_$dayKey", "{}") ?: "{}")

    fun setClose(c: Context, itemIdx: Int, state: String, whyIdx: Int, dayKey: String = Store.dayKey()) {
        val o = closes(c, dayKey)
        // Closes are keyed by the item's position in that day's list, so reordering a day changes
        // which item a stored close refers to.
        o.put(itemIdx.toString(), JSONObject().put("st", state).put("w", whyIdx))
        sp(c).edit().putString("close_$dayKey", o.toString()).apply()
        Store.logEvent(c, "plan_block_closed", state + if (whyIdx >= 0) " why=$whyIdx" else "")
    }

    /** block score for the bar: with dmv any state but no is 60; otherwise medias 60 · no 0 · anything else 100 */
    fun stateScore(state: String, dmv: Boolean) = when {
        dmv -> if (state == "no") 0 else 60
        state == "medias" -> 60
        state == "no" -> 0
        else -> 100
    }

    // ---------- Motivation ----------
    private var motiCache: JSONArray? = null
    @Throws(IOException::class, JSONException::class)
    private fun motiAll(c: Context): JSONArray {
        // The asset is read and parsed once per process.
        motiCache?.let { return it }
        val txt = c.assets.open("motivation.json").bufferedReader().use { it.readText() }
        return JSONObject(txt).getJSONArray("messages").also { motiCache = it }
    }

    /** Anti-repetition: a different (locale) message from the tag pool per request. */
    fun moti(c: Context, tag: String): String {
        val all = motiAll(c)
        // Only Spanish is chosen explicitly, and any other locale falls back to English.
        val loc = if (c.resources.configuration.locales[0].language == "es") "es" else "en"
        val pool = (0 until all.length()).map { all.getJSONObject(it) }
            .filter { it.getString("tag") == tag }
            .map { it.getInt("id") to it.getString(loc) }
        if (pool.isEmpty()) return ""
        // The set from getStringSet must not be modified in place, so a copy is edited and written
        // back.
        val shown = sp(c).getStringSet("moti_shown", emptySet())!!.toMutableSet()
        // Ids already shown are excluded. The pick rotates using the count of shown ids: with pool
        // 1,2,3 and shown {1}, fresh is [2,3] and index 1%2 picks 3.
        val fresh = pool.filter { it.first.toString() !in shown }
        // When every message of the tag has been shown, only that tag's ids are cleared, and the
        // first message is returned.
        val pick = if (fresh.isEmpty()) { shown.removeAll(pool.map { it.first.toString() }.toSet()); pool.first() }
                   else fresh[shown.size % fresh.size]
        shown.add(pick.first.toString())
        sp(c).edit().putStringSet("moti_shown", shown).apply()
        return pick.second
    }

    /** Unless advancing, keeps today's message for the same tag. */
    fun motiCurrent(c: Context, tag: String, advance: Boolean): String {
        val day = Store.dayKey()
        val saved = sp(c).getString("moti_text", "").orEmpty()
        val sameContext = sp(c).getString("moti_day", "") == day && sp(c).getString("moti_tag", "") == tag
        // An empty saved text, for example from a tag with no messages, is never reused.
        if (!advance && sameContext && saved.isNotEmpty()) return saved
        val next = moti(c, tag)
        sp(c).edit().putString("moti_day", day).putString("moti_tag", tag).putString("moti_text", next).apply()
        return next
    }

    // ---------- Alarms ----------
    /** Schedules exact alarms for today and tomorrow. Replaces the previous batch. */
    fun scheduleAlarms(c: Context) {
        val am = c.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // cancel the previous set (counter).
        val prevCount = sp(c).getInt("alarmCount", 0)
        for (i in 0 until prevCount) {
            // FLAG_NO_CREATE returns null when no alarm exists for that request code. Extras are
            // ignored when intents are matched, so a bare intent finds the earlier alarms.
            val pi = PendingIntent.getBroadcast(
                c, 5000 + i, Intent(c, AlarmReceiver::class.java),
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
            ) ?: continue
            am.cancel(pi); pi.cancel()
        }
        // Pending alarms have already been cancelled above, so an uncommitted plan ends with none.
        if (!committed(c)) {
            sp(c).edit().putInt("alarmCount", 0).apply()
            return
        }
        val week = week(c)
        val now = Calendar.getInstance()
        var req = 0
        // yesterday (for its items after midnight), today and tomorrow
        for (offset in -1..1) {
            val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }
            val dayIdx = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7   // 0 = Monday
            for (item in week[dayIdx]) {
                // Care items get alert 0 when placed, so they never get alarms.
                if (item.alert <= 0 || item.kind == KIND_CARE) continue
                val at = (day.clone() as Calendar).apply {
                    set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
                    // Offsets count from the day's midnight. An item at 9:00 (540) with alert 10 fires
                    // at 8:50, and a negative result moves to the previous day. An item after midnight
                    // but before bedtime ends the day, so it counts from the next midnight.
                    val st = if (item.start < Store.wakeMin(c) && dispOff(c, item.start) >= 0) item.start + 1440 else item.start
                    add(Calendar.MINUTE, st - item.alert)
                }
                if (at.before(now)) continue
                if (Store.inSleepWindow(c, at)) continue
                val pi = PendingIntent.getBroadcast(
                    c, 5000 + req, Intent(c, AlarmReceiver::class.java).putExtra("label", item.label).putExtra("mins", item.alert),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                try {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at.timeInMillis, pi)
                } catch (e: SecurityException) {
                    am.set(AlarmManager.RTC_WAKEUP, at.timeInMillis, pi)
                }
                if (++req >= 100) break
            }
        }
        // The stored count tells the next call how many request codes from 5000 to cancel.
        sp(c).edit().putInt("alarmCount", req).apply()
    }

    /**
     * Any minute count is wrapped first: -30 gives 23:30, and 1500 gives 1:00.
     */
    fun fmt(min: Int): String { val m = ((min % 1440) + 1440) % 1440; return "%d:%02d".format(m / 60, m % 60) }
}
