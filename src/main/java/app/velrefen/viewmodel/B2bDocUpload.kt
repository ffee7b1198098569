package app.velrefen.viewmodel

import com.valnoria.safedrink.subscriptionrentproduct.data.UploadB2bDocRequest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends both proof types and all four document images in one call; every image is required here,
 * unlike uploadDoc where each image is optional.
 */
suspend fun VelreFenViewModel.uploadB2bDoc(request: UploadB2bDocRequest) {

    val rbPlain = request.userId.toString()
        .toRequestBody("text/plain".toMediaTypeOrNull())

    val rbProofTypeId = request.proofType_id.toString()
        .toRequestBody("text/plain".toMediaTypeOrNull())

    val rbProofTypeAddress = request.proofType_address.toString()
        .toRequestBody("text/plain".toMediaTypeOrNull())

    val rbSource = request.source.toString()
        .toRequestBody("text/plain".toMediaTypeOrNull())

    // The !! throws NullPointerException when any of the four files is missing, so nothing is
    // uploaded in that case.
    val frForAddress = request.front_address!!
        .asRequestBody("multipart/form-data".toMediaTypeOrNull())

    val baForAddress = request.back_address!!
        .asRequestBody("multipart/form-data".toMediaTypeOrNull())

    val frForId = request.front_id!!
        .asRequestBody("multipart/form-data".toMediaTypeOrNull())

    val baForId = request.back_id!!
        .asRequestBody("multipart/form-data".toMediaTypeOrNull())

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

    // Arguments are positional: address proof type comes before ID proof type, and the user id
    // goes last; keep this order in step with updateRentDetails.
    updateRentDetails(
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
