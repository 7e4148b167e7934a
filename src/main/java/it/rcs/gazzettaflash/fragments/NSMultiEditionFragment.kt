/*
 * Shows a spinner of edition tokens and a grid of newsstand packages for the selected token, then
 * downloads a chosen issue and opens it in the replica reader. The tokens come from the fragment
 * arguments and feed the view model factory. Picking a token in the spinner asks the view model
 * for its packages, and each packages emission rebuilds the grid adapter and subscribes it to
 * download status. A click checks for a running download, requests the publication, and once
 * loading reaches LOADED downloads the "Main" publication and opens the reader. The binding is
 * usable only between onCreateView and onDestroyView.
 */
package it.rcs.gazzettaflash.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.ixtazo.twipe_sdk.exposed.reader.ActivityReplicaReader
import com.ixtazo.twipe_sdk.exposed.reader.IReplicaReader
import it.rcs.gazzettaflash.BuildConfig
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.adapters.LocalEditionAdapter
import it.rcs.gazzettaflash.adapters.NSEditionAdapter
import it.rcs.gazzettaflash.coremodule.models.NewsstandPackagesResponse.ContentPackages
import it.rcs.gazzettaflash.coremodule.models.NewsstandStructureResponse
import it.rcs.gazzettaflash.databinding.FragmentNsMultiEditionBinding
import it.rcs.gazzettaflash.helpers.ADSHelper
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.models.NewsstandDownloaded
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.getDEIssueDateFromString
import it.rcs.gazzettaflash.viewmodel.NSMultiEditionViewModel
import it.rcs.gazzettaflash.viewmodel.NewsstandBaseViewModel

class NSMultiEditionFragment: Fragment {
    private var _binding: FragmentNsMultiEditionBinding? = null
    /**
     * Throws if read outside the view lifecycle, for example after onDestroyView has cleared
     * _binding.
     */
    private val binding get() = _binding!!
    // Read from the arguments, so a fragment the system re-creates keeps them
    private val tokens by lazy { requireArguments().getParcelableArrayList<NewsstandStructureResponse.NewsstandToken>(TOKENS) }
    /**
     * Stays null until setEditionSelectionCallback is called; when set, it receives every token
     * picked in the spinner.
     */
    private var editionSelectionCallback: ((String?) -> Unit)? = null

    /**
     * The factory reads tokens lazily, so the first access to viewModel calls requireArguments,
     * which throws if no arguments were set.
     */
    internal val viewModel: NSMultiEditionViewModel by viewModels {
        NSMultiEditionViewModel.provideFactory(
            tokens,
            this
        )
    }

    companion object {
        const val TOKENS = "TOKENS"
    }

    /**
     * Needed so the system can re-create the fragment; it sets no arguments itself.
     */
    constructor()

    constructor(tokens: List<NewsstandStructureResponse.NewsstandToken?>?) : this() {
        // The list is copied into an ArrayList for the Bundle. A null list stores null, so tokens
        // is null and setAdapter returns without building the spinner.
        arguments = Bundle().apply { putParcelableArrayList(TOKENS, tokens?.let { ArrayList(it) }) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNsMultiEditionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.packages.observe(viewLifecycleOwner) {
            it?.let { packages ->
                val orientation = binding.recyclerNsMultiEdition.resources.getBoolean(R.bool.device_is_tablet)
                val columns = if (orientation) 3 else 2
                binding.recyclerNsMultiEdition.layoutManager = GridLayoutManager(requireContext(), columns)
                binding.recyclerNsMultiEdition.adapter = NSEditionAdapter(packages, sharedPreferences.nsDownloaded) {
                    // on publication click!
                    onClickPublication(it)
                }
                // Dropping earlier observers stops one publicationStatus observer from piling up
                // for each packages emission, so only the newest adapter receives updates.
                viewModel.publicationStatus.removeObservers(viewLifecycleOwner)
                viewModel.publicationStatus.observe(viewLifecycleOwner) {
                    it?.let { uiState -> (binding.recyclerNsMultiEdition.adapter as NSEditionAdapter).updateDownloadStatus(uiState) }
                }
            }
        }
    }

    // On publication click!
    private fun onClickPublication(item: ContentPackages) {
        viewModel.publicationStatus.value?.let {
            // Blocks a new click while a download is under way. For example, progress set,
            // downloaded false and error null shows the dialog and returns before any request is
            // made.
            if (it.progress != null && (it.downloaded != true && it.error == null)) {
                (parentFragment as NewsstandFragment).showDialog(
                    requireContext(),
                    getString(R.string.publication_error_dialog_title),
                    getString(R.string.publication_error_dialog_message)
                ) {}
                return
            }
        }
        // Retrieve the main publication ID
        viewModel.getPublication(item.id.toString()) {
            // Callback when not entitled, query expirationDays from ADS and present popup
            val daysToExpiration = ADSHelper.get().adsSubscriptionDaysToExpiration()
            // A non-null day count selects the expiring-subscription popup; null falls through to
            // the not-entitled message.
            if (daysToExpiration != null) {
                // Clicked when Subscription is not expired yet but almost
                ADSHelper.get().showPopupAdsExpiring(requireContext(), daysToExpiration, null)
            } else {
                showMessageNotEntitled()
            }
        }

        // Retrieve the ID to open the reader
        val replicaReader: IReplicaReader = ActivityReplicaReader(requireContext())
        // Without this, each click would add another observer, and a later LOADED would start
        // downloads for earlier items too.
        viewModel.loadingPublication.removeObservers(viewLifecycleOwner)
        viewModel.loadingPublication.observe(viewLifecycleOwner) { loading ->
            if (loading == NewsstandBaseViewModel.Loading.LOADED) {
                // Only the first publication with type "Main" is used; if there is none, nothing
                // is downloaded and this observer stays attached.
                val mainPublication = viewModel.publications.value?.firstOrNull { it?.type == "Main" }
                if (mainPublication != null) {
                    mainPublication.id?.let { pubId ->
                        viewModel.stopLoading()
                        viewModel.downloadPublication(NewsstandDownloaded(item, mainPublication)) {
                            // On Success
                            val token = item.token
                            // The page view is tracked only when both the token and the publish
                            // time are present, and it is always recorded as page 1.
                            val publishTime = item.publishTime
                            // DE PageView
                            if (token != null && publishTime != null) {
                                AnalyticsManager.get().trackDigitalEditionPageView(token, getDEIssueDateFromString(publishTime), 1)
                            }

                            // Open the reader
                            replicaReader.openPublication(item.id!!, pubId)
                        }

                        // Detaching here stops later LOADED emissions from requesting the same
                        // download again.
                        viewModel.loadingPublication.removeObservers(viewLifecycleOwner)
                    }
                }
            }
        }
    }

    fun showMessageNotEntitled() {
        // The build flag chooses between the wall bottom sheet and a plain dialog.
        if (BuildConfig.DE_WALL_ALLOWED) {
            val bottomSheetFragment = DEWallBottomSheetFragment()
            bottomSheetFragment.show(parentFragmentManager, "bottomSheet")
        } else {
            (parentFragment as NewsstandFragment).showDialog(
                context = requireContext(),
                title = getString(R.string.reader_popup_title),
                message = getString(R.string.reader_popup_description),
            ) {}
        }
    }

    override fun onResume() {
        super.onResume()
        // A null spinner adapter means the spinner has not been built for this view yet.
        // setAdapter runs from the observer and also at once with any current value, so it can run
        // twice with the same token.
        if (binding.spinnerNsMultiEdition.adapter == null) {
            viewModel.currentToken.observe(viewLifecycleOwner) { currentToken ->
                currentToken?.let {
                    setAdapter(it)
                }
            }
            viewModel.currentToken.value?.let {
                setAdapter(it)
            }
        } else {
            // On later resumes the spinner already exists, so the current token is only passed
            // again through setRegionToken.
            viewModel.currentToken.value?.let {
                viewModel.setRegionToken(it)
            }
        }
        (binding.recyclerNsMultiEdition.adapter as? NSEditionAdapter)?.downloaded = sharedPreferences.nsDownloaded

        (binding.recyclerNsMultiEdition.adapter as? NSEditionAdapter)?.checkDownloads()
    }

    private fun setAdapter(token: String) {
        if (tokens == null) return
        // The cast to MutableList relies on the ArrayList stored in the arguments.
        val adapter = LocalEditionAdapter(requireContext(), tokens!! as MutableList<NewsstandStructureResponse.NewsstandToken>, token)
        binding.spinnerNsMultiEdition.adapter = adapter
        binding.spinnerNsMultiEdition.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // This also runs for the setSelection call below, so the first selection loads
                // packages and invokes the callback as well.
                adapter.selected = tokens!![position]?.token
                viewModel.getPackage(tokens!![position]?.token)
                viewModel.setCurrentToken(tokens!![position]?.token)
                editionSelectionCallback?.invoke(tokens!![position]?.token)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }

        // Gives -1 when the token is not in the list.
        val index = tokens!!.indexOfFirst {
            it?.token == token
        }

        binding.spinnerNsMultiEdition.setSelection(index)
    }

    /**
     * Replaces any earlier callback; only one callback is kept.
     */
    fun setEditionSelectionCallback(callback: (String?) -> Unit) {
        editionSelectionCallback = callback
    }
}
