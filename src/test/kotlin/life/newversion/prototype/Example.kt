/*
 * Plays one first day from set-up to notification and prints each step instead of asserting. It
 * saves a name, sleep window, profile, goals, an anchor and care choices, then commits and builds
 * the week and prints today's items. It then closes the first block and prints its stored state,
 * its score and a motivation line. Last, it schedules alarms, sends the earliest one and prints
 * the notifications that result.
 */
package life.newversion.prototype

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Plays the app's screens once, from a fresh install: `mvn -q test -Dtest=Example`. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test fun firstDay() {
        val c: Context = RuntimeEnvironment.getApplication()
        PlanStore.setName(c, "Ana")
        Store.setSleepWindow(c, 7 * 60, 23 * 60)
        PlanStore.setProfile(c, 0, 0, 0, 2)                       // morning person, two blocks a day
        // 1 is a main area index with no custom name; -1 marks a custom area named Guitar.
        PlanStore.setGoals(c, listOf(1 to "", -1 to "Guitar"))
        PlanStore.setAnchors(c, listOf(PlanStore.Anchor("Class", setOf(0, 1, 2, 3, 4), 18 * 60, 90)))
        PlanStore.setCareSelected(c, setOf(0, 2, 4, 5))
        PlanStore.setCommitted(c, true)
        PlanStore.buildWeek(c)

        val today = PlanStore.week(c)[PlanStore.todayWeekday()]
        println("${PlanStore.name(c)}, day ${PlanStore.cycleDay(c)} of 90. Today:")
        for (it in today) println("  ${PlanStore.fmt(it.start)}  ${it.label}  (${it.dur}')  ${it.kind}")

        val first = today.indexOfFirst { it.kind == PlanStore.KIND_BLOCK }
        // The close is stored under the block's position in today's list, so it is read back with
        // the key "$first".
        PlanStore.setClose(c, first, "completo", -1)
        val state = PlanStore.closes(c).getJSONObject("$first").getString("st")
        println("Closed '${today[first].label}' as $state: score ${PlanStore.stateScore(state, Store.counters(c).dmvToday)}")
        println("Motivation: ${PlanStore.motiCurrent(c, "start", false)}")

        PlanStore.scheduleAlarms(c)
        val alarms = shadowOf(c.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        println("Alarms set for today and tomorrow: ${alarms.size}")
        alarms.minByOrNull { it.triggerAtMs }?.operation?.send()
        // Idling the main looper lets the sent broadcast reach AlarmReceiver, whose notification
        // is then listed.
        shadowOf(Looper.getMainLooper()).idle()
        val nm = c.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        for (n in shadowOf(nm).allNotifications) println(
            "Notification: ${n.extras.getString(Notification.EXTRA_TITLE)}: ${n.extras.getCharSequence(Notification.EXTRA_TEXT)}")
    }
}
