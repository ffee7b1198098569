/*
 * Gson fills these classes from the consumption reply. Every field is nullable and defaults to
 * null, so a key missing from the JSON leaves null instead of failing, and readers must check each
 * level.
 */
package app.consumption

import com.google.gson.annotations.SerializedName

/**
 * Reply of usersV2/getConsumptionByDate: one list per chart window plus the two ring totals.
 */
data class ConsumptionResponse(
    @SerializedName("status")
    val status: Boolean? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: Data? = null
) {
    /**
     * The list entries are nullable as well, so a null can sit inside daily, weekly or monthly.
     */
    data class Data(
        @SerializedName("daily")
        val daily: List<DailyItem?>? = null,
        @SerializedName("weekly")
        val weekly: List<WeeklyItem?>? = null,
        @SerializedName("monthly")
        val monthly: List<MonthlyItem?>? = null,
        @SerializedName("graphpData")
        val graphpData: GraphpData? = null
    )
}
