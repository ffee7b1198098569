/*
 * Holds a subscription page payload parsed by Gson: header, features, footer and a plan list whose
 * entries, and the list itself, may be null.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class SubscriptionDetails(
    @SerializedName("features")
    val features: ProductFeatures? = null,
    @SerializedName("footer")
    val footer: Footer? = null,
    @SerializedName("header")
    val header: Header? = null,
    @SerializedName("subscription_plan")
    val subscriptionPlan: List<SubscriptionPlanItem?>? = null
)
