/*
 * Shows the notification topic settings and keeps them tied to connectivity: the screen reloads
 * when the network comes back and closes when it drops. On each resume, checkConnection rebuilds
 * the UI and a new NotificationsSettingsHelper, then asks it to load. The fragment is handed to
 * the helper as its callback, and the overridden methods fill the two topic lists, toggle the
 * progress and error layouts, finish the screen or reload it. A connectivity receiver is
 * registered in onResume and unregistered in onPause. openFromHome decides whether the back button
 * shows and whether finishing closes the host activity.
 */
package it.rcs.gazzettaflash.fragments

import android.app.Activity.RESULT_OK
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.adapters.MainTopicAdapter
import it.rcs.gazzettaflash.adapters.TopicSectionsAdapter
import it.rcs.gazzettaflash.databinding.FragmentNotificationSettingsBinding
import it.rcs.gazzettaflash.helpers.NotificationsSettingsHelper
import it.rcs.gazzettaflash.interfaces.TopicListInterface
import it.rcs.gazzettaflash.models.Topic
import it.rcs.gazzettaflash.models.TopicSection
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.isConnectionAvailable
import it.rcs.gazzettaflash.utilities.loading
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.utilities.setResultAndFinish
import it.rcs.gazzettaflash.utilities.showAlertEnableNotifications

class NotificationsSettingFragment : Fragment(), NotificationsSettingsHelper.ActionsCallback, TopicListInterface {

    private lateinit var binding: FragmentNotificationSettingsBinding
    private var notificationsSettingsHelper: NotificationsSettingsHelper? = null
    /**
     * Last known connectivity. It is null until the first check, so the first result from the
     * receiver never equals it and is always acted on.
     */
    private var connectionStatus: Boolean? = null
    private var openFromHome: Boolean = false

    private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            isConnectionAvailable { isConnected ->
                if (connectionStatus != isConnected) {
                    connectionStatus = isConnected
                    if (isConnected) {
                        // App managers and the session are set up again before checkConnection
                        // rebuilds the screen with fresh data.
                        App.instance.initManagers()
                        App.instance.validateSession()
                        checkConnection()
                        Toast.makeText(requireContext(), R.string.back_online, Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        // Losing the connection ends the screen, which only closes the activity
                        // when it was not opened from home.
                        onFinish()
                    }
                }
            }
        }
    }

    /**
     * The action is tied to dismissal, so it also runs when the dialog is cancelled by back or an
     * outside touch, not only after OK.
     */
    fun showDialog(context: Context, title: String, message: String, action: () -> Unit) {
        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setTitle(title)
        dialogBuilder.setMessage(message)
        // OK closes the dialog, so the action runs once, from the dismiss listener.
        dialogBuilder.setPositiveButton("OK", null)
        dialogBuilder.setOnDismissListener { dialog ->
            action()
        }
        val dialog = dialogBuilder.create()
        dialog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNotificationSettingsBinding.inflate(inflater, container, false)
        // Seeds connectionStatus, so the receiver later compares against the state at view
        // creation.
        isConnectionAvailable { isConnected ->
            connectionStatus = isConnected
        }

        return binding.root
    }

    /**
     * When connected, this hides the error layout, rebuilds the UI, replaces the helper with a new
     * one and starts its load. When offline, it goes through onFinish.
     */
    private fun checkConnection() {
        isConnectionAvailable { isConnected ->
            if (isConnected) {
                binding.rcsErrorLayout.root.setVisibility(View.GONE)
                setupUi()
                initHelper()
                notificationsSettingsHelper?.onResume()
            } else {
                onFinish()
            }
        }
    }

    // Refreshes the notifications screen when the user comes back from the system settings with notifications enabled
    private val activateNotificationsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback { result: ActivityResult? ->
                if (context != null && openFromHome) {
                    // Only when hosted from home, and only if the user actually enabled
                    // notifications in the system settings, is the screen refreshed through the
                    // host activity. Otherwise the result is ignored.
                    if (NotificationManagerCompat.from(context!!).areNotificationsEnabled()) {
                        (activity as MainActivity).refreshNotificationsFragment()
                    }
                }
            })


    /**
     * The helper and UI built here are built again by checkConnection in onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initHelper()
        setupUi()
    }

    /**
     * The helper is null when no activity is attached, and every later call on it through ?. then
     * does nothing.
     */
    private fun initHelper() {
        notificationsSettingsHelper =
            activity?.let { activity ->
                NotificationsSettingsHelper(
                    activity,
                    this
                )
            }
    }

    private fun setupUi() {
        binding.rcsErrorLayout.root.visibility = View.GONE

        // The back button appears only in the standalone flow, where it closes the activity with
        // RESULT_OK.
        binding.backButton.visibility = if (!openFromHome) View.VISIBLE else View.GONE
        binding.backButton.setOnCustomClickListener {
            activity?.setResultAndFinish(RESULT_OK)
        }

        binding.buttonEnableNotifications.setOnCustomClickListener {
            context?.let { context ->
                showAlertEnableNotifications(context, activateNotificationsLauncher)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        checkConnection()

        // Registered on every resume and paired with the unregister in onPause, so at most one
        // registration is live while the fragment is resumed.
        ContextCompat.registerReceiver(
            requireContext(),
            connectivityReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Recomputed on each resume, so a change made in the system settings shows as soon as the
        // user returns.
        binding.layoutNotificationsDisabled.visibility = if (NotificationManagerCompat.from(
                requireContext()
            ).areNotificationsEnabled()
        ) View.GONE else View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        activity?.unregisterReceiver(connectivityReceiver)
    }


    private fun loadData() {
        notificationsSettingsHelper?.onResume()
    }

    /**
     * Null entries are dropped from the main list before it reaches the adapter.
     */
    override fun loadLists(mainList: List<Topic>, otherSectionList: List<TopicSection>) {
        val adapter = MainTopicAdapter(mainList?.filterNotNull() ?: listOf(), this)

        binding.listTopicMain.layoutManager = LinearLayoutManager(context).apply {
            this.orientation = LinearLayoutManager.VERTICAL
        }
        binding.listTopicMain.isNestedScrollingEnabled = false
        binding.listTopicMain.adapter = adapter

        otherSectionList?.let { otherSection ->
            binding.listTopicMainSeparator.visibility = View.VISIBLE

            val otherSectionsAdapter = TopicSectionsAdapter(otherSection, this)
            binding.listTopicOther.layoutManager = LinearLayoutManager(context).apply {
                this.orientation = LinearLayoutManager.VERTICAL
            }
            binding.listTopicOther.isNestedScrollingEnabled = false
            (binding.listTopicOther.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
            binding.listTopicOther.adapter = otherSectionsAdapter
        }
    }

    override fun loading(visibility: Boolean) {
        loading(binding.progressLayout.root, visibility)
    }

    /**
     * Retry hides the error and asks MainActivity to open the first structure element whose type
     * is "newsstand". If the host is another activity, nothing opens.
     */
    override fun onShowErrorLayout() {
        binding.rcsErrorLayout.root.visibility = View.VISIBLE
        binding.rcsErrorLayout.errorRetry.setOnCustomClickListener {
            binding.rcsErrorLayout.root.visibility = View.GONE
            (activity as? MainActivity)?.onOpenNewsstand(sharedPreferences.structureResponse?.structure?.elements?.firstOrNull { it?.type == "newsstand" })
        }
    }

    /**
     * In the home flow the fragment stays in place. Otherwise the host activity is closed.
     */
    override fun onFinish() {
        if (!openFromHome)
            activity?.finish()
    }

    /**
     * A reload calls the helper's onResume again, the same load that checkConnection starts.
     */
    override fun onUpdateView() {
        loadData()
    }

    companion object {
        /**
         * The default of false means the standalone flow, with a back button and finishing on
         * disconnect.
         */
        fun newInstance(openFromHome: Boolean = false) = NotificationsSettingFragment().apply {
            this.openFromHome = openFromHome
        }
    }
}
