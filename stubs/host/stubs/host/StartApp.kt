/*
 * The start command (README: mvn -q test -Pstart). It does the host's part and no more: starts the
 * backend stand-in (stubs/backend) on 127.0.0.1, points the app at it through the setting
 * safedrink.server.url, launches the manifest's launcher activity under Robolectric (with the
 * manifest's Application), lets the app run its own flow and prints what shows. Not part of the
 * normal test run (its name matches none of surefire's test patterns; the profile "start" selects it).
 */
package stubs.host

import android.provider.Settings
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = BackendServer.start(0)
        System.setProperty("safedrink.server.url", server.baseUrl())
        println("Backend stand-in at ${server.baseUrl()}")
        try {
            val host = Host(allowPermissions = true) { println(it) }
            // A device has an ANDROID_ID; Robolectric's starts empty.
            Settings.Secure.putString(host.app.contentResolver, Settings.Secure.ANDROID_ID, "5afed41c0ffee000")
            val launcher = host.launcherIntent()
            println("Launching ${launcher.component?.className}")
            host.open(launcher)
            host.run()
            println()
            println(host.describe())
        } finally {
            server.stop()
        }
    }
}
