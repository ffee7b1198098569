/*
 * Fetches the recharge history and publishes the result through a LiveData. launchRechargeHistory
 * starts a coroutine in viewModelScope that calls fetchRechargeHistory, which posts Empty, checks
 * connectivity, calls the repository and posts one final state. The nested factory supplies the
 * application and repository when a ViewModelProvider creates the view model.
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
import com.valnoria.safedrink.model.rechargeHistory.RechargeHistoryResponse
import kotlinx.coroutines.launch
import profile.RechargeHistoryRepository
import retrofit2.Response
import java.io.IOException

class RechargeHistoryViewModel(
    application: Application,
    private val rechargeHistoryRepo: RechargeHistoryRepository
) : AndroidViewModel(application) {

    /**
     * Only fetchRechargeHistory writes here: Empty first, then the mapped outcome.
     */
    private val mutableResult = MutableLiveData<ResourceEvent<ApiResult<RechargeHistoryResponse>>>()
    val result: LiveData<ResourceEvent<ApiResult<RechargeHistoryResponse>>> = mutableResult

    /**
     * A 2xx response with a null body is treated like a failed one, both giving Error with the
     * response's status message.
     */
    private fun Response<RechargeHistoryResponse>.toRechargeUiState(): ResourceEvent<ApiResult<RechargeHistoryResponse>> = when {
        (isSuccessful) -> body()?.let { data ->
            ResourceEvent(ApiResult.Success(data))
        } ?: ResourceEvent(ApiResult.Error(this.message()))

        else -> ResourceEvent(ApiResult.Error(this.message()))
    }

    private suspend fun fetchRechargeHistory() {
        // Posted before the connectivity check, so observers see a value even when the device is
        // offline.
        mutableResult.value = ResourceEvent(ApiResult.Empty())
        val state: ResourceEvent<ApiResult<RechargeHistoryResponse>> = try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication() as LSApplication)) {
                ResourceEvent(ApiResult.Error((getApplication() as LSApplication).getString(StringRes.noInternetConnection)))
            } else {
                val response = rechargeHistoryRepo.getRechargeHistory()
                response.toRechargeUiState()
            }
        } catch (e: Throwable) {
            // IOException maps to the network-error string; other throwables map to the
            // generic-error string.
            when (e) {
                is IOException -> {
                    ResourceEvent(ApiResult.Error((getApplication() as LSApplication).getString(StringRes.networkError)))
                }
                else -> ResourceEvent(ApiResult.Error((getApplication() as LSApplication).getString(StringRes.genericError)))
            }
        }
        // Replaces the Empty posted at the start with the outcome from either the try or the catch
        // branch.
        mutableResult.value = state
    }

    /**
     * The fetch takes no arguments, so repeated calls request the same data and the last to finish
     * wins.
     */
    fun launchRechargeHistory() = viewModelScope.launch {
        fetchRechargeHistory()
    }

    class RechargeHistoryViewModelFactory(
        private val app: Application,
        private val repository: RechargeHistoryRepository,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any modelClass that is neither RechargeHistoryViewModel nor one of its supertypes
            // throws IllegalArgumentException.
            if (modelClass.isAssignableFrom(RechargeHistoryViewModel::class.java)) return RechargeHistoryViewModel(
                app, repository
            ) as T
            else {
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }
    }

}
