package com.caltano.fd.home

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.familydollar.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import fragments.BaseFragment

/**
 * The app's host: the main navigation graph (splash first) and the bottom navigation, which shows
 * only while the current screen asks for it ([BaseFragment.hasBottomNav]).
 */
class FDHomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fd_home)

        val navHost = supportFragmentManager.findFragmentById(R.id.fdHomeNavHost) as NavHostFragment?
            ?: NavHostFragment.create(R.xml.nav_main).also {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fdHomeNavHost, it)
                    .setPrimaryNavigationFragment(it)
                    .commitNow()
            }

        val bottomNav = ActivityCompat.requireViewById<BottomNavigationView>(this, R.id.fdHomeBottomNav)
        NavigationUI.setupWithNavController(bottomNav, navHost.navController)

        navHost.childFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                    bottomNav.visibility = if ((f as? BaseFragment)?.hasBottomNav == true) View.VISIBLE else View.GONE
                }
            },
            false
        )
    }
}
