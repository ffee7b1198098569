/*
 * Verifies an OTP request over the network and publishes the outcome through a LiveData.
 * launchVerifyOtp starts a coroutine in viewModelScope; verifyOtp posts Empty, checks
 * connectivity, calls the repository, then maps the Retrofit response or a thrown error to one
 * ApiResult wrapped in ResourceEvent and posts it. The nested factory lets a ViewModelProvider
 * build the view model with its application and repository.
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
import com.valnoria.safedrink.model.otpVerify.OtpVerifyRequest
import com.valnoria.safedrink.model.otpVerify.OtpVerifyResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import profile.OtpVerifyRepository
import retrofit2.Response
import java.io.IOException

class OtpVerifyViewModel(
    application: Application,
    private val otpVerifyRepo: OtpVerifyRepository,
) : AndroidViewModel(application) {

    /**
     * Written only by verifyOtp, so each completed request posts two values in order: Empty, then
     * Success or Error.
     */
    private val mutableResult = MutableLiveData<ResourceEvent<ApiResult<OtpVerifyResponse>>>()
    val result: LiveData<ResourceEvent<ApiResult<OtpVerifyResponse>>> = mutableResult

    /**
     * Success needs a 2xx code and a non-null body; a 204 with no body and a 404 both become Error
     * carrying the HTTP status message.
     */
    private fun Response<OtpVerifyResponse>.toUiState(): ResourceEvent<ApiResult<OtpVerifyResponse>> = when {
        (isSuccessful) -> body()?.let { data ->
            ResourceEvent(ApiResult.Success(data))
        } ?: ResourceEvent(ApiResult.Error(this.message()))

        else -> ResourceEvent(ApiResult.Error(this.message()))
    }

    private suspend fun verifyOtp(otpVerifyRequest: OtpVerifyRequest) {
        // Setting value directly works because viewModelScope runs on the main thread.
        mutableResult.value = ResourceEvent(ApiResult.Empty())
        val state: ResourceEvent<ApiResult<OtpVerifyResponse>> = try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication() as LSApplication)) {
                ResourceEvent(ApiResult.Error((getApplication() as LSApplication).getString(StringRes.noInternetConnection)))
            } else {
                val response = otpVerifyRepo.verifyOtp(otpVerifyRequest)
                response.toUiState()
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown; IOException maps to the network-error text; every other
            // throwable, including one from the connectivity check, maps to the generic text.
            when (e) {
                is CancellationException -> throw e
                is IOException -> {
                    ResourceEvent(ApiResult.Error((getApplication() as LSApplication).getString(StringRes.networkError)))
                }
                else -> ResourceEvent(ApiResult.Error((getApplication() as LSApplication).getString(StringRes.genericError)))
            }
        }
        // Skipped when the catch rethrows, so a cancelled request leaves Empty as the last value.
        mutableResult.value = state
    }

    /**
     * Each call starts a new coroutine; with two in flight, whichever finishes last sets the final
     * value.
     */
    fun launchVerifyOtp(otpVerifyRequest: OtpVerifyRequest) = viewModelScope.launch {
        verifyOtp(otpVerifyRequest = otpVerifyRequest)
    }

    class OtpVerifyViewModelFactory(
        private val app: Application,
        private val repository: OtpVerifyRepository,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also accepts supertypes such as ViewModel; any other class throws
            // IllegalArgumentException.
            if (modelClass.isAssignableFrom(OtpVerifyViewModel::class.java)) return OtpVerifyViewModel(
                app, repository
            ) as T
            else {
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }
    }
}
