/*
 * Declares a view model bound to the application and a DashboardRepository, with a private
 * LiveData of Any that only this class can read or write, plus a factory that builds it.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import profile.DashboardRepository

class DashboardViewModel2(application: Application, private val repository: DashboardRepository) : AndroidViewModel(application)
{
    private val _dashboard = MutableLiveData<Any>()
    private val dashboard: LiveData<Any> = _dashboard

    /**
     * create accepts DashboardViewModel2 or any supertype, such as ViewModel, because
     * isAssignableFrom is checked on the requested class; any other class throws
     * IllegalArgumentException.
     */
    class DashboardViewModelFactory(
        private val application: Application,
        private val repository: DashboardRepository
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(DashboardViewModel2::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return DashboardViewModel2(application, repository) as T
            }
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
