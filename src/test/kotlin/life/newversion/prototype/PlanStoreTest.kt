/*
 * Checks PlanStore through its public calls on a Robolectric application: profile and onboarding,
 * goals and area labels, the wake-based clock that orders and formats items, overlap and free-slot
 * search, care placement, week building, day organizing, scored block closes and rotating
 * motivation lines. Robolectric gives each test a fresh application, so the defaults asserted are
 * those of an empty store.
 */
package life.newversion.prototype

import android.content.Context
import life.newversion.prototype.PlanStore.Item
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PlanStoreTest {
    private val c: Context = RuntimeEnvironment.getApplication()
    /**
     * Reads the plan preferences directly so a test can plant raw values such as a past startDay.
     */
    private fun prefs() = c.getSharedPreferences("nv_plan", Context.MODE_PRIVATE)
    private fun block(start: Int, dur: Int, label: String = "b") = Item(PlanStore.KIND_BLOCK, label, start, dur)
    private fun labels(day: List<Item>) = day.map { "${PlanStore.fmt(it.start)} ${it.label}" }

    @Test fun profile() {
        PlanStore.setName(c, "Ana")
        assertEquals("Ana", PlanStore.name(c))
        PlanStore.setProfile(c, 1, 2, 1, 3)
        assertEquals(1, PlanStore.energyIdx(c)); assertEquals(2, PlanStore.dayvarIdx(c))
        assertEquals(3, PlanStore.capacity(c))
        // The buffer between items defaults to 15 minutes until one is set.
        assertEquals(15, PlanStore.buf(c)); PlanStore.setBuf(c, 20); assertEquals(20, PlanStore.buf(c))
    }

    @Test fun onboardingStartsTheNinetyDayCycle() {
        assertFalse(PlanStore.onboarded(c)); assertEquals(1, PlanStore.cycleDay(c))
        PlanStore.setCommitted(c, true)
        assertTrue(PlanStore.onboarded(c)); assertTrue(PlanStore.committed(c))
        assertEquals(Store.dayKey(), PlanStore.startDay(c)); assertEquals(1, PlanStore.cycleDay(c))
        val tenDaysAgo = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
            .format(java.util.Date(System.currentTimeMillis() - 10 * 86_400_000L))
        // Ten days back gives day 11. A start in 2000 is held at day 90, and an unreadable date
        // falls back to day 1.
        prefs().edit().putString("startDay", tenDaysAgo).apply()
        assertEquals(11, PlanStore.cycleDay(c))
        prefs().edit().putString("startDay", "2000-01-01").apply()
        assertEquals(90, PlanStore.cycleDay(c))
        prefs().edit().putString("startDay", "soon").apply()
        assertEquals(1, PlanStore.cycleDay(c))
    }

    @Test fun goalsWithMainAndCustomAreas() {
        PlanStore.setGoals(c, listOf(2 to "", -1 to "Guitar"))
        assertEquals(listOf(2 to "", -1 to "Guitar"), PlanStore.goals(c))
        assertEquals("Exercise", PlanStore.areaLabel(c, Item("block", "x", 0, 10, areaIdx = 2)))
        assertEquals("Guitar", PlanStore.areaLabel(c, Item("block", "x", 0, 10, customArea = "Guitar")))
        // The template index wraps by the area's count: study has three.
        assertEquals("Review yesterday's notes" to 10, PlanStore.tplTitle(c, 1, "", 4))
        // tplTitle returns a title paired with its minutes. A custom area uses its own templates
        // with its name filled in: 25 minutes at index 2, 10 at index 3.
        assertEquals("Work on Guitar" to 25, PlanStore.tplTitle(c, -1, "Guitar", 2))
        assertEquals("One small step on Guitar" to 10, PlanStore.tplTitle(c, -1, "Guitar", 3))
    }

    @Test fun anchorsAndCareSelection() {
        val a = listOf(PlanStore.Anchor("Work", setOf(0, 1, 2), 540, 480), PlanStore.Anchor("Gym", setOf(5), 1080, 60))
        PlanStore.setAnchors(c, a)
        assertEquals(a, PlanStore.anchors(c))
        assertEquals(setOf(0, 2, 3, 4, 5), PlanStore.careSelected(c))
        PlanStore.setCareSelected(c, setOf(1, 4))
        assertEquals(setOf(1, 4), PlanStore.careSelected(c))
    }

    @Test fun cycleClockFromWakeTime() {
        // Offsets count minutes from the 7:00 wake time and wrap, so 1:00 is 1440 - 420 + 60 =
        // 1080.
        assertEquals(1080, PlanStore.cycOff(c, 60))
        // 23:30 is after the 23:00 bedtime, so its display offset is its cycle offset minus a day:
        // 990 - 1440 = -450, which places it before the wake.
        assertEquals(-450, PlanStore.dispOff(c, 23 * 60 + 30))
        val sorted = listOf(block(420, 10, "wake"), block(60, 10, "one"), block(1410, 10, "late"))
            .sortedWith(PlanStore.byCycle(c))
        // The order follows the display offsets. late is at -450, one (1:00, also past bedtime) at
        // 1080 - 1440 = -360, and wake at 0.
        assertEquals(listOf("late", "one", "wake"), sorted.map { it.label })
        // An item that ends exactly at the 23:00 bedtime is outside sleep; one running 30 minutes
        // past it is inside.
        assertFalse(PlanStore.inSleep(c, 22 * 60, 60)); assertTrue(PlanStore.inSleep(c, 22 * 60 + 30, 60))
        assertEquals("23:30", PlanStore.fmt(-30)); assertEquals("1:00", PlanStore.fmt(1500))
        assertEquals("9:05", PlanStore.fmt(545))
    }

    @Test fun nightOwlSleepPastMidnight() {
        Store.setSleepWindow(c, 7 * 60, 60)
        assertEquals(1050, PlanStore.dispOff(c, 30))          // still awake: sorts after the evening
        assertEquals(-60, PlanStore.dispOff(c, 6 * 60))
        // With bed at 1:00, an item ending at 0:30 stays awake, while 0:30 to 1:30 runs into
        // sleep.
        assertFalse(PlanStore.inSleep(c, 0, 30)); assertTrue(PlanStore.inSleep(c, 30, 60))
    }

    @Test fun overlapsConflictsAndFreeSlots() {
        // Spans are half-open. 60 + 30 ends at 90, where the item starts, so there is no overlap;
        // one more minute overlaps.
        assertFalse(PlanStore.overlapsRaw(60, 30, block(90, 10))); assertTrue(PlanStore.overlapsRaw(60, 31, block(90, 10)))
        val twins = listOf(block(600, 30), block(600, 30))
        assertSame(twins[1], PlanStore.conflictOf(twins, 0))
        assertNull(PlanStore.conflictOf(listOf(block(600, 30), block(700, 30)), 0))
        assertEquals(600, PlanStore.freeSlot(c, emptyList(), 600, 25))
        assertEquals(660, PlanStore.freeSlot(c, listOf(block(600, 30)), 600, 25))   // past the 15' buffer
        assertEquals(600, PlanStore.freeSlot(c, listOf(block(0, 1440)), 600, 25))   // day full: the preference
        assertEquals(1410, PlanStore.stepFree(c, listOf(block(600, 60)), -1, 0, 30, -30))
        val two = listOf(block(600, 60), block(700, 30))
        assertEquals(690, PlanStore.stepFree(c, two, 1, 630, 30, 30))
        assertEquals(750, PlanStore.stepFree(c, two, -1, 630, 30, 30))
    }

    @Test fun placeCareInOrderAfterThePreviousItem() {
        val day = mutableListOf<Item>()
        PlanStore.placeCare(c, day, setOf(0, 1))
        // Care items follow one another: breakfast starts at 7:45, after the wake-up routine set
        // at the 7:00 wake time. None of them carries an alert.
        assertEquals(listOf("7:00 Wake-up routine", "7:45 Breakfast"), labels(day))
        assertTrue(day.all { it.kind == "care" && it.alert == 0 })
        // With bed at 21:00, dinner (20:30, 45') is pulled back to end at bedtime.
        Store.setSleepWindow(c, 7 * 60, 21 * 60)
        day.clear(); PlanStore.placeCare(c, day, setOf(4))
        assertEquals(listOf("20:15 Dinner"), labels(day))
    }

    private fun weekFor(dayvar: Int, cap: Int): List<List<Item>> {
        // Area 0 plus the custom Guitar goal, with energy index 0 and the given day variant and
        // capacity.
        PlanStore.setGoals(c, listOf(0 to "", -1 to "Guitar"))
        PlanStore.setProfile(c, 0, dayvar, 0, cap)
        PlanStore.buildWeek(c)
        return PlanStore.week(c)
    }

    @Test fun buildWeek() {
        assertEquals(List(7) { emptyList<Item>() }, PlanStore.week(c))
        PlanStore.setAnchors(c, listOf(PlanStore.Anchor("Gym", setOf(0), 18 * 60, 60)))
        val week = weekFor(0, 2)
        // Weekday 0 gets two blocks after breakfast, one per goal. The 18:00 Gym anchor sits among
        // the care items in time order.
        assertEquals(listOf("7:30 Breakfast", "8:30 Send two job applications", "9:30 Work on Guitar",
            "13:30 Lunch", "16:30 Afternoon snack", "18:00 Gym", "20:30 Dinner", "21:45 Wind-down"), labels(week[0]))
        assertEquals(10, week[0].first { it.kind == "anchor" }.alert)
        // Goals take turns across the week, each rotating through its templates.
        assertEquals(listOf("Polish one CV section", "One small step on Guitar"),
            week[1].filter { it.kind == "block" }.map { it.label })
        // The whole Item is compared, so every field of the 8:30 ten-minute block is fixed, the
        // last four included.
        assertEquals(Item("block", "Polish one CV section", 510, 10, 0, "", 1, 5), week[1][1])
        assertTrue(week.drop(1).all { d -> d.none { it.kind == "anchor" } && d.count { it.kind == "block" } == 2 })
    }

    @Test fun buildWeekDayVariants() {
        fun blocks() = PlanStore.week(c).map { d -> d.count { it.kind == "block" } }
        // Day variant 1 gives weekdays 0 to 4 two blocks and 5 and 6 one. Capacity 1 leaves one
        // block on every day, variant 2 fills only today, and with no goals no day gets a block.
        weekFor(1, 2); assertEquals(listOf(2, 2, 2, 2, 2, 1, 1), blocks())
        weekFor(1, 1); assertEquals(List(7) { 1 }, blocks())
        weekFor(2, 2); assertEquals(List(7) { if (it == PlanStore.todayWeekday()) 2 else 0 }, blocks())
        PlanStore.setGoals(c, emptyList()); PlanStore.buildWeek(c); assertEquals(List(7) { 0 }, blocks())
    }

    @Test fun organizeDayAroundItsAnchors() {
        val day = mutableListOf(block(450, 25, "Read"), Item("anchor", "Class", 450, 120),
            Item("care", "Breakfast", 450, 30), Item("care", "Nap", 900, 30))
        PlanStore.organizeDay(c, day)
        // Class keeps its 7:30 slot, Breakfast and Read move after its 9:30 end, and Nap is absent
        // from the organized day.
        assertEquals(listOf("7:30 Class", "10:00 Breakfast", "11:00 Read"), labels(day))
    }

    @Test fun blockClosesAndScores() {
        PlanStore.setClose(c, 2, "medias", 1)
        PlanStore.setClose(c, 0, "completo", -1, "2000-01-01")
        val today = PlanStore.closes(c)
        assertEquals("medias", today.getJSONObject("2").getString("st")); assertEquals(1, today.getJSONObject("2").getInt("w"))
        assertFalse(today.has("0")); assertTrue(PlanStore.closes(c, "2000-01-01").has("0"))
        // Each close is also logged, with events listed oldest first. The "why" comes from the
        // last argument, and -1 leaves it out.
        assertTrue(Store.recentEvents(c)[0].endsWith("plan_block_closed  medias why=1"))
        assertTrue(Store.recentEvents(c)[1].endsWith("plan_block_closed  completo"))
        // Scores are completo 100, medias 60, no 0 and dificultad 100. With dmvToday true,
        // completo and dificultad drop to 60.
        assertEquals(listOf(100, 60, 0, 100), listOf("completo", "medias", "no", "dificultad").map { PlanStore.stateScore(it, false) })
        assertEquals(listOf(60, 60, 0, 60), listOf("completo", "medias", "no", "dificultad").map { PlanStore.stateScore(it, true) })
    }

    @Test fun motivationRotatesAndResetsWhenUsedUp() {
        val m = listOf("", "One block at a time is how a day changes.", "Begin small; starting is the hard part.",
            "Today counts, even if it is not perfect.")
        // Lines come in the order 1, 3, 2 and start over in that order once all three are used;
        // m[0] is never expected.
        assertEquals(listOf(m[1], m[3], m[2], m[1], m[3]), List(5) { PlanStore.moti(c, "start") })
        assertEquals("", PlanStore.moti(c, "no such tag"))
    }

    @Test fun motivationOfTheDayStaysUntilAdvanced() {
        val first = PlanStore.motiCurrent(c, "start", false)
        assertEquals(first, PlanStore.motiCurrent(c, "start", false))
        val next = PlanStore.motiCurrent(c, "start", true)
        // Advancing picks a different line, which later non-advancing calls keep returning. The
        // done tag has a line of its own.
        assertTrue(next != first); assertEquals(next, PlanStore.motiCurrent(c, "start", false))
        assertEquals("Block closed. That is a promise kept.", PlanStore.motiCurrent(c, "done", false))
    }

    @Test @Config(qualifiers = "es") fun motivationInSpanish() {
        // With the es qualifier, the first start line comes from the Spanish strings.
        assertEquals("Un bloque a la vez es como cambia un día.", PlanStore.moti(c, "start"))
    }
}
