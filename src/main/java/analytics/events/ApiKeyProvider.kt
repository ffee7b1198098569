package analytics.events

import com.valnoria.safedrink.common.Constants

/**
 * Where SplashScreen registers the device's push token (DeviceRegistrationRequest, with the
 * api-key header from Constants): the push/registerDevice path of the server that the native
 * Constants name (the setting safedrink.server.url here).
 */
object ApiKeyProvider {
    val apiUrl: String
        get() = Constants.INSTANCE.getServerBaseUrl("") + "push/registerDevice"
}
