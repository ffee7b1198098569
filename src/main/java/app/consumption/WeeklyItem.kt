package app.consumption

import com.google.gson.annotations.SerializedName

/**
 * One week of the weekly bar chart; range is the label shown under the bar.
 */
data class WeeklyItem(
    @SerializedName("range")
    val range: String? = null,
    @SerializedName("totalConsumption")
    val totalConsumption: String? = null
)
