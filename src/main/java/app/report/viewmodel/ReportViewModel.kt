/*
 * Loads a consumption report for a date filter, and a PDF, through ReportRepository, and publishes
 * each outcome as a ResourceEvent-wrapped ApiResult on its own LiveData. Both loaders follow the
 * same order: they post Empty, check network availability, and then call the repository inside
 * runCatching on viewModelScope. Private extension functions map each Retrofit response to Success
 * or Error. Thrown exceptions become Error, with the message text chosen by exception type. The
 * nested factory builds the ViewModel from an Application and a repository.
 */
package app.report.viewmodel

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
import app.consumption.ConsumptionResponse
import repository.ReportRepository
import app.res.StringRes
import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.consumption.data.DateFilterRequest
import com.valnoria.safedrink.consumption.data.PDFResponse
import kotlinx.coroutines.launch
import retrofit2.Response
import java.io.IOException

class ReportViewModel(
    application: Application,
    private val repository: ReportRepository
) : AndroidViewModel(application) {

    /**
     * Only this class writes the mutable backing field, and observers read it as read-only
     * LiveData through report.
     */
    private val _report = MutableLiveData<ResourceEvent<ApiResult<ConsumptionResponse>>>()
    val report: LiveData<ResourceEvent<ApiResult<ConsumptionResponse>>> = _report

    private val _pdf = MutableLiveData<ResourceEvent<ApiResult<PDFResponse>>>()
    val pdf: LiveData<ResourceEvent<ApiResult<PDFResponse>>> = _pdf

    fun loadReport(request: DateFilterRequest) = viewModelScope.launch {
        // Each call first replaces any earlier result with Empty, so observers see the old outcome
        // cleared before the new one arrives.
        _report.value = ResourceEvent(ApiResult.Empty())
        runCatching {
            // With no network, the repository is never called and the result is an Error carrying
            // the text of StringRes.M.
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                _report.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.M))
                )
            } else {
                val response = repository.getReport(request)
                _report.value = response.toReportState()
            }
        }.onFailure { throwable ->
            _report.value = ResourceEvent(
                ApiResult.Error(
                    if (throwable is IOException) {
                        // An IOException thrown while loading maps to StringRes.L, and any other
                        // throwable maps to StringRes.o.
                        getApplication<LSApplication>().getString(StringRes.L)
                    } else {
                        getApplication<LSApplication>().getString(StringRes.o)
                    }
                )
            )
        }
    }

    /**
     * Follows the same sequence as loadReport, but takes no filter and writes to pdf.
     */
    fun loadPdf() = viewModelScope.launch {
        _pdf.value = ResourceEvent(ApiResult.Empty())
        runCatching {
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                _pdf.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.M))
                )
            } else {
                val response = repository.getPdf()
                _pdf.value = response.toPdfState()
            }
        }.onFailure { throwable ->
            _pdf.value = ResourceEvent(
                ApiResult.Error(
                    if (throwable is IOException) {
                        getApplication<LSApplication>().getString(StringRes.L)
                    } else {
                        getApplication<LSApplication>().getString(StringRes.o)
                    }
                )
            )
        }
    }

    /**
     * Success needs both a 2xx status and a non-null body. A successful response with no body,
     * such as a 204, falls through to Error with the HTTP status message.
     */
    private fun Response<ConsumptionResponse>.toReportState(): ResourceEvent<ApiResult<ConsumptionResponse>> {
        if (isSuccessful) {
            val body = body()
            if (body != null) {
                return ResourceEvent(ApiResult.Success(body))
            }
        }
        return ResourceEvent(ApiResult.Error(message()))
    }

    /**
     * Uses the same mapping as toReportState, applied to PDFResponse.
     */
    private fun Response<PDFResponse>.toPdfState(): ResourceEvent<ApiResult<PDFResponse>> {
        if (isSuccessful) {
            val body = body()
            if (body != null) {
                return ResourceEvent(ApiResult.Success(body))
            }
        }
        return ResourceEvent(ApiResult.Error(message()))
    }

    class ReportViewModelFactory(
        private val application: Application,
        private val repository: ReportRepository
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked, but it runs only after isAssignableFrom confirms that T accepts a
         * ReportViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ReportViewModel::class.java)) {
                return ReportViewModel(application, repository) as T
            }
            // Any other requested class is rejected instead of being returned as the wrong type.
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
