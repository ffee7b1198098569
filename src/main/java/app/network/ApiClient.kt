package app.network

import com.valnoria.safedrink.common.Constants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The plain API client for multipart uploads: same server, the session token in the
 * Authorization header, no body encryption.
 */
object ApiClient {
    fun getApiService(): ApiService {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", AppHelper.deviceName).build())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(Constants.INSTANCE.getServerBaseUrl(AppHelper.deviceName))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
