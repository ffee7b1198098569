/*
 * Retrofit callback for the Bluetooth command request that passes a successful, non-null body to
 * the given lambda. A failure is only logged, and a non-2xx status or an empty body is silently
 * dropped.
 */
package app.remote

import android.util.Log
import com.valnoria.safedrink.model.bleCommand.BleCommandRes
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BleCommandCallback(private val callback : (response : BleCommandRes)->Unit) : Callback<BleCommandRes> {

    override fun onFailure(call: Call<BleCommandRes>, t: Throwable) {
        Log.e("applogs", "onFailure: ")
    }

    override fun onResponse(call: Call<BleCommandRes>, response: Response<BleCommandRes>) {
        if (response.isSuccessful) {
            val res = response.body() ?: return
            callback(res)
        }
    }
}
