/*
 * Runs the app's network requests and publishes each outcome as LiveData holding
 * ResourceEvent<ApiResult<Any>>, with a few states typed more narrowly. Public functions launch a
 * coroutine in viewModelScope, and that coroutine calls a private suspend loader. Most loaders
 * follow the same steps: post an initial Empty or Loading value, check connectivity through
 * AppHelper, call one RentProductRepository method, and turn the Retrofit Response into Success or
 * Error with a mapper. A thrown IOException or any other Throwable becomes a localized error text
 * from StringRes. Many public properties are views of the same MutableLiveData, so one request can
 * reach observers under several names, and requests that share a state overwrite each other's
 * results. Upload entry points first build multipart text and file parts from request objects,
 * then hand them to upload loaders in a fixed positional order, and a nested factory builds the
 * ViewModel from an Application and a repository.
 */
package app.velrefen.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.AppHelper
import app.network.Logger
import app.network.ResourceEvent
import app.res.StringRes
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.IfActiveSubExistRes
import com.valnoria.safedrink.model.RazorpaySubscriptionRes
import com.valnoria.safedrink.model.allBaseUrl.AllBaseUrlResponse
import com.valnoria.safedrink.model.login.LoginResponse
import com.valnoria.safedrink.model.logout.LogOutResponse
import com.valnoria.safedrink.model.registration.area.AreaResponse
import com.valnoria.safedrink.relocation.data.UploadDocumentModelResponse
import com.valnoria.safedrink.relocation.data.UploadEkycData
import com.valnoria.safedrink.relocation.data.UploadRoDismantleEkycData
import com.valnoria.safedrink.subscriptionrentproduct.data.ApplyCouponModel
import com.valnoria.safedrink.subscriptionrentproduct.data.BusinessTypeRes
import com.valnoria.safedrink.subscriptionrentproduct.data.CheckCouponModel
import com.valnoria.safedrink.subscriptionrentproduct.data.CompleteProfileRequest
import com.valnoria.safedrink.subscriptionrentproduct.data.CouponListModel
import com.valnoria.safedrink.subscriptionrentproduct.data.DocumentListModel
import com.valnoria.safedrink.subscriptionrentproduct.data.LikeDislikeResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.OrderConfirmData
import com.valnoria.safedrink.subscriptionrentproduct.data.PaymentAPIResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.ProductListNewResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.QuestionLayoutResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.QuestionSubmitRequest
import com.valnoria.safedrink.subscriptionrentproduct.data.ResetUserModel
import com.valnoria.safedrink.subscriptionrentproduct.data.SaveAddressModel
import com.valnoria.safedrink.subscriptionrentproduct.data.SubDataModelResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.TrackOrderStatusModel
import com.valnoria.safedrink.subscriptionrentproduct.data.UpdateAndRetryReq
import com.valnoria.safedrink.subscriptionrentproduct.data.UploadB2bDocRequest
import com.valnoria.safedrink.subscriptionrentproduct.data.UploadDocRequest
import com.valnoria.safedrink.subscriptionrentproduct.data.UploadTempEKycDocRes
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import retrofit2.Response
import repository.RentProductRepository

// Members used here and declared elsewhere in the class:
//   private fun mapLoginResponse(response: Response<*>): ResourceEvent<ApiResult<Any>>
//   private fun mapQuestionLayoutResponse(response: Response<*>): ResourceEvent<ApiResult<Any>>
//   private fun mapTrackOrderStatusResponse(response: Response<*>): ResourceEvent<ApiResult<Any>>
class VelreFenViewModel(
    application: Application,
    private val repository: RentProductRepository,
) : AndroidViewModel(application) {

    /**
     * Each private MutableLiveData in this block is the writable handle to its state, and the
     * public LiveData next to it is a read-only view of the same object. Screens observe the view,
     * while only code inside the class posts through the private reference.
     */
    private val requestArea = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val areaState: LiveData<ResourceEvent<ApiResult<Any>>> = requestArea
    private val requestApplyCoupon = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val applyCouponData: LiveData<ResourceEvent<ApiResult<Any>>> = requestApplyCoupon

    private val roogRentProdState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentProdState: LiveData<ResourceEvent<ApiResult<Any>>> = roogRentProdState
    private val _fetchState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val fetchState: LiveData<ResourceEvent<ApiResult<Any>>> = _fetchState

    private val requestCheckCoupon = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val checkCouponData: LiveData<ResourceEvent<ApiResult<Any>>> = requestCheckCoupon

    private val requestCouponList = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val couponListData: LiveData<ResourceEvent<ApiResult<Any>>> = requestCouponList

    private val requestBaseUrls = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val baseUrlsState: LiveData<ResourceEvent<ApiResult<Any>>> = requestBaseUrls

    private val requestDocuments = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val documentListData: LiveData<ResourceEvent<ApiResult<Any>>> = requestDocuments

    private val _ekycUploadState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val ekycUploadData: LiveData<ResourceEvent<ApiResult<Any>>> = _ekycUploadState

    private val _documentUploadState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val documentUploadData: LiveData<ResourceEvent<ApiResult<Any>>> = _documentUploadState

    private val mRentHistoryState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val mRentHistoryData: LiveData<ResourceEvent<ApiResult<Any>>> = mRentHistoryState

    private val mTrackOrderStatusState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val mTrackOrderStatusData: LiveData<ResourceEvent<ApiResult<Any>>> = mTrackOrderStatusState

    private val mErrorIsData = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val mErrorIsState: LiveData<ResourceEvent<ApiResult<Any>>> = mErrorIsData

    private val _latLongState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val latLongState: LiveData<ResourceEvent<ApiResult<Any>>> = _latLongState

    private val mLogoutState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val logoutState: LiveData<ResourceEvent<ApiResult<Any>>> = mLogoutState

    private val mallApartmentState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val mallApartmentData: LiveData<ResourceEvent<ApiResult<Any>>> = mallApartmentState

    private val mallCreateDraftState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val mallCreateDraftData: LiveData<ResourceEvent<ApiResult<Any>>> = mallCreateDraftState

    private val areaSearchState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val areaSearchData: LiveData<ResourceEvent<ApiResult<Any>>> = areaSearchState

    private val mCurrentSubscriptionState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val mCurrentSubscriptionData: LiveData<ResourceEvent<ApiResult<Any>>> = mCurrentSubscriptionState

    private val mLastRouteState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val mLastRouteData: LiveData<ResourceEvent<ApiResult<Any>>> = mLastRouteState

    private val _rentState7 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState7View: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState7

    private val _rentState8 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState8View: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState8

    private val _rentState9 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState9View: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState9

    private val _rentState10 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState10View: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState10

    private val _rentState12 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState12View: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState12

    private val _rentState13 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState13View: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState13

    private val _rentState14 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState14View: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState14

    private val _rentState5 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState5Data: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState5

    private val _rentStateLive = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentStateLive: LiveData<ResourceEvent<ApiResult<Any>>> = _rentStateLive

    private val _deliveryAreaState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val deliveryAreaData: LiveData<ResourceEvent<ApiResult<Any>>> = _deliveryAreaState

    private val _subscriptionPlansState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val subscriptionPlansData: LiveData<ResourceEvent<ApiResult<Any>>> = _subscriptionPlansState

    private val _locationState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val locationData: LiveData<ResourceEvent<ApiResult<Any>>> = _locationState

    private val _webBaseUrlsState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val webBaseUrlsData: LiveData<ResourceEvent<ApiResult<Any>>> = _webBaseUrlsState

    private val _businessTypesState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val businessTypesData: LiveData<ResourceEvent<ApiResult<Any>>> = _businessTypesState
    /**
     * ekycData and businessTypesData are the same object, so a result from loadBusinessTypes,
     * started by fetchInitial, reaches observers of both names at once.
     */
    val ekycData: LiveData<ResourceEvent<ApiResult<Any>>> = _businessTypesState

    private val _rentDetailsState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentDetailsData: LiveData<ResourceEvent<ApiResult<Any>>> = _rentDetailsState

    private val _deleteDocumentState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val deleteDocumentData: LiveData<ResourceEvent<ApiResult<Any>>> = _deleteDocumentState

    private val _rentRequestState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentRequestData: LiveData<ResourceEvent<ApiResult<Any>>> = _rentRequestState

    private val _cancelRentState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val cancelRentData: LiveData<ResourceEvent<ApiResult<Any>>> = _cancelRentState

    private val _updateAndRetryState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val updateAndRetryData: LiveData<ResourceEvent<ApiResult<Any>>> = _updateAndRetryState

    private val _extendRentState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val extendRentData: LiveData<ResourceEvent<ApiResult<Any>>> = _extendRentState



    /**
     * Started by loadHistory, and the outcome lands on _latLongState, observed as latLongState.
     * mapTrackOrderStatusResponse casts the 2xx body of repository.getRentProducts() to
     * TrackOrderStatusModel. A body of another type therefore throws ClassCastException inside the
     * try and ends as the somethingWentWrong text.
     */
    private suspend fun loadHistoryEntries() {
        // Posting Empty first replaces any earlier Success or Error, so an observer does not keep
        // showing the previous result while this request is pending.
        _latLongState.value = ResourceEvent(ApiResult.Empty())
        try {
            // The connectivity check sits inside the try, so an exception from it is handled like
            // a failed call. With no network, the early return leaves the noInternetConnection
            // text as the final value and the repository is not called.
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                _latLongState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternetConnection)))
                return
            }
            val response = repository.getRentProducts()
            _latLongState.value = mapTrackOrderStatusResponse(response)
        } catch (e: Throwable) {
            // An IOException maps to networkError. Every other Throwable maps to
            // somethingWentWrong, including a ClassCastException from the mapper and a
            // CancellationException raised when viewModelScope is cancelled during the call.
            if (e is IOException) {
                _latLongState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError)))
            } else {
                _latLongState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong)))
            }
        }
    }

    /**
     * Started by updateAndRetry, and the outcome is read through docStatus, which is the same
     * object as updateAndRetryData. mapLoginResponse casts a 2xx body to LoginResponse, and any
     * other reply becomes Error with the HTTP status message.
     */
    private suspend fun requestUpdateAndRetry(req: UpdateAndRetryReq) {
        _updateAndRetryState.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                _updateAndRetryState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternetConnection)))
                return
            }
            val response = repository.updateAndRetry(req)
            _updateAndRetryState.value = mapLoginResponse(response)
        } catch (e: Throwable) {
            if (e is IOException) {
                _updateAndRetryState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError)))
            } else {
                _updateAndRetryState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong)))
            }
        }
    }

    /**
     * Started by submitUserJson with the caller's JsonObject, and _rentState5 is read both as
     * rentState5Data and as updateStatus. The body of repository.postJson goes through
     * mapLoginResponse: a 2xx reply with a body becomes Success(LoginResponse), and anything else
     * becomes Error(response.message()).
     */
    private suspend fun submitJson(json: JsonObject) {
        _rentState5.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                _rentState5.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternetConnection)))
                return
            }
            val response = repository.postJson(json)
            _rentState5.value = mapLoginResponse(response)
        } catch (e: Throwable) {
            if (e is IOException) {
                _rentState5.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError)))
            } else {
                _rentState5.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong)))
            }
        }
    }

    // Rental history
    private suspend fun fetchProfileDetails() {
        // Started by fetchProfile, and _rentState10 is read as rentState10View and through
        // getAddressState(). The getRentHistory reply is mapped by mapQuestionLayoutResponse,
        // which casts a 2xx body to QuestionLayoutResponse.
        _rentState10.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                _rentState10.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternetConnection)))
                return
            }
            val response = repository.getRentHistory()
            _rentState10.value = mapQuestionLayoutResponse(response)
        } catch (e: Throwable) {
            if (e is IOException) {
                _rentState10.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError)))
            } else {
                _rentState10.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong)))
            }
        }
    }

    /**
     * Started by fetchInitial. The repository reply goes to a mapper typed for BusinessTypeRes, so
     * no runtime cast is involved. Only the network state, the HTTP code and the body null-check
     * decide the outcome.
     */
    private suspend fun loadBusinessTypes() {
        _businessTypesState.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                _businessTypesState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternetConnection)))
                return
            }
            _businessTypesState.value = mapBusinessTypeResult(repository.getBusinessType())
        } catch (e: Throwable) {
            if (e is IOException) {
                _businessTypesState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError)))
            } else {
                _businessTypesState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong)))
            }
        }
    }

    /**
     * Success needs both a 2xx code and a non-null body. For example, a 200 with a body gives
     * Success(body). A 204 with no body gives Error(response.message()), and so does a 500.
     */
    private fun mapBusinessTypeResult(response: Response<BusinessTypeRes>): ResourceEvent<ApiResult<Any>> {
        if (response.isSuccessful) {
            val data = response.body()
            if (data != null) return ResourceEvent(ApiResult.Success(data))
        }
        return ResourceEvent(ApiResult.Error(response.message()))
    }



    private val applyCouponState = MutableLiveData<ResourceEvent<ApiResult<ApplyCouponModel>>>()
    private val checkCouponState = MutableLiveData<ResourceEvent<ApiResult<CheckCouponModel>>>()
    /**
     * Typed with DocumentListModel rather than Any. loadDocumentList writes it, and pendingDocs
     * exposes it read-only.
     */
    private val documentListLiveState = MutableLiveData<ResourceEvent<ApiResult<DocumentListModel>>>()
    private val historyEvent2 = MutableLiveData<Any?>()
    private val ekycState = MutableLiveData<Any?>()
    private val kycExtendedState = MutableLiveData<Any?>()
    private val activeSubscriptionState = MutableLiveData<Any?>()

    private val couponListState = MutableLiveData<ResourceEvent<ApiResult<CouponListModel>>>()

    /**
     * Started by uploadB2bDoc, which fills these eight slots by position. The values go unchanged,
     * and in the same order, to repository.uploadKycDocumentsBasic, with null file parts forwarded
     * as null. The outcome lands on _orderState7, which uploadKycDocuments and
     * uploadKycDocumentsFlat also write, so a later upload from any of the three replaces an
     * earlier one's result.
     */
    private suspend fun uploadKycDocumentsBasic(
        orderRemark: RequestBody,
        partnerRequestId: RequestBody,
        orderMappingStatus: RequestBody,
        panBack: MultipartBody.Part?,
        panFront: MultipartBody.Part?,
        bankStatement: MultipartBody.Part?,
        aadhaarCard: MultipartBody.Part?,
        aadhaarVerified: RequestBody
    ) {
        _orderState7.setValue(ResourceEvent(ApiResult.Empty()))
        try {
            // The upload loaders in this group use the no_internet_error, internet_error and
            // upload_error texts, not the noInternet or networkError sets used elsewhere. A
            // wording change therefore has to be made for each set separately.
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                _orderState7.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.no_internet_error
                            )
                        )
                    )
                )
                return
            }
            val resp = repository.uploadKycDocumentsBasic(
                orderRemark,
                partnerRequestId,
                orderMappingStatus,
                panBack,
                panFront,
                bankStatement,
                aadhaarCard,
                aadhaarVerified
            )
            // mapUploadDocumentResponse casts a 2xx body to UploadDocumentModelResponse. A 2xx
            // reply with no body becomes Error(response.message()).
            _orderState7.setValue(mapUploadDocumentResponse(resp))
        } catch (e: Throwable) {
            if (e is IOException) {
                // Only the IOException branch logs. e.message.toString() writes the text null when
                // the exception carries no message.
                Logger.log("applogs", "upload_error", e.message.toString())
                _orderState7.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.internet_error
                            )
                        )
                    )
                )
            } else {
                _orderState7.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.upload_error
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * Typed counterpart of the cast-based mappers. The ?: run branch covers a 2xx reply whose body
     * is null, so a 204, for instance, ends as Error(resp.message()) just as a 4xx or 5xx does.
     * loadSubData is its caller.
     */
    private fun toApplyCouponState(resp: Response<ApplyCouponModel>): ResourceEvent<ApiResult<ApplyCouponModel>> =
        if (resp.isSuccessful)
            resp.body()?.let { data -> ResourceEvent(ApiResult.Success(data)) }
                ?: run { ResourceEvent(ApiResult.Error(resp.message())) }
        else ResourceEvent(ApiResult.Error(resp.message()))

    /**
     * Same shape as toApplyCouponState but fixed to CheckCouponModel, so the generic type of the
     * Response decides which of these mappers compiles at a call site.
     */
    private fun toCheckCouponState(resp: Response<CheckCouponModel>): ResourceEvent<ApiResult<CheckCouponModel>> =
        if (resp.isSuccessful)
            resp.body()?.let { data -> ResourceEvent(ApiResult.Success(data)) }
                ?: run { ResourceEvent(ApiResult.Error(resp.message())) }
        else ResourceEvent(ApiResult.Error(resp.message()))

    /**
     * Started by uploadDoc when isFromAddNewAddress is false. It takes three text bodies, four
     * optional file parts and three more text bodies, and forwards all ten in this order to
     * repository.uploadKycDocuments. A missing file arrives here as null and is passed on as null.
     */
    private suspend fun uploadKycDocuments(
        partnerRequestId: RequestBody,
        orderMappingStatus: RequestBody,
        voucherNo: RequestBody,
        aadhaarBack: MultipartBody.Part?,
        aadhaarFront: MultipartBody.Part?,
        bankStatement: MultipartBody.Part?,
        orderRemark: MultipartBody.Part?,
        panBack: RequestBody,
        panFront: RequestBody,
        aadhaarCard: RequestBody
    ) {
        // This is the same state the basic and flat uploads write, so an orderStatus observer
        // cannot tell from the value alone which of the three uploads produced it.
        _orderState7.setValue(ResourceEvent(ApiResult.Empty()))
        try {
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                _orderState7.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.no_internet_error
                            )
                        )
                    )
                )
                return
            }
            val resp = repository.uploadKycDocuments(
                partnerRequestId,
                orderMappingStatus,
                voucherNo,
                aadhaarBack,
                aadhaarFront,
                bankStatement,
                orderRemark,
                panBack,
                panFront,
                aadhaarCard
            )
            _orderState7.setValue(mapUploadDocumentResponse(resp))
        } catch (e: Throwable) {
            if (e is IOException) {
                Logger.log("applogs", "upload_error", e.message.toString())
                _orderState7.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.internet_error
                            )
                        )
                    )
                )
            } else {
                _orderState7.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.upload_error
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * Started by uploadDoc when isFromAddNewAddress is true. Its parameter list matches
     * uploadKycDocuments one for one, and the values go in the same order to
     * repository.uploadKycDocumentsExtended. Screens read its results through rentalStatus.
     */
    private suspend fun uploadKycDocumentsExtended(
        partnerRequestId: RequestBody,
        orderMappingStatus: RequestBody,
        voucherNo: RequestBody,
        aadhaarBack: MultipartBody.Part?,
        aadhaarFront: MultipartBody.Part?,
        bankStatement: MultipartBody.Part?,
        orderRemark: MultipartBody.Part?,
        panBack: RequestBody,
        panFront: RequestBody,
        aadhaarCard: RequestBody,
    ) {
        // This variant reports on _rentalState7, typed with UploadTempEKycDocRes, not on
        // _orderState7. Observers of the eKYC state see nothing from it.
        _rentalState7.setValue(ResourceEvent(ApiResult.Empty()))
        try {
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                _rentalState7.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.no_internet_error
                            )
                        )
                    )
                )
                return
            }
            val resp = repository.uploadKycDocumentsExtended(
                partnerRequestId,
                orderMappingStatus,
                voucherNo,
                aadhaarBack,
                aadhaarFront,
                bankStatement,
                orderRemark,
                panBack,
                panFront,
                aadhaarCard
            )
            // toUploadResultState is used here instead of mapUploadDocumentResponse, matching the
            // UploadTempEKycDocRes type of _rentalState7.
            _rentalState7.setValue(toUploadResultState(resp))
        } catch (e: Throwable) {
            if (e is IOException) {
                // Logged under the literal applogs tag and upload_error key, not under the LOG_TAG
                // and LOG_KEY constants.
                Logger.log("applogs", "upload_error", e.message.toString())
                _rentalState7.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.internet_error
                            )
                        )
                    )
                )
            } else {
                _rentalState7.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.upload_error
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * Typed for CouponListModel, and loadRentProducts is its caller, so
     * repository.getRentProducts(json) has to return a Response<CouponListModel> for that call to
     * compile. A 200 with a body gives Success. A 200 without a body, or a 404, gives
     * Error(resp.message()).
     */
    private fun mapRentProductsState(resp: Response<CouponListModel>): ResourceEvent<ApiResult<CouponListModel>> =
        if (resp.isSuccessful)
            resp.body()?.let { data -> ResourceEvent(ApiResult.Success(data)) }
                ?: run { ResourceEvent(ApiResult.Error(resp.message())) }
        else ResourceEvent(ApiResult.Error(resp.message()))

    /**
     * Typed for DocumentListModel and used by loadDocumentList. It returns Success only for a 2xx
     * reply that carries a body.
     */
    private fun mapSubscriptionState(resp: Response<DocumentListModel>): ResourceEvent<ApiResult<DocumentListModel>> =
        if (resp.isSuccessful)
            resp.body()?.let { data -> ResourceEvent(ApiResult.Success(data)) }
                ?: run { ResourceEvent(ApiResult.Error(resp.message())) }
        else ResourceEvent(ApiResult.Error(resp.message()))

    /**
     * Started by fetchDocumentList, and the outcome goes to documentListLiveState, observed as
     * pendingDocs. Failures use the upload-group texts: no_internet_error with no network,
     * internet_error for an IOException, and upload_error for any other Throwable.
     */
    private suspend fun loadDocumentList() {
        documentListLiveState.setValue(ResourceEvent(ApiResult.Empty()))
        try {
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                documentListLiveState.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.no_internet_error
                            )
                        )
                    )
                )
                return
            }
            val resp = repository.getDocumentList()
            documentListLiveState.setValue(mapSubscriptionState(resp))
        } catch (e: Throwable) {
            if (e is IOException) {
                documentListLiveState.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.internet_error
                            )
                        )
                    )
                )
            } else {
                documentListLiveState.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.upload_error
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * Fixed to UploadTempEKycDocRes and used by uploadKycDocumentsExtended. A 2xx reply with a
     * body gives Success. A 2xx reply without a body, or any non-2xx reply, gives
     * Error(resp.message()).
     */
    private fun toUploadResultState(resp: Response<UploadTempEKycDocRes>): ResourceEvent<ApiResult<UploadTempEKycDocRes>> =
        if (resp.isSuccessful)
            resp.body()?.let { data -> ResourceEvent(ApiResult.Success(data)) }
                ?: run { ResourceEvent(ApiResult.Error(resp.message())) }
        else ResourceEvent(ApiResult.Error(resp.message()))

    /**
     * Takes only eight fields: panFront and aadhaarCard are not sent on this path. Results go to
     * _orderState7 like the basic and standard uploads.
     */
    private suspend fun uploadKycDocumentsFlat(
        partnerRequestId: RequestBody,
        orderMappingStatus: RequestBody,
        voucherNo: RequestBody,
        aadhaarBack: MultipartBody.Part?,
        aadhaarFront: MultipartBody.Part?,
        bankStatement: MultipartBody.Part?,
        orderRemark: MultipartBody.Part?,
        panBack: RequestBody,
    ) {
        _orderState7.setValue(ResourceEvent(ApiResult.Empty()))
        try {
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                _orderState7.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.no_internet_error
                            )
                        )
                    )
                )
                return
            }
            // Forwards the eight values, in parameter order, to repository.uploadKycDocumentsFlat,
            // and the reply is cast to UploadDocumentModelResponse by the mapper below.
            val resp = repository.uploadKycDocumentsFlat(
                partnerRequestId,
                orderMappingStatus,
                voucherNo,
                aadhaarBack,
                aadhaarFront,
                bankStatement,
                orderRemark,
                panBack
            )
            _orderState7.setValue(mapUploadDocumentResponse(resp))
        } catch (e: Throwable) {
            if (e is IOException) {
                Logger.log("applogs", "upload_error", e.message.toString())
                _orderState7.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.internet_error
                            )
                        )
                    )
                )
            } else {
                _orderState7.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.upload_error
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * LOG_TAG and LOG_KEY are read only by uploadFiles when it logs an IOException. The KYC upload
     * loaders pass their own literal tag and key instead.
     */
    companion object {
        private const val LOG_TAG  = "livpurelogs"
        private const val LOG_KEY  = "upload_error"
    }

    private val areaEvent3              = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val areaState3      : LiveData<ResourceEvent<ApiResult<Any>>>            = areaEvent3

    private val historyEvent3           = MutableLiveData<ResourceEvent<ApiResult<Any>>>()

    private val couponListEventData     = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val couponListData3: LiveData<ResourceEvent<ApiResult<Any>>>            = couponListEventData

    private val checkCouponEvent        = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val checkCouponData3: LiveData<ResourceEvent<ApiResult<Any>>>            = checkCouponEvent

    private val applyCouponEvent        = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val applyCouponData3: LiveData<ResourceEvent<ApiResult<Any>>>            = applyCouponEvent

    private val initialStatesEvent      = MutableLiveData<ResourceEvent<ApiResult<Any>>>()


    /**
     * ekycUploadEvent is written by uploadFiles, which uploadRoDismantleEkyc calls, and observers
     * read it as ekycUploadData3.
     */
    private val ekycUploadEvent   = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val documentListEventData = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val documentListData3: LiveData<ResourceEvent<ApiResult<Any>>> = documentListEventData
    val ekycUploadData3: LiveData<ResourceEvent<ApiResult<Any>>> = ekycUploadEvent

    private val activeSubscriptionEvent = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val activeSubscriptionEventData: LiveData<ResourceEvent<ApiResult<Any>>> = activeSubscriptionEvent

    private val mutableRentState3 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val velreFenData: LiveData<ResourceEvent<ApiResult<Any>>> = mutableRentState3


    private val baseUrlStatus = MutableLiveData<ResourceEvent<ApiResult<Any>>>()

    /**
     * Written by cancelOrderRemote, started by cancelOrder, and exposed to screens as couponState.
     */
    private val mutableSubscription = MutableLiveData<ResourceEvent<ApiResult<Any>>>()


    /**
     * Both submitIJson and verifyEmailOtp run loadArea, which posts here, so emailOtpState shows
     * whichever of their calls finished last. The getter returns this same object on every read.
     */
    private val velreFenStatus = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val emailOtpState: LiveData<ResourceEvent<ApiResult<Any>>> get() = velreFenStatus
    fun submitIJson(json: JsonObject) = viewModelScope.launch { loadArea(json) }

    /**
     * Written by checkActiveSubscription, which checkActiveSub launches.
     */
    private val activeSubscriptionStatus = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val activeSubState: LiveData<ResourceEvent<ApiResult<Any>>> get() = activeSubscriptionStatus
    fun checkActiveSub() = viewModelScope.launch { checkActiveSubscription() }

    /**
     * The body is cast inside let, so a 2xx body that is not an IfActiveSubExistRes throws
     * ClassCastException, which checkActiveSubscription catches as genericError. A 2xx reply with
     * no body falls to the elvis branch and gives Error(f.message()).
     */
    private fun mapActiveSubExist(f: Response<*>): ResourceEvent<ApiResult<Any>> {
        return if (f.isSuccessful)
            f.body()?.let { ResourceEvent(ApiResult.Success((it as IfActiveSubExistRes))) }
                ?: ResourceEvent(ApiResult.Error(f.message()))
        else
            ResourceEvent(ApiResult.Error(f.message()))
    }

    /**
     * Uses if/else instead of an early return, with the same effect: with no network the
     * repository is not called and the noInternet text is the final value. Failures here use the
     * noInternet, connectionError and genericError texts.
     */
    private suspend fun checkActiveSubscription() {
        activeSubscriptionStatus.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                activeSubscriptionStatus.value =
                  ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet)))
            } else {
                val resp = repository.checkActiveSub()
                activeSubscriptionStatus.value = mapActiveSubExist(resp)
            }
        } catch (t: Throwable) {
            // java.io.IOException here is the same class as the imported IOException that the
            // other loaders test for.
            when (t) {
                is java.io.IOException ->
                    activeSubscriptionStatus.value =
                       ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.connectionError)))
                else ->
                    activeSubscriptionStatus.value =
                       ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.genericError)))
            }
        }
    }

    /**
     * Posts the reply of repository.checkVelreFenData(body), mapped through mapLoginResponse, to
     * velreFenStatus. A 2xx body therefore has to be a LoginResponse to become Success.
     */
    private suspend fun loadArea(body: JsonObject) {
        velreFenStatus.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val resp = repository.checkVelreFenData(body)
                velreFenStatus.setValue(mapLoginResponse(resp))
            } else {
                velreFenStatus.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.noInternet
                            )
                        )
                    )
                )
            }
        } catch (t: Throwable) {
            if (t is IOException) velreFenStatus.setValue(
                ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(
                            StringRes.connectionError
                        )
                    )
                )
            ) else velreFenStatus.setValue(
                ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.genericError)
                    )
                )
            )
        }
    }

    /**
     * Started by cancelOrder. It sends the caller's JsonObject to repository.changeOrderStatus and
     * posts the result, mapped as LoginResponse, to mutableSubscription.
     */
    private suspend fun cancelOrderRemote(body: JsonObject) {
        mutableSubscription.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val resp = repository.changeOrderStatus(body)
                mutableSubscription.setValue(mapLoginResponse(resp))
            } else {
                mutableSubscription.setValue(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(StringRes.noInternet)
                        )
                    )
                )
            }
        } catch (t: Throwable) {
            if (t is IOException) mutableSubscription.setValue(
                ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.connectionError)
                    )
                )
            ) else mutableSubscription.setValue(
                ResourceEvent(
                    ApiResult.Error(
                        getApplication<LSApplication>().getString(StringRes.genericError)
                    )
                )
            )
        }
    }

    /**
     * Reads repository.getAllBaseUrl() into baseUrlStatus, using the same mapBaseUrls conversion
     * as loadBaseUrls. Its error texts are noInternet, connectionError and genericError.
     */
    private suspend fun fetchBaseUrls() {
        baseUrlStatus.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val r = repository.getAllBaseUrl()
                baseUrlStatus.setValue(mapBaseUrls(r))
            } else {
                baseUrlStatus.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet))))
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> baseUrlStatus.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.connectionError))))
                else           -> baseUrlStatus.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.genericError))))
            }
        }
    }

    /**
     * The result type is ResourceEvent<ApiResult<LikeDislikeResponse>>, matching likeDislikeState.
     * Because the cast sits inside let, a 2xx body of another type throws ClassCastException,
     * which submitLikeDislike catches as genericError.
     */
    private fun mapLikeDislike(f: Response<*>): ResourceEvent<ApiResult<LikeDislikeResponse>> =
        if (f.isSuccessful) {
            f.body()?.let { ResourceEvent(ApiResult.Success((it as LikeDislikeResponse))) }
                ?: ResourceEvent(ApiResult.Error(f.message()))
        } else ResourceEvent(ApiResult.Error(f.message()))

    /**
     * Typed with LikeDislikeResponse and exposed as errorState. submitPJson starts the request
     * that fills it.
     */
    private val likeDislikeState = MutableLiveData<ResourceEvent<ApiResult<LikeDislikeResponse>>>()
    val errorState: LiveData<ResourceEvent<ApiResult<LikeDislikeResponse>>> get() = likeDislikeState
    /**
     * Runs submitLikeDislike with the caller's JsonObject, which goes unchanged to
     * repository.submitAnswer.
     */
    fun submitPJson(json: JsonObject) = viewModelScope.launch { submitLikeDislike(json) }

    /** Sends a FAQ like/dislike vote and publishes the outcome on errorState. */
    private suspend fun submitLikeDislike(body: JsonObject) {
        likeDislikeState.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                likeDislikeState.value = mapLikeDislike(repository.submitAnswer(body))
            } else {
                likeDislikeState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet)))
            }
        } catch (t: Throwable) {
            // Picks the resource id first so one getString call serves both branches: an
            // IOException yields connectionError, and anything else yields genericError.
            val message = if (t is IOException) StringRes.connectionError else StringRes.genericError
            likeDislikeState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(message)))
        }
    }

    /**
     * The nullable cast lets a null body through as null, so a 2xx reply with no body gives
     * Error(f.message()). A non-null body of another type throws ClassCastException, which the
     * calling loader catches. Used by fetchBaseUrls and loadBaseUrls.
     */
    private fun mapBaseUrls(f: Response<*>): ResourceEvent<ApiResult<Any>> {
        return if (f.isSuccessful) {
            val baseUrls = f.body() as AllBaseUrlResponse?
            if (baseUrls != null) {
                ResourceEvent(ApiResult.Success(baseUrls))
            } else {
                ResourceEvent(ApiResult.Error(f.message()))
            }
        } else {
            ResourceEvent(ApiResult.Error(f.message()))
        }

    }

    /**
     * Sends all five document parts and the form data in one multipart request, and publishes the
     * outcome on ekycUploadData3.
     */
    private suspend fun uploadFiles(
        adharFront   : MultipartBody.Part,
        adharBack    : MultipartBody.Part,
        panFront     : MultipartBody.Part,
        gst          : MultipartBody.Part,
        videoKyc     : MultipartBody.Part?,
        uploadData   : RequestBody,
    ) {
        // Started by uploadRoDismantleEkyc once its required images exist. The first four parts
        // are non-null, while videoKyc may be null and is forwarded as is. The six values go to
        // repository.uploadFiles in parameter order, and mapUploadDocumentResponse casts the 2xx
        // body to UploadDocumentModelResponse.
        ekycUploadEvent.value = ResourceEvent(ApiResult.Empty())

        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val resp = repository.uploadFiles(adharFront, adharBack, panFront, gst, videoKyc, uploadData)
                ekycUploadEvent.setValue(mapUploadDocumentResponse(resp))
            } else {
                ekycUploadEvent.setValue(
              ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet)))
                )
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> {
                    // The exception message is logged under the companion's LOG_TAG and LOG_KEY
                    // before the connectionError text is posted.
                    Logger.log(LOG_TAG, LOG_KEY, t.message.toString())

                    ekycUploadEvent.setValue(
                        ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.connectionError)))
                    )
                }
                else           -> ekycUploadEvent.setValue(
                    ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.genericError)))
                )

            }
        }
    }


    /**
     * Used by loadOrderConfirm. It is typed for OrderConfirmData, so its result fits oState2
     * without widening to Any.
     */
    private fun mapOrderConfirm(f: Response<*>): ResourceEvent<ApiResult<OrderConfirmData>> =
        if (f.isSuccessful) {
            f.body()?.let { ResourceEvent(ApiResult.Success((it as OrderConfirmData))) }
                ?: ResourceEvent(ApiResult.Error(f.message()))
        } else ResourceEvent(ApiResult.Error(f.message()))

    /**
     * Follows the same pattern, writing the subscribe call's result to historyEvent3.
     */
    private suspend fun loadSubData(body: JsonObject) {
        historyEvent3.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val resp = repository.subscribeToProd(body)
                // toApplyCouponState only accepts a Response<ApplyCouponModel>, so the
                // subscribeToProd reply is read as ApplyCouponModel, and a 2xx reply with no body
                // ends as Error(resp.message()). Observers read historyEvent3 through b2bDocs.
                historyEvent3.setValue(toApplyCouponState(resp))
            } else {
                historyEvent3.setValue(
                     ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet)))
                )
            }
        } catch (t: Throwable) {
            if (t is IOException) historyEvent3.setValue(
                ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.connectionError)))
            ) else historyEvent3.setValue(
                ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.genericError)))
            )
        }
    }

    /**
     * Used by applyCouponRemote. A 2xx body is cast to PaymentAPIResponse inside let, so a body of
     * another type reaches the caller's catch for Throwable.
     */
    private fun mapPaymentResponse(f: Response<*>): ResourceEvent<ApiResult<Any>> =
        if (f.isSuccessful) {
            f.body()?.let { ResourceEvent(ApiResult.Success((it as PaymentAPIResponse))) }
                ?: ResourceEvent(ApiResult.Error(f.message()))
        } else ResourceEvent(ApiResult.Error(f.message()))


    private val mutableLogout = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val logoutData: LiveData<ResourceEvent<ApiResult<Any>>> = mutableLogout

    /**
     * dashBoardData is backed by areaState4, so its observers get whatever is posted to areaState4.
     */
    private val areaState4 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val dashBoardData: LiveData<ResourceEvent<ApiResult<Any>>> = areaState4

    private val initialState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val getDyLogoutData: LiveData<ResourceEvent<ApiResult<Any>>> = initialState

    private val mutableRentState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentHistoryData: LiveData<ResourceEvent<ApiResult<Any>>> = mutableRentState

    private val historyEvent4 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()

    private val messageEvent = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val messageListData: LiveData<ResourceEvent<ApiResult<Any>>> = messageEvent

    private val mutableLoading = MutableLiveData<ResourceEvent<ApiResult<Any>>>()

    private val deliveryEvent = MutableLiveData<ResourceEvent<ApiResult<Any>>>()

    private val mutableRefer = MutableLiveData<ResourceEvent<ApiResult<Any>>>()

    /**
     * productsState is written by fetchCurrentRent, started by fetchCart, and is read both as
     * areaData and through getProductsState().
     */
    private val productsState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val areaData: LiveData<ResourceEvent<ApiResult<Any>>> = productsState
    /**
     * deliveryEvent is written by loadRentProducts, started by submitHJson, and is also read as
     * docsList.
     */
    val deliveryListData: LiveData<ResourceEvent<ApiResult<Any>>> = deliveryEvent

    private val mutableAddress4 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val saveAddress: LiveData<ResourceEvent<ApiResult<Any>>> = mutableAddress4
    /**
     * isLoading exposes the payment result that applyCoupon posts (on _renewState).
     */
    val isLoading: LiveData<ResourceEvent<ApiResult<Any>>> get() = _renewState

    private val mutableReset = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val reset: LiveData<ResourceEvent<ApiResult<Any>>> = mutableReset
    private val trackOrderState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val subDataState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * Written by loadBaseUrls, started by validateGst, and read as submitState and submitResult.
     */
    private val baseUrlsState4 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * Written by uploadDocument, which posts the UploadDocumentModelResponse result or an error
     * text here.
     */
    private val uploadDocumentState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()

    /**
     * Used by submitJson, requestUpdateAndRetry, loadArea, cancelOrderRemote, loadProductDetail,
     * completeProfileRemote and loadVelreFen, so the 2xx body of each of those calls is cast to
     * LoginResponse. Any other body type throws ClassCastException, and each of those callers
     * makes the call inside its try, so the cast failure becomes its generic error. For example, a
     * 200 with a body gives Success, while a 200 with a null body or a 401 gives
     * Error(response.message()).
     */
    private fun mapLoginResponse(response: Response<*>): ResourceEvent<ApiResult<Any>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as LoginResponse))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Started by fetchCart, and the outcome goes to productsState. mapProductListResponse casts
     * the 2xx body of repository.getProducts() to ProductListNewResponse.
     */
    private suspend fun fetchCurrentRent() {
        productsState.setValue(ResourceEvent(ApiResult.Empty()))

        try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val errorMsg =
                    getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                productsState.setValue(
                    ResourceEvent(ApiResult.Error(errorMsg))
                )
                return
            }

            val response = repository.getProducts()
            productsState.setValue(mapProductListResponse(response))

        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> {
                    productsState.setValue(
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.networkError)
                            )
                        )
                    )
                }
                else -> {
                    productsState.setValue(
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.somethingWentWrong)
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Used by placeOrderRemote and syncInventoryRemote, so the 2xx bodies of all four payment
     * endpoints they can call are cast to AreaResponse. A different type throws
     * ClassCastException, which their catch for Throwable reports as somethingWentWrong.
     */
    private fun mapAreaResponse(response: Response<*>): ResourceEvent<ApiResult<Any>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as AreaResponse))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Used by fetchCurrentRent and loadRentalState. A 2xx body is cast to ProductListNewResponse.
     */
    private fun mapProductListResponse(response: Response<*>): ResourceEvent<ApiResult<Any>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as ProductListNewResponse))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Used by submitQuestionRemote. A 2xx body is cast to LogOutResponse.
     */
    private fun mapLogOutResponse(response: Response<*>): ResourceEvent<ApiResult<Any>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as LogOutResponse))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Started by submitHJson, and the outcome goes to deliveryEvent, read as deliveryListData and
     * docsList. The reply must be a Response<CouponListModel> for mapRentProductsState to accept
     * it.
     */
    private suspend fun loadRentProducts(jsonObject: JsonObject) {
        deliveryEvent.setValue(ResourceEvent(ApiResult.Empty()))

        try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val errorMsg =
                    getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                deliveryEvent.setValue(
                    ResourceEvent(ApiResult.Error(errorMsg))
                )
                return
            }

            val response = repository.getRentProducts(jsonObject)
            deliveryEvent.setValue(mapRentProductsState(response))

        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> {
                    deliveryEvent.setValue(
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.networkError)
                            )
                        )
                    )
                }
                is JSONException -> {
                    // JSONException does not extend IOException. This branch is what makes a JSON
                    // parsing failure show the networkError text instead of falling through to
                    // somethingWentWrong.
                    deliveryEvent.setValue(
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.networkError)
                            )
                        )
                    )
                }
                else -> {
                    deliveryEvent.setValue(
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.somethingWentWrong)
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Used by fetchProfileDetails. A 2xx body is cast to QuestionLayoutResponse.
     */
    private fun mapQuestionLayoutResponse(response: Response<*>): ResourceEvent<ApiResult<Any>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as QuestionLayoutResponse))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Same sequence as loadProducts (Empty, connectivity check, call, map), writing to
     * baseUrlsState4.
     */
    private suspend fun loadBaseUrls(jsonObject: JsonObject) {
        baseUrlsState4.setValue(ResourceEvent(ApiResult.Empty()))

        try {

            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val errorMsg =
                    getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                baseUrlsState4.setValue(
                    ResourceEvent(ApiResult.Error(errorMsg))
                )
                return
            }

            // Started by validateGst. The reply of repository.getBaseUrls(jsonObject) goes through
            // mapBaseUrls, so a Success payload is an AllBaseUrlResponse.
            val response = repository.getBaseUrls(jsonObject)
            baseUrlsState4.setValue(mapBaseUrls(response))

        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> {
                    baseUrlsState4.setValue(
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.networkError)
                            )
                        )
                    )
                }
                else -> {
                    baseUrlsState4.setValue(
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.somethingWentWrong)
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Used by loadCatalogState. A 2xx body is cast to ResetUserModel.
     */
    private fun mapResetUserResponse(response: Response<*>): ResourceEvent<ApiResult<Any>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as ResetUserModel))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Sends the JsonObject to repository.uploadDocument and posts the result, cast to
     * UploadDocumentModelResponse, to uploadDocumentState. Its error texts are
     * noInternetConnection, networkError and somethingWentWrong.
     */
    private suspend fun uploadDocument(jsonObject: JsonObject) {
        uploadDocumentState.setValue(ResourceEvent(ApiResult.Empty()))

        try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                val errorMsg =
                    getApplication<LSApplication>().getString(StringRes.noInternetConnection)
                uploadDocumentState.setValue(
                    ResourceEvent(ApiResult.Error(errorMsg))
                )
                return
            }

            val response = repository.uploadDocument(jsonObject)
            uploadDocumentState.setValue(mapUploadDocumentResponse(response))

        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> {
                    uploadDocumentState.setValue(
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.networkError)
                            )
                        )
                    )
                }
                else -> {
                    uploadDocumentState.setValue(
                        ResourceEvent(
                            ApiResult.Error(
                                getApplication<LSApplication>().getString(StringRes.somethingWentWrong)
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Shared by uploadDocument, uploadFiles and the basic, standard and flat KYC uploads, so the
     * 2xx bodies from all of them are cast to UploadDocumentModelResponse.
     */
    private fun mapUploadDocumentResponse(response: Response<*>): ResourceEvent<ApiResult<Any>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as UploadDocumentModelResponse))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Used by updateAddressRemote. A 2xx body is cast to SaveAddressModel.
     */
    private fun mapSaveAddressResponse(response: Response<*>): ResourceEvent<ApiResult<Any>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as SaveAddressModel))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Used by fetchErrorState. A 2xx body is cast to SubDataModelResponse.
     */
    private fun mapSubDataResponse(response: Response<*>): ResourceEvent<ApiResult<Any>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as SubDataModelResponse))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Used by updateVelreFen. A 2xx body is cast to RazorpaySubscriptionRes.
     */
    private fun mapRazorpaySubscriptionResponse(response: Response<*>): ResourceEvent<ApiResult<Any>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as RazorpaySubscriptionRes))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    /**
     * Used by loadHistoryEntries. A 2xx body is cast to TrackOrderStatusModel.
     */
    private fun mapTrackOrderStatusResponse(response: Response<*>): ResourceEvent<ApiResult<Any>> {
        return if (response.isSuccessful && response.body() != null) {
            ResourceEvent(ApiResult.Success(response.body() as TrackOrderStatusModel))
        } else {
            ResourceEvent(ApiResult.Error(response.message()))
        }
    }

    private val oState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * With no declared type, the getter's type is inferred as MutableLiveData, so unlike the
     * LiveData views above, a caller can also set the value. It returns oState itself, which
     * loadProductDetail writes.
     */
    val productDataState get() = oState
    private val rentState30 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * Like productDataState, this getter and the ones below it are inferred as MutableLiveData, so
     * they hand out the writable object itself.
     */
    val productListState get() = rentState30
    private val rentState33 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentSubState get() = rentState33 
    
    // Rental state
    private val rentState37 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * rentalState5 returns rentState37, which loadRentalState writes. It is a different state from
     * the one getRentalState() returns, which is _rentalState.
     */
    val rentalState5 get() = rentState37
    
    // Catalog products
    private val rentState22 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * Returns rentState22, which loadCatalogState writes.
     */
    val productCatalogState get() = rentState22
    
    // Filtered products
    private val couponEvent = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * Returns couponEvent, which updateAddressRemote writes. getOrderState() reads the same
     * object.
     */
    val filteredProducts get() = couponEvent

    // Load rental state
    private suspend fun loadRentalState() {
        // Maps repository.getRentalState() as ProductListNewResponse. The loaders in this group
        // use the noNetwork, networkError and apiError texts.
        rentState37.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val it =  repository.getRentalState()
                rentState37.value = mapProductListResponse(it)
            } else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.noNetwork)
                rentState37.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        } catch (cause: Throwable) {
            if (cause is IOException) {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.networkError)
                rentState37.value = ResourceEvent(ApiResult.Error(errorMessage))
            } else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.apiError)
                rentState37.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        }
    }

    // Load product catalog
    private suspend fun loadCatalogState() {
        // Maps repository.getCatalog() through mapResetUserResponse, so a Success payload is a
        // ResetUserModel.
        rentState22.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val it =  repository.getCatalog()
                rentState22.value = mapResetUserResponse(it)
            }
            else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.noNetwork)
                rentState22.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        } catch (cause: Throwable) {
            if (cause is IOException) {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.networkError)
                rentState22.value = ResourceEvent(ApiResult.Error(errorMessage))
            } else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.apiError)
                rentState22.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        }
    }

   
    // Load filtered products
    private suspend fun updateAddressRemote(json: JsonObject) {
        // Started by updateAddress. It sends the JsonObject to repository.getFilteredProducts and
        // maps the reply as SaveAddressModel. Results reach filteredProducts and getOrderState().
        couponEvent.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {

                val it =  repository.getFilteredProducts(json)
                couponEvent.value = mapSaveAddressResponse(it)
            }

            else {
                val errorMessage =
                    getApplication<LSApplication>().getString(StringRes.noNetwork)
                couponEvent.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        } catch (cause: Throwable) {
            if (cause is IOException) {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.networkError)
                couponEvent.value = ResourceEvent(ApiResult.Error(errorMessage))
            } else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.apiError)
                couponEvent.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        }
    }
    private suspend fun loadProductDetail(json: JsonObject) {
        // Sends the JsonObject to repository.getProductDetail and maps the reply through
        // mapLoginResponse. Results reach productDataState.
        oState.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {

                val it =  repository.getProductDetail(json)
                oState.value = mapLoginResponse(it)
            }
            else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.noNetwork)
                oState.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        } catch (cause: Throwable) {
            if (cause is IOException) {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.networkError)
                oState.value = ResourceEvent(ApiResult.Error(errorMessage))
            } else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.apiError)
                oState.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        }
    }
    /**
     * Written by submitQuestionRemote and read through getCartState(), by way of cartState.
     */
    private val mutableAddress = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val oState2 = MutableLiveData<ResourceEvent<ApiResult<OrderConfirmData>>>()
    /**
     * loadingState has the inferred type
     * MutableLiveData<ResourceEvent<ApiResult<OrderConfirmData>>>. Its observers get a typed
     * OrderConfirmData payload and can also set the value.
     */
    val loadingState get() = oState2
    fun fetchOrderConfirm() = viewModelScope.launch { loadOrderConfirm() }

    // Load order confirmation
    private suspend fun loadOrderConfirm() {
        // Started by fetchOrderConfirm. It sends no request body and maps
        // repository.getOrderConfirm() through mapOrderConfirm.
        oState2.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val it = repository.getOrderConfirm()
                oState2.value = mapOrderConfirm(it)
            } else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.noNetwork)
                oState2.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        } catch (cause: Throwable) {
            if (cause is IOException) {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.networkError)
                oState2.value = ResourceEvent(ApiResult.Error(errorMessage))
            } else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.apiError)
                oState2.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        }
    }

    // Submit question answers
    private suspend fun submitQuestionRemote(request: QuestionSubmitRequest) {
        // Started by submitQuestion. The QuestionSubmitRequest goes unchanged to
        // repository.submitQuestion, and mapLogOutResponse casts the 2xx body to LogOutResponse.
        mutableAddress.value = ResourceEvent(ApiResult.Empty())
        try {
            if (AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                val it = repository.submitQuestion(request)
                mutableAddress.value = mapLogOutResponse(it)
            } else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.noNetwork)
                mutableAddress.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        } catch (cause: Throwable) {
            if (cause is IOException) {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.networkError)
                mutableAddress.value = ResourceEvent(ApiResult.Error(errorMessage))
            } else {
                val errorMessage = getApplication<LSApplication>().getString(StringRes.apiError)
                mutableAddress.value = ResourceEvent(ApiResult.Error(errorMessage))
            }
        }
    }


    private val _rentState3 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState3: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState3

    private val _rentState30b = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState30b: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState30b

    private val _rentState33b = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * Written by updateVelreFen, started by submitRentRequest. It is also read as errorMessage.
     */
    val rentState33b: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState33b

    private val _rentStateX6 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentStateX6: LiveData<ResourceEvent<ApiResult<Any>>> = _rentStateX6

    private val _velreFenState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * Written by loadVelreFen, which buildRequest launches.
     */
    val velreFenState: LiveData<ResourceEvent<ApiResult<Any>>> = _velreFenState

    private val _rentState1 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState1: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState1

    private val _renewState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * The same object is also exposed as isLoading, and applyCouponRemote writes it.
     */
    val renewState: LiveData<ResourceEvent<ApiResult<Any>>> = _renewState

    private val _rentState2 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState2: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState2

    private val _baseUrlsState6 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val baseUrlsState6: LiveData<ResourceEvent<ApiResult<Any>>> = _baseUrlsState6

    private val _fetchState6 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val fetchState6: LiveData<ResourceEvent<ApiResult<Any>>> = _fetchState6

    private val _deliveryEvent6 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val deliveryEvent6: LiveData<ResourceEvent<ApiResult<Any>>> = _deliveryEvent6

    private val _documentListData6 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val documentListData6: LiveData<ResourceEvent<ApiResult<Any>>> = _documentListData6

    private val _paymentEvent = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * placeOrderRemote and syncInventoryRemote both write here, and uploadProgress is a second
     * view of it. With two payment calls overlapping, the state ends with whichever finished last.
     */
    val paymentEvent: LiveData<ResourceEvent<ApiResult<Any>>> = _paymentEvent

    private val _areaEvent6 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val areaEvent6: LiveData<ResourceEvent<ApiResult<Any>>> = _areaEvent6

    private val _checkCouponState6 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val checkCouponState6: LiveData<ResourceEvent<ApiResult<Any>>> = _checkCouponState6

    private val _initialState6 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val initialState6: LiveData<ResourceEvent<ApiResult<Any>>> = _initialState6

    private val _rentState21 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState21: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState21

    private val _rentState12b: LiveData<ResourceEvent<ApiResult<Any>>> = MutableLiveData<ResourceEvent<ApiResult<Any>>>()

    /**
     * These are public MutableLiveData fields rather than read-only views, so any holder of the
     * ViewModel can post to them.
     */
    val rentState10 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState16 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState5 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState6 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState7 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState9 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val initialStateData = MutableLiveData<ResourceEvent<ApiResult<Any>>>()


    private val _rentState8b = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState8: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState8b

    private val _rentState4 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * Written by completeProfileRemote, which completeProfile launches.
     */
    val rentState4: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState4

    private val _rentState5b = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState5New: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState5b

    private val _rentState6 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState6New: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState6

    private val _rentState7b = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState7New: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState7b

    private val _rentState9b = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState9New: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState9b


    private val _rentState31 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState31: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState31

    private val _rentState32 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState32: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState32

    private val _rentState34 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState34: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState34

    private val _rentState35 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState35: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState35

    private val _rentState36 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState36: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState36

    private val _rentState6ViewModel = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState6ViewModel: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState6ViewModel

    private val _rentState7ViewModel = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState7ViewModel: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState7ViewModel

    private val _rentState8ViewModel = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState8ViewModel: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState8ViewModel



    private val _rentState9ViewModel = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val rentState9ViewModel: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState9ViewModel




    /**
     * Started by completeProfile, and the request goes unchanged to repository.completeProfile,
     * with the reply mapped as LoginResponse. It posts Loading rather than Empty first, as do
     * placeOrderRemote, syncInventoryRemote, loadVelreFen, applyCouponRemote and updateVelreFen.
     * Observers of those states therefore see Loading before the outcome.
     */
    private suspend fun completeProfileRemote( request: CompleteProfileRequest) {
            _rentState4.setValue(ResourceEvent(ApiResult.Loading()))
            try {
                if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                    _rentState4.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet))))
                    return
                }

                val fRef = repository.completeProfile(request)
                _rentState4.setValue(mapLoginResponse(fRef))
            } catch (e: IOException) {
                // Catch clauses are tried in order, so IOException has to stay ahead of Throwable.
                // If the two were swapped, the networkError branch could never run.
                _rentState4.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))))
            } catch (e: Throwable) {
                _rentState4.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))))
            }
    }

    // The "CC" brand uses its own payment endpoint.
    private suspend fun placeOrderRemote(body: JsonObject,settingsRepository: SettingsRepository) {
            // Started by placeOrder with the caller's SettingsRepository, so the brand label is
            // read once per call, when the request runs.
            _paymentEvent.setValue(ResourceEvent(ApiResult.Loading()))
            try {
                if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                    _paymentEvent.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet))))
                    return
                }

                // For example, a brandLabel of "CC" sends the body to repository.submitCcPayment.
                // Any other value, including null, fails the == comparison and uses
                // repository.submitPayment. Either reply is cast to AreaResponse by
                // mapAreaResponse.
                val fRef = if(settingsRepository.brandLabel == "CC") repository.submitCcPayment(body) else repository.submitPayment(body)
                _paymentEvent.setValue(mapAreaResponse(fRef))
            } catch (e: IOException) {
                _paymentEvent.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))))
            } catch (e: Throwable) {
                _paymentEvent.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))))
            }
    }





    /**
     * Started by syncInventory. It posts to the same _paymentEvent as placeOrderRemote, so
     * observers of paymentEvent and uploadProgress see both flows on one stream.
     */
    private suspend fun syncInventoryRemote(body: JsonObject,settingsRepository: SettingsRepository) {
            _paymentEvent.setValue(ResourceEvent(ApiResult.Loading()))
            try {
                if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                    _paymentEvent.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet))))
                    return
                }

                // A label of "CC" selects submitCcRentPayment, and any other label selects
                // submitRentPayment. The reply goes through the same AreaResponse mapper as
                // placeOrderRemote.
                val fRef = if (settingsRepository.brandLabel == "CC") repository.submitCcRentPayment(body) else repository.submitRentPayment(body)

                _paymentEvent.setValue(mapAreaResponse(fRef))
            } catch (e: IOException) {
                _paymentEvent.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))))
            } catch (e: Throwable) {
                _paymentEvent.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))))
            }
    }



    /** Cancels the autopay subscription {subId} (AutoPayFragment); the answer goes to velreFenState. */
    fun buildRequest(body: JsonObject) = viewModelScope.launch { loadVelreFen(body) }

    /**
     * Sends the JsonObject unchanged to repository.loadVelreFen and maps the reply through
     * mapLoginResponse, so a Success payload is a LoginResponse. Loading is posted before the
     * connectivity check.
     */
    private suspend fun loadVelreFen(body: JsonObject) {
            _velreFenState.setValue(ResourceEvent(ApiResult.Loading()))
            try {
                if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                    _velreFenState.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet))))
                    return
                }

                val fRef = repository.loadVelreFen(body)
                _velreFenState.setValue(mapLoginResponse(fRef))
            } catch (e: IOException) {
                _velreFenState.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))))
            } catch (e: Throwable) {
                _velreFenState.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))))
            }
    }



    /**
     * Started by applyCoupon. It sends the JsonObject to repository.renewVelreFen, and a 2xx body
     * with content becomes Success(PaymentAPIResponse).
     */
    private suspend fun applyCouponRemote(body: JsonObject) {
           _renewState.setValue(ResourceEvent(ApiResult.Loading()))
            try {
                if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                    _renewState.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet))))
                    return
                }

                val fRef = repository.renewVelreFen(body)
                _renewState.setValue(mapPaymentResponse(fRef))
            } catch (e: IOException) {
                _renewState.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))))
            } catch (e: Throwable) {
                _renewState.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))))
            }
    }



    /**
     * Started by submitRentRequest. It sends the JsonObject to repository.updateVelreFen and casts
     * a 2xx body to RazorpaySubscriptionRes. Observers read the result as rentState33b or
     * errorMessage.
     */
    private suspend fun updateVelreFen(body: JsonObject) {
           _rentState33b.setValue(ResourceEvent(ApiResult.Loading()))
            try {
                if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                    _rentState33b.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet))))
                    return
                }

                val fRef = repository.updateVelreFen(body)
                _rentState33b.setValue(mapRazorpaySubscriptionResponse(fRef))
            } catch (e: IOException) {
                _rentState33b.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.networkError))))
            } catch (e: Throwable) {
                _rentState33b.setValue(ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.somethingWentWrong))))
            }
    }





    private val _statusState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val status: LiveData<ResourceEvent<ApiResult<Any>>> = _statusState

    private val _detailsState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val details: LiveData<ResourceEvent<ApiResult<Any>>> = _detailsState

    private val _optionsState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val options: LiveData<ResourceEvent<ApiResult<Any>>> = _optionsState

    private val _plansState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val plans: LiveData<ResourceEvent<ApiResult<Any>>> = _plansState

    private val _documentsState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val documents: LiveData<ResourceEvent<ApiResult<Any>>> = _documentsState
    /**
     * pendingDocs is the typed view of documentListLiveState, which fetchDocumentList fills.
     */
    val pendingDocs: LiveData<ResourceEvent<ApiResult<DocumentListModel>>> = documentListLiveState
    /**
     * documents, documentList and documentResult are three names for the same _documentsState
     * object.
     */
    val documentList: LiveData<ResourceEvent<ApiResult<Any>>> = _documentsState
    val documentResult: LiveData<ResourceEvent<ApiResult<Any>>> = _documentsState

    private val _submitState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * Both views read baseUrlsState4, which loadBaseUrls writes when validateGst runs.
     * _submitState on the line above is a separate object.
     */
    val submitState: LiveData<ResourceEvent<ApiResult<Any>>> = baseUrlsState4
    val submitResult: LiveData<ResourceEvent<ApiResult<Any>>> = baseUrlsState4

    private val _orderState7 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * _orderState7 is written by uploadKycDocumentsBasic, uploadKycDocuments and
     * uploadKycDocumentsFlat. Those in turn serve uploadB2bDoc, uploadDoc with isFromAddNewAddress
     * false, and uploadEkyc.
     */
    val orderStatus: LiveData<ResourceEvent<ApiResult<Any>>> = _orderState7

    private val _updateState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * updateStatus reads _rentState5, which submitJson writes when submitUserJson runs.
     * _updateState on the line above is a different object.
     */
    val updateStatus: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState5

    private val _verificationState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()

    private val _retryState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val retryState: LiveData<ResourceEvent<ApiResult<Any>>> = _retryState

    /** Whether the user holds a retention coupon (users/userRetentionCouponExist), posted to retryState. */
    fun loadSummary(): Job = viewModelScope.launch {
        // Inline loader with the same steps as the private ones. return@launch leaves the
        // coroutine after posting noInternet. The reply is cast to CheckCouponModel only when the
        // code is 2xx and a body exists.
        _retryState.value = ResourceEvent(ApiResult.Empty())
        try {
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                _retryState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(StringRes.noInternet)))
                return@launch
            }
            val response = repository.checkRetentionCoupon()
            _retryState.value = if (response.isSuccessful && response.body() != null) {
                ResourceEvent(ApiResult.Success(response.body() as CheckCouponModel))
            } else {
                ResourceEvent(ApiResult.Error(response.message()))
            }
        } catch (e: Throwable) {
            // One assignment serves both failures: an IOException picks networkError, and any
            // other Throwable picks somethingWentWrong.
            _retryState.value = ResourceEvent(ApiResult.Error(getApplication<LSApplication>().getString(
                if (e is IOException) StringRes.networkError else StringRes.somethingWentWrong)))
        }
    }

    private val _rentalState7 = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * Written by uploadKycDocumentsExtended, which uploadDoc reaches when isFromAddNewAddress is
     * true.
     */
    val rentalStatus: LiveData<ResourceEvent<ApiResult<Any>>> = _rentalState7

    private val _progressState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * uploadProgress is another view of _paymentEvent, which placeOrder and syncInventory write.
     * progressResult reads the separate _progressState.
     */
    val uploadProgress: LiveData<ResourceEvent<ApiResult<Any>>> = _paymentEvent
    val progressResult: LiveData<ResourceEvent<ApiResult<Any>>> = _progressState

    private val _ekycState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * ekycUploadData7 and ekycStatus are the same _ekycState object.
     */
    val ekycUploadData7: LiveData<ResourceEvent<ApiResult<Any>>> = _ekycState
    val ekycStatus: LiveData<ResourceEvent<ApiResult<Any>>> = _ekycState

    private val _b2bDocState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val b2bDocStatus: LiveData<ResourceEvent<ApiResult<Any>>> = _b2bDocState

    private val _questionState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * All six names here read the one _questionState object.
     */
    val questions: LiveData<ResourceEvent<ApiResult<Any>>> = _questionState
    val questionStatus: LiveData<ResourceEvent<ApiResult<Any>>> = _questionState
    val questionResult: LiveData<ResourceEvent<ApiResult<Any>>> = _questionState
    val answers: LiveData<ResourceEvent<ApiResult<Any>>> = _questionState
    val answerStatus: LiveData<ResourceEvent<ApiResult<Any>>> = _questionState
    val answerResult: LiveData<ResourceEvent<ApiResult<Any>>> = _questionState

    private val _docState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * docStatus reads _updateAndRetryState, which updateAndRetry writes. _docState on the line
     * above is a separate object.
     */
    val docStatus: LiveData<ResourceEvent<ApiResult<Any>>> = _updateAndRetryState

    private val _roDismantleState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    val roDismantleData: LiveData<ResourceEvent<ApiResult<Any>>> = _roDismantleState

    /**
     * Each public launcher returns the Job from viewModelScope.launch, so a caller can cancel or
     * join it. Nothing cancels an earlier Job when the same launcher is called again.
     */
    fun submitUserJson(jsonObject: JsonObject) = viewModelScope.launch { submitJson(jsonObject) }

    fun updateAndRetry(updateAndRetryReq: UpdateAndRetryReq) =
        viewModelScope.launch { requestUpdateAndRetry(updateAndRetryReq) }

    /**
     * Builds the multipart values from the request and runs uploadKycDocumentsBasic in the same
     * coroutine. front_address, back_address, front_id and back_id must be set, because the !!
     * below throws NullPointerException outside any try, before any state is posted.
     */
    fun uploadB2bDoc(request: UploadB2bDocRequest) = viewModelScope.launch {

        // Each text field is sent as a text/plain body of its toString() form. A null field
        // becomes the text null.
        val rbPlain = request.userId.toString()
            .toRequestBody("text/plain".toMediaTypeOrNull())

        val rbProofTypeId = request.proofType_id.toString()
            .toRequestBody("text/plain".toMediaTypeOrNull())

        val rbProofTypeAddress = request.proofType_address.toString()
            .toRequestBody("text/plain".toMediaTypeOrNull())

        val rbSource = request.source.toString()
            .toRequestBody("text/plain".toMediaTypeOrNull())

        val frForAddress = request.front_address!!
            .asRequestBody("multipart/form-data".toMediaTypeOrNull())

        val baForAddress = request.back_address!!
            .asRequestBody("multipart/form-data".toMediaTypeOrNull())

        val frForId = request.front_id!!
            .asRequestBody("multipart/form-data".toMediaTypeOrNull())

        val baForId = request.back_id!!
            .asRequestBody("multipart/form-data".toMediaTypeOrNull())

        // createFormData takes the form field name, the file name to report (here the file's own
        // name) and the body built above.
        val multiFrontForAddress = MultipartBody.Part.createFormData(
            "front_address",
            request.front_address!!.name,
            frForAddress
        )

        val multiBackForAddress = MultipartBody.Part.createFormData(
            "back_address",
            request.back_address!!.name,
            baForAddress
        )

        val multiFrontForId = MultipartBody.Part.createFormData(
            "front_id",
            request.front_id!!.name,
            frForId
        )

        val multiBackForId = MultipartBody.Part.createFormData(
            "back_id",
            request.back_id!!.name,
            baForId
        )

        // Arguments fill uploadKycDocumentsBasic's slots by position: three text bodies, then the
        // four file parts, then the user id. The field names carried by the file parts are the
        // ones given to createFormData above.
        uploadKycDocumentsBasic(
            rbProofTypeAddress,
            rbProofTypeId,
            rbSource,
            multiFrontForAddress,
            multiBackForAddress,
            multiFrontForId,
            multiBackForId,
            rbPlain
        )
    }

    /**
     * isFromAddNewAddress picks the endpoint: true goes to updateVelreFen, false to
     * submitRentRequest. Both receive the same ten fields in the same order.
     */
    fun uploadDoc(request: UploadDocRequest, isFromAddNewAddress: Boolean) = viewModelScope.launch {

        // Text fields are always built, as text/plain bodies of their toString() form. File fields
        // use ?. instead, so a missing file yields a null body rather than throwing.
        val rbProofTypeAddress = request.proofType_address.toString().toRequestBody("text/plain".toMediaTypeOrNull())

        val rbProofTypeIdForNewAddres = request.proofType_id.toString().toRequestBody("text/plain".toMediaTypeOrNull())

        val rbInstType = request.isInstallationAddress.toString().toRequestBody("text/plain".toMediaTypeOrNull())

        val rbPlain = request.userId.toString().toRequestBody("text/plain".toMediaTypeOrNull())

        val gstText = request.gstNo.toString().toRequestBody("text/plain".toMediaTypeOrNull())
        val bizTypesText = request.businessTypes.toString().toRequestBody("text/plain".toMediaTypeOrNull())

        val frForAddress = request.front_address?.asRequestBody("multipart/form-data".toMediaTypeOrNull())

        val baForAddress = request.back_address?.asRequestBody("multipart/form-data".toMediaTypeOrNull())

        val frForId = request.front_id?.asRequestBody("multipart/form-data".toMediaTypeOrNull())

        val baForId = request.back_id?.asRequestBody("multipart/form-data".toMediaTypeOrNull())

        // Each document part is optional and only sent when its file is present
        val multiFrontForAddress = if (frForAddress != null) MultipartBody.Part.createFormData("front_address", request.front_address?.name, frForAddress) else null
        val multiBackForAddress = if (baForAddress != null) MultipartBody.Part.createFormData("back_address", request.back_address?.name, baForAddress) else null
        val multiFrontForId = if (frForId != null) MultipartBody.Part.createFormData("front_id", request.front_id?.name, frForId) else null
        val multiBackForId = if (baForId != null) MultipartBody.Part.createFormData("back_id", request.back_id?.name, baForId) else null

        // Chooses the loader and therefore the state that reports the result. true calls
        // uploadKycDocumentsExtended, which reports on rentalStatus. false calls
        // uploadKycDocuments, which reports on orderStatus.
        if (isFromAddNewAddress) {
            uploadKycDocumentsExtended(
                rbProofTypeAddress,
                rbProofTypeIdForNewAddres,
                rbInstType,
                multiFrontForAddress,
                multiBackForAddress,
                multiFrontForId,
                multiBackForId,
                rbPlain,
                gstText,
                bizTypesText
            )
        } else {
            uploadKycDocuments(
                rbProofTypeAddress,
                rbProofTypeIdForNewAddres,
                rbInstType,
                multiFrontForAddress,
                multiBackForAddress,
                multiFrontForId,
                multiBackForId,
                rbPlain,
                gstText,
                bizTypesText
            )
        }
    }


    /**
     * front_address and back_address are required, since their !! throws NullPointerException
     * before anything is posted. front_id and back_id may be null while parts are built, and the
     * check further down decides whether any upload happens.
     */
    fun uploadEkyc(data: UploadEkycData) = viewModelScope.launch {
        val rbProofTypeAddress =
            data.proofType_address.toString().toRequestBody("text/plain".toMediaTypeOrNull())

        val rbProofTypeId =
            data.proofType_id.toString().toRequestBody("text/plain".toMediaTypeOrNull())

        val rbInstType =
            data.isInstallationAddress.toString().toRequestBody("text/plain".toMediaTypeOrNull())

        val rbPlain =
            data.userId.toString().toRequestBody("text/plain".toMediaTypeOrNull())

        val frForAddress =
            data.front_address!!.asRequestBody("multipart/form-data".toMediaTypeOrNull())

        val baForAddress =
            data.back_address!!.asRequestBody("multipart/form-data".toMediaTypeOrNull())

        val frForId =
            data.front_id?.asRequestBody("multipart/form-data".toMediaTypeOrNull())

        val baForId =
            data.back_id?.asRequestBody("multipart/form-data".toMediaTypeOrNull())

        val multiFrontForAddress = MultipartBody.Part.createFormData(
            "front_address", data.front_address!!.name, frForAddress)

        val multiBackForAddress = MultipartBody.Part.createFormData(
            "back_address", data.back_address!!.name, baForAddress)

        // The inner front_id!! runs only when frForId was built, and building frForId needed
        // front_id to be non-null at that point.
        val multiFrontForId = frForId?.let {
            MultipartBody.Part.createFormData(
                "front_id", data.front_id!!.name, it)
        }

        val multiBackForId = baForId?.let {
            MultipartBody.Part.createFormData(
                "back_id", data.back_id!!.name, it)
        }

        // Nothing is sent unless both sides of the ID proof are present
        if (multiFrontForId != null && multiBackForId != null) {
            // Reached only when both ID parts exist. When either is missing, the coroutine ends
            // without posting, so orderStatus keeps its previous value.
            uploadKycDocumentsFlat(
                rbProofTypeAddress,
                rbProofTypeId,
                rbInstType,
                multiFrontForAddress,
                multiBackForAddress,
                multiFrontForId,
                multiBackForId,
                rbPlain
            )
        }
    }

    /**
     * ro_front and ro_top are required, since their !! throws NullPointerException before any
     * state is posted. ro_left, ro_right and power_adapter are optional while parts are built.
     */
    fun uploadRoDismantleEkyc(data: UploadRoDismantleEkycData) = viewModelScope.launch {
        val rbPlain =
            data.userId.toString().toRequestBody("text/plain".toMediaTypeOrNull())

        val roFrontBody =
            data.ro_front!!.asRequestBody("multipart/form-data".toMediaTypeOrNull())

        val roTopBody =
            data.ro_top!!.asRequestBody("multipart/form-data".toMediaTypeOrNull())

        val roLeftBody =
            data.ro_left?.asRequestBody("multipart/form-data".toMediaTypeOrNull())

        val roRightBody =
            data.ro_right?.asRequestBody("multipart/form-data".toMediaTypeOrNull())

        val powerAdapterBody =
            data.power_adapter?.asRequestBody("multipart/form-data".toMediaTypeOrNull())

        val multiRoFront = MultipartBody.Part.createFormData(
            "ro_front", data.ro_front!!.name, roFrontBody)

        val multiRoTop = MultipartBody.Part.createFormData(
            "ro_top", data.ro_top!!.name, roTopBody)

        val multiRoLeft = roLeftBody?.let {
            MultipartBody.Part.createFormData(
                "ro_left", data.ro_left!!.name, it)
        }

        val multiRoRight = roRightBody?.let {
            MultipartBody.Part.createFormData(
                "ro_right", data.ro_right!!.name, it)
        }

        val multiPowerAdapter = powerAdapterBody?.let {
            MultipartBody.Part.createFormData(
                "power_adapter", data.power_adapter!!.name, it)
        }

        // Left and right images are required; the power adapter image is optional
        if (multiRoLeft != null && multiRoRight != null) {
            // uploadFiles receives the parts by position: ro_front, ro_top, ro_left, ro_right and
            // power_adapter fill its five part slots in that order. The field names sent with each
            // file are the ones given to createFormData above, and a missing power adapter image
            // goes through as null. If this line is not reached, ekycUploadData3 keeps its earlier
            // value.
            uploadFiles(
                multiRoFront,
                multiRoTop,
                multiRoLeft,
                multiRoRight,
                multiPowerAdapter,
                rbPlain
            )
        }
    }











    /**
     * Fills pendingDocs through loadDocumentList.
     */
    fun fetchDocumentList() = viewModelScope.launch { loadDocumentList() }

    /**
     * Fills businessTypesData and ekycData through loadBusinessTypes.
     */
    fun fetchInitial() = viewModelScope.launch { loadBusinessTypes() }

    /**
     * Runs the same loadArea as submitIJson, so both post to emailOtpState.
     */
    fun verifyEmailOtp(jsonObject: JsonObject) = viewModelScope.launch { loadArea(jsonObject) }

    /**
     * Runs loadBaseUrls, and the results reach submitState and submitResult.
     */
    fun validateGst(jsonObject: JsonObject) = viewModelScope.launch { loadBaseUrls(jsonObject) }


    /**
     * _rentalState is written by fetchErrorState and read through rentalState, previewState and
     * getRentalState().
     */
    private val _rentalState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val rentalState: LiveData<ResourceEvent<ApiResult<Any>>> = _rentalState

    private val rentList: LiveData<ResourceEvent<ApiResult<Any>>> = MutableLiveData()

    private val previewState: LiveData<ResourceEvent<ApiResult<Any>>> = _rentalState

    private val _rentState8x = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val rentState8x: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState8x

    private val _rentUpdateState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val rentUpdateState: LiveData<ResourceEvent<ApiResult<Any>>> = _rentUpdateState

    private val _rentHistoryState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val rentHistoryState: LiveData<ResourceEvent<ApiResult<Any>>> = _rentHistoryState

    private val _deliveryAvailabilityState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val deliveryAvailabilityState: LiveData<ResourceEvent<ApiResult<Any>>> = _deliveryAvailabilityState

    private val _orderState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    /**
     * orderState is a view of couponEvent, which updateAddressRemote writes. It is not a view of
     * _orderState on the line above.
     */
    private val orderState: LiveData<ResourceEvent<ApiResult<Any>>> = couponEvent

    private val _currentRentState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val currentRentState: LiveData<ResourceEvent<ApiResult<Any>>> = _currentRentState

    private val _zeroState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val zeroState: LiveData<ResourceEvent<ApiResult<Any>>> = _zeroState

    private val activeRentState: LiveData<ResourceEvent<ApiResult<Any>>> = MutableLiveData()

    private val _completeProfileState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val completeProfileState: LiveData<ResourceEvent<ApiResult<Any>>> = _completeProfileState

    private val myActiveRentState: LiveData<ResourceEvent<ApiResult<Any>>> = MutableLiveData()

    private val priceState: LiveData<ResourceEvent<ApiResult<Any>>> = MutableLiveData()

    /**
     * addressState reads _rentState10, which fetchProfile fills.
     */
    private val addressState: LiveData<ResourceEvent<ApiResult<Any>>> = _rentState10

    /**
     * cartState reads mutableAddress, which submitQuestion fills.
     */
    private val cartState: LiveData<ResourceEvent<ApiResult<Any>>> = mutableAddress

    /**
     * Public view of mutableSubscription, which cancelOrder fills.
     */
    val couponState: LiveData<ResourceEvent<ApiResult<Any>>> = mutableSubscription

    private val myPastRentState: LiveData<ResourceEvent<ApiResult<Any>>> = MutableLiveData()

    private val _rentPaymentState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val rentPaymentState: LiveData<ResourceEvent<ApiResult<Any>>> = _rentPaymentState

    private val _addOnState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val addOnState: LiveData<ResourceEvent<ApiResult<Any>>> = _addOnState

    private val returnState: LiveData<ResourceEvent<ApiResult<Any>>> = MutableLiveData()

    private val _cityState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val cityState: LiveData<ResourceEvent<ApiResult<Any>>> = _cityState

    private val _regionState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val regionState: LiveData<ResourceEvent<ApiResult<Any>>> = _regionState

    private val _paymentState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val paymentState: LiveData<ResourceEvent<ApiResult<Any>>> = _paymentState

    private val _pickupState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val pickupState: LiveData<ResourceEvent<ApiResult<Any>>> = _pickupState

    private val _dropState = MutableLiveData<ResourceEvent<ApiResult<Any>>>()
    private val dropState: LiveData<ResourceEvent<ApiResult<Any>>> = _dropState


    fun getActiveRentState(): LiveData<ResourceEvent<ApiResult<Any>>> {
        return activeRentState
    }

    fun getMyActiveRentState(): LiveData<ResourceEvent<ApiResult<Any>>> {
        return myActiveRentState
    }

    /**
     * Fills _rentState10, which rentState10View and getAddressState() both read.
     */
    fun fetchProfile(): Job = viewModelScope.launch {
        fetchProfileDetails()
    }

    /**
     * Fills productsState, which areaData and getProductsState() both read.
     */
    fun fetchCart(): Job = viewModelScope.launch {
        fetchCurrentRent()
    }

    /**
     * Runs loadSubData, and b2bDocs just below reads its result.
     */
    fun submitFJson(jsonObject: JsonObject): Job = viewModelScope.launch { loadSubData(jsonObject) }

    /**
     * The getter returns historyEvent3 itself on every read, so all observers share one object.
     */
    val b2bDocs: LiveData<ResourceEvent<ApiResult<Any>>> get() = historyEvent3

    /**
     * Runs loadRentProducts, and the results reach docsList below as well as deliveryListData.
     */
    fun submitHJson(jsonObject: JsonObject): Job = viewModelScope.launch { loadRentProducts(jsonObject) }

    val docsList: LiveData<ResourceEvent<ApiResult<Any>>> get() = deliveryEvent

    /**
     * Runs updateVelreFen, and the results reach errorMessage below as well as rentState33b.
     */
    fun submitRentRequest(jsonObject: JsonObject): Job = viewModelScope.launch { updateVelreFen(jsonObject) }

    val errorMessage: LiveData<ResourceEvent<ApiResult<Any>>> get() = _rentState33b

    /**
     * Runs submitQuestionRemote, and the results come back through getCartState().
     */
    fun submitQuestion(request: QuestionSubmitRequest): Job = viewModelScope.launch { submitQuestionRemote(request) }

    fun getProductsState(): LiveData<ResourceEvent<ApiResult<Any>>> {
        return productsState
    }

    fun getCartState(): LiveData<ResourceEvent<ApiResult<Any>>> {
        return cartState
    }

    /**
     * Runs updateAddressRemote, and the results come back through getOrderState() and
     * filteredProducts.
     */
    fun updateAddress(jsonObject: JsonObject): Job = viewModelScope.launch {
        updateAddressRemote(jsonObject)
    }

    /**
     * Runs completeProfileRemote, and the results reach rentState4.
     */
    fun completeProfile(completeProfileRequest: CompleteProfileRequest): Job = viewModelScope.launch {
        completeProfileRemote(completeProfileRequest)
    }


    fun getAddressState(): LiveData<ResourceEvent<ApiResult<Any>>> {
        return addressState
    }

    fun getPriceState(): LiveData<ResourceEvent<ApiResult<Any>>> {
        return priceState
    }

    /**
     * Runs cancelOrderRemote, and the results reach couponState.
     */
    fun cancelOrder(jsonObject: JsonObject): Job = viewModelScope.launch {
        cancelOrderRemote(jsonObject)
    }

    fun getOrderState(): LiveData<ResourceEvent<ApiResult<Any>>> {
        return orderState
    }

    /**
     * paymentState reads _paymentState. Payment results from placeOrder and syncInventory go to
     * paymentEvent and uploadProgress, not to this state.
     */
    fun getPaymentState(): LiveData<ResourceEvent<ApiResult<Any>>> {
        return paymentState
    }

    /**
     * The SettingsRepository is passed with each call, so its brand label is read when the request
     * runs, not when the ViewModel is built.
     */
    fun placeOrder(areaRequest: JsonObject, lsController: SettingsRepository): Job = viewModelScope.launch {
        placeOrderRemote(areaRequest, lsController)
    }

    /**
     * Returns the view of _rentalState that fetchErrorState fills. rentalState5 is a different
     * state.
     */
    fun getRentalState(): LiveData<ResourceEvent<ApiResult<Any>>> {
        return rentalState
    }

    /**
     * Runs applyCouponRemote, and the results reach renewState and isLoading.
     */
    fun applyCoupon(jsonObject: JsonObject): Job = viewModelScope.launch {
        applyCouponRemote(jsonObject)
    }


    fun getReturnState(): LiveData<ResourceEvent<ApiResult<Any>>> {
        return returnState
    }

    /**
     * Runs syncInventoryRemote, which shares _paymentEvent with placeOrder.
     */
    fun syncInventory(areaRequest: JsonObject, lsController: SettingsRepository): Job = viewModelScope.launch {
        syncInventoryRemote(areaRequest, lsController)
    }

    /**
     * Runs loadHistoryEntries, and the results reach latLongState.
     */
    fun loadHistory(): Job = viewModelScope.launch {
        loadHistoryEntries()
    }

    /**
     * Results go to _rentalState, not zeroState, despite the method name.
     */
    fun fetchErrorState(): Job = viewModelScope.launch {
        // Inline loader using the NO_INTERNET, NETWORK_ERROR and GENERIC_ERROR texts.
        // return@launch ends the coroutine right after the no-network error is posted.
        _rentalState.value = ResourceEvent(ApiResult.Empty())

        try {
            if (!AppHelper.isNetworkAvailable(getApplication<LSApplication>())) {
                _rentalState.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.NO_INTERNET))
                )
                return@launch
            }

            // When the code is 2xx and a body exists, mapSubDataResponse casts the reply of
            // repository.fetchProducts() to SubDataModelResponse.
            val response = repository.fetchProducts()

            _rentalState.value = mapSubDataResponse(response)

        } catch (e: Throwable) {
            // IOException covers transport failures such as timeouts or dropped connections. Every
            // other Throwable, including one thrown from mapSubDataResponse, is reported as
            // GENERIC_ERROR.
            if (e is IOException) {
                _rentalState.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.NETWORK_ERROR))
                )
            } else {
                _rentalState.value = ResourceEvent(
                    ApiResult.Error(getApplication<LSApplication>().getString(StringRes.GENERIC_ERROR))
                )
            }
        }
    }

    fun getZeroState(): LiveData<ResourceEvent<ApiResult<Any>>> {
        return zeroState
    }

    /**
     * One instance can build only VelreFenViewModel. Each create call returns a new ViewModel
     * that shares the same app and repository.
     */
    class ViewModelFactory(
        private val app: Application,
        private val repository: RentProductRepository
    ) : ViewModelProvider.Factory {

        /**
         * The annotation silences the compiler warning for the cast to T below, which cannot be
         * checked at run time because of type erasure.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also accepts supertypes such as ViewModel or AndroidViewModel, so
            // asking for those yields a VelreFenViewModel.
            if (modelClass.isAssignableFrom(VelreFenViewModel::class.java)) {
                // The cast holds because the check above guarantees that T is VelreFenViewModel
                // or one of its supertypes.
                return VelreFenViewModel(app, repository) as T
            }
            // Any class that VelreFenViewModel cannot be assigned to, such as an unrelated
            // ViewModel subclass, ends up here.
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
