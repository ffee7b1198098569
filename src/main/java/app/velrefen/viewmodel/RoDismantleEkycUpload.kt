package app.velrefen.viewmodel

import com.valnoria.safedrink.relocation.data.UploadRoDismantleEkycData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * ro_front and ro_top are forced with !!, so a missing one throws NullPointerException here. This
 * happens before the left/right check, which otherwise skips the upload without error.
 */
suspend fun VelreFenViewModel.uploadRoDismantleEkyc(data: UploadRoDismantleEkycData) {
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

    // Left null when the adapter image is absent; uploadRoDismantleImages takes it as nullable, so
    // the upload still goes ahead.
    val multiPowerAdapter = powerAdapterBody?.let {
        MultipartBody.Part.createFormData(
            "power_adapter", data.power_adapter!!.name, it)
    }

    // Left and right images are required; the power adapter image is optional
    if (multiRoLeft != null && multiRoRight != null) {
        uploadRoDismantleImages(
            multiRoFront,
            multiRoTop,
            multiRoLeft,
            multiRoRight,
            multiPowerAdapter,
            rbPlain
        )
    }
}
