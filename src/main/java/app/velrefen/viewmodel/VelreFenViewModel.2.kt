package app.velrefen.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.C_2
import androidx.lifecycle.LiveData
import app.network.AppHelper
import app.network.ApiResult
import app.network.Logger
import app.network.ResourceEvent
import app.velrefen.repository.VelreFenRepository
import app.res.StringRes
import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.subscriptionrentproduct.data.ApplyCouponModel
import com.valnoria.safedrink.subscriptionrentproduct.data.CheckCouponModel
import com.valnoria.safedrink.subscriptionrentproduct.data.CouponListModel
import com.valnoria.safedrink.subscriptionrentproduct.data.DocumentListModel
import com.valnoria.safedrink.subscriptionrentproduct.data.UploadTempEKycDocRes
import retrofit2.Response
import java.io.IOException

class VelreFenViewModel(application: Application, velreFenRepo: VelreFenRepository) :
    AndroidViewModel(application) {

    private val repository = velreFenRepo

    /**
     * Each lateinit state must be assigned before any loader touches it. Reading one first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var applyCouponState: C_2<ResourceEvent<ApiResult<ApplyCouponModel>>>
    private lateinit var checkCouponState: C_2<ResourceEvent<ApiResult<CheckCouponModel>>>
    private lateinit var documentListLiveState: C_2<ResourceEvent<ApiResult<DocumentListModel>>>
    private lateinit var documentListData: LiveData<ResourceEvent<ApiResult<DocumentListModel>>>
    private lateinit var baseUrlsState: C_2<Any?>
    private lateinit var historyEvent: C_2<Any?>
    private lateinit var ekycState:  C_2<Any?>
    private lateinit var kycDocumentData: LiveData<Any?>
    private lateinit var kycExtendedState:  C_2<Any?>
    private lateinit var documentUploadState: C_2<ResourceEvent<ApiResult<UploadTempEKycDocRes>>>
    private lateinit var ekycUploadState: C_2<ResourceEvent<ApiResult<Any>>>
    private lateinit var ekycUploadData: LiveData<Any?>
    private lateinit var documentUploadData: LiveData<Any?>
    private lateinit var kycFlatData: LiveData<Any?>
    private lateinit var activeSubscriptionState: C_2<Any?>
    private lateinit var activeSubscription: LiveData<Any?>
    private lateinit var checkCouponData: LiveData<ResourceEvent<ApiResult<CheckCouponModel>>>
    private lateinit var applyCouponData: LiveData<ResourceEvent<ApiResult<ApplyCouponModel>>>

    private lateinit var couponListData: LiveData<ResourceEvent<ApiResult<CouponListModel>>>
    private lateinit var couponListState: C_2<ResourceEvent<ApiResult<CouponListModel>>>

    /**
     * Arguments are passed to the repository in declaration order. The upload variants order their
     * fields differently (orderRemark comes first here), so each call must follow its own
     * signature.
     */
    private suspend fun uploadKycDocumentsBasic(
        orderRemark: Qc.C_2,
        partnerRequestId: Qc.C_2,
        orderMappingStatus: Qc.C_2,
        panBack: Qc.y_2.c_2,
        panFront: Qc.y_2.c_2,
        bankStatement: Qc.y_2.c_2,
        aadhaarCard: Qc.y_2.c_2,
        aadhaarVerified: Qc.C_2
    ) {
        // Empty is passed before the network check, so observers see a reset before any outcome.
        // Every path below then passes exactly one more event to the same state (no-network error,
        // mapped response, or caught failure), so each call yields two events.
        ekycUploadState.l(ResourceEvent(ApiResult.Empty()))
        try {
            // The check sits inside the try, and the early return means the repository is never
            // called while offline.
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                ekycUploadState.l(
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
            // The repository call suspends, so the Empty event above is seen before this returns.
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
            ekycUploadState.l(mapUploadDocumentResponse(resp))
        } catch (e: Throwable) {
            // An IOException here means the request failed in transit, so it gets the
            // internet_error text and is logged. Any other Throwable, including one thrown while
            // mapping the response, gets upload_error and is not logged.
            if (e is IOException) {
                // e.message may be null, and toString() on it gives the text "null", so the log
                // line is never skipped.
                Logger.instance.log("applogs", "upload_error", e.message.toString())
                ekycUploadState.l(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.internet_error
                            )
                        )
                    )
                )
            } else {
                ekycUploadState.l(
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

    private fun toApplyCouponState(resp: Response<ApplyCouponModel>): ResourceEvent<ApiResult<ApplyCouponModel>> =
        if (resp.isSuccessful)
            /**
             * A 2xx response with no body is still an error. Both error branches carry
             * resp.message(), the HTTP reason phrase, which the server may leave empty.
             */
            resp.body()?.let { data -> ResourceEvent(ApiResult.Success(data)) }
                ?: run { ResourceEvent(ApiResult.Error(resp.message())) }
        else ResourceEvent(ApiResult.Error(resp.message()))

    /**
     * Same mapping as for apply-coupon: Success only when the call is 2xx and has a body.
     */
    private fun toCheckCouponState(resp: Response<CheckCouponModel>): ResourceEvent<ApiResult<CheckCouponModel>> =
        if (resp.isSuccessful)
            resp.body()?.let { data -> ResourceEvent(ApiResult.Success(data)) }
                ?: run { ResourceEvent(ApiResult.Error(resp.message())) }
        else ResourceEvent(ApiResult.Error(resp.message()))

    /**
     * Same fields in the same order as uploadKycDocumentsExtended. The two differ only in the
     * repository call and in which state receives the result.
     */
    private suspend fun uploadKycDocuments(
        partnerRequestId: Qc.C_2,
        orderMappingStatus: Qc.C_2,
        voucherNo: Qc.C_2,
        aadhaarBack: Qc.y_2.c_2,
        aadhaarFront: Qc.y_2.c_2,
        bankStatement: Qc.y_2.c_2,
        orderRemark: Qc.y_2.c_2,
        panBack: Qc.C_2,
        panFront: Qc.C_2,
        aadhaarCard: Qc.C_2
    ) {
        ekycUploadState.l(ResourceEvent(ApiResult.Empty()))
        try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                ekycUploadState.l(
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
            ekycUploadState.l(mapUploadDocumentResponse(resp))
        } catch (e: Throwable) {
            if (e is IOException) {
                Logger.instance.log("applogs", "upload_error", e.message.toString())
                ekycUploadState.l(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.internet_error
                            )
                        )
                    )
                )
            } else {
                ekycUploadState.l(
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
     * The trailing comma in the parameter list is allowed by Kotlin and changes nothing.
     */
    private suspend fun uploadKycDocumentsExtended(
        partnerRequestId: Qc.C_2,
        orderMappingStatus: Qc.C_2,
        voucherNo: Qc.C_2,
        aadhaarBack: Qc.y_2.c_2,
        aadhaarFront: Qc.y_2.c_2,
        bankStatement: Qc.y_2.c_2,
        orderRemark: Qc.y_2.c_2,
        panBack: Qc.C_2,
        panFront: Qc.C_2,
        aadhaarCard: Qc.C_2,
    ) {
        // This variant reports on documentUploadState, typed with UploadTempEKycDocRes, not on
        // ekycUploadState. Observers of the eKYC state see nothing from it.
        documentUploadState.l(ResourceEvent(ApiResult.Empty()))
        try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                documentUploadState.l(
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
            // UploadTempEKycDocRes type of documentUploadState.
            documentUploadState.l(toUploadResultState(resp))
        } catch (e: Throwable) {
            if (e is IOException) {
                Logger.instance.log("applogs", "upload_error", e.message.toString())
                documentUploadState.l(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.internet_error
                            )
                        )
                    )
                )
            } else {
                documentUploadState.l(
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
     * Same null-body rule as the coupon mappers, applied to the coupon list.
     */
    private fun mapRentProductsState(resp: Response<CouponListModel>): ResourceEvent<ApiResult<CouponListModel>> =
        if (resp.isSuccessful)
            resp.body()?.let { data -> ResourceEvent(ApiResult.Success(data)) }
                ?: run { ResourceEvent(ApiResult.Error(resp.message())) }
        else ResourceEvent(ApiResult.Error(resp.message()))

    /**
     * Same rule again, for the document list type.
     */
    private fun mapSubscriptionState(resp: Response<DocumentListModel>): ResourceEvent<ApiResult<DocumentListModel>> =
        if (resp.isSuccessful)
            resp.body()?.let { data -> ResourceEvent(ApiResult.Success(data)) }
                ?: run { ResourceEvent(ApiResult.Error(resp.message())) }
        else ResourceEvent(ApiResult.Error(resp.message()))

    /**
     * Loads take no arguments. The outcome reaches observers through documentListLiveState,
     * following the same Empty-then-result sequence as the uploads.
     */
    private suspend fun loadDocumentList() {
        documentListLiveState.l(ResourceEvent(ApiResult.Empty()))
        try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                documentListLiveState.l(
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
            // Unlike the upload paths, a failed load here is not logged. A non-IO failure uses the
            // same upload_error text as the uploads.
            documentListLiveState.l(mapBusinessTypeResult(resp))
        } catch (e: Throwable) {
            if (e is IOException) {
                documentListLiveState.l(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.internet_error
                            )
                        )
                    )
                )
            } else {
                documentListLiveState.l(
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
     * Success only for a 2xx response with a body. Otherwise an error carrying the HTTP reason
     * phrase.
     */
    private fun toUploadResultState(resp: Response<UploadTempEKycDocRes>): ResourceEvent<ApiResult<UploadTempEKycDocRes>> =
        if (resp.isSuccessful)
            resp.body()?.let { data -> ResourceEvent(ApiResult.Success(data)) }
                ?: run { ResourceEvent(ApiResult.Error(resp.message())) }
        else ResourceEvent(ApiResult.Error(resp.message()))

    /**
     * Takes only eight fields: panFront and aadhaarCard are not sent on this path. Results go to
     * ekycUploadState like the basic and standard uploads.
     */
    private suspend fun uploadKycDocumentsFlat(
        partnerRequestId: Qc.C_2,
        orderMappingStatus: Qc.C_2,
        voucherNo: Qc.C_2,
        aadhaarBack: Qc.y_2.c_2,
        aadhaarFront: Qc.y_2.c_2,
        bankStatement: Qc.y_2.c_2,
        orderRemark: Qc.y_2.c_2,
        panBack: Qc.C_2,
    ) {
        ekycUploadState.l(ResourceEvent(ApiResult.Empty()))
        try {
            if (!AppHelper.instance.isNetworkAvailable(getApplication<LSApplication>())) {
                ekycUploadState.l(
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
            ekycUploadState.l(mapUploadDocumentResponse(resp))
        } catch (e: Throwable) {
            if (e is IOException) {
                Logger.instance.log("applogs", "upload_error", e.message.toString())
                ekycUploadState.l(
                    ResourceEvent(
                        ApiResult.Error(
                            getApplication<LSApplication>().getString(
                                StringRes.internet_error
                            )
                        )
                    )
                )
            } else {
                ekycUploadState.l(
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
}
