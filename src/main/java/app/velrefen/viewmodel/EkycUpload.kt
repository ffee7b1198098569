package app.velrefen.viewmodel

import com.valnoria.safedrink.relocation.data.UploadEkycData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Address images are mandatory and ID images optional while building the parts, yet the upload
 * only happens when both ID images exist.
 */
suspend fun VelreFenViewModel.uploadEkyc(data: UploadEkycData) {
    val rbProofTypeAddress =
        data.proofType_address.toString().toRequestBody("text/plain".toMediaTypeOrNull())

    val rbProofTypeId =
        data.proofType_id.toString().toRequestBody("text/plain".toMediaTypeOrNull())

    val rbInstType =
        data.isInstallationAddress().toString().toRequestBody("text/plain".toMediaTypeOrNull())

    val rbPlain =
        data.userId.toString().toRequestBody("text/plain".toMediaTypeOrNull())

    // The !! throws NullPointerException for a missing address file before the ID check below. A
    // missing address image fails loudly, while missing ID images are skipped silently.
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

    // Built only when the front ID file exists; otherwise it stays null and blocks the call below.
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
        extendRent(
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
