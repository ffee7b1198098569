/*
 * Runs the sip-smart screen's five remote calls and publishes each outcome through its own
 * LiveData. A public request method launches a coroutine in viewModelScope, which calls the
 * matching private load method. That method first posts ApiResult.Empty, checks connectivity,
 * calls SipSmartRepository, and maps the Retrofit Response through a to-state extension into
 * Success or Error. Exceptions become Error values with a localized message instead of escaping
 * the coroutine. The nested factory builds the view model with its Application and repository, so
 * it must be obtained through ViewModelProvider with that factory.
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
import com.valnoria.safedrink.model.login.LoginResponse
import com.valnoria.safedrink.model.sipSmart.GetWRRes
import com.valnoria.safedrink.model.sipSmart.SetWRReq
import com.valnoria.safedrink.model.sipSmart.WRByMonRes
import com.valnoria.safedrink.model.sipSmart.WRBySelRes
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import profile.SipSmartRepository
import retrofit2.Response

/**
 * The Application supplies the context for the connectivity check and the localized error strings.
 * Each API call owns one private MutableLiveData, written only inside this class and exposed as a
 * read-only LiveData.
 */
class SipSmartViewModel(application: Application, private val repository: SipSmartRepository) :
    AndroidViewModel(application) {


    /* ----------------------------------------- API CALL STATES  -------------------------------------------*/

    private val wrResData = MutableLiveData<ResourceEvent<ApiResult<GetWRRes>>>()
    val wrRes: LiveData<ResourceEvent<ApiResult<GetWRRes>>> get() = wrResData

    /**
     * Returns the launched Job so the caller can cancel or join it. Repeated calls run
     * independently and each writes wrResData, so observers keep whichever write completes last.
     */
    fun requestWrRes(): Job {
        return viewModelScope.launch {
            loadWrRes()
        }
    }

    private val setWrRecordData = MutableLiveData<ResourceEvent<ApiResult<LoginResponse>>>()
    val setWrRecord: LiveData<ResourceEvent<ApiResult<LoginResponse>>> get() = setWrRecordData

    /**
     * setWRReq is handed to the repository unchanged; the reply is typed as LoginResponse, so its
     * state is built with toLoginState.
     */
    fun requestSetWrRecord(setWRReq:SetWRReq): Job {
        return viewModelScope.launch {
            loadSetWrRecord(setWRReq)
        }
    }

    private val loginData = MutableLiveData<ResourceEvent<ApiResult<LoginResponse>>>()
    val login: LiveData<ResourceEvent<ApiResult<LoginResponse>>> get() = loginData

    /**
     * jsonObject is handed to repository.login as given; nothing here validates its fields.
     */
    fun requestLogin(jsonObject: JsonObject): Job {
        return viewModelScope.launch {
            loadLogin(jsonObject)
        }
    }


    private val wrByMonData = MutableLiveData<ResourceEvent<ApiResult<WRByMonRes>>>()
    val wrByMon: LiveData<ResourceEvent<ApiResult<WRByMonRes>>> get() = wrByMonData

    /**
     * The query values go in jsonObject; wrByMon receives Empty first and then a Success or Error
     * for the call.
     */
    fun requestWrByMon(jsonObject: JsonObject): Job {
        return viewModelScope.launch {
            loadWrByMon(jsonObject)
        }
    }

    private val wrBySelData = MutableLiveData<ResourceEvent<ApiResult<WRBySelRes>>>()
    val wrBySel: LiveData<ResourceEvent<ApiResult<WRBySelRes>>> get() = wrBySelData

    fun requestWrBySel(jsonObject: JsonObject): Job {
        return viewModelScope.launch {
            loadWrBySel(jsonObject)
        }
    }
    /* ----------------------------------------- API CALLS IMPLEMENTATION  -------------------------------------------*/
    private suspend fun loadWrRes() {
        // Setting Empty first replaces the previous result before the request starts.
        // viewModelScope runs on the main dispatcher, so assigning value directly is allowed here
        // and after the suspending repository call.
        wrResData.value = ResourceEvent(ApiResult.Empty())
        try {
            // With no connection the repository is never called and the Error carries the
            // noInternet string.
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val rsp = repository.getWrRes()
                // Suspends until the repository returns a Response. A non-2xx status does not
                // throw here; toWrResState turns it into an Error.
                wrResData.value = rsp.toWrResState()
            } else {
                wrResData.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet)))
            }
        } catch (e: Throwable) {
            // An IOException, such as a timeout or a dropped connection, maps to networkError.
            // Every other Throwable maps to somethingWentWrong.
            if (e is IOException) {
                wrResData.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.networkError)))
            } else {
                // Only the non-IO branch logs, and it logs just the message, not the stack trace.
                Log.e("TAG", "getAllUrl: ${e.message}")
                wrResData.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.somethingWentWrong)))
            }
        }
    }
    private suspend fun loadSetWrRecord(setWRReq:SetWRReq) {
        setWrRecordData.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val rsp = repository.setWrRecord(setWRReq)
                // toLoginState is reused because setWrRecord also replies with a LoginResponse.
                setWrRecordData.value = rsp.toLoginState()
            } else {
                setWrRecordData.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet)))
            }
        } catch (e: Throwable) {
            if (e is IOException) {
                setWrRecordData.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.networkError)))
            } else {
                Log.e("TAG", "getAllUrl: ${e.message}")
                setWrRecordData.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.somethingWentWrong)))
            }
        }
    }

    private suspend fun loadLogin(jsonObject:JsonObject) {
        loginData.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val rsp = repository.login(jsonObject)
                // A successful login with a body lands in login as Success; the body itself is not
                // inspected or stored here.
                loginData.value = rsp.toLoginState()
            } else {
                loginData.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet)))
            }
        } catch (e: Throwable) {
            if (e is IOException) {
                loginData.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.networkError)))
            } else {
                Log.e("TAG", "getAllUrl: ${e.message}")
                loginData.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.somethingWentWrong)))
            }
        }
    }

    private suspend fun  loadWrByMon(jsonObject:JsonObject){
        wrByMonData.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val rsp = repository.getWrByMon(jsonObject)
                // toWrByMonState keeps the WRByMonRes body on Success. On failure the Error text
                // is the HTTP status message from the Response, not a localized string.
                wrByMonData.value = rsp.toWrByMonState()
            } else {
                wrByMonData.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.noInternet)))
            }
        } catch (e: Throwable) {
            if (e is IOException) {
                wrByMonData.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.networkError)))
            } else {
                Log.e("TAG", "getAllUrl: ${e.message}")
                wrByMonData.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.somethingWentWrong)))
            }
        }
    }


    private suspend fun  loadWrBySel(jsonObject:JsonObject){
        wrBySelData.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val rsp = repository.getWrBySel(jsonObject)
                // Same mapping as the month query, but typed to WRBySelRes.
                wrBySelData.value = rsp.toWrBySelState()
            } else {
                wrBySelData.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.noInternet)))
            }
        } catch (e: Throwable) {
            if (e is IOException) {
                wrBySelData.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.networkError)))
            } else {
                Log.e("TAG", "getAllUrl: ${e.message}")
                wrBySelData.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                    StringRes.somethingWentWrong)))
            }
        }
    }
    /* ----------------------------------------- TO STATE FUNCTIONS-------------------------------------------*/


    private fun Response<GetWRRes>.toWrResState(): ResourceEvent<ApiResult<GetWRRes>> {
        // Success needs both a 2xx status and a non-null body. For example, a 200 with a parsed
        // body yields Success(body). A 204 with no body, or a 404, falls through to
        // Error(message()), the HTTP reason phrase, which can be empty.
        if (isSuccessful) body()?.let { rsp -> return ResourceEvent(ApiResult.Success(rsp)) }
        return ResourceEvent(ApiResult.Error(message()))
    }
    private fun Response<WRByMonRes>.toWrByMonState(): ResourceEvent<ApiResult<WRByMonRes>> {
        if (isSuccessful) body()?.let { rsp -> return ResourceEvent(ApiResult.Success(rsp)) }
        return ResourceEvent(ApiResult.Error(message()))
    }

    private fun Response<LoginResponse>.toLoginState(): ResourceEvent<ApiResult<LoginResponse>> {
        if (isSuccessful) body()?.let { rsp -> return ResourceEvent(ApiResult.Success(rsp)) }
        return ResourceEvent(ApiResult.Error(message()))
    }

    private fun Response<WRBySelRes>.toWrBySelState(): ResourceEvent<ApiResult<WRBySelRes>> {
        if (isSuccessful) body()?.let { rsp -> return ResourceEvent(ApiResult.Success(rsp)) }
        return ResourceEvent(ApiResult.Error(message()))
    }



    /**
     * Creates SipSmartViewModel with the given Application and repository, since a provider
     * without this factory has no way to supply the repository argument.
     */
    class ViewModelFactory(private val app: Application, private val repository:SipSmartRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom accepts SipSmartViewModel or any supertype, so asking for
            // SipSmartViewModel::class.java or AndroidViewModel::class.java both return a new
            // instance. The cast to T is unchecked but holds for those cases.
            if (modelClass.isAssignableFrom(SipSmartViewModel::class.java)) {
                return SipSmartViewModel(app,repository) as T
            }
            // Any other requested class, for example an unrelated view model, fails here rather
            // than returning a wrong type.
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
