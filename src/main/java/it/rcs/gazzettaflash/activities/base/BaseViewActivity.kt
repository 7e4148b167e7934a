package it.rcs.gazzettaflash.activities.base

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.activities.SplashScreenActivity

/**
 * Fully completely generalistic version of ViewBinding
 *
 */
abstract class BaseViewActivity<VB : ViewBinding> : BaseActivity() {
    private var _binding: VB? = null
    val binding: VB?
        get() {
            return _binding
        }

    abstract val bindingInflater: (LayoutInflater) -> VB

    override fun onCreate(savedInstanceState: Bundle?) {
       /////////////////////////////////////////////////////////////////////
       // CHECK IF THE APP IS IN GOOD STATE
       // If not we relaunch the SplashScreenActivity
       if (!App.appIniting && !App.appInitialized) {
           Log.d("NLC", "Relaunching app, bye!")
           Intent(this, SplashScreenActivity::class.java).let { intent ->
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
               // A deep link that started the app is handed on to the splash.
               intent.data = this.intent.data
               startActivity(intent)
               // finish() does not return from this method. super.onCreate still has to run, or
               // Android throws, and the binding is still inflated.
               finish()
           }
       }
       ////////////////////////////////////////////////////////////////////

       super.onCreate(savedInstanceState)
       // The binding is created after super.onCreate, so it is still null during getExtras.
       initViewBinding()
    }

    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }

    private fun initViewBinding() {
        _binding = bindingInflater.invoke(layoutInflater)
        setContentView(binding?.root)
    }
}
