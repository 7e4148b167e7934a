/*
 * Shows a subscription offer: a description, two catalog checkboxes fed by the first and last
 * catalog, a one-page-per-catalog horizontal list whose pages list each catalog's products, and
 * links for restoring purchases, contacting support and reading the terms. Choosing a catalog
 * reaches onCatalogChange, which asks the view model for the catalog's index and scrolls the list
 * there; scroll events then select the matching tab. Purchase and restore results come back
 * through the ActionsCallback methods, which show alerts on the UI thread and signal the
 * activity-scoped shared view model to log in or refresh. The view model must exist before
 * onViewCreated, set either by newInstance or by onCreate from the arguments.
 */
package it.rcs.gazzettaflash.fragments

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.adapters.ProductsAdapter
import it.rcs.gazzettaflash.coremodule.models.InAppCatalog
import it.rcs.gazzettaflash.coremodule.models.Subscription
import it.rcs.gazzettaflash.databinding.FragmentSubscriptionBinding
import it.rcs.gazzettaflash.databinding.ListItemCatalogProductsBinding
import it.rcs.gazzettaflash.helpers.SubscriptionHelper
import it.rcs.gazzettaflash.manager.PrivacyLinksManager
import it.rcs.gazzettaflash.utilities.loading
import it.rcs.gazzettaflash.utilities.sendEmailToSupport
import it.rcs.gazzettaflash.utilities.showAlert
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.viewmodel.SubscriptionFragmentViewModel
import it.rcs.gazzettaflash.viewmodel.SubscriptionSharedViewModel
import it.rcs.gazzettaflash.views.SubscriptionDescriptionCustom
import it.rcs.libraries.inapp.entities.catalog.Product

class SubscriptionFragment : Fragment(), SubscriptionHelper.ActionsCallback, SubscriptionHelper.CatalogChangeListener {

    /**
     * Obtained with activityViewModels, so the same instance is shared by every fragment of the
     * host activity, which is how the login and needRefresh signals sent from the alerts reach
     * them.
     */
    private val subscriptionSharedViewModel: SubscriptionSharedViewModel by activityViewModels()

    companion object {
        const val TAG = "SubscriptionFragment"
        // Argument keys written in newInstance and read back in onCreate.
        const val FROM_ARTICLE = "FROM_ARTICLE"
        const val SUBSCRIPTION = "SUBSCRIPTION"

        // A null fromArticle is stored as null, and Bundle.getBoolean in onCreate reads that back
        // as false.
        fun newInstance(
            fromArticle: Boolean? = false,
            subscription: Subscription
        ): SubscriptionFragment {
            val fragment = SubscriptionFragment()
            // The values also travel in the arguments, so a fragment the system re-creates builds
            // its viewModel from them in onCreate.
            fragment.arguments = bundleOf(FROM_ARTICLE to fromArticle, SUBSCRIPTION to subscription)
            // Assigning the view model here lets onCreate skip rebuilding it on first creation; a
            // fragment the system re-creates goes through the no-argument constructor and reaches
            // onCreate with this field unset.
            fragment.viewModel = SubscriptionFragmentViewModel(fromArticle, subscription)

            return fragment
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; outside that window the binding getter
     * throws IllegalStateException through checkNotNull, so late callbacks must test _binding
     * first, as loading does.
     */
    private var _binding: FragmentSubscriptionBinding? = null
    private val binding: FragmentSubscriptionBinding
        get() =
            checkNotNull(_binding)

    /**
     * Built with its constructor rather than through a ViewModelProvider, so it lives exactly as
     * long as this fragment instance.
     */
    private lateinit var viewModel: SubscriptionFragmentViewModel
    private lateinit var subscriptionHelper: SubscriptionHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if there are no arguments, and the !! requires the SUBSCRIPTION
        // entry to be present.
        if (!::viewModel.isInitialized) requireArguments().let {
            viewModel = SubscriptionFragmentViewModel(it.getBoolean(FROM_ARTICLE), it.getParcelable<Subscription>(SUBSCRIPTION)!!)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSubscriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The helper has to be assigned before setupUi wires the restore-purchase click, which
        // reads the lateinit field when tapped.
        initHelper()
        setupUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initHelper() {
        subscriptionHelper = SubscriptionHelper(activity, this)
    }

    private fun setupUi() {

        SubscriptionDescriptionCustom.createDescription(
            binding.descriptionContainer,
            viewModel.subscription.value?.descriptions
        )

        binding.subscriptionRecoveryText.setOnCustomClickListener {
            subscriptionHelper.restorePurchase()
        }

        val content = SpannableString(getString(R.string.subscription_contact))
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        binding.contactText.setText(content)
        binding.contactText.setOnCustomClickListener {
            sendEmailToSupport(activity, getString(R.string.support_title))
        }

        context?.apply {
            val linkMovementManager = PrivacyLinksManager(this)
            linkMovementManager.configure(binding.subscriptionTermsText)
        }

        // With only one catalog, firstOrNull and lastOrNull return the same catalog, so both
        // checkboxes show it.
        binding.checkboxCatalogMonthly.apply {
            catalog = viewModel.subscription.value?.catalogs?.firstOrNull()
            bestOfferLabel = viewModel.subscription.value?.bestOffer
            catalogChangeListener = this@SubscriptionFragment
            setOnClickListener {
                binding.checkboxCatalogMonthly.selectCatalog()
                binding.checkboxCatalogAnnual.deselectCatalog()
            }
            // Monthly is the fallback selection when no catalog is set
            if (catalog?.defaultSelected != false) {
                binding.checkboxCatalogMonthly.selectCatalog()
                binding.checkboxCatalogAnnual.deselectCatalog()
            }
        }

        binding.checkboxCatalogAnnual.apply {
            catalog = viewModel.subscription.value?.catalogs?.lastOrNull()
            bestOfferLabel = viewModel.subscription.value?.bestOffer
            catalogChangeListener = this@SubscriptionFragment
            setOnClickListener {
                binding.checkboxCatalogAnnual.selectCatalog()
                binding.checkboxCatalogMonthly.deselectCatalog()
            }
            // The annual block runs after the monthly one and can override it: if the first
            // catalog has defaultSelected null and the last true, monthly is selected, then annual
            // is selected and monthly deselected.
            if (catalog?.defaultSelected == true) {
                binding.checkboxCatalogAnnual.selectCatalog()
                binding.checkboxCatalogMonthly.deselectCatalog()
            }
        }

        // The adapter gets this fragment as its ActionsCallback, so purchase results from any page
        // come back to the methods below.
        val catalogTabsAdapter = CatalogProductsAdapter(this)
        binding.recyclerCatalogProducts.adapter = catalogTabsAdapter

        val layoutManager =
            object : LinearLayoutManager(activity, HORIZONTAL, false) {
                // Blocks user swipes; scrollToPosition in onCatalogChange still moves the list, so
                // pages change only through catalog selection.
                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
        binding.recyclerCatalogProducts.layoutManager = layoutManager

        // One tab per catalog; the !! requires catalogs to be non-null at this point.
        repeat(viewModel.subscription.value?.catalogs?.size!!) {
            val tab = binding.tabLayoutCatalogs.newTab()
            // Consuming every touch stops taps on the tabs, so the selected tab only follows the
            // list position.
            tab.view.setOnTouchListener { _, _ -> true }
            binding.tabLayoutCatalogs.addTab(tab)
        }

        binding.recyclerCatalogProducts.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // RecyclerView also reports onScrolled after a layout caused by scrollToPosition,
                // so programmatic moves update the tab; a result of -1 makes getTabAt return null
                // and nothing is selected.
                val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                binding.tabLayoutCatalogs.getTabAt(firstVisibleItemPosition)?.select()
            }
        })

        // The emitted status itself is ignored; each emission reloads the whole catalog list from
        // the current subscription into the adapter.
        viewModel.loadingStatus.observe(viewLifecycleOwner) { loadingStatus ->
            val catalogList = viewModel.subscription.value!!.catalogs

            if (catalogList != null) {
                (binding.recyclerCatalogProducts.adapter as CatalogProductsAdapter).setCatalogList(
                    catalogList
                )
            }
        }

        // Initial scroll to the first catalog marked defaultSelected; if none is marked, the list
        // stays at position 0.
        viewModel.subscription.value?.catalogs?.firstOrNull { it.defaultSelected }?.let {
            onCatalogChange(it)
        }
    }

    override fun showConfirmPurchasePopUp() {

        // If the fragment has no activity, the alert is not shown at all.
        activity?.runOnUiThread(/* action = */ {
            Log.d(
                /* tag = */ TAG,
                /* msg = */ "showConfirmPurchasePopUp"
            )
            var buttonText: String? = null
            // A login option is offered only to users who are not logged in; otherwise
            // buttonText stays null.
            if (!sharedPreferences.isUserLogged()) {
                buttonText = getString(R.string.login)
            }
            // The positive action asks the shared view model to log in, while continuing asks it
            // to refresh.
            showAlert(requireActivity(),
                message = getString(R.string.subscription_confirm_purchase_message),
                btnPositive = buttonText,
                actionPositive = {
                    subscriptionSharedViewModel.login(true)
                },
                btnNegative = getString(R.string.continue_action),
                actionNegative = {
                    subscriptionSharedViewModel.needRefresh(true)
                }
            )
        }
        )
    }

    override fun showConfirmRestorePurchase(isRestored: Boolean) {

        activity?.let { currentActivity ->
            currentActivity.runOnUiThread(/* action = */ {

                Log.d(
                    /* tag = */ TAG,
                    /* msg = */ "showConfirmRestorePurchase"
                )
                val buttonString =
                    if (isRestored) getString(R.string.ok) else getString(R.string.ok)
                val descriptionString =
                    if (isRestored) getString(R.string.subscription_message_confirm_restore_ok) else getString(
                        R.string.subscription_message_confirm_restore_error
                    )

                // Only a successful restore triggers needRefresh; after a failure the button just
                // closes the alert.
                showAlert(currentActivity,
                    message = descriptionString,
                    btnPositive = buttonString,
                    actionPositive = {
                        if (isRestored) subscriptionSharedViewModel.needRefresh(true)
                    }
                )
            }

            )
        }
    }

    override fun loading(visibility: Boolean) {

        // Nothing is shown once the fragment is detached from its activity or has no view.
        if (activity == null || _binding == null) return

        // Resolves to the imported two-argument loading utility, not to this one-argument
        // override.
        loading(binding.progressLayout.root, visibility)
    }

    override fun showErrorMessage(message: String) {

        // requireActivity throws IllegalStateException when the fragment is detached, unlike the
        // other callbacks, which skip work when activity is null.
        val currentActivity = requireActivity()
        currentActivity.runOnUiThread {
            showAlert(currentActivity,
                message = message,
                btnPositive = getString(R.string.ok),
            )
        }
    }

    override fun onCatalogChange(catalog: InAppCatalog?) {
        // The view model maps the catalog to its page index, or -1 when it is not found; for
        // catalogs [monthly, annual], choosing annual gives 1, the list scrolls to page 1, and
        // onScrolled then selects tab 1.
        val index = viewModel.onCatalogChange(catalog)

        if (index != -1) {
            binding.recyclerCatalogProducts.scrollToPosition(index)
        }
    }

    override fun onCatalogChange(products: List<Product>?) {
        // Not used
    }

    /**
     * Declared inner so its holders can read the fragment's viewModel and activity.
     */
    inner class CatalogProductsAdapter(subscriptionListener: SubscriptionHelper.ActionsCallback) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var catalogs: List<InAppCatalog>? = null

        /**
         * One helper per adapter, shared by every page's ProductsAdapter and reporting to the
         * fragment passed in.
         */
        private val subscriptionHelper =
            SubscriptionHelper(activity, subscriptionListener)

        /**
         * Replaces the list reference and rebinds every page, because notifyDataSetChanged carries
         * no per-item changes.
         */
        fun setCatalogList(itemList: List<InAppCatalog>) {
            catalogs = itemList
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogViewHolder {
            val view = ListItemCatalogProductsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CatalogViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // catalogs is null until setCatalogList runs, and then getItemCount is 0, so this is
            // not reached with no list.
            val catalogTab = catalogs?.get(position)
            if (catalogTab != null) (holder as CatalogViewHolder).bind(catalogTab)
        }

        override fun getItemCount(): Int {
            return catalogs?.size ?: 0
        }

        /**
         * This binding property shadows the fragment's binding, so inside bind it refers to the
         * page layout.
         */
        inner class CatalogViewHolder(val binding: ListItemCatalogProductsBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * Each bind builds a fresh vertical ProductsAdapter and layout manager, so a recycled
             * holder keeps nothing from the catalog it showed before.
             */
            fun bind(item: InAppCatalog) {

                val productAdapter = ProductsAdapter(
                    noAdvHeader = viewModel.getNoAdvHeader(),
                    catalog = item,
                    products = item.products,
                    subscriptionHelper = subscriptionHelper
                )

                val linearLayoutManager = LinearLayoutManager(itemView.context)
                binding.recyclerCatalogProducts.layoutManager = linearLayoutManager
                binding.recyclerCatalogProducts.adapter = productAdapter
            }
        }
    }
}
