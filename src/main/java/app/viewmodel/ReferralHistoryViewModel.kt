/*
 * Fetches referral history through ReferralRepository and publishes the outcome on one LiveData as
 * a ResourceEvent wrapping ApiResult. loadReferrals launches fetchReferrals in viewModelScope.
 * That method posts Empty, checks connectivity, calls the repository and maps the Retrofit
 * Response to Success or Error, and any exception becomes a localized error string. The nested
 * factory supplies the repository when ViewModelProvider creates the class.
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
import com.valnoria.safedrink.model.myReferrals.MyReferralHistoryResponse
import kotlinx.coroutines.launch
import retrofit2.Response
import java.io.IOException
import repository.ReferralRepository

class ReferralHistoryViewModel(
    application: Application,
    private val repo: ReferralRepository
) : AndroidViewModel(application) {

    /**
     * Written only inside this class; observers read it through result.
     */
    private val mutableResult = MutableLiveData<ResourceEvent<ApiResult<MyReferralHistoryResponse>>>()
    val result: LiveData<ResourceEvent<ApiResult<MyReferralHistoryResponse>>> = mutableResult

    /* ================= PUBLIC API ================= */

    fun loadReferrals() = viewModelScope.launch {
        // Calls are not deduplicated: each starts its own coroutine, and the last one to finish
        // sets the final value.
        fetchReferrals()
    }

    /* ================= CORE LOGIC ================= */

    private suspend fun fetchReferrals() {

        // Empty goes out first, so every attempt produces a new event before the connectivity
        // check.
        mutableResult.value = ResourceEvent(ApiResult.Empty())

        try {

            if (!AppHelper.isNetworkAvailable(
                    getApplication<Application>() as LSApplication
                )
            ) {
                mutableResult.value = ResourceEvent(
                    ApiResult.Error(
                        (getApplication<Application>() as LSApplication)
                            .getString(StringRes.no_internet)
                    )
                )
                // Returning skips the repository call when offline.
                return
            }

            val response = repo.getReferralHistory()
            mutableResult.value = mapReferralResponse(response)

        } catch (e: Throwable) {

            // One assignment covers both exception kinds; unlike the notification path, nothing is
            // logged here.
            mutableResult.value =
                if (e is IOException) {
                    ResourceEvent(
                        ApiResult.Error(
                            (getApplication<Application>() as LSApplication)
                                .getString(StringRes.network_error)
                        )
                    )
                } else {
                    ResourceEvent(
                        ApiResult.Error(
                            (getApplication<Application>() as LSApplication)
                                .getString(StringRes.something_went_wrong)
                        )
                    )
                }
        }
    }

    /* ================= RESPONSE MAPPER ================= */

    private fun mapReferralResponse(
        response: Response<MyReferralHistoryResponse>
    ): ResourceEvent<ApiResult<MyReferralHistoryResponse>> {

        // A 2xx status with a null body still maps to Error, carrying response.message() as the
        // text.
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body()!!))
        } else {
            ResourceEvent(
                ApiResult.Error(response.message())
            )
        }
    }

    /* ================= FACTORY ================= */

    class ReferralHistoryViewModelFactory(
        private val app: Application,
        private val repository: ReferralRepository
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Passes for ReferralHistoryViewModel or any of its supertypes, so the cast below
            // yields an instance compatible with T.
            if (modelClass.isAssignableFrom(ReferralHistoryViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return ReferralHistoryViewModel(app, repository) as T
            }
            // Any other requested class, including other ViewModel subclasses, is rejected here.
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
