package app.remote

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateDeviceCallback : Callback<Any> {

    override fun onFailure(call: Call<Any>, t: Throwable) {
        Log.e("applogs", "onFailure: ",)
    }

    /**
     * Error statuses fall through silently; only successful responses are logged.
     */
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            Log.e("TAG", "onResponse: $response", )
        }
    }
}
