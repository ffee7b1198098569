package com.valnoria.safedrink.subscriptionrentproduct.data

import r8.JsonName

/**
 * The id is read from the JSON key "_id", not "id".
 */
data class ProductTypeItem(
    @JsonName("_id")
    val id: String? = null,
    @JsonName("productType")
    val productType: String? = null
)
