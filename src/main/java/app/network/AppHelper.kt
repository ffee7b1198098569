/*
 * Holds app-wide mutable state in one singleton and offers stateless helpers used across screens.
 * The state covers the Bluetooth session (GATT handle, characteristics, flags, bound service), the
 * user and the session, and it is read and written directly by callers with no locking. The
 * helpers cover dialogs, navigation options, Intercom login and update, time and version parsing,
 * and file and intent utilities. Several helpers build a SettingsRepository from the given context
 * on demand. Some helpers then copy stored values into the shared fields, so a caller reading
 * those fields depends on those helpers having run first.
 */
package app.network

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.os.UserManager
import android.provider.OpenableColumns
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.core.net.toUri
import androidx.navigation.NavOptions
import com.valnoria.safedrink.activity.OnBoardingActivity
import com.valnoria.safedrink.app.LSApplication
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.serviceBluetooth.BleForegroundService
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import app.res.LayoutIds
import app.res.StringRes as StringIds
import app.res.ViewIds
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object AppHelper {

    var mode = ""
    var sessionId = ""
    var deviceAddress = ""
    var notifyCharacteristic: BluetoothGattCharacteristic? = null
    var writeCharacteristic: BluetoothGattCharacteristic? = null
    var connected: Boolean = false
    var isVisible = false
    var isActive = false
    var isOnline = false
    var isLocked = false
    var pairing = false
    var isScanning = false
    var isConnecting = false
    var isServiceBound = false
    var notificationsEnabled = false
    var isSyncing = false
    var dismissed = false
    var encryptionFailed = false
    var paused = false
    var syncDisabled = false
    var wasConnected = false
    var referralCode: String = ""
    var userId: String = ""
    /**
     * Returns the object itself, so Java callers can reach the same singleton through a static
     * getter.
     */
    @JvmStatic val instance: AppHelper get() = this
    var retryCount = 0
    var counter = 0
    var deviceName = ""
    private var lastTimestamp = 0L
    var gatt: BluetoothGatt? = null
    /**
     * Read through bleService on every access, so this is null whenever no service has been
     * assigned to bleService.
     */
    val connectionCallback
        get() = bleService?.bleCallbacks
    val gattCallback
        get() = bleService?.bleSyncMarker
    var userName : String = ""
    var isReady = false
    var devices: MutableList<String> = mutableListOf()
    var bleService: BleForegroundService? = null
    /**
     * Command templates whose %s slots are filled positionally by String.format; they are vars, so
     * any caller can replace a template for everyone.
     */
    var arcCmd21Format = "ARC+CMD=21,%s,%s,%s,%s~"
    var arcCmd02Format = "ARC+CMD=02,%s"
    var arcCmd01Format = "ARC+CMD=01,%s"
    var iotCmd14Format = "IOT+CMD=14,%s,%s,%s,%s~"
    val iotCmd15 = "IOT+CMD=15~"
    val arcCmd22 = "ARC+CMD=22~"
    val apiKey = "YOUR_API_KEY"
    /**
     * Builds a new NavOptions on each call, passing the four ids as the enter, exit, pop-enter and
     * pop-exit animations.
     */
    fun buildSettings() = NavOptions.Builder()
        .setEnterAnim(StringIds.themePrimary)
        .setExitAnim(StringIds.themeSecondary)
        .setPopEnterAnim(StringIds.themeAccent)
        .setPopExitAnim(StringIds.themeText)
        .build()

    fun isValidGstin(gstin: String?): Boolean {
        // Accepts exactly 15 characters: 2 digits, 5 capital letters, 4 digits, a letter, a digit
        // 1-9 or letter, a literal Z, then a digit or letter; null returns false before any
        // matching.
        return Pattern.compile("^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}Z[0-9A-Z]{1}$")
            .matcher(gstin ?: return false)
            .matches()
    }

    fun hasCameraPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    var timeText : String = ""
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, a new View stands in so there is still a view to take a window
        // token from.
        imm.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
    }

    fun isNetworkAvailable(app: LSApplication): Boolean {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val n = cm.activeNetwork ?: return false
        val cap = cm.getNetworkCapabilities(n) ?: return false
        // Only the transport type is checked, not whether the network reaches the internet; a
        // network with only a VPN or Bluetooth transport counts as unavailable.
        return cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    fun showMessageDialog(activity: Activity,context: Context, title: String?, message: String?) {
        val dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(LayoutIds.dialogMessage)
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        val tvTitle = dialog.findViewById<TextView>(ViewIds.tvTitle)
        val tvMessage = dialog.findViewById<TextView>(ViewIds.tvMessage)
        val btnOk = dialog.findViewById<TextView>(ViewIds.btnOk)
        val ivClose = dialog.findViewById<ImageView>(ViewIds.ivClose)
        tvTitle.text = title.orEmpty()
        tvMessage.text = message.orEmpty()
        ivClose.visibility = View.GONE
        // Pressing OK dismisses the dialog and then calls finishAffinity, which closes this
        // activity and those below it in the same task.
        btnOk.setOnClickListener { dismissAndFinish(dialog,activity,it) }
        dialog.show()
        // Together with the hidden close icon, this makes OK the only way out of the dialog.
        dialog.setCancelable(false)
    }

    private fun dismissAndFinish(dialog: Dialog,activity: Activity,view: View) {
        dialog.dismiss()
        activity.finishAffinity()
    }

    /**
     * Returns the lowercase hex HMAC-SHA256 of the Android ID, 64 characters long; if the
     * algorithm or key is rejected, it returns an empty string.
     */
    fun generateHmac(context: Context?): String {
        val androidId = AppHelper.getAndroidId(context)
        val secretKey = "YOUR_HMAC_SECRET"

        return try {
            val sha256HMAC = Mac.getInstance("HmacSHA256")
            val secretKeySpec = SecretKeySpec(secretKey.toByteArray(StandardCharsets.UTF_8), "HmacSHA256")
            sha256HMAC.init(secretKeySpec)

            val hmacBytes = sha256HMAC.doFinal(androidId.toByteArray(StandardCharsets.UTF_8))
            // Each byte is formatted as two hex digits; a byte of -1 becomes "ff".
            hmacBytes.joinToString("") { "%02x".format(it) }
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ""
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
            ""
        }
    }

    fun getAndroidId(context: Context?): String {
        return Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Logs the user out of Intercom, opens onboarding with FROM_LOGOUT set, then clears the
     * caller's task. With a null activity, onboarding is only started.
     */
    fun logoutUser(activity: Activity?, context: Context) {
        Intercom.client().logout()
        context.startActivity(Intent(context, OnBoardingActivity::class.java).apply {
            putExtra("FROM_LOGOUT", true)
        })
        activity?.finishAffinity()
    }

    fun updateIntercomUser(context: Context?) {
        // The lazy delegate means the repository is built only when db is first read, and at that
        // point a null context throws.
        val db by lazy { SettingsRepository(context!!) }
        val userAttributes = UserAttributes.Builder()
            .withName(db.regionCode)
            .withEmail(db.zone)
            .withPhone(db.firmwareVersion)
            .withUserId(db.isRegistered)
            .build()

        Intercom.client().updateUser(userAttributes,object : IntercomStatusCallback {
            override fun onSuccess() {
            }

            override fun onFailure(intercomError: IntercomError) {
            }
        })

    }

    /**
     * Moves back to this week's Monday and then forward to the requested day, so the result always
     * lies in the current Monday-to-Sunday week. On a Thursday, asking for TUESDAY gives the
     * Tuesday two days earlier.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun nextDateOfWeekday(dayOfWeek: DayOfWeek): LocalDate =
        LocalDate.now()
            .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
            .with(
                TemporalAdjusters.nextOrSame(
                    dayOfWeek
                )
            )

    fun showInfoDialog(
        cxt: Context?,
        title: String,
        message: String,
        btnText: String
    ) {
        val dialog = cxt?.let { Dialog(it) }
        dialog?.setContentView(LayoutIds.dialogInfo)
        dialog?.window!!.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())

        val btnUpdate = dialog?.findViewById<TextView>(ViewIds.btnUpdate)
        val ivClose = dialog?.findViewById<TextView>(ViewIds.tvClose)
        val tvTitle = dialog?.findViewById<TextView>(ViewIds.tvInfoTitle)
        val tvMessage = dialog?.findViewById<TextView>(ViewIds.tvInfoMessage)

        btnUpdate?.text = btnText
        tvTitle?.text = title
        tvMessage?.text = message

        dialog?.show()
        dialog?.setCancelable(false)

        // The update button closes the dialog and opens the store listing with ACTION_VIEW; the
        // close control only dismisses.
        btnUpdate?.setOnClickListener {
            dialog?.dismiss()
            cxt?.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "https://play.google.com/store/apps/details?id=com.valnoria.safedrink".toUri()
                )
            )
        }
        ivClose?.setOnClickListener {
            dialog?.dismiss()
        }
    }

    fun recordElapsedTime() {
        // elapsedRealtime is measured from boot and keeps counting during deep sleep, so it is not
        // changed by wall-clock adjustments.
        lastTimestamp = SystemClock.elapsedRealtime()
    }

    var weekdayLabel: String = ""
    /**
     * Parses the input in the default locale and returns only the short weekday name. A date that
     * falls on a Monday gives "Mon" in an English locale. If the parse returns null, the result is
     * an empty string.
     */
    fun formatDate(dateString: String, inputPattern: String = "yyyy-MM-dd"): String {
        val inputFormat = SimpleDateFormat(inputPattern, Locale.getDefault())
        val date = inputFormat.parse(dateString) ?: return ""
        val calendar = Calendar.getInstance().apply { time = date }
        return SimpleDateFormat("EE", Locale.getDefault()).format(calendar.time)
    }

    /**
     * Runs of whitespace are collapsed first, then 12-hour format with a marker is tried before
     * 24-hour format. "10:00  PM" parses with the first format; "22:00" has no marker, so only the
     * second matches. The result carries no real date, so comparisons look only at the time of
     * day. A new formatter is created on each call because SimpleDateFormat is not thread-safe.
     */
    private fun parseTime(time: String): Date? {
        val clean = time.replace(Regex("\\s+"), " ").trim()
        val formats = listOf(
            SimpleDateFormat("hh:mm a", Locale.US),
            SimpleDateFormat("HH:mm", Locale.US)
        )
        return formats.firstNotNullOfOrNull {
            try { it.parse(clean) } catch (e: Exception) { null }
        }
    }

    /**
     * Compares dotted versions part by part as numbers, each part read by its leading digits and a
     * missing part counting as 0: "2.1.4" is newer than "2.0.9", "4.10" newer than "4.9".
     */
    fun isNewerVersion(server: String, installed: String): Boolean {
        val a = server.split(".").map { it.trim().takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
        val b = installed.split(".").map { it.trim().takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            // The first differing part decides the result; if all parts are equal, the loop falls
            // through to false, so "1.2" against "1.2.0" is not newer.
            if (x != y) return x > y
        }
        return false
    }

    /**
     * True only when both times parse and the first is earlier: "9:00 AM" against "13:00" gives
     * true. If either time cannot be read, the result is false.
     */
    fun isBeforeDate(first: String, second: String): Boolean {
        val date1 = parseTime(first)
        val date2 = parseTime(second)
        return date1 != null && date2 != null && date1.before(date2)
    }

    fun isAfterDate(first: String, second: String): Boolean {
        val date1 = parseTime(first)
        val date2 = parseTime(second)
        return date1 != null && date2 != null && date2.after(date1)
    }

    /**
     * "07:30" gives 7.5. The input needs a colon and integer parts on both sides; otherwise toInt
     * or the index access throws.
     */
    fun parseHours(time: String): Double {
        val parts = time.split(":")
        val hours = parts[0].toInt()
        val minutes = parts[1].toInt()
        return hours + minutes/60.0
    }

    /**
     * Matches three-letter English abbreviations in any case, so it accepts formatDate output only
     * when the locale produces English names; anything else yields null.
     */
    fun parseDayOfWeek(shortName: String): DayOfWeek? = when (shortName.lowercase()) {
        "mon" -> DayOfWeek.MONDAY
        "tue" -> DayOfWeek.TUESDAY
        "wed" -> DayOfWeek.WEDNESDAY
        "thu" -> DayOfWeek.THURSDAY
        "fri" -> DayOfWeek.FRIDAY
        "sat" -> DayOfWeek.SATURDAY
        "sun" -> DayOfWeek.SUNDAY
        else -> null
    }

    fun formatHours(hoursDouble: Double): String {
        val hours = hoursDouble.toInt()
        // Fractional minutes are truncated rather than rounded: 7.5 gives "07:30", and 7.999 gives
        // "07:59".
        val minutes = ((hoursDouble - hours) * 60).toInt()
        return String.format("%02d:%02d", hours, minutes)
    }


    fun buildReferralMessage(amount: String): String =
    "For every successful referral, you Earn ₹" + amount + " Amazon voucher plus your friend gets ₹100 off by using your referral code to avail subscription."



  fun isDeveloperOptionsEnabled(context: Context): Boolean {
      return try {
          val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager
          // getInt without a default throws when the setting is absent; the catch below then turns
          // that into false.
          val isDeveloperEnabled = Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED) != 0
          // A device policy that forbids debugging features counts as "not enabled" even when the
          // global flag is on.
          val isDebuggingRestricted = userManager.hasUserRestriction(UserManager.DISALLOW_DEBUGGING_FEATURES)
          isDeveloperEnabled && !isDebuggingRestricted
      } catch (e: Exception) {
          e.printStackTrace()
          false
      }
  }


    fun loginIntercom(context: Context?) {
        val db by lazy { SettingsRepository(context!!) }
        // An empty or missing stored id logs in anonymously; any other value is sent to Intercom
        // as the user id.
        if (db.isRegistered.isNullOrEmpty()) {
            Intercom.client().loginUnidentifiedUser()
        } else {
            db.isRegistered?.let { Intercom.client().loginIdentifiedUser(Registration.create().withUserId(it),object : IntercomStatusCallback {
                override fun onSuccess() {

                }

                override fun onFailure(intercomError: IntercomError) {

                }
            }) }
        }
        // The launcher is made visible after either login path, without waiting for the identified
        // login callback.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE)
    }

    fun getFileName(context: Context, uri: Uri): String? {
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        return cursor?.use {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // Returns null when the query returns no cursor or no row, or when the display-name
            // column is absent; use closes the cursor in every case.
            if (it.moveToFirst() && nameIndex != -1) it.getString(nameIndex) else null
        }
    }

    /**
     * Copies the content behind the given URI into the app's cache directory.
     */

    fun copyUriToCache(context: Context, uri: Uri): File? {
        return try {
            // Reducing the name to its last path segment and rejecting "", "." and ".." stops a
            // provider-supplied name from pointing outside the cache. Unusable names fall back to
            // a fixed name, and an existing file with that name is overwritten.
            val fileName = getFileName(context, uri)
                ?.let { File(it).name }
                ?.takeUnless { it.isEmpty() || it == "." || it == ".." }
                ?: "temp_upload_file"
            val outputFile = File(context.cacheDir, fileName)
            // This resolves links and relative parts, then requires the file's parent to be the
            // cache directory itself; otherwise the method returns null without writing.
            if (outputFile.canonicalFile.parentFile != context.cacheDir.canonicalFile) return null
            val inputStream = context.contentResolver.openInputStream(uri) ?: return null

            inputStream.use { input ->
                FileOutputStream(outputFile).use { output ->
                    input.copyTo(output)
                }
            }
            outputFile
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A null context returns false, as does a stored serial that is null or empty; whitespace
     * alone still counts as stored, unlike in openWhatsApp.
     */
    fun hasStoredContact(context: Context?): Boolean {
        if (context == null) return false
        val phone = SettingsRepository(context).serial.orEmpty()
        return phone.isNotEmpty()
    }

    fun openWhatsApp(context: Context?) {
        if (context == null) return
        val db by lazy { SettingsRepository(context) }
        val phone = db.serial.orEmpty()
        if (phone.isBlank()) return

        val pm = context.packageManager
        try {
            // The stored value is parsed directly as the intent's URI, so it must already be a
            // full URI rather than a bare number.
            val intent = Intent(Intent.ACTION_VIEW, phone.toUri())

            // Two specific packages are tried in turn, and the first one that resolves handles the
            // intent.
            intent.setPackage("com.whatsapp")
            if (intent.resolveActivity(pm) != null) {
                context.startActivity(intent)
                return
            }

            intent.setPackage("com.whatsapp.w4b")
            if (intent.resolveActivity(pm) != null) {
                context.startActivity(intent)
                return
            }
            // If neither package resolves, the package is cleared so any app that handles the URI,
            // such as a browser, can open it; a failure there reaches the catch.
            intent.setPackage(null)
            context.startActivity(intent)

        } catch (_: Exception) {
            Toast.makeText(context, "WhatsApp not available or browser disabled", Toast.LENGTH_SHORT).show()
        }
    }

    fun loadDeviceState(activity: Activity) {
        val db by lazy { SettingsRepository(activity) }
        // State is loaded only while deviceName is empty. A null stored value becomes the text
        // "null" through toString, which is not empty, so later calls skip reloading.
        if (this.deviceName == "") {
            this.deviceName = db.planExpiry.toString()
            this.userId = db.isRegistered.toString()
        }
    }
}
