/*
 * Submits a referral code request and publishes the server's answer through a LiveData.
 * launchReferralCode starts a coroutine in viewModelScope running submitReferralCode, which posts
 * Empty, checks connectivity, calls submitReferralCode on the AreaRepository and posts a single
 * Success or Error wrapped in ResourceEvent. The nested factory builds the view model from an
 * application and that repository.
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
import com.valnoria.safedrink.model.registration.referralcode.ReferralCodeRequest
import com.valnoria.safedrink.model.registration.referralcode.ReferralCodeResponse
import kotlinx.coroutines.launch
import profile.AreaRepository
import retrofit2.Response
import java.io.IOException

class ReferralCodeViewModel(
    application: Application,
    private val registrationRepo: AreaRepository
) : AndroidViewModel(application) {

    /**
     * Holds the latest state; observers receive Empty and then the final result for each request
     * that completes.
     */
    private val mutableResult = MutableLiveData<ResourceEvent<ApiResult<ReferralCodeResponse>>>()
    val result: LiveData<ResourceEvent<ApiResult<ReferralCodeResponse>>> = mutableResult

    /**
     * Example: a 400 response yields Error with its status message, as does a 200 whose body is
     * null.
     */
    private fun Response<ReferralCodeResponse>.toReferralUiState(): ResourceEvent<ApiResult<ReferralCodeResponse>> = when {
        (isSuccessful) -> body()?.let { data ->
            ResourceEvent(ApiResult.Success(data))
        } ?: ResourceEvent(ApiResult.Error(this.message()))

        else -> ResourceEvent(ApiResult.Error(this.message()))
    }

    private suspend fun submitReferralCode(referralCodeRequest: ReferralCodeRequest) {
        mutableResult.value = ResourceEvent(ApiResult.Empty())
        val state: ResourceEvent<ApiResult<ReferralCodeResponse>> = try {
            // When offline the repository is never called and the no-internet string becomes the
            // Error message.
            if (!AppHelper.instance.isNetworkAvailable(getApplication() as LSApplication)) {
                ResourceEvent(ApiResult.Error((getApplication() as LSApplication).getString(StringRes.noInternetConnection)))
            } else {
                val response = registrationRepo.submitReferralCode(referralCodeRequest)
                response.toReferralUiState()
            }
        } catch (e: Throwable) {
            // An IOException from the call yields the network-error string; any other throwable
            // yields the generic-error string.
            when (e) {
                is IOException -> {
                    ResourceEvent(ApiResult.Error((getApplication() as LSApplication).getString(StringRes.networkError)))
                }

                else -> ResourceEvent(ApiResult.Error((getApplication() as LSApplication).getString(StringRes.genericError)))
            }
        }
        // Runs after both branches, so the state posted here always follows the Empty set at the
        // start.
        mutableResult.value = state
    }

    /**
     * Returns the launched Job; overlapping calls each post their own Empty and result.
     */
    fun launchReferralCode(referralCodeRequest: ReferralCodeRequest) = viewModelScope.launch {
        submitReferralCode(referralCodeRequest)
    }

    class ReferralCodeViewModelFactory(
        private val app: Application,
        private val repository: AreaRepository,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns the new instance through an unchecked cast to T; other classes throw
            // IllegalArgumentException.
            if (modelClass.isAssignableFrom(ReferralCodeViewModel::class.java)) return ReferralCodeViewModel(
                app, repository
            ) as T
            else {
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }
    }

}
