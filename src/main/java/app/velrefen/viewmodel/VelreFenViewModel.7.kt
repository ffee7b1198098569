package app.velrefen.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ResourceEvent
import app.velrefen.repository.VelreFenRepository
import com.google.gson.JsonObject
import com.valnoria.safedrink.relocation.data.UploadEkycData
import com.valnoria.safedrink.relocation.data.UploadRoDismantleEkycData
import com.valnoria.safedrink.subscriptionrentproduct.data.QuestionSubmitRequest
import com.valnoria.safedrink.subscriptionrentproduct.data.UpdateAndRetryReq
import com.valnoria.safedrink.subscriptionrentproduct.data.UploadB2bDocRequest
import com.valnoria.safedrink.subscriptionrentproduct.data.UploadDocRequest
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Every request launches in viewModelScope, so in-flight work is cancelled when the ViewModel is
 * cleared. Each call starts a new coroutine, so two overlapping calls post to the same state and
 * the later post wins.
 */
class VelreFenViewModel : ViewModel() {

    /**
     * A single repository instance lives as long as this ViewModel and is shared by all requests
     * made through it.
     */
    val repository = VelreFenRepository()


    private val _statusState = MutableLiveData<ResourceEvent<Any>>()
    val status: LiveData<ResourceEvent<Any>> = _statusState

    private val _detailsState = MutableLiveData<ResourceEvent<Any>>()
    val details: LiveData<ResourceEvent<Any>> = _detailsState

    private val _optionsState = MutableLiveData<ResourceEvent<Any>>()
    val options: LiveData<ResourceEvent<Any>> = _optionsState

    private val _plansState = MutableLiveData<ResourceEvent<Any>>()
    val plans: LiveData<ResourceEvent<Any>> = _plansState

    /**
     * documents, pendingDocs, documentList and documentResult all expose this same holder. An
     * observer of any one of them receives every document result, including ones triggered for
     * another purpose.
     */
    private val _documentsState = MutableLiveData<ResourceEvent<Any>>()
    val documents: LiveData<ResourceEvent<Any>> = _documentsState
    val pendingDocs: LiveData<ResourceEvent<Any>> = _documentsState
    val documentList: LiveData<ResourceEvent<Any>> = _documentsState
    val documentResult: LiveData<ResourceEvent<Any>> = _documentsState

    /**
     * submitState and submitResult are the same stream, not two separate results.
     */
    private val _submitState = MutableLiveData<ResourceEvent<Any>>()
    val submitState: LiveData<ResourceEvent<Any>> = _submitState
    val submitResult: LiveData<ResourceEvent<Any>> = _submitState

    private val _orderState = MutableLiveData<ResourceEvent<Any>>()
    val orderStatus: LiveData<ResourceEvent<Any>> = _orderState

    private val _updateState = MutableLiveData<ResourceEvent<Any>>()
    val updateStatus: LiveData<ResourceEvent<Any>> = _updateState

    private val _verificationState = MutableLiveData<ResourceEvent<Any>>()

    private val _retryState = MutableLiveData<ResourceEvent<Any>>()
    val retryState: LiveData<ResourceEvent<Any>> = _retryState

    private val _rentalState = MutableLiveData<ResourceEvent<Any>>()
    val rentalStatus: LiveData<ResourceEvent<Any>> = _rentalState

    private val _progressState = MutableLiveData<ResourceEvent<Any>>()
    val uploadProgress: LiveData<ResourceEvent<Any>> = _progressState
    val progressResult: LiveData<ResourceEvent<Any>> = _progressState

    private val _ekycState = MutableLiveData<ResourceEvent<Any>>()
    val ekycUploadData: LiveData<ResourceEvent<Any>> = _ekycState
    val ekycStatus: LiveData<ResourceEvent<Any>> = _ekycState

    private val _b2bDocState = MutableLiveData<ResourceEvent<Any>>()
    val b2bDocStatus: LiveData<ResourceEvent<Any>> = _b2bDocState

    /**
     * All six question and answer properties read this one holder. A question load and an answer
     * submit overwrite each other's last value.
     */
    private val _questionState = MutableLiveData<ResourceEvent<Any>>()
    val questions: LiveData<ResourceEvent<Any>> = _questionState
    val questionStatus: LiveData<ResourceEvent<Any>> = _questionState
    val questionResult: LiveData<ResourceEvent<Any>> = _questionState
    val answers: LiveData<ResourceEvent<Any>> = _questionState
    val answerStatus: LiveData<ResourceEvent<Any>> = _questionState
    val answerResult: LiveData<ResourceEvent<Any>> = _questionState

    private val _docState = MutableLiveData<ResourceEvent<Any>>()
    val docStatus: LiveData<ResourceEvent<Any>> = _docState

    private val _roDismantleState = MutableLiveData<ResourceEvent<Any>>()
    val roDismantleData: LiveData<ResourceEvent<Any>> = _roDismantleState

    /**
     * Returns the launched Job, so a caller can cancel or join the request.
     */
    fun submitUserJson(jsonObject: JsonObject) = viewModelScope.launch { submitJson(jsonObject) }

    fun updateAndRetry(updateAndRetryReq: UpdateAndRetryReq) =
        viewModelScope.launch { requestUpdateAndRetry(updateAndRetryReq) }

    /**
     * postValue is used because collection may run off the main thread. If several values are
     * posted before the main thread runs, observers see only the last.
     */
    fun uploadB2bDoc(uploadB2bDocRequest: UploadB2bDocRequest) = viewModelScope.launch {
        repository.uploadB2bDoc(uploadB2bDocRequest)
            .collectLatest { _b2bDocState.postValue(it) }
    }

    /**
     * flag is passed to the repository unchanged.
     */
    fun uploadDoc(uploadDocRequest: UploadDocRequest, flag: Boolean) = viewModelScope.launch {
        repository.uploadDoc(uploadDocRequest, flag).collectLatest {
            _docState.postValue(it)
        }
    }

    fun fetchStatus() = viewModelScope.launch { loadStatus() }

    fun uploadEkyc(uploadDocRequest: UploadEkycData) = viewModelScope.launch {
        repository.uploadEkyc(uploadDocRequest).collectLatest {
            _ekycState.postValue(it)
        }
    }

    /**
     * RO dismantle eKYC results go to their own holder, separate from the regular eKYC state.
     */
    fun uploadRoDismantleEkyc(uploadDocRequest: UploadRoDismantleEkycData) = viewModelScope.launch {
        repository.uploadRoDismantleEkyc(uploadDocRequest)
            .collectLatest { _roDismantleState.postValue(it) }
    }

    fun submitDetails(jsonObject: JsonObject) = viewModelScope.launch { sendDetails(jsonObject) }

    fun fetchDetails() = viewModelScope.launch { loadDetails() }

    fun updateDetails(jsonObject: JsonObject) = viewModelScope.launch { sendDetailsUpdate(jsonObject) }

    fun verifyDetails(jsonObject: JsonObject) = viewModelScope.launch { sendVerification(jsonObject) }

    fun submitQuestions(questionSubmitRequest: QuestionSubmitRequest) =
        viewModelScope.launch { sendQuestions(questionSubmitRequest) }

    fun submitOrder(jsonObject: JsonObject) = viewModelScope.launch { sendOrder(jsonObject) }

    fun fetchOptions() = viewModelScope.launch { loadOptions() }

    fun fetchPlans() = viewModelScope.launch { loadPlans() }

    fun submitRequest(jobj: JsonObject) = viewModelScope.launch { sendRequest(jobj) }

    fun submitForm(jsonObject: JsonObject) = viewModelScope.launch { sendForm(jsonObject) }

    fun fetchDocuments() = viewModelScope.launch { loadDocuments() }
}
