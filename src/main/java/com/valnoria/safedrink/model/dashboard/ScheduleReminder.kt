/*
 * Holds a reminder schedule whose times, frequency and status are plain strings.
 */
package com.valnoria.safedrink.model.dashboard

data class ScheduleReminder(
    val startTime: String,
    val endTime: String,
    val frequency: String,
    val status: String,
    val weekDays: List<WeekDay>
) {
    /**
     * Each day has its own enable flag.
     */
    data class WeekDay(
        val id: Int,
        val isEnable: Boolean,
        val name: String,
        val shortName: String
    )
}
