/*
 * The Android host of the start command and of the tests, standing in for the device: Robolectric
 * creates the manifest's Application (LSApplication) and activities; this class launches the
 * manifest's launcher activity from the launcher intent, runs the main looper while the app's own
 * threads (OkHttp, Volley, Lottie) work, starts each activity the app starts, answers the system's
 * runtime-permission prompt as the user would, and reads what the screen shows. The app decides
 * everything else.
 */
package stubs.host

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class Host(
    /** The user's answer to a runtime-permission prompt (true = Allow). */
    private val allowPermissions: Boolean = true,
    /** Where the host reports each screen and event; null keeps quiet (tests). */
    private val out: ((String) -> Unit)? = null
) {
    val app: Application = RuntimeEnvironment.getApplication()

    /** Every intent the app started, in order: the routing decisions. */
    val started = mutableListOf<Intent>()

    /** The activity in front, and what went wrong creating one (a screen not yet complete). */
    var current: Activity? = null
        private set
    val failures = mutableListOf<Throwable>()

    private var controller: ActivityController<out Activity>? = null
    private var answered: Any? = null
    private var toastsSeen = 0

    /** The intent a launcher sends for this package: ACTION_MAIN/CATEGORY_LAUNCHER to the manifest's launcher activity. */
    fun launcherIntent(): Intent {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, 0).firstOrNull()?.activityInfo
            ?: error("The manifest declares no launcher activity")
        return main.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /** Creates, starts and resumes the activity an intent names, as the system does; false if the intent leaves the app. */
    fun open(intent: Intent): Boolean {
        val name = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        val cls = name?.let { runCatching { Class.forName(it) }.getOrNull() }
        if (cls == null || !Activity::class.java.isAssignableFrom(cls)) {
            out?.invoke("The app opens something outside itself: $intent")
            return false
        }
        controller?.let { old ->
            try {
                old.pause().stop()
                if (old.get().isFinishing) old.destroy()
            } catch (e: Throwable) {
                failures += e
            }
        }
        @Suppress("UNCHECKED_CAST")
        val next = Robolectric.buildActivity(cls as Class<Activity>, intent)
        controller = next
        current = null
        try {
            next.setup()
            current = next.get()
            // The window manager shows the resumed activity's window (Robolectric adds it not visible).
            current!!.window.decorView.viewRootImpl?.dispatchAppVisibility(true)
        } catch (e: Throwable) {
            failures += e
            out?.invoke("${cls.simpleName} could not be shown (not yet complete): ${rootCause(e)}")
        }
        return current != null
    }

    /**
     * Lets the app run: the main looper's clock moves on in small steps while the app's own threads
     * get real time, activities the app starts are opened, and a permission prompt is answered.
     * Returns once nothing new has started for [quiet] of app time, or after [limit] of real time.
     */
    fun run(quiet: Duration = Duration.ofSeconds(3), limit: Duration = Duration.ofSeconds(30)) {
        val end = System.nanoTime() + limit.toNanos()
        var calm = Duration.ZERO
        val step = Duration.ofMillis(50)
        while (calm < quiet && System.nanoTime() < end) {
            try {
                advance(step)
            } catch (e: Throwable) {
                failures += e
                out?.invoke("The app failed: ${rootCause(e)}")
                return
            }
            Thread.sleep(10)
            calm += step
            reportToasts()
            if (answerPermissionPrompt()) calm = Duration.ZERO
            val intent = shadowOf(app).nextStartedActivity ?: continue
            // The system's permission prompt, answered above.
            if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) continue
            started += intent
            calm = Duration.ZERO
            out?.invoke("The app starts ${intent.component?.shortClassName ?: intent.action}${extras(intent)}")
            if (!open(intent)) return
        }
    }

    private fun answerPermissionPrompt(): Boolean {
        val activity = current ?: return false
        val request = shadowOf(activity).lastRequestedPermission ?: return false
        if (request === answered) return false
        answered = request
        val permissions = request.requestedPermissions
        out?.invoke("The system asks for ${permissions.joinToString()}: the user taps ${if (allowPermissions) "Allow" else "Don't allow"}")
        if (allowPermissions) shadowOf(app).grantPermissions(*permissions) else shadowOf(app).denyPermissions(*permissions)
        val result = if (allowPermissions) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size) { result })
        return true
    }

    private fun reportToasts() {
        val count = ShadowToast.shownToastCount()
        if (count > toastsSeen) {
            toastsSeen = count
            out?.invoke("Toast: ${ShadowToast.getTextOfLatestToast()}")
        }
    }

    /** The destination of the activity's navigation host: its fragment class, or null. */
    fun currentFragment(): Fragment? {
        val activity = current as? FragmentActivity ?: return null
        val all = ArrayDeque(activity.supportFragmentManager.fragments)
        while (all.isNotEmpty()) {
            val f = all.removeFirst()
            if (f is NavHostFragment) return f.childFragmentManager.primaryNavigationFragment
            all.addAll(f.childFragmentManager.fragments)
        }
        return activity.supportFragmentManager.fragments.lastOrNull()
    }

    /** The texts on screen: shown TextViews of the activity's window, then of any dialog in front. */
    fun visibleTexts(): List<String> {
        val texts = mutableListOf<String>()
        current?.window?.decorView?.let { collect(it, texts) }
        for (dialog in ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing) dialog.window?.decorView?.let { collect(it, texts) }
        }
        return texts
    }

    /** What the screen shows, as the start command prints it. */
    fun describe(): String {
        val activity = current ?: return "No activity is shown."
        val fragment = currentFragment()
        val lines = mutableListOf("Activity: ${activity.javaClass.name}")
        if (fragment != null) lines += "Fragment: ${fragment.javaClass.name}"
        val dialogs = ShadowDialog.getShownDialogs().filter(Dialog::isShowing)
        if (dialogs.isNotEmpty()) lines += "Dialogs: ${dialogs.size}"
        val texts = visibleTexts()
        lines += if (texts.isEmpty()) "Texts: (none)" else "Texts:"
        texts.forEach { lines += "  $it" }
        return lines.joinToString("\n")
    }

    private fun collect(view: View, into: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView) {
            val text = view.text?.toString()?.trim().orEmpty().ifEmpty { view.hint?.toString()?.trim().orEmpty() }
            if (text.isNotEmpty()) into += text
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }

    private fun extras(intent: Intent): String {
        val bundle = intent.extras ?: return ""
        return bundle.keySet().sorted().joinToString(", ", " (", ")") { "$it=${bundle.get(it)}" }
    }

    private fun rootCause(e: Throwable): String {
        var t = e
        while (t.cause != null && t.cause !== t) t = t.cause!!
        return "${t.javaClass.simpleName}: ${t.message}"
    }

    companion object {
        /**
         * Moves the main looper's clock on by [step], running what falls due on the way, at most 500
         * tasks: a frame that asks for the next frame at the same instant (a scroll bar fading by the
         * clock) waits for the next step, as a display waits for its next refresh.
         */
        fun advance(step: Duration) {
            val looper = shadowOf(Looper.getMainLooper())
            val end = SystemClock.uptimeMillis() + step.toMillis()
            for (i in 0 until 500) {
                val next = looper.nextScheduledTaskTime.toMillis()
                if (next == 0L || next > end) break
                if (next > SystemClock.uptimeMillis()) ShadowSystemClock.advanceBy(Duration.ofMillis(next - SystemClock.uptimeMillis()))
                looper.runOneTask()
            }
            if (end > SystemClock.uptimeMillis()) ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()))
        }
    }
}
