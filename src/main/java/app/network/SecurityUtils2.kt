package app.network

import android.content.Context
import android.os.Build
import java.io.File

/** The root check behind the "Phone on Risk" dialogs: a su binary or superuser app, or a test-keys build. */
object SecurityUtils2 {
    private val rootPaths = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/data/local/su",
        "/data/local/bin/su", "/data/local/xbin/su", "/system/app/Superuser.apk"
    )

    fun isRooted(context: Context): Boolean =
        Build.TAGS?.contains("test-keys") == true || rootPaths.any { File(it).exists() }
}
