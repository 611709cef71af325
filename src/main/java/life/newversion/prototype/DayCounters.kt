package life.newversion.prototype

/** Today's counters, as Store.counters reads them. */
data class DayCounters(
    val done: Int, val partial: Int, val notDone: Int,
    val breaks: Int, val emergencies: Int,
    val dmvToday: Boolean, val penaltyOptIn: Boolean,
)
