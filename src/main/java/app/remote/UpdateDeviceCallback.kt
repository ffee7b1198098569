/*
 * Retrofit callback for the device update call that gives the caller no result: a success is only
 * logged, and a failure logs a fixed message without the throwable.
 */
package app.remote

import android.util.Log
import com.valnoria.safedrink.model.login.LoginResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateDeviceCallback : Callback<LoginResponse> {

    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
        Log.e("applogs", "onFailure: ",)
    }

    override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
        if (response.isSuccessful) {
            Log.e("TAG", "onResponse: $response", )
        }
    }
}
