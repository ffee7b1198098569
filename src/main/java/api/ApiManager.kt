/*
 * Builds the SDK's network calls and runs them synchronously through NetworkCall. Each public
 * method appends a fixed path, and often the app id, to RequestUtils.baseUriBuilder(sdkInstance).
 * It then assembles a request through RequestBuilder and executes it. Config, device add, report
 * add and log calls go through RequestUtils.requestBuilder with the authorization handler and the
 * request's encryption key. Authenticate and verify build RequestBuilder directly. Any Throwable
 * is logged at level 1 and turned into ErrorResponse(-100, ""), so every ApiResponse-returning
 * method yields a response instead of throwing; sendLog only logs its failure.
 */
package api

import authorization.AuthorizationHandler
import com.moengage.core.internal.rest.RequestBuilder
import http.ApiResponse
import http.ErrorResponse
import http.HttpMethod
import http.NetworkCall
import interceptors.AuthInterceptor
import logging.LogEntry
import model.SdkInstance
import network.ConfigApiRequest
import network.DeviceAddRequest
import network.LogRequest
import network.ReportAddRequest
import org.json.JSONArray
import org.json.JSONObject
import utils.JsonPayloadBuilder
import utils.RequestUtils

class ApiManager(
    private val sdkInstance: SdkInstance,
    private val authorizationHandler: AuthorizationHandler
) {
    /**
     * Prefixed to every log message below so entries can be traced to this class.
     */
    private val TAG = "Core_ApiManager"

    /**
     * Uses neither authorizationHandler nor an encryption key. The body is {"data":
     * RequestUtils.wrapData({"app_key": appId})}, built by RequestBodyBuilder.buildDataEnvelope.
     */
    fun authorizeDevice(): ApiResponse {
        return try {
            val baseUrlBuilder = RequestUtils.baseUriBuilder(sdkInstance)
            val baseUrl = baseUrlBuilder.appendEncodedPath("gatekeepersdk/v1/authenticate")
                .build()

            val request = RequestBuilder(baseUrl, HttpMethod.POST)
                .a(RequestBodyBuilder().buildDataEnvelope(sdkInstance.config.appId))
                .b("MOENGAGE-AUTH-VERSION", "v1")
                .c(AuthInterceptor())
                .e()
            NetworkCall(request, sdkInstance).execute()
        } catch (th: Throwable) {
            sdkInstance.logger.log(1, th) { "$TAG authorizeDevice() : " }
            // Code -100 with an empty message is the same failure value every method here returns.
            ErrorResponse(-100, "")
        }
    }

    /**
     * Makes a config api call to the server.
     */
    fun configApi(request: ConfigApiRequest): ApiResponse {
        return try {
            val baseUrl = RequestUtils.baseUriBuilder(sdkInstance)
                .appendEncodedPath("v3/sdkconfig/android/")
                .appendEncodedPath(request.appId)
                .build()

            // Holds query_params always, and a meta object with integrations only when the
            // request's integration list is non-empty.
            val body = RequestBodyBuilder().configBody(request)
            val networkRequest = RequestUtils.requestBuilder(
                baseUrl,
                HttpMethod.POST,
                sdkInstance,
                authorizationHandler,
                request.networkDataEncryptionKey
            ).a(body)
                .e()

            NetworkCall(networkRequest, sdkInstance).execute()
        } catch (th: Throwable) {
            sdkInstance.logger.log(1, th) { "$TAG configApi() : " }
            ErrorResponse(-100, "")
        }
    }

    /**
     * Makes a device add api call to the server.
     */
    fun deviceAdd(request: DeviceAddRequest): ApiResponse {
        return try {
            // Unlike configApi, the app id goes through appendPath, so Uri.Builder percent-encodes
            // it; an id containing "/" stays one segment here but would add segments in configApi.
            val baseUrl = RequestUtils.baseUriBuilder(sdkInstance)
                .appendEncodedPath("v2/sdk/device")
                .appendPath(request.appId)
                .build()

            val networkRequest = RequestUtils.requestBuilder(
                baseUrl,
                HttpMethod.POST,
                sdkInstance,
                authorizationHandler,
                request.networkDataEncryptionKey
            ).a(RequestBodyBuilder().deviceAddBody(request))
                .b("MOE-REQUEST-ID", request.requestId)
                .e()

            NetworkCall(networkRequest, sdkInstance).execute()
        } catch (th: Throwable) {
            sdkInstance.logger.log(1, th) { "$TAG deviceAdd() : " }
            ErrorResponse(-100, "")
        }
    }

    /**
     * Makes a report add api call to the server.
     */
    fun reportAdd(reportAddRequest: ReportAddRequest): ApiResponse {
        return try {
            // apply lets the branch below append to the same builder before build() is called on
            // it.
            val baseUrl = RequestUtils.baseUriBuilder(sdkInstance).apply {
                // Integration reports go to a fixed path without the app id; others go to
                // v2/sdk/report/<appId>.
                if (reportAddRequest.isIntegration) {
                    appendEncodedPath("integration/send_report_add_call")
                } else {
                    appendEncodedPath("v2/sdk/report")
                        .appendEncodedPath(reportAddRequest.appId)
                }
            }.build()

            val payload = reportAddRequest.payload.base
            // The MOE-REQUEST-ID key is removed from the body, while reportAddRequest.requestId is
            // passed with that name in the builder chain below.
            payload.remove("MOE-REQUEST-ID")
            // The body ends up as the base fields plus "query_params", e.g. {"a": 1} becomes {"a":
            // 1, "query_params": {...}}.
            payload.put("query_params", reportAddRequest.payload.queryParams)

            val networkRequest = RequestUtils.requestBuilder(
                baseUrl,
                HttpMethod.POST,
                sdkInstance,
                authorizationHandler,
                reportAddRequest.networkDataEncryptionKey
            ).b("MOE-REQUEST-ID", reportAddRequest.requestId)
                .a(payload)
                .e()

            NetworkCall(networkRequest, sdkInstance).execute()
        } catch (th: Throwable) {
            sdkInstance.logger.log(1, th) { "$TAG reportAdd() : " }
            ErrorResponse(-100, "")
        }
    }

    /**
     * Used for sending remote logs to the server.
     */
    fun sendLog(logRequest: LogRequest) {
        // Returns nothing, so neither a server error nor a thrown failure reaches the caller;
        // failures appear only in the log.
        try {
            val appId = logRequest.appId
            val url = RequestUtils.baseUriBuilder(sdkInstance)
                .appendEncodedPath("v1/sdk_logging/android")
                .appendEncodedPath(appId)
                .build()

            val networkRequest = RequestUtils.requestBuilder(
                url,
                HttpMethod.POST,
                sdkInstance,
                authorizationHandler,
                logRequest.networkDataEncryptionKey
            ).f()
                .a(buildLogRequestBody(logRequest))
                .e()

            NetworkCall(networkRequest, sdkInstance).execute()
        } catch (th: Throwable) {
            sdkInstance.logger.log(1, th) { "$TAG sendLog() : " }
        }
    }

    /**
     * Sends a GET with the token as a Bearer value and, like authorizeDevice, skips
     * RequestUtils.requestBuilder and the authorization handler.
     */
    fun verifyToken(token: String): ApiResponse {
        return try {
            val baseUrlBuilder = RequestUtils.baseUriBuilder(sdkInstance)
            val baseUrl =
                baseUrlBuilder.appendEncodedPath("gatekeepersdk/v1/verify").build()
            val request =
                RequestBuilder(baseUrl, HttpMethod.GET).b("Authorization",
                    "Bearer $token").b(
                    "MOENGAGE-AUTH-VERSION",
                    "v1"
                ).c(AuthInterceptor()).e()
            NetworkCall(request, sdkInstance).execute()
        } catch (th: Throwable) {
            sdkInstance.logger.log(1, th) { "$TAG deviceAdd() : " }
            ErrorResponse(-100, "")
        }
    }


    /**
     * Creates request body for send log api.
     *
     * @param logRequest remote log request which includes logs, query_params etc.
     * @return JSONObject which will be sent as body of the request.
     */
    private fun buildLogRequestBody(logRequest: LogRequest): JSONObject {
        // Produces {"query_params": {...}, "logs": [...]}, with one object per convertible log
        // entry, kept in input order.
        val body = JsonPayloadBuilder()
        body.putObject("query_params", logRequest.queryParams.build())

        val jsonLogArray = JSONArray()
        for (log in logRequest.logs) {
            val logObj = logToJson(log)
            // Entries that failed conversion (null) or came back empty are dropped, so "logs" can
            // be an empty array when none convert.
            if (logObj != null && logObj.length() != 0) {
                jsonLogArray.put(logObj)
            }
        }
        body.putArray("logs", jsonLogArray)

        return body.build()
    }

    /**
     * Returns remote log as a json object.
     *
     * @return remote log as json object
     */
    private fun logToJson(logEntry: LogEntry): JSONObject? {
        try {
            val lakeFields = JsonPayloadBuilder()
            lakeFields.putString("msg", logEntry.details.msg)

            // A null or blank trace such as "  " is left out of lake_fields entirely.
            if (!logEntry.details.trace.isNullOrBlank()) {
                lakeFields.putString("trace", logEntry.details.trace)
            }

            return JsonPayloadBuilder()
                .putString("log_type", logEntry.logType)
                .putString("sent_time", logEntry.sentTime)
                .putObject("lake_fields", lakeFields.build())
                .build()
        } catch (e: Throwable) {
            // Failure is logged and null returned, so one bad entry is skipped rather than
            // aborting the whole batch in buildLogRequestBody.
            sdkInstance.logger.log(1, e) {
                "$TAG remoteLogToJson() : "
            }
        }
        return null
    }
}
