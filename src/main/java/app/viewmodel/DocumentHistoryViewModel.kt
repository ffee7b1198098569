/*
 * Loads the document history and exposes the outcome as observable LiveData. A call to loadHistory
 * starts a coroutine on the ViewModel's scope. That coroutine posts an Empty result, checks
 * connectivity and asks the repository for the history. It then maps the Retrofit response, or any
 * thrown exception, to a Success or Error wrapped in a ResourceEvent. Factory exists because the
 * default provider cannot pass the Application and repository constructor arguments.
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
import com.valnoria.safedrink.model.documentHistory.DocumentHistoryResponse
import repository.DocumentRepository as DocumentHistoryRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Response
import java.io.IOException

class DocumentHistoryViewModel(
    application: Application,
    private val repo: DocumentHistoryRepository
) : AndroidViewModel(application) {

    /**
     * Writable backing for state, set only inside this class; observers get the read-only LiveData
     * view declared next.
     */
    private val mutableState = MutableLiveData<ResourceEvent<ApiResult<DocumentHistoryResponse>>>()
    val state: LiveData<ResourceEvent<ApiResult<DocumentHistoryResponse>>> = mutableState

    /**
     * Each call launches an independent coroutine that is cancelled when the ViewModel is cleared.
     * Earlier loads are not cancelled, so overlapping calls post their results in whatever order
     * they finish.
     */
    fun loadHistory(): Job = viewModelScope.launch {
        fetchDocumentHistory()
    }

    private suspend fun fetchDocumentHistory() {
        // Posted before the connectivity check, so observers see a fresh value for each attempt
        // before its outcome arrives.
        mutableState.value = ResourceEvent(ApiResult.Empty())
        try {
            // With no network the repository is never called, and the no-connection message stays
            // as the final state for this attempt.
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                mutableState.value = ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.noNetworkConnection)
                    )
                )
                return
            }

            val response = repo.getDocumentHistory()
            mutableState.value = toHistoryState(response)
        } catch (throwable: Throwable) {
            // I/O failures get the network error message, anything else the generic one
            mutableState.value = if (throwable is IOException) {
                ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.networkError)
                    )
                )
            } else {
                ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.genericError)
                    )
                )
            }
        }
    }

    private fun toHistoryState(
        response: Response<DocumentHistoryResponse>
    ): ResourceEvent<ApiResult<DocumentHistoryResponse>> {
        val body = response.body()
        // Success needs both a 2xx code and a non-null body. For example, a 204 with no body
        // becomes an Error carrying the HTTP reason phrase from message().
        return if (response.isSuccessful && body != null) {
            ResourceEvent(ApiResult.Success(body))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    class Factory(
        private val app: Application,
        private val repository: DocumentHistoryRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Accepts DocumentHistoryViewModel or any supertype of it; any other requested class
            // falls through to the exception.
            if (modelClass.isAssignableFrom(DocumentHistoryViewModel::class.java)) {
                return DocumentHistoryViewModel(app, repository) as T
            }
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
