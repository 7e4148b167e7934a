/*
 * Wraps each subclass's own layout in a shared frame that holds a toolbar, an error panel and a
 * font-size editor, and ties that frame to the network state. In onCreateView the frame is
 * inflated, the getLayout() content is added into its container, and the toolbar is built from
 * getToolbarSetupWithOverrides; onViewCreated then hands the root view to getFindViewById and
 * calls getSetupUi. connectionStatus holds the last known network state: checkConnection runs on
 * every resume, and a connectivity receiver is registered in onResume and unregistered in onPause.
 * When the state changes, the receiver reloads data or sends the user to the newsstand or archive.
 * Navigation, loading and bottom-bar calls are passed to the host when it is a
 * BaseMainViewActivity and do nothing otherwise.
 */
package it.rcs.gazzettaflash.fragments.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.activities.base.BaseMainViewActivity
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.coremodule.models.Header
import it.rcs.gazzettaflash.databinding.FragmentBaseBinding
import it.rcs.gazzettaflash.fragments.NewsstandArchiveFragment
import it.rcs.gazzettaflash.fragments.NewsstandFragment
import it.rcs.gazzettaflash.fragments.ViewPagerFragment
import it.rcs.gazzettaflash.helpers.ADSHelper
import it.rcs.gazzettaflash.interfaces.AnalyticsInterface
import it.rcs.gazzettaflash.interfaces.ErrorInterface
import it.rcs.gazzettaflash.interfaces.FragmentFlowInterface
import it.rcs.gazzettaflash.interfaces.LoadDataInterface
import it.rcs.gazzettaflash.interfaces.SubscriptionInterface
import it.rcs.gazzettaflash.interfaces.ToolbarInterface
import it.rcs.gazzettaflash.manager.CoreModuleManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.appServices
import it.rcs.gazzettaflash.utilities.getBadge
import it.rcs.gazzettaflash.utilities.getDrawableByString
import it.rcs.gazzettaflash.utilities.goToDigitalEdition
import it.rcs.gazzettaflash.utilities.isConnectionAvailable
import it.rcs.gazzettaflash.utilities.restoreTextZoom
import it.rcs.gazzettaflash.utilities.setHeaderButton
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.utilities.setupEditorFontSize
import it.rcs.gazzettaflash.utilities.showKeyboard
import it.rcs.gazzettaflash.utilities.userLogout
import it.rcs.gazzettaflash.viewmodel.BaseSharedViewModel

/**
 * Subclasses supply getLayout and getFindViewById; the interface callbacks (getLoadData,
 * getSetupUi, getToolbarSetupWithOverrides, getAdobeAnalytics, getOnClickRetry,
 * getCheckSubscription, getContentUpdate) are invoked from fixed points in the lifecycle below.
 */
abstract class BaseFragment : Fragment(), FragmentFlowInterface,
    ToolbarInterface,
    AnalyticsInterface,
    LoadDataInterface,
    SubscriptionInterface,
    ErrorInterface {

    // viewbinding
    private var _binding: FragmentBaseBinding? = null
    /**
     * The non-null getter throws NullPointerException if read before onCreateView assigns
     * _binding, so every toolbar or error-panel helper here needs the view to have been created.
     */
    private val binding get() = _binding!!

    /**
     * Null means the state is not known yet; it is first set from onCreateView. The connectivity
     * receiver acts only when a reported state differs from this value, so a broadcast that
     * repeats the current state is ignored.
     */
    private var connectionStatus: Boolean? = null
    /**
     * Read by setButtons; it is correct only because setupToolbarNavigation sets the back arrow's
     * visibility before setupToolbarUiWithOverrides builds the header buttons.
     */
    private val backVisibility: Boolean get() = binding.rcsBack.visibility == View.VISIBLE

    // Shared ViewModel
    private val sharedViewModel: BaseSharedViewModel by activityViewModels()

    // broadcastReceiver
    protected val broadcastReceiver = object : BroadcastReceiver() {

        // Only the two action strings below are handled; any other action is dropped without
        // effect.
        private fun handleIntent(intent: Intent) {
            when (intent.action) {
                "update_subscription" -> getCheckSubscription()
                "update_content" -> getContentUpdate()
            }
        }

        // When ADSHelper reports a number of days until the ads subscription expires, the popup is
        // shown first and the intent is handled only from the popup's callback. Otherwise the
        // intent is handled at once. requireContext throws if the fragment is no longer attached.
        override fun onReceive(context: Context, intent: Intent) {
            val daysToExpiration = ADSHelper.get().adsSubscriptionDaysToExpiration()
            if (daysToExpiration != null) {
                ADSHelper.get().showPopupAdsExpiring(
                    requireContext(),
                    daysToExpiration
                ) {
                   handleIntent(intent)
                }
            } else {
                handleIntent(intent)
            }
        }
    }

    private val connectivityReceiver = object : BroadcastReceiver() {

        // Registered in onResume and unregistered in onPause, so changes are seen only while the
        // fragment is resumed.
        override fun onReceive(context: Context, intent: Intent) {
            isConnectionAvailable { newConnectionStatus ->
                if (newConnectionStatus != connectionStatus) {
                    connectionStatus = newConnectionStatus
                    if (connectionStatus == true) {
                        // On reconnection the app managers are reinitialised and the session
                        // validated before checkConnection reloads the fragment's data through
                        // getLoadData.
                        App.instance.initManagers()
                        App.instance.validateSession()
                        checkConnection()
                        Toast.makeText(requireContext(), R.string.back_online, Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        (activity as? MainActivity)?.let { activity ->
                            if (activity.containsNewsstandTab()) {
                                // Offline with a newsstand tab: an ordinary fragment gets a dialog
                                // and is then routed to the newsstand. A NewsstandFragment opens
                                // the archive instead. A ViewPagerFragment or
                                // NewsstandArchiveFragment gets no action at all.
                                if (this@BaseFragment !is NewsstandFragment && this@BaseFragment !is ViewPagerFragment) {
                                    if (this@BaseFragment !is NewsstandArchiveFragment) {
                                        showDialog(
                                            requireContext(),
                                            "Sei Offline",
                                            "Verrai indirizzato all'edicola"
                                        ) {
                                            // Passes the first structure element whose type is
                                            // "newsstand", or null when the stored structure or
                                            // that element is missing.
                                            activity.onOpenNewsstand(sharedPreferences.structureResponse?.structure?.elements?.find { it?.type == "newsstand" })
                                        }
                                    }
                                } else if (this@BaseFragment is NewsstandFragment) {
                                    onOpenArchive()
                                }
                            } else {
                                // Without a newsstand tab, checkConnection checks the network
                                // again and, if it is still down, shows the generic error panel.
                                checkConnection()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Toolbar click callbacks default to no-ops; they are vars so subclasses can replace them, and
     * the toolbar listeners call them through these properties.
     */
    override var getFilterClick: () -> Unit = {}
    override var getDeleteClick: () -> Unit = {}
    override var getInfoClick: () -> Unit = {}
    override var getDoneClick: () -> Unit = {}
    override var getBackClick: () -> Unit = {}
    override var getAddClick:  () -> Unit = {}
    override var getEditClick: () -> Unit = {}
    override var getShareClick: () -> Unit = {}
    override var getBookmarkClick: () -> Unit = {}
    override var getDoneLabelCLick: () -> Unit = {}
    override var getProfileIconClick: () -> Unit = {}
    override var getNotesIconClick: () -> Unit = {}
    /**
     * Opens the showcase only when online; offline, the click does nothing and shows no message.
     */
    override var getSubscribeGPlusIconClick: () -> Unit = { isConnectionAvailable { if (it) onOpenShowcase() } }
    override var getDigitalEditionIconClick: () -> Unit = { goToDigitalEdition(requireActivity()) }
    override var getPassionsIconClick: () -> Unit = {}
    override var getNotificationsIconClick: () -> Unit = {}
    override var getShareIconClick: () -> Unit = { onOpenShare() }
    override var getCommentsIconClick: () -> Unit = { onOpenComments() }


    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back to the fragment reloads data when online or applies
        // the offline handling below.
        checkConnection()

        // Registered through the fragment's context and unregistered in onPause, so each resume is
        // matched by exactly one pause.
        ContextCompat.registerReceiver(
            requireContext(),
            connectivityReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onPause() {
        super.onPause()
        // The host activity is the context used for registration; unregistering a receiver that is
        // not registered throws IllegalArgumentException, which the onResume/onPause pairing
        // avoids.
        activity?.unregisterReceiver(connectivityReceiver)
    }

    /**
     * The action is attached to dismissal, not to the button, so it runs however the dialog
     * closes: OK, the back key or a touch outside.
     */
    fun showDialog(context: Context, title: String, message: String, action: () -> Unit) {
        val builder = AlertDialog.Builder(context)

        builder.apply {
            setTitle(title)
            setMessage(message)
            // the dismiss listener below runs the action once when OK closes the dialog
            setPositiveButton("OK", null)
            setOnDismissListener {
                action()
            }
        }
        builder.create().apply {
            show()
            // getButton returns the button only once the dialog has been shown, which is why the
            // colour is set after show().
            getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.orange_200))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // viewbinding
        _binding = FragmentBaseBinding.inflate(inflater, container, false)
        // The subclass layout is inflated against the container for its layout params but not
        // attached, then added as a child, so the subclass content always sits inside the shared
        // frame.
        binding.rcsFragmentBaseContainer.addView(inflater.inflate(getLayout(), binding.rcsFragmentBaseContainer, false))

        // Seeds connectionStatus so the first connectivity broadcast is compared against a real
        // state.
        isConnectionAvailable { connectionStatus = it }
        // The toolbar is configured here, before onViewCreated, so it is built before the subclass
        // has looked up its own views.
        setupToolbar()
        // The keyboard is hidden on creation and again in onDetach.
        showSoftwareKeyboard(false)
        // Runs once per view creation, so analytics setup is repeated whenever the view is
        // recreated.
        setupAdobeAnalytics()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view passed here is binding.root returned above, so getFindViewById searches the
        // whole frame, the subclass layout included.
        setupUi(view)
    }

    override fun onDetach() {
        super.onDetach()
        // Hides the keyboard so it does not stay open over the next screen once this fragment is
        // gone.
        showSoftwareKeyboard(false)
    }

    // Enable loading view
    @Synchronized
    open fun enableLoading() {
        (activity as? BaseMainViewActivity)?.apply {
            // Inside apply the call resolves to the activity's enableLoading, not to this method,
            // so it does not recurse; @Synchronized locks on the fragment instance.
            enableLoading()
        }
    }

    // Disable loading view
    @Synchronized
    open fun disableLoading() {
        (activity as? BaseMainViewActivity)?.apply {
            // Resolves to the activity's disableLoading through the apply receiver; it locks the
            // same monitor as enableLoading.
            disableLoading()
        }
    }

    // esegue onBackPressed
    open fun fragmentOnBackPressed() {
        (activity as? BaseMainViewActivity)?.apply {
            // Calls the activity's onBackPressed; when the host is not a BaseMainViewActivity
            // nothing happens.
            onBackPressed()
        }
    }

    /**
     * Returns null when the fragment is not attached.
     */
    open fun baseActivityContext(): Context? {
        return context
    }

    /**
     * Check connection. If connection is available refresh data, else open newsstand fragment
     */
    protected fun checkConnection() {
        // Online: shows the content, hides the error panel and reloads data. Offline: what happens
        // depends on whether the host is a MainActivity and has a newsstand tab; with any other
        // host nothing happens.
        isConnectionAvailable { isConnection ->
            if (isConnection) {
                binding.rcsFragmentBaseContainer.visibility = View.VISIBLE
                binding.rcsLayoutError.root.visibility = View.GONE
                // se c'è connessione ricarico i dati
                getLoadData()
            } else {
                (activity as? MainActivity)?.let { activity ->
                    if (activity.containsNewsstandTab()) {
                        // The newsstand screens themselves fall back to the archive; any other
                        // fragment hides its content behind the error panel.
                        if (this@BaseFragment is NewsstandArchiveFragment || this@BaseFragment is NewsstandFragment) {
                            onOpenArchive()
                        } else {
                            binding.rcsFragmentBaseContainer.visibility = View.GONE
                            binding.rcsLayoutError.root.visibility = View.VISIBLE
                            // Retry does not recheck the network; it restores the content's
                            // visibility and asks the activity to open the newsstand.
                            binding.rcsLayoutError.errorRetry.setOnCustomClickListener {
                                binding.rcsFragmentBaseContainer.visibility = View.VISIBLE
                                binding.rcsLayoutError.root.visibility = View.GONE
                                activity.onOpenNewsstand(sharedPreferences.structureResponse?.structure?.elements?.find { it?.type == "newsstand" })
                            }
                        }
                    } else {
                        // no connection error
                        showGenericError()
                    }
                }
            }
        }
    }

    /**
     * Fills the error panel with the generic texts and routes retry to getOnClickRetry. The
     * content container's visibility is left as it was.
     */
    private fun showGenericError() {
        binding.rcsLayoutError.apply {
            root.visibility = View.VISIBLE
            errorTitle.text = getString(R.string.error)
            errorDescription.text = getString(R.string.generic_error)
            errorRetry.text = getString(R.string.retry)
            errorRetry.setOnCustomClickListener {
                getOnClickRetry()
            }
        }
    }

    private fun showSoftwareKeyboard(showKeyboard: Boolean) {
        // A null activity is passed on as null.
        showKeyboard(activity as Activity?, showKeyboard)
    }

    /**
     * The layout resource id that onCreateView inflates into the shared container.
     */
    abstract fun getLayout(): Int

    /**
     * Receives the root of the whole frame, so lookups can reach both the subclass layout and the
     * shared views.
     */
    abstract fun getFindViewById(view: View)

    private fun setupUi(view: View) {
        // Views are found before getSetupUi runs, so setup code can use the references bound here.
        getFindViewById(view)
        getSetupUi()
    }

    private fun setupToolbar() {
        // Must come first: it sets the back arrow's visibility, which setButtons reads during the
        // next step.
        setupToolbarNavigation()
        setupToolbarUiWithOverrides()
    }

    /**
     * Sets up the toolbar from the header passed by getToolbarSetupWithOverrides;
     * without a header only the title is shown.
     */
    protected open fun setupToolbarUiWithOverrides() {
        // Only isCustomUI == true shows the toolbar; false or null hides it. overrideBackClick is
        // wired in both cases.
        getToolbarSetupWithOverrides { isCustomUI, title, header, item ->
            if (isCustomUI == true) {
                binding.rcsToolbar.visibility = View.VISIBLE
                // overline
                val overlineColor = header?.overlineColor
                // Color.parseColor throws IllegalArgumentException on a malformed string; the
                // empty check only stops empty ones.
                if (overlineColor != null && overlineColor.isNotEmpty()) {
                    binding.rcsOverline.setBackgroundColor(Color.parseColor(overlineColor))
                    binding.rcsOverline.visibility = View.VISIBLE
                } else {
                    binding.rcsOverline.visibility = View.GONE
                }
                // logo
                header?.logo?.apply {
                    // A logo type other than "image", "text" or "applogo" leaves the logo and
                    // title views as they were, though the colour below is still applied.
                    when (type) {
                        "image" -> {
                            binding.rcsTitle.visibility = View.GONE
                            binding.rcsLogo.visibility = View.VISIBLE
                            Glide.with(this@BaseFragment)
                                .load(url)
                                .into(binding.rcsLogo)
                        }
                        "text" -> {
                            binding.rcsLogo.visibility = View.GONE
                            binding.rcsTitle.visibility = View.VISIBLE
                            binding.rcsTitle.text = text
                            // icon drawable
                            icon?.apply {
                                // The raised elevation is applied only when the text logo carries
                                // an icon.
                                binding.rcsToolbar.elevation = resources.getDimension(R.dimen.small_50_1)
                                binding.rcsTitle.setCompoundDrawablesWithIntrinsicBounds(getDrawableByString(requireActivity(), this), 0, 0, 0)
                                // The value is in raw pixels, so the gap is 18 px on every screen
                                // density.
                                binding.rcsTitle.compoundDrawablePadding = 18
                            }

                            // The archive screen replaces the header text with its own string and
                            // clears any icon set just above.
                            if (this@BaseFragment is NewsstandArchiveFragment) {
                                binding.rcsTitle.text = context?.getString(R.string.de_archive)
                                binding.rcsTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            }
                        }
                        "applogo" -> {
                            binding.rcsTitle.visibility = View.GONE
                            binding.rcsLogo.visibility = View.VISIBLE
                            // Without a name the drawable resource called "applogo" is looked up.
                            val localLogoName: String = name ?: "applogo"
                            // app custom logo from 'applogo' tag
                            binding.rcsLogo.setImageDrawable(
                                AppCompatResources.getDrawable(
                                    requireActivity(),
                                    getDrawableByString(requireActivity(), localLogoName)
                                )
                            )
                        }
                    }

                    // color
                    color?.let {
                        // The header colour tints both the back arrow and the title, whatever the
                        // logo type is.
                        if (it.isNotEmpty()) {
                            binding.rcsBack.setColorFilter(Color.parseColor(it))
                            binding.rcsTitle.setTextColor(Color.parseColor(it))
                        }
                    }

                } ?: run {
                    // With no logo the logo view is hidden and the title's visibility is left
                    // unchanged.
                    binding.rcsLogo.visibility = View.GONE
                }
                // buttons & icons
                setButtons(header, item)
                // background color
                header?.backgroundColor?.apply {
                    // The background is changed only for a non-empty value; otherwise the toolbar
                    // keeps its current colour.
                    if (isNotEmpty())
                        binding.rcsToolbar.setBackgroundColor(Color.parseColor(this))
                }
                // minilogo
                header?.miniLogoUrl?.apply {
                    // A non-empty URL shows and loads the mini logo; an empty one does not hide a
                    // mini logo that is already showing.
                    if (isNotEmpty()) {
                        binding.rcsMiniLogo.visibility = View.VISIBLE
                        Glide.with(this@BaseFragment)
                            .load(this)
                            .into(binding.rcsMiniLogo)
                    }
                }
                // title
                if (header == null && !title.isNullOrEmpty()) {
                    // The plain title is used only when there is no header, for example header
                    // null and title "News" shows "News" as text and hides the logo.
                    binding.rcsLogo.visibility = View.GONE
                    binding.rcsTitle.visibility = View.VISIBLE
                    binding.rcsTitle.text = title
                }
            } else {
                // if custom UI is not available the toolbar must be hidden
                binding.rcsToolbar.visibility = View.GONE
            }
            // Runs whether the toolbar is shown or hidden, so the back listener is always set.
            overrideBackClick()
        }
    }

    private fun setupToolbarNavigation() {
        // Static icons are wired before the back arrow's visibility is decided.
        setupToolbarIconsStatic()
        setBackVisibility()
    }

    /**
     * Does nothing when appServices or its comments availability is null. On success the comments
     * icon follows commentsEnabled; both failure callbacks hide it.
     */
    fun updateCommentsBadge(comments: Int?) {
        // Copies the property into a local value so the callback uses the value present at call
        // time.
        val toolbarIconsStatic = toolbarIconsStatic
        appServices?.commentsAvailability?.let { commentsAvailability ->
            CoreModuleManager.get().getCommentsAvailability(commentsAvailability, {
                it?.apply {
                    binding.rcsComments.visibility = if (commentsEnabled) View.VISIBLE else View.GONE
                    toolbarIconsStatic?.let {
                        // iconColor holds a resource id; its text is read and parsed as a colour,
                        // so a null iconColor throws here.
                        binding.rcsCommentsImage.setColorFilter(
                            Color.parseColor(App.instance.resources.getString(
                                toolbarIconsStatic.iconColor!!)
                            )
                        )
                        context?.apply {
                            // The badge text is white_50 unless the icon colour is white_50
                            // itself, in which case colorOnPrimary is used.
                            binding.rcsCommentsBadge.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    if (toolbarIconsStatic.iconColor != R.color.white_50) R.color.white_50 else R.color.colorOnPrimary
                                )
                            )
                        }
                    }

                    // The count is formatted by getBadge, including a null count.
                    binding.rcsCommentsBadge.text = getBadge(comments)
                }
            }, {
                binding.rcsComments.visibility = View.GONE
            }, {
                binding.rcsComments.visibility = View.GONE
            })
        }
    }

    /**
     * Analytics Adobe: the BaseFragment call getAdobeAnalytics() of AnalyticsInterface,
     * to setup analytics parameters and make setupAdobeAnalytics open
     */
    protected open fun setupAdobeAnalytics() {
        // Subclasses may override this to change when or how getAdobeAnalytics is called.
        getAdobeAnalytics()
    }

    /**
     * Toolbar back button: closes the fragment when online, otherwise shows the offline dialog.
     */
    protected open fun overrideBackClick() {
        // The back arrow checks the network first: online it closes the fragment, offline it only
        // shows the offline dialog.
        binding.rcsBack.setOnCustomClickListener {
            isConnectionAvailable {
                if (it) closeFragment() else showOfflineDialog()
            }
        }
    }

    private fun showOfflineDialog() {
        // Passes an empty action, so dismissing the dialog does nothing more.
        showDialog(
            requireContext(),
            "Sei Offline",
            getString(R.string.check_your_connection)
        ) {}
    }

    protected open fun setBackVisibility() {
        // The back arrow is shown only when the host reports more than one fragment, for example a
        // count of 2 shows it and 1 hides it.
        binding.rcsBack.visibility = if (hasParents()) View.VISIBLE else View.GONE
    }

    private fun hasParents(): Boolean {
        val parent = (activity as? BaseMainViewActivity)
        // A host that is not a BaseMainViewActivity counts as having no parents, so the back arrow
        // is hidden.
        return (parent != null && parent.getCountFragments() > 1)
    }

    // Sets up the left ('start') and right ('end') header buttons with their click callbacks
    private fun setButtons(header: Header?, newsElement: ElementsItem? = null) {
        // start: left
        if ( !backVisibility && header != null && header.leftButton != null ) {
            // The left header button is set up only when the back arrow is hidden and the header
            // defines a leftButton, so the two never compete for the start slot.
            setHeaderButton(
                context,
                binding,
                "start",
                header,
                newsElement,
                { getDigitalEditionIconClick() },
                { getSubscribeGPlusIconClick() },
                { getSearchIconClick(it) },
                { getSettingsIconClick(it) },
                {
                    (requireActivity() as? MainActivity)?.let { activity -> it ?.apply {
                        // Navigates only when the host is a MainActivity and the element passed is
                        // non-null.
                        activity.onNavigateStructure(it) }
                    }
                },
                { onOpenArchive() }
            )
        }

        // The archive screen puts a gear on the right button before the "end" header button setup
        // below runs.
        if (this is NewsstandArchiveFragment) {
            binding.rcsRightButton.apply {
                setImageResource(R.drawable.ic_gear)
                setOnClickListener {
                    this@BaseFragment.onArchiveSettingClick()
                }
            }
        }

        // end: right
        if (header != null && header.rightButton != null) {
            // The right button gets no structure-navigation or archive action; those two callbacks
            // are empty.
            setHeaderButton(
                context,
                binding,
                "end",
                header,
                newsElement,
                { getDigitalEditionIconClick() },
                { getSubscribeGPlusIconClick() },
                { getSearchIconClick(it) },
                { getSettingsIconClick(it) },
                { },
                {}
            )
        }
    }

    // set Toolbar Static Icons (share, fontsize, comments)
    private fun setupToolbarIconsStatic() {
        // When toolbarIconsStatic is null none of these listeners are set; when it is set, a null
        // iconColor throws at the `!!`.
        toolbarIconsStatic?.apply {
            binding.rcsShare.visibility = if (share == true) View.VISIBLE else View.GONE
            binding.rcsShare.setColorFilter(
                Color.parseColor(App.instance.resources.getString(iconColor!!))
            )
            binding.rcsFontSize.visibility = if (fontSize == true) View.VISIBLE else View.GONE
            // share click listener
            binding.rcsShare.setOnCustomClickListener {
                getShareIconClick()
            }
            // set fontSize & closeFontSize
            binding.rcsFontSize.setOnCustomClickListener {
                // Each tap toggles the font-size editor; the close button only hides it.
                if (binding.editorFontSizeView.isVisible) {
                    binding.editorFontSizeView.visibility = View.GONE
                } else {
                    binding.editorFontSizeView.visibility = View.VISIBLE
                }
            }
            binding.editorFontSizeClose.setOnCustomClickListener {
                binding.editorFontSizeView.visibility = View.GONE
            }
            // set comments
            binding.rcsComments.setOnCustomClickListener {
                getCommentsIconClick()
            }
            // setup font size editor
            setupEditorFontSize(binding) {
                // The size chosen in the editor is passed to fontSizeApply, which subclasses
                // override to resize their content.
                fontSizeApply(it)
            }
        }
    }

    // This helper function will apply the fontSizeValue to the view that needs to be adjusted.
    open fun fontSizeApply(fontSizeValue: Int) {}

    // navigation functions from BaseMainViewActivity
    override fun popFragment(tag: String) {
        (activity as? BaseMainViewActivity)?.apply {
            // Resolves to the activity's popFragment through the apply receiver; nothing happens
            // with another host.
            popFragment(tag)
        }
    }

    override fun getFragmentByTag(tag: String): Fragment? {
        (activity as? BaseMainViewActivity)?.let {
            // Returns null when the host is not a BaseMainViewActivity.
            return it.getFragmentByTag(tag)
        }
        return null
    }

    override fun openFragment(_fragment: Fragment, isRoot: Boolean) {
        (activity as? BaseMainViewActivity)?.apply {
            // Forwards to the activity's openFragment; nothing is opened with another host.
            openFragment(_fragment, isRoot)
        }
    }

    override fun openFragment(
        _fragment: Fragment,
        isRoot: Boolean,
        isForced: Boolean,
        isVisibleBottomBar: Boolean
    ) {
        (activity as? BaseMainViewActivity)?.apply {
            // Forwards all four flags to the activity's overload unchanged.
            openFragment(_fragment, isRoot, isForced, isVisibleBottomBar)
        }
    }

    override fun closeFragment(isRoot: Boolean) {
        (activity as? BaseMainViewActivity)?.apply {
            // Forwards to the activity; with another host the call does nothing.
            closeFragment(isRoot)
        }
    }

    /**
     * ========================================================
     * CUSTOM FUNCTIONS FOR SUBCLASSES OF BASE FRAGMENT
     * ========================================================
     */

    protected fun logoutClicked(context: Context) {
        // Logs the user out, finishes this activity and starts MainActivity in a new, cleared task
        // with no transition animation, so no earlier screen stays on the back stack.
        userLogout(context)
        activity?.finish()
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
        activity?.overridePendingTransition(0, 0)
    }

    fun setBottomNavBarVisible(isVisible: Boolean) {
        (activity as? BaseMainViewActivity)?.setBottomNavBarVisible(isVisible)
    }

    fun restoreTextZoom() {
        // The call with a binding argument resolves to the utility function of the same name, not
        // to this member, so it does not recurse; the restored size is passed to fontSizeApply.
        restoreTextZoom(binding) {
            fontSizeApply(it)
        }
    }

    /**
     * Metodi per la toolbar: agiscono solo sul titolo.
     */
    protected fun setCentralTitleMaxEms(maxEms: Int) {
        // Limits the title's width in ems and changes nothing else in the toolbar.
        binding.rcsTitle.maxEms = maxEms
    }

    protected fun setCentralTitle(title: String) {
        // A blank title hides the title view rather than showing empty text.
        if (title.isNotBlank()) {
            binding.rcsTitle.visibility = View.VISIBLE
            binding.rcsTitle.text = title
        } else {
            binding.rcsTitle.visibility = View.GONE
        }
    }

    // toolbar button tasks

    open fun onOpenSearch(elementsItem: ElementsItem?) {}

    /**
     * No-op hooks that subclasses override to react to the toolbar buttons.
     */
    open fun onArchiveSettingClick() {}

    open fun onOpenComments() {}

    open fun onOpenShare() {}

    open fun onOpenShowcase() {}

    // toolbar buttons onClick
    open fun getSearchIconClick(item: ElementsItem?) {
        // Search opens only when online; offline shows the offline dialog.
        isConnectionAvailable { isConnection ->
            if (isConnection) {
                onOpenSearch(item)
            } else {
                showOfflineDialog()
            }
        }
    }

    open fun getSettingsIconClick( items: List<ElementsItem?>? ) {
        // A null list does nothing; otherwise the list is passed on as an ArrayList.
        items?.let { onOpenSettings(it as ArrayList<ElementsItem>) }
    }

    open fun onOpenArchive() {
        // The archive is opened for the first "newsstand" element, which may be null, with isRoot
        // false, not forced and with the bottom bar visible; the view is then tracked in
        // analytics.
        val elements = sharedPreferences.structureResponse?.structure?.elements
        val archiveElement = elements?.find { it?.type == "newsstand" }
        (activity as MainActivity).openFragment(NewsstandArchiveFragment.newInstance(archiveElement), false, false, true)
        AnalyticsManager.get().trackNewsstandArchive()
    }

    open fun onOpenSettings(elements: ArrayList<ElementsItem>) {
        // Settings open through the shared activity ViewModel only when online; offline shows the
        // offline dialog.
        isConnectionAvailable {
            if (it) sharedViewModel.openSettings(elements) else showOfflineDialog()
        }
    }

}
