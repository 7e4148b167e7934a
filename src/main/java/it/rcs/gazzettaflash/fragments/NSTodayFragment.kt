/*
 * Shows today's newsstand page: a promo edition card plus a horizontal list of extra editions, all
 * driven by the view model's uiState LiveData. Each uiState emission switches between the error
 * and content views, binds the promo, subscribes again to publicationStatus, and builds a new list
 * adapter. Download progress for the promo id goes to the promo card's overlay, and progress for
 * any other id goes to the adapter. Tapping a publication is refused while another download is
 * running. Otherwise an entitled supplement downloads at once, and any other publication is
 * fetched first, then downloaded and opened in the replica reader. Which items count as downloaded
 * is read from sharedPreferences.nsDownloaded.
 */
package it.rcs.gazzettaflash.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.ixtazo.twipe_sdk.exposed.reader.ActivityReplicaReader
import it.rcs.gazzettaflash.BuildConfig
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.adapters.NSTodayAdapter
import it.rcs.gazzettaflash.coremodule.models.NewsstandPackagesResponse
import it.rcs.gazzettaflash.databinding.FragmentNsTodayBinding
import it.rcs.gazzettaflash.helpers.ADSHelper
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.models.NewsstandDownloaded
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.getDEIssueDateFromString
import it.rcs.gazzettaflash.viewmodel.NSTodayViewModel
import it.rcs.gazzettaflash.viewmodel.NewsstandBaseViewModel
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Use the [NSTodayFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class NSTodayFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding exists only while the view
     * does.
     */
    private var _binding: FragmentNsTodayBinding? = null
    /**
     * Read from the arguments that newInstance sets, so a fragment the system re-creates keeps it.
     */
    private val nsTodayBundle by lazy { requireArguments().getSerializable(NS_TODAY_BUNDLE) as NSTodayBundle }

    /**
     * The factory takes both edition tokens from the argument bundle. Scoping with viewModels ties
     * the view model to this fragment rather than to its view.
     */
    private val viewModel: NSTodayViewModel by viewModels {
        NSTodayViewModel.provideFactory(
            nsTodayBundle.mainEditionToken,
            nsTodayBundle.previewEditionToken,
            this
        )
    }

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentNsTodayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and start again
        // when it is re-created.
        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->

            binding.containerNsToday.isVisible = !uiState.error
            binding.errorContainerNsToday.errorContainer.isVisible = uiState.error

            // Retry calls initPage on the view model.
            if (uiState.error) with(binding.errorContainerNsToday) {
                errorTitle.text = getString(R.string.error)
                errorDescription.text = getString(R.string.generic_error)
                errorRetry.text = getString(R.string.retry)
                errorRetry.setOnClickListener { viewModel.initPage() }
            }

            uiState?.promo?.let { promo ->

                with(binding) {
                    Glide.with(requireContext()).load(promo.thumbnail).into(nsTodayPromoSpot)
                    promo.publishTime?.let { publishTime ->
                        val sdfFrom = SimpleDateFormat("\"yyyy-MM-dd'T'HH:mm:ss\"", Locale("it", "IT"))
                        // Formats with Italian weekday and month names, for example a weekday, a
                        // two-digit day, a month name and a four-digit year.
                        val sdfTo = SimpleDateFormat("EEEE dd MMMM yyyy", Locale("it", "IT"))
                        nsTodayPromoDate.text = sdfFrom.parse(publishTime)?.let {
                            sdfTo.format(it)
                        }
                    }
                    promo.token?.let { token ->
                        val title = viewModel.getTitle(token, isMasterEditionSelected = true)
                        title?.let { nsTodayPromoTitle.text = it }
                        // Shows the preview badge only when the promo token equals the stored
                        // preview token. If no preview token is stored, the badge visibility is
                        // left as it was.
                        sharedPreferences.masterResponse?.digitalEdition?.previewToken?.let { previewToken ->
                            if (previewToken == token) {
                                nsTodayPromoSpotPreview.visibility = View.VISIBLE
                            } else {
                                nsTodayPromoSpotPreview.visibility = View.GONE
                            }
                        }
                    }
                    cardItemSpotNsToday.setOnClickListener {
                        onClickPublication(promo)
                    }
                    checkPromoDownloaded()
                }
            }
            // This block runs on every uiState emission. Without removing the old observers first,
            // each emission would add another publicationStatus observer, each holding a stale
            // uiState.
            viewModel.publicationStatus.removeObservers(viewLifecycleOwner)
            viewModel.publicationStatus.observe(viewLifecycleOwner) { nsDownloaded ->
                if (nsDownloaded?.contentPackage == uiState?.promo?.id) {
                    if (nsDownloaded?.downloaded == true) {
                        binding.progressLayoutNsTodayPromo.visibility = View.GONE
                        checkPromoDownloaded()
                    } else {
                        nsDownloaded?.progress?.let { progress ->
                            binding.progressLayoutNsTodayPromo.visibility = View.VISIBLE
                            binding.progressNsTodayPromo.progress = progress
                            binding.percentNsTodayPromo.text = "$progress%"
                        }
                    }
                } else {
                    // Events for any other package go to the list adapter, if one has been set.
                    nsDownloaded?.let {
                        (binding.recyclerNsToday.adapter as? NSTodayAdapter)?.updateDownloadStatus(it)
                    }
                }
            }

            // Each emission with extras replaces the adapter. The new adapter gets a snapshot of
            // the stored downloads, a click handler and a lookup that falls back to an empty
            // title.
            uiState?.extras?.let { extras ->
                with(binding) {
                    recyclerNsToday.layoutManager =
                        LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                    recyclerNsToday.adapter =
                        NSTodayAdapter(
                            extras,
                            sharedPreferences.nsDownloaded,
                            { item ->
                                onClickPublication(item)
                            }
                        ) { token ->
                            viewModel.getTitle(token) ?: ""
                        }
                    // Posted so it runs after layout, when the first child has a measured width.
                    recyclerNsToday.post {
                        val adapter = recyclerNsToday.adapter
                        // A single item is centred. For example, a list 1080 wide with an item 600
                        // wide gets 240 padding on each side. The else branch clears padding that
                        // an earlier single-item layout may have left.
                        if (adapter != null && adapter.itemCount == 1) {
                            val child: View? = recyclerNsToday.getChildAt(0)
                            if (child != null) {
                                val itemWidth = child.measuredWidth
                                val leftPadding = (recyclerNsToday.width - itemWidth) / 2
                                val sidePadding = leftPadding.coerceAtLeast(0) // avoid negative padding
                                recyclerNsToday.setPadding(sidePadding, 0, sidePadding, 0)
                            }
                        } else {
                            recyclerNsToday.setPadding(0, 0, 0, 0)
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches the stored download list against the promo id held in the current uiState value.
     */
    private fun checkPromoDownloaded() {
        binding.nsTodayPromoDownloaded.setVisibility(
            if (sharedPreferences.nsDownloaded.any { it.contentPackageId == viewModel.uiState.value?.promo?.id }) View.VISIBLE else View.GONE
        )
    }

    /**
     * Reads the stored downloads again on every resume, so the promo badge and the list reflect
     * the current list.
     */
    override fun onResume() {
        super.onResume()
        checkPromoDownloaded()
        (binding.recyclerNsToday.adapter as? NSTodayAdapter)?.run {
            downloaded = sharedPreferences.nsDownloaded
            checkDownloads()
        }
    }

    /**
     * Takes one of three paths: block while a download is running, download a supplement directly,
     * or request the publication and then download and open it.
     */
    private fun onClickPublication(contentPackage: NewsstandPackagesResponse.ContentPackages) {
        // Created up front because the download callbacks below use it.
        val reader = ActivityReplicaReader(requireContext())

        contentPackage.token?.let { token ->
            viewModel.setRegionToken(token)
        }

        // A download counts as in progress when it has a progress value, is not downloaded and has
        // no error. In that case a dialog is shown and nothing else happens.
        if (viewModel.publicationStatus.value?.progress != null && viewModel.publicationStatus.value?.downloaded != true && viewModel.publicationStatus.value?.error == null) {
            (parentFragment as NewsstandFragment).showDialog(
                requireContext(),
                getString(R.string.publication_error_dialog_title),
                getString(R.string.publication_error_dialog_message)
            ) {

            }
            return
        }

        // Only applies when the type is "supplement" and the user is entitled. It downloads
        // viewModel.supplements, not contentPackage, and opens the reader with the supplement's
        // own ids, which must be non-null.
        if (contentPackage.type == "supplement" && viewModel.checkIsEntitled()) {
            viewModel.supplements?.let { supplement ->
                viewModel.downloadPublication(NewsstandDownloaded(contentPackage, supplement)) {
                    trackDigitalEditionPageView(
                        contentPackage.token,
                        contentPackage.publishTime,
                        1
                    )
                    reader.openPublication(supplement.contentPackageId!!, supplement.id!!)
                }
            }
            return
        }

        // When this callback runs, an expiring-subscription popup is shown if the ADS helper
        // reports days to expiration. Otherwise the not-entitled message is shown.
        viewModel.getPublication(contentPackage.id.toString()) {
            ADSHelper.get().adsSubscriptionDaysToExpiration()?.let { days ->
                ADSHelper.get().showPopupAdsExpiring(requireContext(),
                    daysAdsExpiring = days,
                    onComplete = null)
            } ?: run {
                showMessageNotEntitled()
            }
        }

        // Removes the observer left by an earlier tap, so only this contentPackage is acted on.
        viewModel.loadingPublication.removeObservers(viewLifecycleOwner)
        viewModel.loadingPublication.observe(viewLifecycleOwner) {
            // Acts only once loading reports LOADED and the first publication is present. The
            // first publication's id becomes the issue code passed to the reader.
            if (it == NewsstandBaseViewModel.Loading.LOADED && viewModel.publications.value?.first() != null) {
                viewModel.publications.value?.first()?.id?.let { code ->

                    viewModel.stopLoading()

                    viewModel.downloadPublication(
                        NewsstandDownloaded(
                            contentPackage,
                            viewModel.publications.value!!.first()!!
                        )
                    ) {
                        trackDigitalEditionPageView(
                            contentPackage.token,
                            contentPackage.publishTime,
                            1
                        )
                        // Opens the package id together with the first publication's code.
                        reader.openPublication(contentPackage.id!!, code)
                    }
                    // Removes itself after the first successful load, so a later LOADED does not
                    // start the download again.
                    viewModel.loadingPublication.removeObservers(viewLifecycleOwner)
                }
            }
        }
    }

    /**
     * The DE_WALL_ALLOWED build flag chooses between the bottom-sheet wall and a dialog. The
     * dialog path requires the parent to be a NewsstandFragment.
     */
    fun showMessageNotEntitled() {
        if(BuildConfig.DE_WALL_ALLOWED) {
            val bottomSheet = DEWallBottomSheetFragment()
            bottomSheet.show(parentFragmentManager, "bottomSheet")
        }else {
            (parentFragment as NewsstandFragment).showDialog(
                requireContext(), getString(R.string.reader_popup_title),
                getString(R.string.reader_popup_description)
            ) {
            }
        }
    }
    
    private fun trackDigitalEditionPageView(
        issueName: String?,
        issueDate: String?,
        pageNumber: Int
    ) {
        // Nothing is tracked unless both the name and the date are present. Both callers pass page
        // 1.
        if (issueName == null || issueDate == null) return

        AnalyticsManager.get().trackDigitalEditionPageView(issueName, getDEIssueDateFromString(issueDate), pageNumber)
    }

    companion object {
        const val NS_TODAY_BUNDLE = "NS_TODAY_BUNDLE"
        /**
         * The bundle is stored in the arguments and read back with getSerializable, so
         * NSTodayBundle must be Serializable.
         */
        fun newInstance(nsTodayBundle: NSTodayBundle) = NSTodayFragment().apply {
            arguments = bundleOf(NS_TODAY_BUNDLE to nsTodayBundle)
        }
    }
}
