package app.consumption

import com.google.gson.annotations.SerializedName

/**
 * One month of the half-year chart: the quota, rollover and added litres stack, and what was used.
 */
data class MonthlyItem(
    @SerializedName("month")
    val month: String? = null,
    @SerializedName("monthlyQuota")
    val monthlyQuota: String? = null,
    @SerializedName("rollover")
    val rollover: String? = null,
    @SerializedName("addlitres")
    val addlitres: String? = null,
    @SerializedName("totalConsumption")
    val totalConsumption: String? = null
)
