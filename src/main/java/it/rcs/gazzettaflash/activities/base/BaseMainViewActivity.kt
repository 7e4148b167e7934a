/*
 * Hosts the main screen, where fragments are stacked in one container and tracked on the
 * FragmentManager back stack, with a loading overlay that blocks back presses and an exit that
 * needs a second back press within two seconds. openFragment and closeFragment drive navigation.
 * Each fragment's canonical class name is used both as its tag and as its back-stack entry name,
 * and rcsVideoStop relies on that match. isBackPossible is cleared by enableLoading and set again
 * only by disableLoading, so the two calls must be paired or back presses stay ignored.
 */
package it.rcs.gazzettaflash.activities.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.databinding.ActivityMainBinding
import it.rcs.gazzettaflash.fragments.MyGazzettaFragment
import it.rcs.gazzettaflash.fragments.NewsstandArchiveFragment
import it.rcs.gazzettaflash.fragments.WebViewFragment
import it.rcs.gazzettaflash.interfaces.FragmentFlowInterface
import it.rcs.gazzettaflash.interfaces.LoadingInterface
import it.rcs.gazzettaflash.monitors.Variables
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BaseMainViewActivity : BaseViewActivity<ActivityMainBinding>(), FragmentFlowInterface, LoadingInterface {

    /**
     * Set by the first exit-request back press and cleared by a coroutine after delayToExit; a
     * second press while it is true finishes the task.
     */
    private var backPressed: Boolean = false
    private var fragmentTransaction: FragmentTransaction? = null
    /**
     * Milliseconds in which a second back press exits: presses at 0 ms and 1500 ms close the app,
     * while presses at 0 ms and 2500 ms only show the toast again.
     */
    private val delayToExit = 2000L
    private var isBackPossible = true
    private var isBottomClickPossible = true
    override val bindingInflater: (LayoutInflater) -> ActivityMainBinding get() {
        return { ActivityMainBinding.inflate(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupUi()
    }

    override fun openFragment(_fragment: Fragment, isRoot: Boolean) {
        openFragment(_fragment, isRoot, false)
    }

    override fun openFragment(
        _fragment: Fragment,
        isRoot: Boolean,
        isForced: Boolean,
        isVisibleBottomBar: Boolean
    ) {
        // A fragment of the same class as the one now in the container is skipped unless isForced;
        // the classes are compared by canonical name, so a different instance of that class still
        // counts as the same.
        if (!isSameFragment(_fragment) || isForced) {
            binding?.bottomNavigation?.visibility = if (isVisibleBottomBar) View.VISIBLE else View.GONE
            if (!isFinishing) {
                // Reordering lets the root path's pops and this commit run as one batch: apart, each
                // begins its own delayed transition on the container, the second is dropped and the
                // entering fragment never passes STARTED.
                fragmentTransaction = supportFragmentManager.beginTransaction().setReorderingAllowed(true)
                // The same string becomes the fragment tag and the back-stack entry name, which is
                // what lets rcsVideoStop and getFragmentByTag find the fragment later; Java gives
                // null for anonymous or local classes.
                val tag = _fragment.javaClass.canonicalName
                // Stops video in every WebViewFragment on the stack before the new fragment
                // appears.
                rcsVideoStop()
                // Root fragments and NewsstandArchiveFragment replace the container's content; any
                // other fragment is added on top, so the previous view stays underneath.
                if (isRoot || _fragment is NewsstandArchiveFragment) {
                    fragmentTransaction?.replace(R.id.rcsFragmentContainer, _fragment, tag)
                } else {
                    fragmentTransaction?.add(R.id.rcsFragmentContainer, _fragment, tag)
                }
                try {
                    if (isRoot) {
                        // popBackStack only enqueues its work, so the count is fixed when the loop
                        // starts and the pops run ahead of the pending commit: with 3 entries, 3
                        // pops are queued and the new root becomes the only entry.
                        for (i in 0 until supportFragmentManager.backStackEntryCount) {
                            supportFragmentManager.popBackStack()
                        }
                        fragmentTransaction?.addToBackStack(tag)
                    } else {
                        fragmentTransaction?.addToBackStack(tag)
                    }
                    // Allowing state loss keeps a commit made after onSaveInstanceState from
                    // throwing; any exception is swallowed and the fragment is then not shown.
                    fragmentTransaction?.commitAllowingStateLoss()
                } catch (ignored: Exception) { }
            }
        }
    }

    override fun closeFragment(isRoot: Boolean) {
        if (Variables.isNetworkConnected) {
            when {
                // A pop happens only with at least two entries and a non-root close; otherwise
                // control goes to the double-press exit logic.
                supportFragmentManager.backStackEntryCount > 1 && !isRoot -> {
                    // The fragment at index count minus 2 is taken as the one revealed by the pop
                    // and is refreshed if it is a MyGazzettaFragment; the size check keeps that
                    // index in range, so 3 entries and 3 fragments read index 1.
                    if(supportFragmentManager.fragments.size >= supportFragmentManager.backStackEntryCount){
                        val lastFragment = supportFragmentManager.fragments[supportFragmentManager.backStackEntryCount-2]
                        if(lastFragment is MyGazzettaFragment){
                            lastFragment.refreshTab()
                        }
                    }
                    supportFragmentManager.popBackStack()
                }
                else -> { activityBackPressedForClose() }
            }
        } else {
            // When offline nothing is popped: MainActivity showing the newsstand gets an offline
            // dialog, and every other case goes to the exit logic.
            when (this) {
                is MainActivity -> {
                    if (isNewsstandCurrentFragment()) {
                        showDialog(
                            this,
                            "Sei Offline",
                            this.getString(R.string.check_your_connection)) {}
                    } else {
                        activityBackPressedForClose()
                    }
                }
                else -> { activityBackPressedForClose() }
            }
        }
    }

    /**
     * action runs from the OK button and again from the dismiss listener, and pressing OK also
     * dismisses the dialog, so both paths fire.
     */
    fun showDialog(context: Context, title: String, message: String, action: () -> Unit) {
        val builder = AlertDialog.Builder(context).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton("OK") { _, _ -> action() }
            setOnDismissListener { action() }
        }
        builder.create().show()
    }

    override fun popFragment(tag: String) {
        // Flag 0 pops the entries above the one named tag and leaves that entry on top.
        supportFragmentManager.popBackStack(tag, 0)
    }

    override fun getFragmentByTag(tag: String): Fragment? {
        return supportFragmentManager.findFragmentByTag(tag)
    }

    override fun enableLoading() {
        binding?.rcsLoadingContainer?.visibility = View.VISIBLE
        isBackPossible = false
        isBottomClickPossible = false
    }

    override fun disableLoading() {
        val layout = binding?.rcsLoadingContainer
        // The overlay hides 300 ms later, but the flags are restored at once, so back works while
        // the overlay is still visible.
        Handler(Looper.getMainLooper()).postDelayed({
            layout?.visibility = View.GONE
        }, 300)
        isBackPossible = true
        isBottomClickPossible = true
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // While loading is active, back presses are dropped entirely.
        if (!isBackPossible){ return }
        closeFragment()
    }

    override fun onPause() {
        rcsVideoStop()
        super.onPause()
    }

    fun getCountFragments(): Int = supportFragmentManager.backStackEntryCount

    fun setBottomNavBarVisible(visible: Boolean){
        binding?.bottomNavigation?.visibility = if(visible) View.VISIBLE else View.GONE
    }

    private fun isSameFragment(_fragment: Fragment): Boolean {
        val isSameUrl: Boolean
        val currentFragment = supportFragmentManager.findFragmentById(R.id.rcsFragmentContainer)
        // A null class name on either side compares as false, and a missing current fragment also
        // gives false through the check below.
        isSameUrl = (_fragment.javaClass.canonicalName?.equals(currentFragment?.javaClass?.canonicalName) == true)
        return currentFragment != null && isSameUrl
    }

    private fun setupUi(){
        binding?.run {
            // Because the listener returns false, a tapped bottom item is not shown as selected.
            bottomNavigation.setOnItemSelectedListener { false }
        }
    }

    private fun activityBackPressedForClose() {
        // The first call shows the toast and arms backPressed; the reset coroutine is tied to
        // lifecycleScope, so it is cancelled if the activity is destroyed first.
        if (backPressed) { finishAndRemoveTask() } else {
            backPressed = true
            Toast.makeText(baseContext, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show()
            lifecycleScope.launch {
                delay(delayToExit)
                backPressed = false
            }
        }
    }

    private fun rcsVideoStop() {
        // Each back-stack entry name is looked up as a fragment tag, which works only because
        // openFragment uses the same string for both.
        for (i in 0 until supportFragmentManager.backStackEntryCount) {
            val name = supportFragmentManager.getBackStackEntryAt(i).name
            val fragment = supportFragmentManager.findFragmentByTag(name)
            if (fragment is WebViewFragment) {
                fragment.rcsVideoStop()
            }
        }
    }
}
