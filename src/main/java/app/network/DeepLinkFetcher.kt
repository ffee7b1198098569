/*
 * Finds a deferred deep link on the IO dispatcher, first from Facebook's deferred app link data
 * and then, if that gives nothing or throws, from the Play install referrer. Each source is a
 * callback API wrapped in suspendCancellableCoroutine, so the caller suspends until a callback
 * resumes with a Uri or null. A Facebook target URL gets its click id and UTM extras appended as
 * query parameters. The referrer string is appended as the query of a fixed URI.
 */
package app.network

import android.content.Context
import android.net.Uri
import android.os.DeadObjectException
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.facebook.applinks.AppLinkData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.json.JSONObject

class DeepLinkFetcher(private val context: Context) {
    private val logTag = "applogs"

    /**
     * Returns as soon as the Facebook lookup gives a non-null Uri. A null result or a caught
     * exception falls through to the referrer lookup, whose result (possibly null) is returned and
     * whose exceptions reach the caller.
     */
    suspend fun getDeferredDeepLink(): Uri? = withContext(Dispatchers.IO) {
        try {
            fetchFbLink()?.let { return@withContext it }
        } catch (e: Exception) {
            Log.e(logTag, "FB deferred link fetch failed: ${e.message}")
        }

        fetchReferrerLink()
    }

    /**
     * The callback resumes with the built URL when the APPLINK_ARGS JSON has a non-empty
     * target_url, otherwise with targetUri, or with null when there is no link data.
     */
    private suspend fun fetchFbLink(): Uri? = suspendCancellableCoroutine { cont ->
        AppLinkData.fetchDeferredAppLinkData(context, { appLinkData ->
            try {
                if (appLinkData == null) {
                    Logger.log(logTag, "No FB deferred link found", "")
                    cont.resume(null)
                    return@fetchDeferredAppLinkData
                }

                val json = appLinkData.argumentBundle?.getString("com.facebook.platform.APPLINK_ARGS")
                if (!json.isNullOrEmpty()) {
                    try {
                        val obj = JSONObject(json)
                        val targetUrl = obj.optString("target_url")
                        val extras = obj.optJSONObject("extras")
                        // optString yields "" for absent keys, and missing extras also become "",
                        // so all four parameters are always appended. A target with no extras ends
                        // with ?fbclid=&utm_source=&utm_medium=&utm_campaign=.
                        val fbclid = extras?.optString("fbclid") ?: ""
                        val source = extras?.optString("utm_source") ?: ""
                        val medium = extras?.optString("utm_medium") ?: ""
                        val campaign = extras?.optString("utm_campaign") ?: ""

                        if (targetUrl.isNotEmpty()) {
                            val link = Uri.parse(targetUrl).buildUpon()
                                .appendQueryParameter("fbclid", fbclid)
                                .appendQueryParameter("utm_source", source)
                                .appendQueryParameter("utm_medium", medium)
                                .appendQueryParameter("utm_campaign", campaign)
                                .build()
                            cont.resume(link)
                            return@fetchDeferredAppLinkData
                        }
                    } catch (e: Exception) {
                        Log.e(logTag, "Error parsing FB JSON: ${e.message}")
                    }
                }

                // This is reached when the arguments are absent, malformed, or have an empty
                // target_url.
                appLinkData.targetUri?.let {
                    Logger.log(logTag, "FB Deferred targetUri:", it.toString())
                    cont.resume(it)
                } ?: cont.resume(null)

            } catch (e: Exception) {
                // The isActive check keeps an exception after resume or cancellation from resuming
                // the continuation a second time.
                if (cont.isActive) cont.resumeWithException(e)
            }
        })
    }

    private fun closeReferrerClient(client: InstallReferrerClient) {
        // Errors from endConnection are swallowed so this can run from any cleanup path, including
        // cancellation, without throwing.
        try { client.endConnection() } catch (_: Exception) {}
    }

    /**
     * Resumes only from the setup callback. The client is ended on each exit of that callback and
     * on cancellation.
     */
    private suspend fun fetchReferrerLink(): Uri? = suspendCancellableCoroutine { cont ->
        val referrerClient = InstallReferrerClient.newBuilder(context).build()

        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                try {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            try {
                                if (!referrerClient.isReady) {
                                    Logger.log(logTag, "Referrer client not ready", "")
                                    cont.resume(null)
                                    return
                                }

                                val referrer = referrerClient.installReferrer
                                val referrerString = referrer.installReferrer
                                Logger.log(logTag, "Got Install Referrer:", referrerString)

                                // The raw referrer string becomes the query, so the caller can
                                // read each key, such as utm_source, with getQueryParameter.
                                val uri = Uri.parse("https://referrer.example?$referrerString")
                                cont.resume(uri)

                            } catch (e: DeadObjectException) {
                                Logger.log(logTag, "DeadObjectException", e.message ?: "unknown")
                                cont.resume(null)
                            } catch (e: Exception) {
                                Logger.log(logTag, "InstallReferrer failed", e.message ?: "unknown")
                                cont.resume(null)
                            } finally {
                                // The finally block also runs on the not-ready early return, so
                                // the client is ended there as well.
                                closeReferrerClient(referrerClient)
                            }
                        }

                        else -> {
                            Logger.log(logTag, "Referrer setup failed:", responseCode.toString())
                            closeReferrerClient(referrerClient)
                            cont.resume(null)
                        }
                    }
                } catch (e: Exception) {
                    closeReferrerClient(referrerClient)
                    if (cont.isActive) cont.resumeWithException(e)
                }
            }

            // Only logs; it neither resumes nor ends the client, so the coroutine keeps waiting
            // for a setup callback or cancellation.
            override fun onInstallReferrerServiceDisconnected() {
                Logger.log(logTag, "Referrer service disconnected", "")
            }
        })

        // If the caller cancels while waiting for the setup callback, the connection is ended
        // here.
        cont.invokeOnCancellation { closeReferrerClient(referrerClient) }
    }

}
