package api

import meta.MetaData
import model.DevicePreferences
import network.ConfigApiRequest
import network.DeviceAddRequest
import org.json.JSONException
import org.json.JSONObject
import utils.JsonPayloadBuilder
import utils.RequestUtils

internal class RequestBodyBuilder {

    /**
     * e_t_p is the inverse of the tracking flag: true when event tracking is disabled.
     */
    private fun devicePreferencesJson(devicePreferences: DevicePreferences): JSONObject {
        return JsonPayloadBuilder()
            .putBoolean("e_t_p", !devicePreferences.isEventTrackingEnabled)
            .build()
    }

    private fun metaJson(meta: MetaData): JSONObject {
        val metaJson = JsonPayloadBuilder()
            .putString("bid", meta.bid)
            .putString("request_time", meta.requestTime)
            .putObject("dev_pref", devicePreferencesJson(meta.devicePreferences))

        // The integrations key is left out when the list is empty, rather than sent as an empty
        // array.
        if (meta.integrations.isNotEmpty()) {
            metaJson.putArray("integrations", RequestUtils.toJsonArray(meta.integrations))
        }

        return metaJson.build()
    }

    fun appKeyJson(appId: String): JSONObject {
        return JsonPayloadBuilder()
            .putString("app_key", appId)
            .build()
    }

    /**
     * Creates the request body which will be used for POSTing the device add request.
     *
     * @param request Instance of [DeviceAddRequest]
     *
     * @return [JSONObject] which will be used as body for network call.
     */
    @Throws(JSONException::class)
    fun deviceAddBody(request: DeviceAddRequest): JSONObject {
        // Starts from the request's base payload and adds meta and query_params to it.
        return JsonPayloadBuilder(request.payload.base)
            .putObject("meta", metaJson(request.payload.meta))
            .putObject("query_params", request.payload.queryParams)
            .build()
    }

    /**
     * Creates the request body.
     *
     * @param request Instance of [ConfigApiRequest]
     *
     * @return [JSONObject] with the query params and, if integrations are present, a meta object
     */
    @Throws(JSONException::class)
    fun configBody(request: ConfigApiRequest): JSONObject {
        val payload = JsonPayloadBuilder().putObject(
            "query_params",
            request.payload.queryParams.build()
        )
        // meta is only added when integrations exist, so a plain config body holds just
        // query_params.
        if (request.integrations.isNotEmpty()) {
            val meta = JsonPayloadBuilder()
                .putArray("integrations", RequestUtils.toJsonArray(request.integrations))
                .build()
            payload.putObject("meta", meta)
        }
        return payload.build()
    }

    @Throws(JSONException::class)
    fun buildDataEnvelope(appId: String): JSONObject {
        val jsonData = appKeyJson(appId)
        // Produces {"data": <wrapData result for {"app_key": appId}>}.
        return JSONObject()
            .put("data", RequestUtils.wrapData(data = jsonData))
    }
}
