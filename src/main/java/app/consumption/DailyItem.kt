package app.consumption

import com.google.gson.annotations.SerializedName

/**
 * One day of the daily bar chart; date is yyyy-MM-dd, totalConsumption is litres as text.
 */
data class DailyItem(
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("totalConsumption")
    val totalConsumption: String? = null
)
