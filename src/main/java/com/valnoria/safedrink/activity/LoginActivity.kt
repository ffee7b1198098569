/*
 * Hosts the login screen: onCreate inflates a frame layout, darkens the status bar icons, calls
 * the helper's intercom login when the settings repository reports a filter change, then adds a
 * LoginFragment to the container. Back presses pop a fragment while the back stack has any; on the
 * bare screen the first press shows a hint and a second press within 3000 ms closes every activity
 * in the task.
 */
package com.valnoria.safedrink.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowInsetsController
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.fragment.LoginFragment
import app.ui.binding.FrameBinding
import app.network.AppHelper
import app.res.StringRes
import app.res.ViewIds

class LoginActivity : AppCompatActivity() {
    lateinit var binding: FrameBinding
    private val db by lazy { SettingsRepository(this) }
    /**
     * Time of the previous root-level back press in milliseconds; starting at 0 means the first
     * press only shows the hint.
     */
    private var lastBackPressTime: Long = 0

    override fun onBackPressed() {
        when (supportFragmentManager.backStackEntryCount) {
            0 -> {
                // Check if back is double clicked for closing the app
                if (lastBackPressTime + 3000 > System.currentTimeMillis()) {
                    super.onBackPressed()
                    finishAffinity()
                } else {
                    Toast.makeText(
                        this,
                        getString(StringRes.back_press_exit_hint),
                        Toast.LENGTH_LONG
                    ).show()
                }
                lastBackPressTime = System.currentTimeMillis()
            }
            1 -> {
                supportFragmentManager.popBackStack()
            }
            else -> {
                // Deeper back stack: pop the top fragment
                supportFragmentManager.popBackStack()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FrameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (Build.VERSION.SDK_INT >= 30) {
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }

        // The comparison to true lets a false or null result skip the call.
        if(db.isFilterChanged() == true){
            AppHelper.instance.loginIntercom(this)
        }

        val ft = supportFragmentManager.beginTransaction()
        ft.add(
            ViewIds.containerFrame,
            LoginFragment()
        )
        ft.commit()

    }
}
