/*
 * Fetches three independent remote resources (recharge, buyback and RTO data) through
 * AppRepository and publishes each outcome on its own LiveData. Each public load call starts a
 * coroutine in viewModelScope that runs the matching private fetch. That fetch first posts an
 * Empty result, then checks connectivity, calls the repository and turns the Retrofit Response
 * into Success or Error. Exceptions thrown during the request become an Error with a localized
 * message, so observers always receive a second value after Empty. The three streams share no
 * state and can be loaded in any order or at the same time, and the nested factory lets a
 * ViewModelProvider build the model with its repository.
 */
package viewmodel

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

import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.model.BuybackDetailModel
import com.valnoria.safedrink.model.RtoBuyBackResponse
import com.valnoria.safedrink.dorlaZo.data.DorlaZoModelResponse

import repository.AppRepository

import kotlinx.coroutines.launch

import retrofit2.Response

import java.io.IOException

/**
 * The Application passed in must be an LSApplication, because every fetch reads it through
 * getApplication<LSApplication>(), which casts to that type.
 */
class RechargeViewModel(
    application: Application,
    private val repository: AppRepository,
) : AndroidViewModel(application) {

    /**
     * The mutable fields stay private so only the fetch methods write results; the public
     * properties expose the same objects as read-only LiveData.
     */
    private val _recharge =
        MutableLiveData<ResourceEvent<ApiResult<DorlaZoModelResponse>>>()
    val recharge: LiveData<ResourceEvent<ApiResult<DorlaZoModelResponse>>> = _recharge

    private val _buyback =
        MutableLiveData<ResourceEvent<ApiResult<BuybackDetailModel>>>()
    val buyback: LiveData<ResourceEvent<ApiResult<BuybackDetailModel>>> = _buyback

    private val _rto =
        MutableLiveData<ResourceEvent<ApiResult<RtoBuyBackResponse>>>()
    val rto: LiveData<ResourceEvent<ApiResult<RtoBuyBackResponse>>> = _rto

    /**
     * Returns the launched Job. Calling it again while a request is running starts a second
     * request, and whichever finishes last leaves its result in recharge.
     */
    fun loadRecharge() = viewModelScope.launch { fetchRecharge() }

    fun loadBuyback() = viewModelScope.launch { fetchBuyback() }

    fun loadRto() = viewModelScope.launch { fetchRto() }

    private suspend fun fetchBuyback() {
        // Posting Empty first replaces any earlier Success or Error before the request starts;
        // setting value directly works because viewModelScope runs on the main thread.
        _buyback.value = ResourceEvent(ApiResult.Empty())
        try {
            // With no connection the repository is never called, and the Error carries the
            // noInternetConnection string.
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.buyback()
                _buyback.value = buybackResult(response)
            } else {
                _buyback.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternetConnection))
                )
            }
        } catch (throwable: Throwable) {
            // An IOException, such as a failed connection or a timeout, maps to networkError; any
            // other throwable, including one from buybackResult, maps to genericError.
            val message = if (throwable is IOException) {
                getApplication<LSApplication>().getString(StringRes.networkError)
            } else {
                getApplication<LSApplication>().getString(StringRes.genericError)
            }
            _buyback.value = ResourceEvent(ApiResult.Error(message))
        }
    }

    /**
     * Follows the same steps as fetchBuyback but writes only to _recharge, and prints the stack
     * trace before choosing the message.
     */
    private suspend fun fetchRecharge() {
        _recharge.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.recharge()
                _recharge.value = rechargeResult(response)
            } else {
                _recharge.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternetConnection))
                )
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            Log.e("waterapplogs", "getRechargeDetail: $Unit")
            val message = if (throwable is IOException) {
                getApplication<LSApplication>().getString(StringRes.networkError)
            } else {
                getApplication<LSApplication>().getString(StringRes.genericError)
            }
            _recharge.value = ResourceEvent(ApiResult.Error(message))
        }
    }

    /**
     * Repeats fetchBuyback's sequence for the RTO endpoint, writing only to _rto.
     */
    private suspend fun fetchRto() {
        _rto.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val response = repository.rto()
                _rto.value = rtoResult(response)
            } else {
                _rto.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternetConnection))
                )
            }
        } catch (throwable: Throwable) {
            val message = if (throwable is IOException) {
                getApplication<LSApplication>().getString(StringRes.networkError)
            } else {
                getApplication<LSApplication>().getString(StringRes.genericError)
            }
            _rto.value = ResourceEvent(ApiResult.Error(message))
        }
    }

    /**
     * Success needs both a 2xx status and a non-null body, so a 204 with no body still becomes an
     * Error. The Error text is response.message(), the HTTP reason phrase, which can be blank.
     */
    private fun buybackResult(response: Response<BuybackDetailModel>): ResourceEvent<ApiResult<BuybackDetailModel>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(requireNotNull(response.body())))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    private fun rechargeResult(response: Response<DorlaZoModelResponse>): ResourceEvent<ApiResult<DorlaZoModelResponse>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(requireNotNull(response.body())))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    private fun rtoResult(response: Response<RtoBuyBackResponse>): ResourceEvent<ApiResult<RtoBuyBackResponse>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(requireNotNull(response.body())))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    class ViewModelFactory(
        private val application: Application,
        private val repository: AppRepository,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also matches supertypes, so a request for ViewModel or
            // AndroidViewModel also gets a RechargeViewModel; any other class ends in
            // IllegalArgumentException.
            if (modelClass.isAssignableFrom(RechargeViewModel::class.java)) {
                return RechargeViewModel(application, repository) as T
            }
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
