/*
 * Turns a fired plan alarm into a high-importance notification: it makes sure the channel exists,
 * reads the item's label and minutes-ahead from the intent extras, and picks a countdown or a
 * starting-now text.
 */
package life.newversion.prototype

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Shows an item's reminder when an alarm set by PlanStore.scheduleAlarms fires. */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(c: Context, i: Intent) {
        val nm = c.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists changes nothing.
        nm.createNotificationChannel(
            NotificationChannel(CHANNEL, c.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH))
        // A missing label becomes empty. Its hash is the notification id, so a later alarm with
        // the same label replaces the earlier notification.
        val label = i.getStringExtra("label").orEmpty()
        val mins = i.getIntExtra("mins", 0)
        // Any mins of 0 or less, including a missing extra, selects the starting-now text.
        val text = if (mins > 0) c.getString(R.string.alarm_in_min, mins) else c.getString(R.string.alarm_now)
        nm.notify(label.hashCode(), Notification.Builder(c, CHANNEL)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(label)
            .setContentText(text)
            .setAutoCancel(true)
            .build())
    }

    private companion object {
        const val CHANNEL = "plan_alarms"
    }
}
