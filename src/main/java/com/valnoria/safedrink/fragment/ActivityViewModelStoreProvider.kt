/*
 * Returns the host activity's ViewModelStore on every call, so view models created through it
 * outlive the fragment.
 */
package com.valnoria.safedrink.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

@Suppress("SameParameterValue")
class ActivityViewModelStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore =
        fragment.requireActivity().viewModelStore
}
