/*
 * Fetches contact-us data and exposes the outcome as observable state. launchContactUs runs
 * fetchContactUs in the view model's coroutine scope. That method first publishes Empty, then
 * either Success with the response body or Error with a localized or HTTP message. The nested
 * factory builds the view model with its repository.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.AppHelper
import app.network.ResourceEvent
import app.res.StringRes
import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.model.contactUs.ContactUsResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import profile.ContactUsRepository
import retrofit2.Response
import java.io.IOException

class ContactUsViewModel(
    application: Application,
    private val repository: ContactUsRepository,
) : AndroidViewModel(application) {

    private val _contactUs = MutableLiveData<ResourceEvent<ApiResult<ContactUsResponse>>>()
    val contactUs: LiveData<ResourceEvent<ApiResult<ContactUsResponse>>> = _contactUs

    fun launchContactUs(): Job {
        return viewModelScope.launch {
            fetchContactUs()
        }
    }

    private suspend fun fetchContactUs() {
        // This is set before any check, so each call shows Empty first, even when the network
        // check then fails.
        _contactUs.value = ResourceEvent(ApiResult.Empty())
        try {

            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())
            ) {

                // viewModelScope runs on the main dispatcher, so the assignments after this
                // suspending call happen on the main thread, as LiveData.value requires.
                val result = repository.getContactUs()
                _contactUs.value = result.toResource()
            } else {
                _contactUs.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noNetwork)))
            }

        } catch (e: Throwable) {
            // IOException, such as a failed connection, maps to networkError. Any other throwable,
            // including one from the repository or from the cast in getApplication, maps to
            // genericError.
            _contactUs.value = if (e is IOException) ResourceEvent(
                ApiResult.Error(
                    getApplication<LSApplication>().getString(StringRes.networkError))
            ) else ResourceEvent(
                ApiResult.Error(
                    getApplication<LSApplication>().getString(StringRes.genericError)))
        }

    }

    /**
     * A 2xx response with a body becomes Success. A 2xx with no body (for example 204) and any
     * non-2xx (for example 404) become Error carrying the HTTP reason phrase from message().
     */
    private fun Response<ContactUsResponse>.toResource(): ResourceEvent<ApiResult<ContactUsResponse>> {
        return when {
            this.isSuccessful -> {
                val body = this.body()
                when {
                    body != null -> ResourceEvent(ApiResult.Success(body))
                    else -> ResourceEvent(ApiResult.Error(this.message()))
                }
            }
            else -> ResourceEvent(ApiResult.Error(this.message()))
        }

    }


    class ContactUsViewModelFactory(
        private val application: Application,
        private val repository: ContactUsRepository,
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if(modelClass.isAssignableFrom(ContactUsViewModel::class.java))
            {
                @Suppress("UNCHECKED_CAST")
                return ContactUsViewModel(application,repository) as T
            }
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }

}
