/*
 * Runs the two network calls of the relocation flow: one saves an address and one loads the saved
 * address. Each call reports through its own LiveData of ResourceEvent-wrapped ApiResult. Each
 * public entry point launches a coroutine in viewModelScope. That coroutine posts Empty, checks
 * connectivity, calls the repository and maps the Retrofit Response to Success or Error. Thrown
 * exceptions become localized error strings. The nested factory builds the view model from an
 * Application and a repository.
 */
package app.relocation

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
import relocationdata.RelocationRepository
import app.res.StringRes
import com.google.gson.JsonObject
import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.relocation.data.FilledAddressModel
import com.valnoria.safedrink.relocation.data.UploadDocumentModelResponse
import kotlinx.coroutines.launch
import retrofit2.Response
import java.io.IOException

class RelocationViewModel(
    application: Application,
    private val relocationRepo: RelocationRepository
) : AndroidViewModel(application) {

    /**
     * Kept private and exposed read-only below, so only this class can post submit results.
     */
    private val submitStatus = MutableLiveData<ResourceEvent<ApiResult<Any?>>>()
    val submitStatusLive: LiveData<ResourceEvent<ApiResult<Any?>>> = submitStatus

    private val addressStatus = MutableLiveData<ResourceEvent<ApiResult<Any?>>>()
    val addressStatusLive: LiveData<ResourceEvent<ApiResult<Any?>>> = addressStatus

    /**
     * Returns the launched Job, and the coroutine is cancelled when the view model is cleared.
     */
    fun submitAddress(jObj: JsonObject) = viewModelScope.launch { saveAddress(jObj) }
    fun loadAddress() = viewModelScope.launch { fetchAddress() }

    private suspend fun saveAddress(jObj: JsonObject) {
        // Posting Empty first lets observers show progress before the result arrives; postValue
        // may be called from any thread.
        submitStatus.postValue(ResourceEvent(ApiResult.Empty()))
        try {
            // With no network the repository is never called, and the no-connection string is
            // posted as an Error.
            if (AppHelper.instance.isNetworkAvailable(getApplication() as LSApplication)) {
                val response = relocationRepo.saveAddress(jObj)
                submitStatus.postValue(toUploadResult(response))
            } else {
                submitStatus.postValue(
                    ResourceEvent(
                        ApiResult.Error(
                            (getApplication() as LSApplication).getString(
                                StringRes.noInternetConnection
                            )
                        )
                    )
                )
            }
        } catch (t: Throwable) {
            // IOException, such as a dropped connection during the call, maps to the network error
            // text, and any other Throwable maps to the generic error text.
            when (t) {
                is IOException -> submitStatus.postValue(
                    ResourceEvent(
                        ApiResult.Error(
                            (getApplication() as LSApplication).getString(
                                StringRes.networkError
                            )
                        )
                    )
                )
                else -> submitStatus.postValue(
                    ResourceEvent(
                        ApiResult.Error(
                            (getApplication() as LSApplication).getString(
                                StringRes.genericError
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * Follows the same steps as saveAddress but posts to addressStatus, so a load and a save never
     * overwrite each other's state.
     */
    private suspend fun fetchAddress() {
        addressStatus.postValue(ResourceEvent(ApiResult.Empty()))
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication() as LSApplication)) {
                val response = relocationRepo.fetchAddress()
                addressStatus.postValue(toAddressResult(response))
            } else {
                addressStatus.postValue(
                    ResourceEvent(
                        ApiResult.Error(
                            (getApplication() as LSApplication).getString(
                                StringRes.noInternetConnection
                            )
                        )
                    )
                )
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> addressStatus.postValue(
                    ResourceEvent(
                        ApiResult.Error(
                            (getApplication() as LSApplication).getString(
                                StringRes.networkError
                            )
                        )
                    )
                )
                else -> addressStatus.postValue(
                    ResourceEvent(
                        ApiResult.Error(
                            (getApplication() as LSApplication).getString(
                                StringRes.genericError
                            )
                        )
                    )
                )
            }
        }
    }

    private fun toUploadResult(response: Response<UploadDocumentModelResponse>): ResourceEvent<ApiResult<Any?>> {
        // A success code with a null body still falls through to Error; for example, a 204 with no
        // body posts Error carrying the HTTP status message.
        if (response.isSuccessful) {
            response.body()?.let {
                return ResourceEvent(ApiResult.Success(it))
            }
        }
        return ResourceEvent(ApiResult.Error(response.message()))
    }

    /**
     * Same mapping for the address body: only a successful response with a non-null body becomes
     * Success.
     */
    private fun toAddressResult(response: Response<FilledAddressModel>): ResourceEvent<ApiResult<Any?>> {
        if (response.isSuccessful) {
            response.body()?.let {
                return ResourceEvent(ApiResult.Success(it))
            }
        }
        return ResourceEvent(ApiResult.Error(response.message()))
    }


    class RelocationViewModelFactory(
        private val app: Application, private val repository: RelocationRepository

    ) : ViewModelProvider.Factory {
        /**
         * isAssignableFrom also accepts a supertype of RelocationViewModel, for which the
         * unchecked cast to T still holds; any unrelated class throws IllegalArgumentException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return if (modelClass.isAssignableFrom(RelocationViewModel::class.java)) {
                RelocationViewModel(app, repository) as T
            } else {
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }
    }
}
