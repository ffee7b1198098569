/*
 * Loads the user's devices, referral link and logout result, and sends profile updates, for
 * screens that observe the matching LiveData. Each public method starts a coroutine in
 * viewModelScope and calls a private suspend fetcher. The fetcher first posts an Empty state, then
 * checks connectivity, calls DashboardRepository, and turns the Retrofit Response into Success or
 * Error. Failures become Error states holding a localized message: StringRes.M when offline,
 * StringRes.L for an IOException, and StringRes.o for any other throwable. Calls can overlap;
 * whichever finishes last sets the final value of that stream.
 */
package app.viewmodel

import android.app.Application
import android.util.Log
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
import com.google.gson.JsonObject
import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.model.ReferralLinkModel
import com.valnoria.safedrink.model.dashboard.GetDevicesByUserRes
import com.valnoria.safedrink.model.logout.LogOutResponse
import com.valnoria.safedrink.model.profile.ProfileRequest
import com.valnoria.safedrink.model.profile.ProfileResponse
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import profile.DashboardRepository
import retrofit2.Response

/**
 * Holds the Application for string lookups and connectivity checks, and takes the repository that
 * does every network call.
 */
class AccountViewModel(
    app: Application,
    private val repository: DashboardRepository
) : AndroidViewModel(app) {

    /**
     * Only the private fetcher writes to this holder; the view observes the read-only devices view
     * below.
     */
    private val _devices: MutableLiveData<ResourceEvent<ApiResult<GetDevicesByUserRes>>> = MutableLiveData()
    val devices: LiveData<ResourceEvent<ApiResult<GetDevicesByUserRes>>> = _devices

    private val _action: MutableLiveData<ResourceEvent<ApiResult<Any>>> = MutableLiveData()
    private val action: LiveData<ResourceEvent<ApiResult<Any>>> = _action

    private val _info: MutableLiveData<ResourceEvent<ApiResult<Any>>> = MutableLiveData()
    private val info: LiveData<ResourceEvent<ApiResult<Any>>> = _info

    private val _status: MutableLiveData<ResourceEvent<ApiResult<Any>>> = MutableLiveData()
    private val status: LiveData<ResourceEvent<ApiResult<Any>>> = _status


    /**
     * Written by fetchProfileUpdate, which runs when updateProfile is called.
     */
    private val _profile: MutableLiveData<ResourceEvent<ApiResult<ProfileResponse>>> = MutableLiveData()
    val profile: LiveData<ResourceEvent<ApiResult<ProfileResponse>>> = _profile

    /**
     * Written only by fetchReferralLink, which runs from loadReferralLink.
     */
    private val _referralLink: MutableLiveData<ResourceEvent<ApiResult<ReferralLinkModel>>> = MutableLiveData()
    val referralLink: LiveData<ResourceEvent<ApiResult<ReferralLinkModel>>> = _referralLink

    /**
     * Written by logOutUser, which runs from logOut.
     */
    private val _logOut: MutableLiveData<ResourceEvent<ApiResult<LogOutResponse>>> = MutableLiveData()
    val logOut: LiveData<ResourceEvent<ApiResult<LogOutResponse>>> = _logOut

    /**
     * Returns the Job, so a caller can cancel the load. viewModelScope runs on the main
     * dispatcher, which lets the fetcher set LiveData.value directly.
     */
    fun loadDevices() = viewModelScope.launch {
        fetchDevices()
    }

    fun loadReferralLink() = viewModelScope.launch {
        fetchReferralLink()
    }


    /**
     * Follows the same flow as the other fetchers: it posts Empty, checks the network, calls the
     * repository, then maps the result or the failure. A cancellation is swallowed, so the Empty
     * state stays as the last value.
     */
    private suspend fun fetchDevices() {
        // Empty is posted before any check, so observers see a new state even when the load fails
        // at once.
        _devices.value = ResourceEvent(ApiResult.Empty())
        try {
            // If the device is offline, no request is made and the StringRes.M error is posted.
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val apiResult = repository.getDevices()
                _devices.value = handleDevicesResponse(apiResult)
            } else {
                _devices.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.M))
                )
            }
        }
        catch (e : Throwable) {
            Log.e("livpurelogs", "getDeviceList: "+e.message)
            // Branch order matters. IOException covers transport failures such as a dropped
            // connection; every other throwable, including parse errors, falls to the generic
            // message.
            when (e) {
                is CancellationException -> {}

                is IOException -> {
                    _devices.value =
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.L)
                            )
                        )
                }

                else -> {
                    _devices.value =
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.o)
                            )
                        )
                }
            }
        }
    }

    /**
     * The request is nullable here but updateProfile always passes a non-null one. It handles
     * cancellation, offline state and errors the same way as fetchDevices.
     */
    private suspend fun fetchProfileUpdate(profileRequest: ProfileRequest?) {
        _profile.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val apiResult = repository.updateProfile(profileRequest)
                _profile.value = toProfileState(apiResult)
            } else {
                _profile.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.M))
                )
            }
        }
        catch (e : Throwable) {
            when (e) {
                is CancellationException -> {}

                is IOException -> {
                    _profile.value =
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.L)
                            )
                        )
                }

                else -> {
                    _profile.value =
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.o)
                            )
                        )
                }
            }
        }
    }

    /**
     * It differs from fetchDevices only in what happens on cancellation; the Response is mapped by
     * toReferralLinkState.
     */
    private suspend fun fetchReferralLink() {
        _referralLink.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val apiResult = repository.getReferralLink()
                _referralLink.value = toReferralLinkState(apiResult)
            } else {
                _referralLink.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.M))
                )
            }
        }
        catch (e : Throwable) {
            // A CancellationException is rethrown, so a cancelled load posts no error.
            when (e) {
                is CancellationException -> throw e

                is IOException -> {
                    _referralLink.value =
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.L)
                            )
                        )
                }

                else -> {
                    _referralLink.value =
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.o)
                            )
                        )
                }
            }
        }
    }


    /**
     * The JsonObject is passed unchanged to the repository as the logout request body.
     */
    fun logOut(jsonObject: JsonObject) = viewModelScope.launch {
        logOutUser(jsonObject)
    }

    /**
     * The parameter is nullable, but the only caller, logOut, passes a non-null value.
     */
    private suspend fun logOutUser(jsonObject: JsonObject?) {
        _logOut.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val apiResult = repository.logOut(jsonObject)
                _logOut.value = handleAccountLogOutResponse(apiResult)
            } else {
                _logOut.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.M))
                )
            }
        }
        catch (e : Throwable) {
            // As in fetchReferralLink, a CancellationException is rethrown and posts no error.
            when (e) {
                is CancellationException -> throw e

                is IOException -> {
                    _logOut.value =
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.L)
                            )
                        )
                }

                else -> {
                    _logOut.value =
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.o)
                            )
                        )
                }
            }
        }
    }

    /**
     * Returns Success only when the HTTP status is 2xx and the body is non-null. Every other case
     * becomes Error carrying the HTTP reason phrase, so a 200 with an empty body also reports an
     * error.
     */
    private fun handleDevicesResponse(result: Response<GetDevicesByUserRes?>): ResourceEvent<ApiResult<GetDevicesByUserRes>> {
        if (result.isSuccessful) {
            val deviceResult = result.body()
            if (deviceResult != null) {
                return ResourceEvent(ApiResult.Success(deviceResult))
            }
        }
        // For example, a 404 response gives an Error with its status message, such as "Not Found",
        // rather than a localized string.
        return ResourceEvent(ApiResult.Error(result.message()))
    }

    /**
     * Uses the same rule as handleDevicesResponse: a 2xx status with a non-null body gives
     * Success, and anything else gives Error with result.message().
     */
    private fun handleAccountLogOutResponse(result: Response<LogOutResponse?>): ResourceEvent<ApiResult<LogOutResponse>> {
        if (result.isSuccessful) {
            val logOutResult = result.body()
            if (logOutResult != null) {
                return ResourceEvent(ApiResult.Success(logOutResult))
            }
        }
        return ResourceEvent(ApiResult.Error(result.message()))
    }


    /**
     * Maps the referral response by the same rule: success requires both a 2xx status and a
     * non-null body.
     */
    private fun toReferralLinkState(result: Response<ReferralLinkModel?>): ResourceEvent<ApiResult<ReferralLinkModel>> {
        if (result.isSuccessful) {
            val referralLinkResult = result.body()
            if (referralLinkResult != null) {
                return ResourceEvent(ApiResult.Success(referralLinkResult))
            }
        }
        return ResourceEvent(ApiResult.Error(result.message()))
    }

    /**
     * Maps the profile update response. A 2xx status without a body still yields Error, with the
     * response's status message.
     */
    private fun toProfileState(result: Response<ProfileResponse?>): ResourceEvent<ApiResult<ProfileResponse>> {
        if (result.isSuccessful) {
            val profileResponse = result.body()
            if (profileResponse != null) {
                return ResourceEvent(ApiResult.Success(profileResponse))
            }
        }
        return ResourceEvent(ApiResult.Error(result.message()))
    }



    /**
     * Returns the launched Job. Each call posts Empty and then the final state to the profile
     * stream.
     */
    fun updateProfile(profileRequest: ProfileRequest) = viewModelScope.launch {
        fetchProfileUpdate(profileRequest)
    }

    /**
     * Lets ViewModelProvider build AccountViewModel with its two constructor arguments, since the
     * default factory cannot supply them.
     */
    class ViewModelFactory(
        private val app: Application,
        private val repository: DashboardRepository
    ) : ViewModelProvider.Factory {
        /**
         * isAssignableFrom accepts AccountViewModel itself or any supertype of it, such as
         * ViewModel. The check is what makes the unchecked cast to T hold.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(AccountViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return AccountViewModel(app, repository) as T
            }
            // Any other requested class is rejected, so this factory builds only AccountViewModel.
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }


}
