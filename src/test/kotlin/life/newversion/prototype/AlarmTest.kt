/*
 * Checks the alarms PlanStore.scheduleAlarms sets, using Robolectric's shadow AlarmManager. Each
 * test commits a plan holding only tomorrow's items, then reads the scheduled trigger times or
 * counts them. One test also sends the alarm's PendingIntent and reads the notification
 * AlarmReceiver posts.
 */
package life.newversion.prototype

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import java.util.Calendar
import life.newversion.prototype.PlanStore.Item
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlarmTest {
    private val c: Context = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(c.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /** Commits a plan whose only items are tomorrow's, so that every alarm lies ahead. */
    private fun planTomorrow(vararg items: Item) {
        // Wake at 6:00 and bed at 22:00, the window the alarm rules are checked against.
        Store.setSleepWindow(c, 6 * 60, 22 * 60)
        val week = MutableList(7) { mutableListOf<Item>() }
        // The modulo wraps the day after the last weekday index, 6, back to 0.
        week[(PlanStore.todayWeekday() + 1) % 7].addAll(items)
        PlanStore.saveWeek(c, week)
        PlanStore.setCommitted(c, true)
        PlanStore.scheduleAlarms(c)
    }

    /** The time `days` days from today at h:m. */
    private fun millisAt(days: Int, h: Int, m: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, days); set(Calendar.HOUR_OF_DAY, h); set(Calendar.MINUTE, m)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @Test fun alarmFiresTheItemsReminder() {
        planTomorrow(Item("block", "Read a chapter", 10 * 60, 25, alert = 10))
        val alarm = alarms.scheduledAlarms.single()
        // The 10:00 start minus the 10-minute alert gives 9:50 tomorrow.
        assertEquals(millisAt(1, 9, 50), alarm.triggerAtMs)
        alarm.operation!!.send()
        // Idling delivers the broadcast to AlarmReceiver before the notification is read.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = shadowOf(c.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .allNotifications.single().extras
        assertEquals("Read a chapter", shown.getString(Notification.EXTRA_TITLE))
        assertEquals("Starts in 10 min", shown.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test fun itemAfterMidnightBeforeBedtimeRingsThatNight() {
        planTomorrow(Item("block", "Late", 30, 25, alert = 10))
        // With wake at 9:00 and bed at 1:00, 0:30 still belongs to tomorrow's waking day, after
        // its midnight. Its 10-minute alert therefore rings at 0:20 two calendar days from today.
        Store.setSleepWindow(c, 9 * 60, 60)
        PlanStore.scheduleAlarms(c)
        assertEquals(millisAt(2, 0, 20), alarms.scheduledAlarms.single().triggerAtMs)
    }

    @Test fun careAndSleepWindowItemsGetNoAlarm() {
        // Four items yield one alarm. The care item and the 23:00 item, inside the 22:00 to 6:00
        // sleep window, are among those that get none.
        planTomorrow(Item("care", "Lunch", 13 * 60, 45, alert = 5), Item("block", "Late", 23 * 60, 25),
            Item("block", "Early", 6 * 60, 25, alert = 10), Item("block", "Noon", 12 * 60, 25))
        assertEquals(1, alarms.scheduledAlarms.size)
    }

    @Test fun uncommittedPlanCancelsTheEarlierAlarms() {
        planTomorrow(Item("block", "Read", 10 * 60, 25), Item("block", "Walk", 17 * 60, 25))
        assertEquals(2, alarms.scheduledAlarms.size)
        // Rescheduling while uncommitted must cancel the two alarms set earlier, not just set no
        // new ones.
        PlanStore.setCommitted(c, false)
        PlanStore.scheduleAlarms(c)
        assertEquals(0, alarms.scheduledAlarms.size)
    }
}
