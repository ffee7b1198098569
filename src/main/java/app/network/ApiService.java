/*
 * Declares the Retrofit HTTP interface for the app's backend: each method binds one relative
 * endpoint path to a request and a typed response model, and Retrofit builds the implementation at
 * runtime. Most methods end with a Continuation, so Retrofit treats them as Kotlin suspend calls
 * that resume with a Response wrapping the parsed body. The exceptions are updateRoStatus,
 * getBluetoothCommands and updateDeviceBlocking, which return a Call that the caller must execute
 * or enqueue itself. Bodies are either typed request models or Gson JsonObjects assembled by the
 * caller, and the multipart methods send file parts alongside named text fields. The interface
 * holds no state, and a few paths are reached by more than one method with different body or
 * response types.
 */
package app.network;

import app.consumption.ConsumptionResponse;
import com.google.gson.JsonObject;
import com.valnoria.safedrink.consumption.data.DateFilterRequest;
import com.valnoria.safedrink.consumption.data.PDFResponse;
import com.valnoria.safedrink.model.BuybackDetailModel;
import com.valnoria.safedrink.model.IfActiveSubExistRes;
import com.valnoria.safedrink.model.LeaderBoardModel;
import com.valnoria.safedrink.model.RazorpaySubscriptionRes;
import com.valnoria.safedrink.model.ReferralLinkModel;
import com.valnoria.safedrink.model.RtoBuyBackResponse;
import com.valnoria.safedrink.model.allBaseUrl.AllBaseUrlResponse;
import com.valnoria.safedrink.model.banner.DynamicBannerResponse;
import com.valnoria.safedrink.model.bleCommand.BleCommandRes;
import com.valnoria.safedrink.model.contactUs.ContactUsResponse;
import com.valnoria.safedrink.model.dashboard.GetDevicesByUserRes;
import com.valnoria.safedrink.model.documentHistory.DocumentHistoryResponse;
import com.valnoria.safedrink.model.login.LoginRequest;
import com.valnoria.safedrink.model.login.LoginResponse;
import com.valnoria.safedrink.model.logout.LogOutResponse;
import com.valnoria.safedrink.model.myReferrals.MyReferralHistoryResponse;
import com.valnoria.safedrink.model.notification.DataNotificationResponse;
import com.valnoria.safedrink.model.notification.NotificationResponse;
import com.valnoria.safedrink.model.otpVerify.OtpVerifyRequest;
import com.valnoria.safedrink.model.otpVerify.OtpVerifyResponse;
import com.valnoria.safedrink.model.profile.EditProfileRequest;
import com.valnoria.safedrink.model.profile.EditProfileResponse;
import com.valnoria.safedrink.model.profile.ProfileImageUploadResponse;
import com.valnoria.safedrink.model.profile.ProfileRequest;
import com.valnoria.safedrink.model.profile.ProfileResponse;
import com.valnoria.safedrink.model.profile.UpdateMobRequest;
import com.valnoria.safedrink.model.profile.VerifyUpdateMobRequest;
import com.valnoria.safedrink.model.rechargeHistory.RechargeHistoryResponse;
import com.valnoria.safedrink.model.referralCode.UserReferralCodeResponse;
import com.valnoria.safedrink.model.registration.RegistrationReq;
import com.valnoria.safedrink.model.registration.RegistrationResponse;
import com.valnoria.safedrink.model.registration.area.AreaRequest;
import com.valnoria.safedrink.model.registration.area.AreaResponse;
import com.valnoria.safedrink.model.registration.referralcode.ReferralCodeRequest;
import com.valnoria.safedrink.model.registration.referralcode.ReferralCodeResponse;
import com.valnoria.safedrink.model.reportAProblem.ReportAProblemResponse;
import com.valnoria.safedrink.model.reportAProblem.ReportProblemReq;
import com.valnoria.safedrink.model.reportAProblem.SubmitReportProblemResponse;
import com.valnoria.safedrink.model.sipSmart.GetWRRes;
import com.valnoria.safedrink.model.sipSmart.SetWRReq;
import com.valnoria.safedrink.model.sipSmart.WRByMonRes;
import com.valnoria.safedrink.model.sipSmart.WRBySelRes;
import com.valnoria.safedrink.model.topReferralLeader.Top3ReferralResponse;
import com.valnoria.safedrink.model.updateDevice.UpdateDeviceReq;
import com.valnoria.safedrink.model.updateDeviceId.UpdateDeviceIdRequest;
import com.valnoria.safedrink.model.updateDeviceId.UpdateDeviceIdResponse;
import com.valnoria.safedrink.model.updateRoStatus.UpdateRoReq;
import com.valnoria.safedrink.model.userPlanDetails.UserPlanDetailsRequest;
import com.valnoria.safedrink.model.userPlanDetails.UserPlanDetailsResponse;
import com.valnoria.safedrink.model.userSmartFeature.UserSmartFeatureRequest;
import com.valnoria.safedrink.model.userSmartFeature.UserSmartFeatureResponse;
import com.valnoria.safedrink.mysubscription.data.CancelResonModel;
import com.valnoria.safedrink.mysubscription.data.CancelSubReasonModel;
import com.valnoria.safedrink.mysubscription.data.CancellationStatusModel;
import com.valnoria.safedrink.mysubscription.data.MySubscriptionResponse;
import com.valnoria.safedrink.mysubscription.data.PickUpTypeModel;
import com.valnoria.safedrink.dorlaZo.data.DorlaZoModelResponse;
import com.valnoria.safedrink.relocation.data.FilledAddressModel;
import com.valnoria.safedrink.relocation.data.TrackOrderModel;
import com.valnoria.safedrink.relocation.data.UploadDocumentModelResponse;
import com.valnoria.safedrink.serviceRequest.data.ListReferralRes;
import com.valnoria.safedrink.serviceRequest.data.RateRequest;
import com.valnoria.safedrink.serviceRequest.data.ServiceIssueReq;
import com.valnoria.safedrink.serviceRequest.data.ServiceIssueRes;
import com.valnoria.safedrink.serviceRequest.data.ServiceProblemResponse;
import com.valnoria.safedrink.serviceRequest.data.SubmitReq;
import com.valnoria.safedrink.serviceRequest.data.SupportVideoModel;
import com.valnoria.safedrink.serviceRequest.data.TatFeedbackResponse;
import com.valnoria.safedrink.serviceRequest.data.TicketHisRes;
import com.valnoria.safedrink.subscriptionrentproduct.data.ApplyCouponModel;
import com.valnoria.safedrink.subscriptionrentproduct.data.BusinessTypeRes;
import com.valnoria.safedrink.subscriptionrentproduct.data.CheckCouponModel;
import com.valnoria.safedrink.subscriptionrentproduct.data.CompleteProfileRequest;
import com.valnoria.safedrink.subscriptionrentproduct.data.CouponListModel;
import com.valnoria.safedrink.subscriptionrentproduct.data.DocumentListModel;
import com.valnoria.safedrink.subscriptionrentproduct.data.GetUserMasterPlanRes;
import com.valnoria.safedrink.subscriptionrentproduct.data.LikeDislikeResponse;
import com.valnoria.safedrink.subscriptionrentproduct.data.OrderConfirmData;
import com.valnoria.safedrink.subscriptionrentproduct.data.PaymentAPIResponse;
import com.valnoria.safedrink.subscriptionrentproduct.data.ProductListNewResponse;
import com.valnoria.safedrink.subscriptionrentproduct.data.QuestionLayoutResponse;
import com.valnoria.safedrink.subscriptionrentproduct.data.QuestionSubmitRequest;
import com.valnoria.safedrink.subscriptionrentproduct.data.ResetUserModel;
import com.valnoria.safedrink.subscriptionrentproduct.data.SaveAddressModel;
import com.valnoria.safedrink.subscriptionrentproduct.data.SubDataModelResponse;
import com.valnoria.safedrink.subscriptionrentproduct.data.TrackOrderStatusModel;
import com.valnoria.safedrink.subscriptionrentproduct.data.UpdateAndRetryReq;
import com.valnoria.safedrink.subscriptionrentproduct.data.UploadTempEKycDocRes;
import kotlin.coroutines.Continuation;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {

    /**
     * The JsonObject body fixes no keys, so the compiler cannot catch a missing or misspelled
     * field; the caller's object must match what this endpoint reads. The reply is parsed into
     * WRBySelRes.
     */
    @POST("usersV2/waterReminderBySelection")
    Object getWaterReminderBySelection(
            @Body JsonObject body,
            Continuation<? super Response<WRBySelRes>> cont
    );

    /**
     * Takes the typed SetWRReq but parses the reply as LoginResponse, the same reply model that
     * many write endpoints in this interface reuse.
     */
    @POST("usersV2/setWaterReminder")
    Object setWaterReminder(@Body SetWRReq body,
                            Continuation<? super Response<LoginResponse>> cont);
    /**
     * Sits under the kapture/ prefix with the other ticket and referral endpoints, and its reply
     * is parsed as LogOutResponse, the second reply model this interface shares across many
     * writes.
     */
    @POST("kapture/rateService")
    Object rateService(@Body RateRequest body,
                       Continuation<? super Response<LogOutResponse>> cont);

    @POST("usersV2/getWaterReminder")
    Object getWaterReminder(
            Continuation<? super Response<GetWRRes>> cont
    );

    /**
     * Uses the same JsonObject pattern as the selection variant but has its own model, WRByMonRes,
     * so changing one model leaves the other endpoint's parsing untouched.
     */
    @POST("usersV2/waterReminderMonthData")
    Object getWaterReminderMonthData(
            @Body JsonObject body,
            Continuation<? super Response<WRByMonRes>> cont
    );



    /**
     * Differs from getReferralHistory, which posts no body and parses MyReferralHistoryResponse
     * instead of ListReferralRes.
     */
    @POST("kapture/getReferral")
    Object getReferralList(
            @Body JsonObject body,
            Continuation<? super Response<ListReferralRes>> continuation
    );


    /**
     * Sends an empty body, and the reply is parsed as LogOutResponse.
     */
    @POST("users/logout")
    Object logout(Continuation<? super Response<LogOutResponse>> cont);

    /**
     * The typed ServiceIssueReq is serialized as the JSON body, and the result comes back as
     * ServiceIssueRes.
     */
    @POST("kapture/raiseServiceRequest")
    Object raiseServiceRequest(
            @Body ServiceIssueReq body,
            Continuation<? super Response<ServiceIssueRes>> cont
    );

    /**
     * The caller's JsonObject decides which tickets are returned; the result is parsed into
     * TicketHisRes.
     */
    @POST("kapture/ticketHistory")
    Object getTicketHistory(
            @Body JsonObject body,
            Continuation<? super Response<TicketHisRes>> cont
    );

    /**
     * The body keys come from the caller's JsonObject, and the reply is parsed into
     * RazorpaySubscriptionRes.
     */
    @POST("razorpay/getSubId")
    Object getRazorpaySubId(
            @Body JsonObject body,
            Continuation<? super Response<RazorpaySubscriptionRes>> cont
    );


    /**
     * These three calls send no body and differ only in path and response model.
     */
    @POST("users/getRoInstallOrNot")
    Object getRoInstallStatus(Continuation<? super Response<ResetUserModel>> continuation);

    @POST("users/getUserReferralCode")
    Object getUserReferralCode(Continuation<? super Response<UserReferralCodeResponse>> continuation);

    @POST("usersV2/getSubData")
    Object getSubscriptionData(Continuation<? super Response<SubDataModelResponse>> continuation);

    /**
     * The typed LoginRequest is the body and LoginResponse is the reply; verifyOtp below uses a
     * separate request model and parses OtpVerifyResponse.
     */
    @POST("users/sendOtpToDevice")
    Object sendOtpToDevice(@Body LoginRequest loginRequest, Continuation<? super Response<LoginResponse>> continuation);

    @POST("users/cityWisePlanDetails")
    Object getCityWisePlanDetails(Continuation<? super Response<DorlaZoModelResponse>> continuation);

    @GET("service/getProblemListCancelSubscription")
    Object getCancelSubscriptionProblems(Continuation<? super Response<CancelResonModel>> continuation);

    /**
     * The cancellation reason travels inside the caller's JsonObject, and the reply is parsed as
     * CancelSubReasonModel.
     */
    @POST("service/subIssueCancelRequest")
    Object submitCancelSubscriptionRequest(@Body JsonObject body, Continuation<? super Response<CancelSubReasonModel>> continuation);

    /**
     * Coupon validation and the city-wise coupon list both take free-form JsonObjects but parse
     * into different models, ApplyCouponModel and CouponListModel.
     */
    @POST("service/validateCouponCode")
    Object validateCouponCode(@Body JsonObject body, Continuation<? super Response<ApplyCouponModel>> continuation);

    @POST("service/couponListCityWise")
    Object getCouponListCityWise(@Body JsonObject body, Continuation<? super Response<CouponListModel>> continuation);

    @POST("users/paymentReviewLMS")
    Object reviewPaymentLms(@Body JsonObject body, Continuation<? super Response<LoginResponse>> continuation);

    /**
     * Both registration endpoints parse into RegistrationResponse; this one takes a JsonObject,
     * while registerWithoutEmail takes the typed RegistrationReq.
     */
    @POST("usersV2/newRegister")
    Object registerNewUser(@Body JsonObject body, Continuation<? super Response<RegistrationResponse>> continuation);

    @POST("users/registerWOemail")
    Object registerWithoutEmail(@Body RegistrationReq body, Continuation<? super Response<RegistrationResponse>> continuation);

    /**
     * Across the four verify methods, a call whose verified channel matches the field being edited
     * (phone for phone, email for email) parses VerifyUpdateMobRequest. A call where the channels
     * differ parses UpdateMobRequest, as do editPhone and editEmail.
     */
    @POST("usersV2/verifyPhoneForEditPhone")
    Object verifyPhoneForEditPhone(@Body JsonObject body, Continuation<? super Response<VerifyUpdateMobRequest>> continuation);

    @POST("usersV2/verifyEmailForEditPhone")
    Object verifyEmailForEditPhone(@Body JsonObject body, Continuation<? super Response<UpdateMobRequest>> continuation);

    @POST("usersV2/verifyPhoneForEditEmail")
    Object verifyPhoneForEditEmail(@Body JsonObject body, Continuation<? super Response<UpdateMobRequest>> continuation);

    @POST("usersV2/verifyEmailForEditEmail")
    Object verifyEmailForEditEmail(@Body JsonObject body, Continuation<? super Response<VerifyUpdateMobRequest>> continuation);

    @POST("usersV2/editPhone")
    Object editPhone(@Body JsonObject body, Continuation<? super Response<UpdateMobRequest>> continuation);

    @POST("usersV2/editEmail")
    Object editEmail(@Body JsonObject body, Continuation<? super Response<UpdateMobRequest>> continuation);

    /**
     * Takes the typed DateFilterRequest and parses ConsumptionResponse, which comes from the
     * app.consumption package rather than the model packages.
     */
    @POST("usersV2/getConsumptionByDate")
    Object getConsumptionByDate(@Body DateFilterRequest body,Continuation<? super Response<ConsumptionResponse>> continuation);

    /**
     * Sends no body, so the download data it returns in PDFResponse is not narrowed by any date
     * filter from this call.
     */
    @POST("usersV2/getConsumptionDownloadData")
    Object getConsumptionDownloadData(Continuation<? super Response<PDFResponse>> continuation);

    /**
     * The voucher details are in the caller's JsonObject, and the reply is the generic
     * LogOutResponse.
     */
    @POST("kapture/sendVoucher")
    Object sendVoucher(@Body JsonObject body, Continuation<? super Response<LogOutResponse>> continuation);
    /**
     * Sends no body and parses the plan catalogue into ProductListNewResponse.
     */
    @POST("usersV2/productPlanData")
    Object getProductPlans(Continuation<? super Response<ProductListNewResponse>> continuation);
    /**
     * The FAQ answer goes in a JsonObject, and the reply is parsed into LikeDislikeResponse.
     */
    @POST("usersV2/saveFAQResponse")
    Object submitQuestionAnswer(@Body JsonObject body, Continuation<? super Response<LikeDislikeResponse>> continuation);
    /**
     * A GET with no arguments that returns the question layout; the answers go back through
     * submitUserQuestionAnswer as a typed QuestionSubmitRequest.
     */
    @GET("users/getUserQuestion")
    Object getUserQuestionLayout(Continuation<? super Response<QuestionLayoutResponse>> continuation);
    @POST("users/saveUserQuestAns")
    Object submitUserQuestionAnswer(@Body QuestionSubmitRequest body, Continuation<? super Response<LogOutResponse>> continuation);
    @POST("service/getDocumentList")
    Object getDocumentList(Continuation<? super Response<DocumentListModel>> continuation);

    /**
     * Parses into OtpVerifyResponse, the same model verifyOtp returns, so a change to that model
     * affects both calls.
     */
    @POST("users/getUserInfo")
    Object getUserInfo(Continuation<? super Response<OtpVerifyResponse>> continuation);

    /**
     * Shares the path users/getUserPlanDetails with getUserPlanDetails. This method sends an empty
     * body and parses MySubscriptionResponse, while the other sends UserPlanDetailsRequest and
     * parses UserPlanDetailsResponse.
     */
    @POST("users/getUserPlanDetails")
    Object getMySubscription(Continuation<? super Response<MySubscriptionResponse>> continuation);

    @POST("relocation/getPickupTypeList")
    Object getPickupTypeList(Continuation<? super Response<PickUpTypeModel>> continuation);

    /**
     * Differs from trackRoOrder and trackOrderSap: this one sends no body and parses
     * TrackOrderModel.
     */
    @POST("relocation/trackOrder")
    Object trackRelocationOrder(Continuation<? super Response<TrackOrderModel>> continuation);

    @POST("relocation/reInstallReq")
    Object requestReinstall(@Body JsonObject body, Continuation<? super Response<LoginResponse>> continuation);

    @POST("relocation/getRelAddress")
    Object getRelocationAddress(Continuation<? super Response<FilledAddressModel>> continuation);

    /**
     * Two address updates exist under the usersV2/ and relocation/ prefixes; both take a
     * JsonObject and parse SaveAddressModel, so callers choose the prefix by which flow they are
     * in.
     */
    @POST("usersV2/updateAddress")
    Object updateAddress(@Body JsonObject body, Continuation<? super Response<SaveAddressModel>> continuation);

    @POST("relocation/updateAddress")
    Object updateRelocationAddress(@Body JsonObject body, Continuation<? super Response<SaveAddressModel>> continuation);

    /**
     * Posts to the same path as getAreaByPincode, but with the typed AreaRequest instead of a
     * JsonObject; both parse AreaResponse.
     */
    @POST("area/pincodeToArea")
    Object getAreaInfoByPincode(@Body AreaRequest body, Continuation<? super Response<AreaResponse>> continuation);

    /**
     * Sends no body and returns DynamicBannerResponse for the referral banner.
     */
    @POST("service/getReferralEarnBanner")
    Object getReferralEarnBanner(Continuation<? super Response<DynamicBannerResponse>> continuation);

    @Multipart
    @POST("users/uploadRoImages")
    Object uploadRoImages(
            @Part MultipartBody.Part document1,
            @Part MultipartBody.Part document2,
            @Part MultipartBody.Part document3,
            @Part MultipartBody.Part document4,
            @Part MultipartBody.Part document5,
            @Part("userId") RequestBody userId,
            Continuation<? super Response<UploadDocumentModelResponse>> continuation
    );

    /**
     * The three proof-type and address-flag fields are named text parts ahead of four file parts,
     * and userId comes last. The field names match uploadEkycDocuments, but this method sends no
     * gstNo or businessTypes.
     */
    @Multipart
    @POST("relocation/uploadDoc")
    Object uploadRelocationDoc(
            @Part("proofType_address") RequestBody proofTypeAddress,
            @Part("proofType_id") RequestBody proofTypeId,
            @Part("isInstallationAddress") RequestBody isInstallationAddress,
            @Part MultipartBody.Part document1,
            @Part MultipartBody.Part document2,
            @Part MultipartBody.Part document3,
            @Part MultipartBody.Part document4,
            @Part("userId") RequestBody userId,
            Continuation<? super Response<UploadDocumentModelResponse>> continuation
    );

    /**
     * The four area lookups split by new versus existing and by commercial versus other pincode,
     * all with JsonObject bodies and AreaResponse results.
     */
    @POST("area/newPincodeToArea")
    Object getAreaByNewPincode(@Body JsonObject body, Continuation<? super Response<AreaResponse>> continuation);

    @POST("area/pincodeToArea")
    Object getAreaByPincode(
            @Body JsonObject body,
            Continuation<? super Response<AreaResponse>> continuation
    );

    @POST("area/newCommercialPincodeToArea")
    Object getAreaByNewCommercialPincode(
            @Body JsonObject body,
            Continuation<? super Response<AreaResponse>> continuation
    );

    @POST("area/commercialPincodeToArea")
    Object getAreaByCommercialPincode(
            @Body JsonObject body,
            Continuation<? super Response<AreaResponse>> continuation
    );

    /**
     * The buyback and RTO detail calls take no body and parse BuybackDetailModel and
     * RtoBuyBackResponse respectively.
     */
    @POST("payment/getBuyBackDetails")
    Object getBuybackDetails(Continuation<? super Response<BuybackDetailModel>> continuation);

    @POST("payment/getRTODetails")
    Object getRtoDetails(Continuation<? super Response<RtoBuyBackResponse>> continuation);

    /**
     * Sends no body, and the answer is parsed into IfActiveSubExistRes.
     */
    @POST("razorpay/IfActiveSubExist")
    Object checkActiveSubscription(Continuation<? super Response<IfActiveSubExistRes>> continuation);

    /**
     * Takes the typed OtpVerifyRequest, and the reply model OtpVerifyResponse is shared with
     * getUserInfo.
     */
    @POST("users/verifyOtp")
    Object verifyOtp(@Body OtpVerifyRequest body, Continuation<? super Response<OtpVerifyResponse>> continuation);

    /**
     * The email OTP send and verify calls both take JsonObject bodies and parse LoginResponse.
     */
    @POST("users/verifyEmailOtp")
    Object verifyEmailOtp(@Body JsonObject body, Continuation<? super Response<LoginResponse>> continuation);

    @POST("users/sendEmailOtp")
    Object sendEmailOtp(@Body JsonObject body, Continuation<? super Response<LoginResponse>> continuation);

    @POST("service/getEkycDocuments")
    Object getEkycDocuments(Continuation<? super Response<DocumentHistoryResponse>> continuation);

    @POST("users/getReferralHistory")
    Object getReferralHistory(Continuation<? super Response<MyReferralHistoryResponse>> continuation);

    @POST("users/getUserRefShortLink")
    Object getReferralShortLink(Continuation<? super Response<ReferralLinkModel>> continuation);

    /**
     * The typed UpdateDeviceIdRequest is posted, and the reply is UpdateDeviceIdResponse.
     */
    @POST("users/updateDeviceId")
    Object updateDeviceId(@Body UpdateDeviceIdRequest body, Continuation<? super Response<UpdateDeviceIdResponse>> continuation);

    @POST("usersV2/rechargeHistoryList")
    Object getRechargeHistory(Continuation<? super Response<RechargeHistoryResponse>> continuation);

    /**
     * The read parses NotificationResponse, and the matching update posts a
     * DataNotificationResponse object as its body, using that model in both directions.
     */
    @POST("usersV2/getNotificationSettings")
    Object getNotificationSettings(Continuation<? super Response<NotificationResponse>> continuation);

    @POST("usersV2/updateNotificationSettings")
    Object updateNotificationSettings(@Body DataNotificationResponse body, Continuation<? super Response<LoginResponse>> continuation);

    @POST("usersV2/saveWaterReminderResponse")
    Object saveWaterReminderResponse(@Body JsonObject body, Continuation<? super Response<LoginResponse>> continuation);

    /**
     * Unlike getUserInfo, this call sends a ProfileRequest body and parses ProfileResponse.
     */
    @POST("users/getUserProfile")
    Object getUserProfile(@Body ProfileRequest body, Continuation<? super Response<ProfileResponse>> continuation);

    /**
     * EditProfileRequest is the body and EditProfileResponse the reply; the profile picture goes
     * separately through uploadProfilePic.
     */
    @POST("users/saveUserData")
    Object saveUserData(@Body EditProfileRequest body, Continuation<? super Response<EditProfileResponse>> continuation);

    @POST("service/sendEmailRequest")
    Object sendEmailRequest(@Body JsonObject body, Continuation<? super Response<LoginResponse>> continuation);

    @POST("kapture/tatFeedback")
    Object submitTatFeedback(@Body JsonObject body, Continuation<? super Response<TatFeedbackResponse>> continuation);

    /**
     * The typed UserSmartFeatureRequest is the body, and the result is UserSmartFeatureResponse.
     */
    @POST("usersV2/getUserSmartFeature")
    Object getUserSmartFeature(
            @Body UserSmartFeatureRequest body,
            Continuation<? super Response<UserSmartFeatureResponse>> cont
    );

    /**
     * Fetches the list of service problems with no body; the chosen problem is then submitted
     * through submitServiceRequest with a SubmitReq.
     */
    @POST("usersV2/getServiceProblemList")
    Object getServiceProblemList(Continuation<? super Response<ServiceProblemResponse>> continuation);

    /**
     * A GET with no arguments whose reply is parsed into SupportVideoModel.
     */
    @GET("service/getServiceUrl")
    Object getSupportVideoUrl(Continuation<? super Response<SupportVideoModel>> continuation);

    @POST("service/submitRequest")
    Object submitServiceRequest(@Body SubmitReq body, Continuation<? super Response<SubmitReportProblemResponse>> continuation);

    @POST("users/updateEmail")
    Object updateEmail(@Body JsonObject body, Continuation<? super Response<LoginResponse>> continuation);

    /**
     * The typed ReferralCodeRequest is the body, and the reply is parsed into
     * ReferralCodeResponse.
     */
    @POST("users/validateReferralCode")
    Object validateReferralCode(@Body ReferralCodeRequest body, Continuation<? super Response<ReferralCodeResponse>> continuation);

    /**
     * CompleteProfileRequest is serialized as the body, and the reply is the generic
     * LoginResponse.
     */
    @POST("usersV2/saveProfile")
    Object saveProfile(
            @Body CompleteProfileRequest body,
            Continuation<? super Response<LoginResponse>> continuation
    );

    /**
     * Returns a Call rather than suspending, so nothing is sent until execute() or enqueue() runs.
     * A Call can run only once, and a retry needs clone().
     */
    @POST("ro/updateRoStatus")
    Call<LoginResponse> updateRoStatus(@Body UpdateRoReq body);

    /**
     * A Call-based POST with no body; like updateRoStatus, it can be run synchronously with
     * execute() outside a coroutine.
     */
    @POST("ro/getBlueToothCommands")
    Call<BleCommandRes> getBluetoothCommands();

    /**
     * A GET with no arguments that parses ContactUsResponse.
     */
    @GET("service/contactUsInfo")
    Object getContactUsInfo(Continuation<? super Response<ContactUsResponse>> continuation);

    /**
     * Parses UploadDocumentModelResponse, the same model the upload endpoints use, although it
     * sends only a JsonObject and no files.
     */
    @POST("relocation/ekycLater")
    Object postponeEkyc(@Body JsonObject body, Continuation<? super Response<UploadDocumentModelResponse>> continuation);

    /**
     * The GST check parses into AllBaseUrlResponse, the same model getAllBaseUrls returns.
     */
    @POST("users/verifyGSTCode")
    Object verifyGstCode(@Body JsonObject body, Continuation<? super Response<AllBaseUrlResponse>> continuation);

    /**
     * Has the same named text parts as uploadRelocationDoc plus gstNo and businessTypes after
     * userId. Null parts are left out, so the GST fields can be skipped when they do not apply.
     */
    @Multipart
    @POST("users/uploadEKYCdocuments")
    Object uploadEkycDocuments(
            @Part("proofType_address") RequestBody proofTypeAddress,
            @Part("proofType_id") RequestBody proofTypeId,
            @Part("isInstallationAddress") RequestBody isInstallationAddress,
            @Part MultipartBody.Part document1,
            @Part MultipartBody.Part document2,
            @Part MultipartBody.Part document3,
            @Part MultipartBody.Part document4,
            @Part("userId") RequestBody userId,
            @Part("gstNo") RequestBody gstNo,
            @Part("businessTypes") RequestBody businessTypes,
            Continuation<? super Response<UploadDocumentModelResponse>> continuation
    );

    @POST("users/getUserMasterPlanDetails")
    Object getUserMasterPlanDetails(Continuation<? super Response<GetUserMasterPlanRes>> continuation);


    /**
     * The path is the single segment payment, appended straight to the base URL's path; the reply
     * is parsed into PaymentAPIResponse.
     */
    @POST("payment")
    Object submitPayment(@Body JsonObject body, Continuation<? super Response<PaymentAPIResponse>> continuation);


    /**
     * Sends no body, and the result is parsed into CheckCouponModel.
     */
    @POST("users/userRetentionCouponExist")
    Object checkRetentionCouponExist(Continuation<? super Response<CheckCouponModel>> continuation);

    /**
     * The typed ReportProblemReq is posted; the list of problems to choose from comes from
     * getReportProblemList, a GET.
     */
    @POST("service/reportProblem")
    Object reportProblem(@Body ReportProblemReq body, Continuation<? super Response<LoginResponse>> continuation);

    @GET("service/reportProblemsList")
    Object getReportProblemList(Continuation<? super Response<ReportAProblemResponse>> continuation);

    @GET("service/getAllBaseURL")
    Object getAllBaseUrls(Continuation<? super Response<AllBaseUrlResponse>> continuation);

    @POST("users/updateProfilePic")
    @Multipart
    Object uploadProfilePic(
            @Part("userId") RequestBody userId,
            @Part MultipartBody.Part document1,
            Continuation<? super Response<ProfileImageUploadResponse>> continuation
    );

    /**
     * The subscription to cancel is identified inside the caller's JsonObject, and the reply is
     * LoginResponse.
     */
    @POST("razorpay/cancelRazorSub")
    Object cancelRazorpaySubscription(@Body JsonObject body, Continuation<? super Response<LoginResponse>> continuation);

    /**
     * Returns BusinessTypeRes with no body; its values fit the businessTypes text part of the eKYC
     * uploads.
     */
    @POST("users/getBusinessType")
    Object getBusinessType(Continuation<? super Response<BusinessTypeRes>> continuation);

    @POST("users/getDevicesByUserId")
    Object getDevicesByUser(Continuation<? super Response<GetDevicesByUserRes>> continuation);

    /**
     * The command details go in a JsonObject, and the reply is the generic LogOutResponse.
     */
    @POST("ro/command")
    Object sendRoCommand(@Body JsonObject body, Continuation<? super Response<LogOutResponse>> continuation);
    /**
     * Sends an empty body and parses TrackOrderStatusModel, a different model from
     * relocation/trackOrder.
     */
    @POST("ro/trackOrder")
    Object trackRoOrder(
            Continuation<? super Response<TrackOrderStatusModel>> continuation
    );

    /**
     * Sends no body and returns OrderConfirmData.
     */
    @POST("usersV2/getOrderConfirmData")
    Object getOrderConfirmData(Continuation<? super Response<OrderConfirmData>> continuation);



    /**
     * Uses its own field names (addressProofType, idProofType, source) instead of the proofType_*
     * names of the other uploads, so those request bodies cannot be reused here unchanged.
     */
    @Multipart
    @POST("b2b/upload-ekyc-docs")
    Object uploadB2bEkycDocs(
            @Part("addressProofType") RequestBody addressProofType,
            @Part("idProofType") RequestBody idProofType,
            @Part("source") RequestBody source,
            @Part MultipartBody.Part document1,
            @Part MultipartBody.Part document2,
            @Part MultipartBody.Part document3,
            @Part MultipartBody.Part document4,
            @Part("userId") RequestBody userId,
            Continuation<? super Response<UploadDocumentModelResponse>> continuation
    );

    @POST("users/getUserPlanDetails")
    Object getUserPlanDetails(@Body UserPlanDetailsRequest body, Continuation<? super Response<UserPlanDetailsResponse>> continuation);

    /**
     * Takes a JsonObject and parses CancellationStatusModel, unlike the no-body relocation
     * trackOrder.
     */
    @POST("relocation/trackOrderSap")
    Object trackOrderSap(@Body JsonObject body, Continuation<? super Response<CancellationStatusModel>> continuation);

    /**
     * Takes the same parameters and field names as uploadEkycDocuments but posts to
     * api/ekyc/upload-documents and parses UploadTempEKycDocRes.
     */
    @Multipart
    @POST("api/ekyc/upload-documents")
    Object uploadEkycTempDocuments(
            @Part("proofType_address") RequestBody proofTypeAddress,
            @Part("proofType_id") RequestBody proofTypeId,
            @Part("isInstallationAddress") RequestBody isInstallationAddress,
            @Part MultipartBody.Part document1,
            @Part MultipartBody.Part document2,
            @Part MultipartBody.Part document3,
            @Part MultipartBody.Part document4,
            @Part("userId") RequestBody userId,
            @Part("gstNo") RequestBody gstNo,
            @Part("businessTypes") RequestBody businessTypes,
            Continuation<? super Response<UploadTempEKycDocRes>> continuation
    );

    /**
     * Parses Top3ReferralResponse; the monthly leaderboard is a separate GET that parses
     * LeaderBoardModel.
     */
    @POST("service/leadershipBoard")
    Object getLeaderboard(Continuation<? super Response<Top3ReferralResponse>> continuation);

    /**
     * This suspend call and updateDeviceBlocking post the same UpdateDeviceReq to
     * service/updateDevice; they differ only in whether the caller suspends or works with a Call.
     */
    @POST("service/updateDevice")
    Object updateDevice(@Body UpdateDeviceReq body, Continuation<? super Response<LoginResponse>> continuation);
    /**
     * The blank line between the annotation and the method does not matter; the typed
     * UpdateAndRetryReq goes to the api/ekyc/ path, and the reply is LoginResponse.
     */
    @POST("api/ekyc/update-and-retry")

    Object updateAndRetryEkyc(@Body UpdateAndRetryReq body, Continuation<? super Response<LoginResponse>> continuation);

    /**
     * The Call form of updateDevice, for code that cannot suspend; it must be run with execute()
     * or enqueue(), and only once per Call.
     */
    @POST("service/updateDevice")
    Call<LoginResponse> updateDeviceBlocking(@Body UpdateDeviceReq req);

    /**
     * A GET with no arguments, so any choice of month is not passed from this call.
     */
    @GET("service/leadershipBoardByMonth")
    Object getLeaderboardByMonth(Continuation<? super Response<LeaderBoardModel>> continuation);
}
