package app.segment

import app.util.isSpecialFormat
import app.core.InstanceRegistry
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import android.content.Context
import org.json.JSONObject
import app.core.model.SdkInstance

class SegmentTrackingHandler {

    private val tag = "Core_SegmentTrackingHandler"

    /**
     * Helper method to parse a JSON object into a Properties object.
     *
     * @param objProp JSON object containing the properties.
     * @return A Properties object with key-value pairs.
     * @throws Exception if there is an error during parsing.
     */
    private fun parseProperties(objProp: JSONObject): Properties {
        val properties = Properties()
        val iterator = objProp.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val value = objProp.get(key)

            // Strings passing isSpecialFormat go through e; every other value, including
            // non-strings, goes through b.
            if (value is String && isSpecialFormat(value)) {
                properties.e(key, value)
            } else {
                properties.b(key, value)
            }
        }
        return properties
    }

    private fun trackSegmentIdAttribute(context: Context, sdkInstance: SdkInstance, attributes: Map<*, *>){
        try{
            // Ids of only whitespace are skipped; a non-String value throws and is logged, leaving
            // the caller's attribute loop unaffected.
            if(attributes.containsKey("USER_ATTRIBUTE_SEGMENT_ID")) {
                val segmentId = attributes["USER_ATTRIBUTE_SEGMENT_ID"] as String
                if(segmentId.isNotBlank())
                    InstanceRegistry.getController(context, sdkInstance).setSegmentId(segmentId)
            }
        } catch (e : Exception){
            sdkInstance.logger.log(1, e) {
                tag + " trackSegmentId() : "
            }
        }
    }

    fun setSegmentId(context: Context, segmentId: String?, sdkInstance: SdkInstance){
        // Only null and empty are rejected here, so a whitespace-only id still gets set, unlike
        // the attribute path.
        if (segmentId.isNullOrEmpty()) {
            return
        }
        InstanceRegistry.getController(context, sdkInstance).setSegmentId(segmentId)
    }

    /**
     * Tracks an event based on the provided payload.
     *
     * @param context The context used to track the event.
     * @param eventName The name of the event to be tracked.
     * @param eventAttributes Attributes of the event.
     * @param sdkInstance The SdkInstance instance.
     */
    fun trackEvent2(context: Context, eventName: String, eventAttributes: JSONObject, sdkInstance: SdkInstance) {
        try {
            sdkInstance.logger.log {
                tag + " trackEvent() : Event name: $eventName Attributes: $eventAttributes"
            }
            // The name is logged before this check, so blank names appear in logs but are never
            // tracked.
            if (eventName.isBlank()) return

            val properties = parseProperties(eventAttributes)
            InstanceRegistry.getEventHandler(sdkInstance).trackEvent(context, eventName, properties)
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) {
                tag + " trackEvent() : "
            }
        }
    }

    /**
     * Tracks user attributes based on the provided payload.
     *
     * @param context The context used to track the attributes.
     * @param sdkInstance The SdkInstance instance.
     * @param attributes The attributes to be tracked.
     */
    fun trackUserAttributes(context: Context, sdkInstance: SdkInstance, attributes: Map<*, *>) {
        try {
            // The segment id key is not removed, so it is also sent as an ordinary attribute
            // below.
            trackSegmentIdAttribute(context, sdkInstance, attributes)
            // One try wraps the loop, so an exception on any entry skips all entries after it.
            for ((key, value) in attributes as Map<String, Any>) {
                when {
                    value is String && isSpecialFormat(value) -> MoEAnalyticsHelper.s(context, key, value.toString(), sdkInstance.getConfig().appId)
                    else -> MoEAnalyticsHelper.q(context, key, value, sdkInstance.getConfig().appId)
                }
            }
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) {
                tag + " trackUserAttribute() : "
            }
        }
    }

}
