package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import repository.SettingsApiRepository

/**
 * The settings screen state over SettingsApiRepository. DashboardFragment, its only caller, builds
 * it through Factory and reads nothing from it.
 */
class SettingsViewModel(
    application: Application,
    private val repository: SettingsApiRepository
) : AndroidViewModel(application) {

    class Factory(
        private val app: Application,
        private val repository: SettingsApiRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (!modelClass.isAssignableFrom(SettingsViewModel::class.java)) {
                throw IllegalArgumentException("ViewModel Not Found")
            }
            return SettingsViewModel(app, repository) as T
        }
    }
}
