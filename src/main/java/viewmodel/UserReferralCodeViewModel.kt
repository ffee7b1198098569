/*
 * Loads the referral code and the master plan into two separate LiveData streams through one
 * shared load routine. Each load posts Empty, then either stops offline with an Error or sends the
 * request and posts Success or Error from the reply. A cancelled load posts nothing further. Both
 * requests go through DashboardRepository, and Factory supplies it together with the application.
 */
package viewmodel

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
import com.valnoria.safedrink.model.referralCode.UserReferralCodeResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.GetUserMasterPlanRes
import kotlinx.coroutines.launch
import profile.DashboardRepository
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * The signed-in user's referral code and offer (users/getUserReferralCode) and master plan
 * (users/getUserMasterPlanDetails), each as Empty first, then one Success or Error.
 */
class UserReferralCodeViewModel(
    application: Application,
    private val repository: DashboardRepository
) : AndroidViewModel(application) {

    /**
     * The mutable backing field. Observers get the read-only referralCode below.
     */
    private val _referralCode = MutableLiveData<ResourceEvent<ApiResult<UserReferralCodeResponse>>>()
    val referralCode: LiveData<ResourceEvent<ApiResult<UserReferralCodeResponse>>> = _referralCode

    /**
     * The mutable backing field. Observers get the read-only masterPlan below.
     */
    private val _masterPlan = MutableLiveData<ResourceEvent<ApiResult<GetUserMasterPlanRes>>>()
    val masterPlan: LiveData<ResourceEvent<ApiResult<GetUserMasterPlanRes>>> = _masterPlan

    /**
     * Launches a new coroutine per call. Repeated calls each write into _referralCode.
     */
    fun loadReferralCode() = viewModelScope.launch {
        load(_referralCode) { repository.referralCode() }
    }

    fun loadMasterPlan() = viewModelScope.launch {
        load(_masterPlan) { repository.masterPlan() }
    }

    /**
     * Shared by both loads. target receives every state, and call performs the request only after
     * the network check passes.
     */
    private suspend fun <T : Any> load(target: MutableLiveData<ResourceEvent<ApiResult<T>>>, call: suspend () -> Response<T>) {
        target.value = ResourceEvent(ApiResult.Empty())
        val app = getApplication<LSApplication>()
        try {
            // When offline, call is never invoked and target ends on the no-internet Error.
            if (!AppHelper.instance.isNetworkAvailable(app)) {
                target.value = ResourceEvent(ApiResult.Error(app.getString(StringRes.no_internet_connection)))
                return
            }
            val response = call()
            val body = response.body()
            // A 2xx reply with a null body still becomes an Error with the HTTP message.
            target.value = if (response.isSuccessful && body != null) ResourceEvent(ApiResult.Success(body))
            else ResourceEvent(ApiResult.Error(response.message()))
        } catch (exception: Throwable) {
            // On the JVM, coroutine cancellation throws this CancellationException type, so a
            // cancelled load returns and leaves Empty as the last value.
            when (exception) {
                is CancellationException -> return
                is IOException -> target.value = ResourceEvent(ApiResult.Error(app.getString(StringRes.network_error)))
                else -> target.value = ResourceEvent(ApiResult.Error(app.getString(StringRes.generic_error)))
            }
        }
    }

    class Factory(
        private val app: Application,
        private val repository: DashboardRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Refuses any other class with IllegalArgumentException before the unchecked cast.
            if (!modelClass.isAssignableFrom(UserReferralCodeViewModel::class.java)) {
                throw IllegalArgumentException("ViewModel Not Found")
            }
            return UserReferralCodeViewModel(app, repository) as T
        }
    }
}
