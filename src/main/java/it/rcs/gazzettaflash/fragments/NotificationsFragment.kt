/*
 * Shows the user's message-center notifications in a swipeable list, and switches between that
 * list, an info screen and an error layout depending on connectivity and whether notifications are
 * enabled. A NotificationsHelper created with this fragment as its callback fetches messages and
 * reports back through loading and onLoad, which sorts them and fills the adapter. Order matters:
 * onViewCreated builds the helper and the list before onResume runs checkConnection and loadData.
 * A connectivity receiver is registered in onResume and unregistered in onPause. While offline,
 * the fragment either opens the newsstand element or shows a generic error with retry.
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.urbanairship.messagecenter.Message
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.adapters.NotificationAdapter
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.databinding.FragmentNotificationsBinding
import it.rcs.gazzettaflash.helpers.NotificationsHelper
import it.rcs.gazzettaflash.helpers.RecyclerItemTouchHelper
import it.rcs.gazzettaflash.interfaces.NotificationListener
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

class NotificationsFragment : Fragment(), NotificationsHelper.ActionsCallback,
    RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    lateinit var binding: FragmentNotificationsBinding
    private lateinit var notificationsHelper: NotificationsHelper
    /**
     * Last known connectivity, seeded in onCreateView; the receiver compares each new result
     * against it, so a repeated true or false does nothing and only a change, e.g. true to false,
     * triggers the offline path.
     */
    var connectionStatus: Boolean? = null
    private val sharedViewModel: NotificationSharedViewModel by activityViewModels()
    /**
     * Kept in the same order as the adapter's rows after onLoad, because onSwiped turns a row
     * position into a messageId by indexing this list.
     */
    private val messages: MutableList<Message> = ArrayList()
    private var elementsItem: ElementsItem? = null
    private var notificationAdapter: NotificationAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null


    companion object {
        /**
         * Chooses what showInfoScreen fills in: NO_ITEMS hides the image, description and settings
         * button; NOTIFICATIONS_NOT_ENABLED shows them with settings text.
         */
        enum class ShowInfoScreenType{
            NO_ITEMS,
            NOTIFICATIONS_NOT_ENABLED
        }

        fun newInstance(elementsItem: ElementsItem?): NotificationsFragment {
            return NotificationsFragment().apply {
                this.elementsItem = elementsItem
            }
        }
    }

    private val connectivityReceiver = object : BroadcastReceiver() {
        // Reacts only when the connectivity result differs from connectionStatus, then updates it
        // before branching.
        override fun onReceive(context: Context, intent: Intent) {
            isConnectionAvailable { isConnected ->
                if (connectionStatus != isConnected) {
                    connectionStatus = isConnected
                    if (connectionStatus!!) {
                        // On reconnect, managers and the session are set up again before
                        // checkConnection rebuilds the helper and UI, and a back-online toast
                        // follows.
                        App.instance.initManagers()
                        App.instance.validateSession()
                        checkConnection()
                        Toast.makeText(requireContext(), R.string.back_online, Toast.LENGTH_SHORT).show()
                    } else {
                        // The offline handling needs a MainActivity host; with any other host,
                        // nothing changes on screen.
                        val mainActivity = this@NotificationsFragment.activity as? MainActivity
                        mainActivity?.apply {
                            if (this.containsNewsstandTab()) {
                                // Se contiene il tab dell'edicola mostro solo l'alert
                                this@NotificationsFragment.showDialog(
                                    context = requireContext(),
                                    title = "Sei Offline",
                                    message = "Verrai indirizzato all'edicola",
                                    action = {
                                        onOpenNewsstand(
                                            sharedPreferences.structureResponse?.structure?.elements
                                                ?.firstOrNull { element -> element?.type == "newsstand" }
                                        )
                                    }
                                )
                            } else {
                                // Se NON contiene il tab dell'edicola, lo escludo esplicitamente
                                this@NotificationsFragment.binding.buttonManageNotifications.visibility = View.GONE
                                showGenericError()
                            }
                        }

                    }
                }
            }
        }
    }

    fun checkConnection() {
        // When connected, hides the error layout and rebuilds the UI and helper; when offline, the
        // outcome depends on whether the host has a newsstand tab.
        isConnectionAvailable { isC ->
            if(isC) {
                binding.rcsLayoutError.root.visibility = View.GONE
                setupUi()
                initHelper()
            } else {
                (this@NotificationsFragment.activity as? MainActivity)?.let { mainActivity ->
                    if (mainActivity.containsNewsstandTab()) {
                        binding.buttonManageNotifications.visibility = View.GONE
                        binding.rcsLayoutError.root.visibility = View.VISIBLE
                        // Retry here opens the first structure element whose type is "newsstand"
                        // instead of refetching notifications.
                        binding.rcsLayoutError.errorRetry.setOnCustomClickListener {
                            (this.activity as? MainActivity)?.onOpenNewsstand(
                                sharedPreferences.structureResponse?.structure?.elements
                                    ?.firstOrNull { element -> element?.type == "newsstand" }
                            )
                        }
                    } else {
                        binding.buttonManageNotifications.visibility = View.GONE
                        showGenericError()
                    }
                }
            }
        }
    }

    fun showDialog(
        context: Context,
        title: String,
        message: String,
        action: () -> Unit
    ) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)

        // Both the OK button and dismissing the dialog lead to the newsstand action. OK closes
        // the dialog, so the action runs once, from the dismiss listener.
        builder.setPositiveButton("OK", null)
        builder.setOnDismissListener {
            action()
        }

        // Mostra il dialog
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Hides the progress overlay and fills the error layout. Retry refetches through
     * notificationsHelper, which must already be initialized, and hides the error at once rather
     * than waiting for the result.
     */
    fun showGenericError() = with(binding.rcsLayoutError) {
        loading(false)
        root.visibility = View.VISIBLE
        errorTitle.text = getString(R.string.error)
        errorDescription.text = getString(R.string.generic_error)
        errorRetry.text = getString(R.string.retry)
        errorRetry.setOnCustomClickListener {
            notificationsHelper.getNotifications()
            root.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        // Seeds connectionStatus so the receiver's first broadcast only acts if the state has
        // changed since the view was built.
        isConnectionAvailable {
            connectionStatus = it
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper has to exist before onResume, where loadData and checkConnection rely on it.
        initHelper()
        setupUi()
    }

    override fun onResume() {
        super.onResume()

        checkConnection()

        // Registered on every resume and unregistered in onPause, so the receiver is active only
        // while the fragment is resumed.
        ContextCompat.registerReceiver(
            requireContext(),
            connectivityReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
            0x0004
        )

        loadData()
    }

    override fun onPause() {
        super.onPause()
        activity?.apply {
            unregisterReceiver(connectivityReceiver)
        }
    }

    private fun initHelper() {
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        notificationsHelper = NotificationsHelper(activity as AppCompatActivity, this)
    }

    private fun setupUi() {
        // Resets to the normal state: error hidden, manage button shown. onLoad may hide the
        // button again when notifications are disabled.
        binding.rcsLayoutError.root.visibility = View.GONE
        binding.buttonManageNotifications.visibility = View.VISIBLE
        binding.buttonManageNotifications.setOnCustomClickListener { context?.let { onOpenNotificationsSettings(it) } }

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // The adapter is built over the messages list. Clicks open a deep link via the shared view
        // model, and deletions act on the message itself.
        notificationAdapter = NotificationAdapter(messages, object : NotificationListener {

            override fun onClickNotification(item: Message) {

                // page_url wins over url. If neither is present, an empty string is
                // passed to handleDeepLink.
                val pageUrl =
                    item.extrasMap["page_url"] ?: item.extrasMap["url"] ?: ""
                // The analytics event is sent before the deep link is handed to the shared view
                // model.
                AnalyticsManager.get().trackEventNotificationFromMessageCenter()

                sharedViewModel.handleDeepLink(
                    pageUrl
                )
            }

            override fun onDeleteNotification(item: Message) {
                // The message is marked read before it is deleted.
                item.markRead()
                item.delete()
            }

        })
        binding.notificationList.adapter = notificationAdapter
        binding.notificationList.layoutManager = layoutManager
        binding.notificationList.isNestedScrollingEnabled = false

        // setupUi can run many times through checkConnection. Detaching the old helper first keeps
        // more than one swipe handler from being attached to the list.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper =
            ItemTouchHelper(
                RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this)
            )
        itemTouchHelper?.attachToRecyclerView(binding.notificationList)
    }

    private fun loadData() {
        notificationsHelper.getNotifications()
    }

    /**
     * Sets the info container's visibility. With a null type, only the visibility changes and the
     * texts from the last call remain.
     */
    private fun showInfoScreen(
        containerVisibility: Int,
        type: ShowInfoScreenType? = null
    ) {
        binding.notificationInfoLayout.infoContainer.visibility = containerVisibility

        type?.let { screenType ->
            when (screenType) {
                ShowInfoScreenType.NOTIFICATIONS_NOT_ENABLED ->
                    with(binding.notificationInfoLayout) {
                        infoSettingsButton.visibility = View.VISIBLE
                        infoImage.visibility = View.VISIBLE
                        infoDescription.visibility = View.VISIBLE
                        infoTitle.text = getString(R.string.notification_subtitle_notifications_not_enabled)
                        infoSettingsButton.text = getString(R.string.notification_settings)
                        infoDescription.text = getString(R.string.notification_description)
                        // Recolors the uppercased word "live" inside the description with
                        // R.color.red_300.
                        infoDescription.text = infoDescription.text?.toString()
                            ?.addTextColor(context, "live".uppercase(), R.color.red_300)
                    }
                ShowInfoScreenType.NO_ITEMS ->
                    with(binding.notificationInfoLayout) {
                        infoSettingsButton.visibility = View.GONE
                        infoImage.visibility = View.GONE
                        infoDescription.visibility = View.GONE
                        infoTitle.text = getString(R.string.notification_subtitle_no_items)
                    }
            }
        }

        binding.notificationInfoLayout.apply {
            // Attached on every call, even for NO_ITEMS, where the button is hidden.
            infoSettingsButton.setOnClickListener {
                context?.let { showAlertEnableNotifications(it) }
            }
        }
    }

    override fun loading(visibility: Boolean) {
        // Skips the overlay when the fragment is detached, since the callback can arrive after
        // that.
        if (activity == null) return
        loading(binding.progressLayout.root, visibility)
    }

    /**
     * Does nothing without a context. Notification status decides between the list and the
     * not-enabled screen. Connectivity only decides whether the manage button's visibility is
     * updated.
     */
    override fun onLoad(items: MutableList<Message>) {
        context?.let { c ->
            val notificationStatus = NotificationStatusManager.get().getNotificationStatus(c)
            isConnectionAvailable { isC ->
                if (isC) {
                    binding.buttonManageNotifications.visibility =
                        if (notificationStatus) View.VISIBLE else View.GONE
                }
            }
            if (notificationStatus) {
                // Newest first, e.g. sentDateMS 300, 100, 200 becomes 300, 200, 100. The adapter
                // and messages get the same order.
                val sortedMessages = items.sortedByDescending { it.sentDateMS }
                val hasItems = sortedMessages.isNotEmpty()
                if (hasItems) {
                    showInfoScreen(containerVisibility = View.GONE)
                    binding.notificationList.visibility = View.VISIBLE
                    (binding.notificationList.adapter as NotificationAdapter).updateProducts(sortedMessages)
                    messages.clear()
                    messages.addAll(sortedMessages)
                } else {
                    // An empty but enabled result hides the list and shows the NO_ITEMS screen.
                    binding.notificationList.visibility = View.GONE
                    showInfoScreen(
                        containerVisibility = View.VISIBLE,
                        type = ShowInfoScreenType.NO_ITEMS
                    )
                }
            } else {
                showInfoScreen(
                    containerVisibility = View.VISIBLE,
                    type = ShowInfoScreenType.NOTIFICATIONS_NOT_ENABLED
                )
            }
        }
    }

    /**
     * Returns Unit through the elvis when there is no view holder. Only notification rows are
     * handled.
     */
    override fun onSwiped(
        viewHolder: RecyclerView.ViewHolder?,
        direction: Int,
        position: Int
    ) = viewHolder?.let {
        if (it is NotificationAdapter.NotificationViewHolder) {
            // The id is read before removal, while adapterPosition still points at the swiped row
            // in messages.
            val messageId = messages[it.adapterPosition].messageId
            notificationsHelper.deleteNotification(messageId)
            notificationAdapter?.let { notificationAdapter ->
                notificationAdapter.removeItem(it.adapterPosition)
                if (notificationAdapter.itemCount == 0) {
                    // When the last row is removed, an empty onLoad shows the NO_ITEMS screen, or
                    // the not-enabled screen if notifications were switched off meanwhile.
                    onLoad(arrayListOf())
                }
            }
        }
    } ?: Unit

}
