package app.velrefen.viewmodel

import com.valnoria.safedrink.subscriptionrentproduct.data.UploadDocRequest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * isFromAddNewAddress picks the endpoint: true goes to updateVelreFen, false to
 * submitRentRequest. Both receive the same ten fields in the same order.
 */
suspend fun VelreFenViewModel.uploadDoc(request: UploadDocRequest, isFromAddNewAddress: Boolean) {

    val rbProofTypeAddress = request.proofType_address.toString().toRequestBody("text/plain".toMediaTypeOrNull())

    val rbProofTypeIdForNewAddres = request.proofType_id.toString().toRequestBody("text/plain".toMediaTypeOrNull())

    val rbInstType = request.isInstallationAddress().toString().toRequestBody("text/plain".toMediaTypeOrNull())

    val rbPlain = request.userId.toString().toRequestBody("text/plain".toMediaTypeOrNull())
    
    // If gstNo or businessTypes is null, toString() yields the text "null", which is then sent as
    // the field value rather than being left out.
    val gstText = request.gstNo.toString().toRequestBody("text/plain".toMediaTypeOrNull())
    val bizTypesText = request.businessTypes.toString().toRequestBody("text/plain".toMediaTypeOrNull())

    // A null file gives a null body here, which leaves the matching part null below; both
    // receiving calls take these parts as nullable, so missing images do not stop the request.
    val frForAddress = request.front_address?.asRequestBody("multipart/form-data".toMediaTypeOrNull())

    val baForAddress = request.back_address?.asRequestBody("multipart/form-data".toMediaTypeOrNull())

    val frForId = request.front_id?.asRequestBody("multipart/form-data".toMediaTypeOrNull())

    val baForId = request.back_id?.asRequestBody("multipart/form-data".toMediaTypeOrNull())

    // Each document part is optional and only sent when its file is present
    val multiFrontForAddress = if (frForAddress != null) MultipartBody.Part.createFormData("front_address", request.front_address?.name, frForAddress) else null
    val multiBackForAddress = if (baForAddress != null) MultipartBody.Part.createFormData("back_address", request.back_address?.name, baForAddress) else null
    val multiFrontForId = if (frForId != null) MultipartBody.Part.createFormData("front_id", request.front_id?.name, frForId) else null
    val multiBackForId = if (baForId != null) MultipartBody.Part.createFormData("back_id", request.back_id?.name, baForId) else null

    if (isFromAddNewAddress) {
        updateVelreFen(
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
        submitRentRequest(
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
