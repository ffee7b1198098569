/*
 * Retrofit callback that hands a successful, non-null LoginResponse to the lambda. On a network
 * failure, a non-2xx status or an empty body the lambda is never called, so the caller gets no
 * signal.
 */
package app.remote

import android.util.Log
import com.valnoria.safedrink.model.login.LoginResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginCallback(private val callback : (response : LoginResponse)->Unit) : Callback<LoginResponse> {

    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
        Log.e("applogs", "onFailure: ")
    }

    override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
        if (response.isSuccessful) {
            val res = response.body() ?: return
            callback(res)
        }
    }
}
