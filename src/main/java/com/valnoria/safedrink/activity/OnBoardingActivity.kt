/*
 * Runs the onboarding flow inside a NavHostFragment. onCreate inflates the layout, darkens the
 * status bar icons and inflates the onboarding navigation graph. It then picks the graph's start
 * destination from the FROM_LOGOUT intent extra before installing the graph. The back handler
 * works like the login screen: with an empty activity back stack, two presses within 3000 ms close
 * every activity in the task, and with exactly one entry that entry is popped.
 */
package com.valnoria.safedrink.activity

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowInsetsController
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.NavController
import app.ui.binding.EmptyLayoutBinding
import app.res.NavGraphRes
import app.res.StringRes
import app.res.ViewIds

class OnBoardingActivity : AppCompatActivity() {
    private lateinit var binding: EmptyLayoutBinding
    private lateinit var navController: NavController
    /**
     * Time of the last root-level back press in milliseconds; starting at 0 means the first press
     * never exits.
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
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = EmptyLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (Build.VERSION.SDK_INT >= 30) {
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }

        // If the layout has no NavHostFragment under this id, the cast throws instead of returning
        // null.
        val host = supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment) as NavHostFragment
        navController = host.navController

        val navInflater = navController.navInflater
        val graph = navInflater.inflate(NavGraphRes.onboarding_graph)

        // The start destination depends on whether the screen was opened after a logout
        graph.setStartDestination(if(intent.getBooleanExtra("FROM_LOGOUT", false)) ViewIds.logout_start_destination else ViewIds.default_start_destination)

        // The graph is installed only after its start destination is chosen, because setGraph
        // navigates to that destination at once. A missing FROM_LOGOUT extra reads as false, so it
        // selects the default start.
        navController.setGraph(graph, null)

        Log.e("livpurelogs", "onCreate: OnBoardingActivity")


    }
}
