package app.consumption

import com.google.gson.annotations.SerializedName

/**
 * Totals for the two rings: day feeds the first, week the second. All values are numbers as text.
 */
data class GraphpData(
    @SerializedName("day")
    val day: Totals? = null,
    @SerializedName("week")
    val week: Totals? = null
) {
    data class Totals(
        @SerializedName("totalConsumption")
        val totalConsumption: String? = null,
        @SerializedName("litres")
        val litres: String? = null,
        @SerializedName("rollover")
        val rollover: String? = null,
        @SerializedName("month")
        val month: String? = null
    )
}
