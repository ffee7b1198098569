/*
 * Gathers the rent flow's server requests in one class that holds no state. Each method forwards
 * its arguments unchanged to a single ApiService endpoint, reached afresh through api(), and
 * returns that call's result. The endpoint each method reaches is the one named on its right-hand
 * side, so read that call rather than the method name. Some endpoints are reachable twice:
 * getProducts and getRentalState both call getProductPlans. The four document uploads differ only
 * in their endpoint and in the text fields that travel with the images.
 */
package repository

import app.network.SslApiClient
import com.google.gson.JsonObject
import com.valnoria.safedrink.subscriptionrentproduct.data.CompleteProfileRequest
import com.valnoria.safedrink.subscriptionrentproduct.data.QuestionSubmitRequest
import com.valnoria.safedrink.subscriptionrentproduct.data.UpdateAndRetryReq
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The rent flow's requests (catalogue, coupons, eKYC, address, payment, order tracking), as
 * app.velrefen.viewmodel.VelreFenViewModel calls them; each one is the ApiService endpoint its
 * reply type names.
 */
class RentProductRepository {
    /**
     * Looks the service up on every call rather than keeping it, so each request uses whatever
     * instance SslApiClient returns at that moment.
     */
    private fun api() = SslApiClient.getApiService()

    /**
     * getRentProducts is overloaded by argument. With no body it calls trackRoOrder, and with a
     * JSON body it calls getCouponListCityWise.
     */
    suspend fun getRentProducts() = api().trackRoOrder()

    suspend fun getRentProducts(body: JsonObject) = api().getCouponListCityWise(body)

    suspend fun updateAndRetry(req: UpdateAndRetryReq) = api().updateAndRetryEkyc(req)

    /**
     * Sends the JSON body to updateEmail.
     */
    suspend fun postJson(body: JsonObject) = api().updateEmail(body)

    /**
     * Returns the getUserQuestionLayout reply.
     */
    suspend fun getRentHistory() = api().getUserQuestionLayout()

    /**
     * Sends the eight parts to uploadB2bEkycDocs with a source field. It carries no
     * installation-address flag and no GST fields. The four image parts are nullable and are
     * passed through as given.
     */
    suspend fun uploadKycDocumentsBasic(
        addressProofType: RequestBody, idProofType: RequestBody, source: RequestBody,
        frontAddress: MultipartBody.Part?, backAddress: MultipartBody.Part?,
        frontId: MultipartBody.Part?, backId: MultipartBody.Part?, userId: RequestBody
    ) = api().uploadB2bEkycDocs(addressProofType, idProofType, source, frontAddress, backAddress, frontId, backId, userId)

    /**
     * Has the same eight-part shape as uploadKycDocumentsBasic, but sends an installation-address
     * flag in place of source, and goes to uploadRelocationDoc.
     */
    suspend fun uploadKycDocumentsFlat(
        proofTypeAddress: RequestBody, proofTypeId: RequestBody, isInstallationAddress: RequestBody,
        frontAddress: MultipartBody.Part?, backAddress: MultipartBody.Part?,
        frontId: MultipartBody.Part?, backId: MultipartBody.Part?, userId: RequestBody
    ) = api().uploadRelocationDoc(proofTypeAddress, proofTypeId, isInstallationAddress, frontAddress, backAddress, frontId, backId, userId)

    /**
     * Adds gstNo and businessTypes to the eight relocation-style parts and sends them to
     * uploadEkycDocuments.
     */
    suspend fun uploadKycDocuments(
        proofTypeAddress: RequestBody, proofTypeId: RequestBody, isInstallationAddress: RequestBody,
        frontAddress: MultipartBody.Part?, backAddress: MultipartBody.Part?,
        frontId: MultipartBody.Part?, backId: MultipartBody.Part?, userId: RequestBody,
        gstNo: RequestBody, businessTypes: RequestBody
    ) = api().uploadEkycDocuments(proofTypeAddress, proofTypeId, isInstallationAddress, frontAddress, backAddress, frontId, backId, userId, gstNo, businessTypes)

    /**
     * Has a parameter list identical to uploadKycDocuments. Only the endpoint differs:
     * uploadEkycTempDocuments.
     */
    suspend fun uploadKycDocumentsExtended(
        proofTypeAddress: RequestBody, proofTypeId: RequestBody, isInstallationAddress: RequestBody,
        frontAddress: MultipartBody.Part?, backAddress: MultipartBody.Part?,
        frontId: MultipartBody.Part?, backId: MultipartBody.Part?, userId: RequestBody,
        gstNo: RequestBody, businessTypes: RequestBody
    ) = api().uploadEkycTempDocuments(proofTypeAddress, proofTypeId, isInstallationAddress, frontAddress, backAddress, frontId, backId, userId, gstNo, businessTypes)

    suspend fun getDocumentList() = api().getDocumentList()

    suspend fun getBusinessType() = api().getBusinessType()

    suspend fun checkActiveSub() = api().checkActiveSubscription()

    /**
     * checkVelreFenData calls verifyEmailOtp, and changeOrderStatus below calls sendEmailOtp, so
     * an email OTP is sent by the second and checked by the first.
     */
    suspend fun checkVelreFenData(body: JsonObject) = api().verifyEmailOtp(body)

    suspend fun changeOrderStatus(body: JsonObject) = api().sendEmailOtp(body)

    /**
     * Reaches the same getAllBaseUrls endpoint as DashboardRepository.getAllBaseUrls.
     */
    suspend fun getAllBaseUrl() = api().getAllBaseUrls()

    /**
     * Sends up to five purifier photos plus the user id to uploadRoImages. Any photo part may be
     * null.
     */
    suspend fun uploadFiles(
        roFront: MultipartBody.Part?, roTop: MultipartBody.Part?, roLeft: MultipartBody.Part?,
        roRight: MultipartBody.Part?, powerAdapter: MultipartBody.Part?, userId: RequestBody
    ) = api().uploadRoImages(roFront, roTop, roLeft, roRight, powerAdapter, userId)

    /**
     * Sends the JSON body to validateCouponCode.
     */
    suspend fun subscribeToProd(body: JsonObject) = api().validateCouponCode(body)

    suspend fun getProducts() = api().getProductPlans()

    /**
     * Sends the JSON body to verifyGstCode.
     */
    suspend fun getBaseUrls(body: JsonObject) = api().verifyGstCode(body)

    /**
     * Calls postponeEkyc, the same endpoint RelocationRepository.saveAddress reaches.
     */
    suspend fun uploadDocument(body: JsonObject) = api().postponeEkyc(body)

    suspend fun getRentalState() = api().getProductPlans()

    /**
     * Returns the getRoInstallStatus reply.
     */
    suspend fun getCatalog() = api().getRoInstallStatus()

    /**
     * Sends the JSON body to updateAddress.
     */
    suspend fun getFilteredProducts(body: JsonObject) = api().updateAddress(body)

    /**
     * Sends the JSON body to reviewPaymentLms.
     */
    suspend fun getProductDetail(body: JsonObject) = api().reviewPaymentLms(body)

    suspend fun getOrderConfirm() = api().getOrderConfirmData()

    suspend fun submitQuestion(request: QuestionSubmitRequest) = api().submitUserQuestionAnswer(request)

    suspend fun completeProfile(request: CompleteProfileRequest) = api().saveProfile(request)

    /**
     * These four methods look up the area for a pincode. The two with plain names call the
     * new-pincode endpoints, and the two with Cc in their names call the commercial ones.
     */
    suspend fun submitPayment(body: JsonObject) = api().getAreaByNewPincode(body)

    suspend fun submitCcPayment(body: JsonObject) = api().getAreaByNewCommercialPincode(body)

    suspend fun submitRentPayment(body: JsonObject) = api().getAreaByPincode(body)

    suspend fun submitCcRentPayment(body: JsonObject) = api().getAreaByCommercialPincode(body)

    /**
     * Sends the JSON body to the subscription-cancel endpoint.
     */
    suspend fun loadVelreFen(body: JsonObject) = api().cancelRazorpaySubscription(body)

    /**
     * Sends the JSON body to submitPayment.
     */
    suspend fun renewVelreFen(body: JsonObject) = api().submitPayment(body)

    suspend fun checkRetentionCoupon() = api().checkRetentionCouponExist()

    /**
     * Sends the JSON body to the endpoint that returns a payment subscription id.
     */
    suspend fun updateVelreFen(body: JsonObject) = api().getRazorpaySubId(body)

    /**
     * Returns the getSubscriptionData reply.
     */
    suspend fun fetchProducts() = api().getSubscriptionData()

    /**
     * Sends the answers as raw JSON to submitQuestionAnswer. submitQuestion above sends a typed
     * QuestionSubmitRequest to submitUserQuestionAnswer.
     */
    suspend fun submitAnswer(body: JsonObject) = api().submitQuestionAnswer(body)
}
