package app.network

import com.valnoria.safedrink.common.Constants
import okhttp3.CertificatePinner
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The API client every repository uses: the server's base URL comes from the native Constants,
 * requests leave encrypted by EncryptRequestInterceptor and replies come back through
 * DecryptResponseInterceptor; where Constants gives an SSL key, the server's certificate is
 * pinned to it.
 */
object SslApiClient {
    private var baseUrl: String? = null
    private var apiService: ApiService? = null

    @Synchronized
    fun getApiService(): ApiService {
        val url = Constants.INSTANCE.getServerBaseUrl(AppHelper.deviceName)
        apiService?.let { if (url == baseUrl) return it }
        val client = OkHttpClient.Builder()
            .addInterceptor(EncryptRequestInterceptor())
            .addInterceptor(DecryptResponseInterceptor())
        val sslKey = Constants.INSTANCE.getSslKey()
        if (sslKey.isNotEmpty()) {
            client.certificatePinner(CertificatePinner.Builder().add(url.toHttpUrl().host, sslKey).build())
        }
        val service = Retrofit.Builder()
            .baseUrl(url)
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
        baseUrl = url
        apiService = service
        return service
    }
}
