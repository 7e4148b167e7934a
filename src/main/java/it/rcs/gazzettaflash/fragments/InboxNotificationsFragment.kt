/*
 * Shows the user's inbox notifications in a list and switches between the list, an info screen, an
 * error layer and a redirect to the newsstand. NotificationsInboxHelper fetches the messages and
 * reports back through loading, onLoad and onError. onLoad filters and sorts the messages before
 * the adapter gets them. A connectivity receiver is registered in onResume and removed in onPause.
 * It compares each broadcast with connectionStatus, so the fragment reacts only when the network
 * state actually changes. Swiping a row left removes it from the list.
 */
package it.rcs.gazzettaflash.fragments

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
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.adapters.InboxNotificationAdapter
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.coremodule.models.InboxMessage
import it.rcs.gazzettaflash.databinding.FragmentNotificationsBinding
import it.rcs.gazzettaflash.helpers.NotificationsInboxHelper
import it.rcs.gazzettaflash.helpers.RecyclerItemTouchHelper
import it.rcs.gazzettaflash.interfaces.InboxNotificationListener
import it.rcs.gazzettaflash.manager.NotificationStatusManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.addTextColor
import it.rcs.gazzettaflash.utilities.isConnectionAvailable
import it.rcs.gazzettaflash.utilities.loading
import it.rcs.gazzettaflash.utilities.onOpenNotificationsSettings
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.utilities.showAlertEnableNotifications
import it.rcs.gazzettaflash.viewmodel.NotificationSharedViewModel

class InboxNotificationsFragment : Fragment(), NotificationsInboxHelper.ActionsCallback,
    RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    private lateinit var binding: FragmentNotificationsBinding
    private lateinit var notificationsHelper: NotificationsInboxHelper
    private var notificationAdapter: InboxNotificationAdapter? = null
    private val sharedViewModel: NotificationSharedViewModel by activityViewModels()
    private var elementsItem: ElementsItem? = null

    /**
     * Holds the last list that onLoad sorted; each adapter that setupUi builds is created over
     * this list.
     */
    private val messages: MutableList<InboxMessage> = mutableListOf()
    /**
     * Null until onCreateView records the first reading; after that it holds the last state the
     * receiver acted on.
     */
    private var connectionStatus: Boolean? = null
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast that reports the same state as connectionStatus does nothing, so
            // repeated deliveries for one state trigger at most one reaction.
            isConnectionAvailable { isOnline ->
                if (connectionStatus != isOnline) {
                    connectionStatus = isOnline
                    if (isOnline) {
                        // On reconnecting, managers and the session are set up again, then
                        // checkConnection rebuilds the UI and the helper before the toast is
                        // shown.
                        App.instance.initManagers()
                        App.instance.validateSession()
                        checkConnection()
                        Toast.makeText(requireContext(), R.string.back_online, Toast.LENGTH_SHORT).show()
                    } else {
                        (activity as? MainActivity)?.let { mainActivity ->
                            if (mainActivity.containsNewsstandTab()) {
                                // The dialog's action runs on any dismissal. It opens the first
                                // structure element of type "newsstand", or passes null if there
                                // is none.
                                showDialog(
                                    requireContext(),
                                    "Sei Offline",
                                    "Verrai indirizzato all'edicola"
                                ) {
                                    (activity as? MainActivity)?.let { mainActivity ->
                                        mainActivity.onOpenNewsstand(
                                            sharedPreferences.structureResponse?.structure?.elements?.firstOrNull { element -> element?.type == "newsstand" }
                                        )
                                    }
                                }
                            } else {
                                // Without a newsstand tab there is nowhere to redirect, so the
                                // manage button is hidden and the generic error layer is shown
                                // instead.
                                binding.buttonManageNotifications.visibility = View.GONE
                                showGenericError()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When online, it clears the error layer and replaces the adapter and the helper. When
     * offline, it picks the error to show from whether the activity has a newsstand tab. It does
     * nothing when the host is not a MainActivity.
     */
    private fun checkConnection() {
        isConnectionAvailable { isConnected ->
            if (isConnected) {
                binding.rcsLayoutError.root.visibility = View.GONE
                setupUi()
                initHelper()
            } else {
                binding.buttonManageNotifications.visibility = View.GONE
                (activity as? MainActivity)?.let { mainActivity ->
                    if (mainActivity.containsNewsstandTab()) {
                        showConnectionError()
                    } else {
                        showGenericError()
                    }
                }
            }
        }
    }

    private fun showConnectionError() {
        binding.rcsLayoutError.root.visibility = View.VISIBLE
        binding.rcsLayoutError.errorTitle.text = getString(R.string.layout_error_title)
        binding.rcsLayoutError.errorDescription.text =
            getString(R.string.layout_error_description)
        binding.rcsLayoutError.errorRetry.text = getString(R.string.layout_error_retry)

        // Here "retry" does not reload the inbox. It sends the user to the newsstand element, the
        // same one the offline dialog uses.
        binding.rcsLayoutError.errorRetry.setOnCustomClickListener {
            (activity as? MainActivity)?.let { mainActivity ->
                mainActivity.onOpenNewsstand(
                    sharedPreferences.structureResponse?.structure?.elements?.firstOrNull { element -> element?.type == "newsstand" }
                )
            }
        }
    }

    private fun showGenericError() {
        loading(false)
        binding.rcsLayoutError.apply {
            root.visibility = View.VISIBLE
            errorTitle.text = getString(R.string.error)
            errorDescription.text = getString(R.string.generic_error)
            errorRetry.text = getString(R.string.retry)

            // The retry reuses the helper built in onViewCreated and hides the error layer at
            // once, before any result arrives through onLoad or onError.
            errorRetry.setOnCustomClickListener {
                notificationsHelper.getNotifications()
                root.visibility = View.GONE
            }
        }
    }

    @Suppress("WeakerAccess")
    fun showDialog(
        context: Context,
        title: String,
        message: String,
        action: () -> Unit
    ) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)

        // OK closes the dialog, so the action runs once, from the dismiss listener.
        builder.setPositiveButton("OK", null)

        // A dismiss listener also fires when the dialog is cancelled by back or an outside tap, so
        // the action runs however the dialog closes.
        builder.setOnDismissListener {
            action()
        }

        val dialog = builder.create()
        dialog.show()
    }

    companion object {
        /**
         * Selects the content of the info screen: an empty-inbox message, or a prompt to turn
         * notifications on.
         */
        enum class ShowInfoScreenType {
            NO_ITEMS,
            NOTIFICATIONS_NOT_ENABLED
        }

        /**
         * The item is assigned straight to the field rather than passed in an arguments Bundle.
         */
        fun newInstance(elementsItem: ElementsItem?): InboxNotificationsFragment {
            val fragment = InboxNotificationsFragment()
            fragment.elementsItem = elementsItem
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNotificationsBinding.inflate(inflater, container, false)

        // Seeds connectionStatus so that the receiver's first broadcast counts as a change only if
        // the state differs from this reading.
        isConnectionAvailable { isOnline ->
            connectionStatus = isOnline
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper must exist before onResume calls loadData, and before any retry button uses
        // it.
        initHelper()
        setupUi()
        // Attached once per view: setupUi runs again on reconnecting and only swaps the adapter.
        ItemTouchHelper(RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this))
            .attachToRecyclerView(binding.notificationList)
    }

    override fun onResume() {
        super.onResume()
        // When connected, checkConnection builds a fresh adapter and helper; loadData then asks
        // the helper for the messages.
        checkConnection()
        androidx.core.content.ContextCompat.registerReceiver(
            requireContext(),
            connectivityReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
            androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED
        )
        loadData()
    }

    override fun onPause() {
        super.onPause()
        // The receiver is unregistered from the activity, which keeps broadcasts away from the
        // fragment while it is paused.
        activity?.unregisterReceiver(connectivityReceiver)
    }

    private fun initHelper() {
        // The cast fails if the host activity is not an AppCompatActivity; the helper reports its
        // results to this fragment.
        notificationsHelper = NotificationsInboxHelper(activity as AppCompatActivity, this)
    }

    private fun setupUi() {
        binding.rcsLayoutError.root.visibility = View.GONE
        // The manage button shows again here; onLoad may hide it once the notification status is
        // known.
        binding.buttonManageNotifications.visibility = View.VISIBLE

        binding.buttonManageNotifications.setOnCustomClickListener {
            context?.let { onOpenNotificationsSettings(it) }
        }

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        // A click records an analytics event and hands the message URL to the shared view model,
        // or an empty string when the URL is null.
        notificationAdapter =
            InboxNotificationAdapter(messages, object : InboxNotificationListener {
                override fun onClickNotification(item: InboxMessage) {
                    AnalyticsManager.get().trackEventNotificationFromMessageCenter()
                    sharedViewModel.handleDeepLink(item.url ?: "")
                }

                override fun onDeleteNotification(item: InboxMessage) {
                }
            })

        binding.notificationList.adapter = notificationAdapter
        binding.notificationList.layoutManager = layoutManager

        // Nested scrolling is turned off, so the list does not take part in nested scrolling with
        // its parent layout.
        binding.notificationList.isNestedScrollingEnabled = false
    }

    /**
     * A swiped message leaves only this list: the inbox server is not told, so the next load
     * shows it again.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder?, direction: Int, position: Int) {
        notificationAdapter?.let { adapter ->
            adapter.onItemDismiss(position)
            // Removing the last row runs the empty-result path. For example, one row swiped away
            // gives itemCount 0, then onLoad([]) hides the list and shows NO_ITEMS, as long as
            // notifications are enabled.
            if (adapter.itemCount == 0) onLoad(arrayListOf())
        }
    }

    private fun loadData() {
        notificationsHelper.getNotifications()
    }

    /**
     * viewStatus sets the container's visibility. A null type leaves the last content as it was,
     * which is how callers hide the screen.
     */
    private fun showInfoScreen(
        viewStatus: Int,
        type: ShowInfoScreenType? = null
    ) {
        binding.notificationInfoLayout.infoContainer.visibility = viewStatus

        if (type != null) {
            when (type) {
                ShowInfoScreenType.NOTIFICATIONS_NOT_ENABLED -> {
                    binding.notificationInfoLayout.infoSettingsButton.visibility = View.VISIBLE
                    binding.notificationInfoLayout.infoImage.visibility = View.VISIBLE
                    binding.notificationInfoLayout.infoDescription.visibility = View.VISIBLE

                    binding.notificationInfoLayout.infoTitle.text = getString(R.string.notification_subtitle_notifications_not_enabled)
                    binding.notificationInfoLayout.infoSettingsButton.text = getString(R.string.notification_settings)
                    binding.notificationInfoLayout.infoDescription.text = getString(R.string.notification_description)

                    // The description is rebuilt from its own text, with "LIVE" and red_300 passed
                    // to addTextColor.
                    binding.notificationInfoLayout.infoDescription.text = binding.notificationInfoLayout.infoDescription.text?.toString()?.addTextColor(context, "live".uppercase(), R.color.red_300)
                }

                ShowInfoScreenType.NO_ITEMS -> {
                    binding.notificationInfoLayout.infoSettingsButton.visibility = View.GONE
                    binding.notificationInfoLayout.infoImage.visibility = View.GONE
                    binding.notificationInfoLayout.infoDescription.visibility = View.GONE

                    binding.notificationInfoLayout.infoTitle.text = getString(R.string.notification_subtitle_no_items)
                }
            }
        }

        // This listener is set on every call, whatever the type. It is only reachable while the
        // settings button is visible, which is the not-enabled case.
        binding.notificationInfoLayout.infoSettingsButton.setOnClickListener {
            context?.let { showAlertEnableNotifications(it) }
        }
    }

    override fun loading(visible: Boolean) {
        // The progress layer changes only while the fragment is attached to an activity.
        activity?.let {
            loading(binding.progressLayout.root, visible)
        }
    }

    override fun onError() {
        binding.buttonManageNotifications.visibility = View.GONE
        showGenericError()
    }

    /**
     * It does nothing once the fragment has no context. The notification status decides the whole
     * outcome: if notifications are off, the info screen shows whatever items arrived.
     */
    override fun onLoad(items: List<InboxMessage?>) {
        context?.let { context ->
            val isNotificationActive = NotificationStatusManager.get()
                .getNotificationStatus(context = context)

            // The manage button is updated only when online; when offline, the error paths keep it
            // hidden.
            isConnectionAvailable { isConnected ->
                if (isConnected) {
                    binding.buttonManageNotifications.visibility =
                        if (isNotificationActive) View.VISIBLE else View.GONE
                }
            }

            if (isNotificationActive) {
                // Null entries are dropped and the newest come first. For example, [null, A(date
                // 5), B(date 9)] becomes [B, A].
                val list = items.filterNotNull().sortedByDescending { it.date }
                if (list.isEmpty()) {

                    binding.notificationList.visibility = View.GONE
                    showInfoScreen(
                        viewStatus = View.VISIBLE,
                        type = ShowInfoScreenType.NO_ITEMS
                    )
                } else {
                    showInfoScreen(View.GONE)
                    binding.notificationList.visibility = View.VISIBLE
                    (binding.notificationList.adapter as InboxNotificationAdapter).updateProducts(
                        list
                    )
                    // Replaces the contents of messages in place, so the next adapter that setupUi
                    // builds starts from the sorted list.
                    messages.clear()
                    messages.addAll(list)
                }
            } else {
                showInfoScreen(
                    viewStatus = View.VISIBLE,
                    type = ShowInfoScreenType.NOTIFICATIONS_NOT_ENABLED
                )
            }
        }
    }
}
