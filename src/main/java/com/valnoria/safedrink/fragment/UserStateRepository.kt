package com.valnoria.safedrink.fragment

import kotlinx.coroutines.flow.MutableStateFlow

/** App-wide user state the dashboard watches: whether the current plan may be renewed (null until known). */
object UserStateRepository {
    val isPlanRenewable = MutableStateFlow<Boolean?>(null)
}
