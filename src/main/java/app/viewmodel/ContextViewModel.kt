/*
 * Holds only the Application reference through AndroidViewModel, and its nested factory is what
 * ViewModelProvider calls to build it.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ContextViewModel(
    application: Application
) : AndroidViewModel(application) {
    class ContextViewModelFactory(
        private val application: Application
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom passes for ContextViewModel itself or any supertype such as
            // ViewModel, so the unchecked cast below always yields a ContextViewModel.
            if (!modelClass.isAssignableFrom(ContextViewModel::class.java)) {
                throw IllegalArgumentException("ViewModel Not Found")
            }
            return ContextViewModel(application) as T
        }
    }
}
