/*
 * Pairs a tab title and description with a list of integer image values.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

data class TabItem(
    val title: String,
    val images: List<Int>,
    val description: String
)
