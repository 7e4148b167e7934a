/*
 * Shows newsstand supplements in a grid and downloads, then opens, a supplement when it is tapped.
 * The view model supplies the supplement list and the publication download status as LiveData.
 * Each list emission rebuilds the grid adapter and attaches one status observer that forwards
 * progress to that adapter. A tap is refused while a download is running. Otherwise the tap sets
 * the region token and checks entitlement, then either downloads and opens the reader or shows an
 * expiring-subscription popup or the wall. onResume refetches supplements and refreshes the
 * adapter's downloaded list from shared preferences.
 */
package it.rcs.gazzettaflash.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager

import com.ixtazo.twipe_sdk.exposed.reader.ActivityReplicaReader

import it.rcs.gazzettaflash.BuildConfig
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.adapters.NSSupplementsAdapter
import it.rcs.gazzettaflash.coremodule.models.NewsstandSupplementsResponse
import it.rcs.gazzettaflash.databinding.FragmentNsEditionBinding
import it.rcs.gazzettaflash.helpers.ADSHelper
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.models.NewsstandDownloaded
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.getDEIssueDateFromString
import it.rcs.gazzettaflash.viewmodel.NSSupplementsViewModel

/**
 * Recreation by the system uses the no-arg constructor; token comes back from the arguments.
 */
class NSSupplementsFragment() : Fragment() {

    private var _binding: FragmentNsEditionBinding? = null
    /**
     * requireArguments throws when no arguments bundle is set, so this must not be read on an
     * instance built with the bare constructor and never given arguments.
     */
    private val token by lazy { requireArguments().getString(TOKEN) }

    /**
     * The factory reads token, so the first access to viewModel in onViewCreated is also the first
     * read of the arguments.
     */
    private val viewModel: NSSupplementsViewModel by viewModels {
        NSSupplementsViewModel.provideFactory(token, this)
    }

    /**
     * A null token is still stored under TOKEN, so token later reads back as null instead of
     * failing.
     */
    constructor(token: String?) : this() {
        arguments = bundleOf(TOKEN to token)
    }

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    companion object {
        private const val BOTTOM_SHEET_TAG = "bottomSheet"
        const val TOKEN = "TOKEN"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentNsEditionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.supplements.observe(viewLifecycleOwner) {
            it?.let {
                binding.recyclerNsEdition.apply {
                    // Two columns on phones, three when the device_is_tablet resource is true.
                    layoutManager =
                        GridLayoutManager(
                            requireContext(),
                            if (resources.getBoolean(R.bool.device_is_tablet)) 3 else 2
                        )
                    adapter = NSSupplementsAdapter(
                        it,
                        sharedPreferences.nsDownloaded
                    ) { onClickPublication(it) }
                    val ctx = this
                    // Without this removal, every supplements emission would add another status
                    // observer, and older ones would keep pushing updates into the adapter
                    // lookups.
                    viewModel.publicationStatus.removeObservers(viewLifecycleOwner)
                    viewModel.publicationStatus.observe(
                        viewLifecycleOwner
                    ) {
                        it?.let {
                            // The adapter is read when the callback fires, so it is always the one
                            // installed by the latest list emission.
                            val adapter = (ctx.adapter as NSSupplementsAdapter)
                            adapter.updateDownloadStatus(it)
                        }
                    }
                }
            }
        }
    }


    /**
     * The check below treats a status as a running download when it has progress, is not marked
     * downloaded and has no error. For example, progress set, downloaded false and error null
     * shows the dialog and ignores the tap.
     */
    private fun onClickPublication(item: NewsstandSupplementsResponse.Supplements) {
        // se c'è un download in corso per questa region
        if ((viewModel.publicationStatus.value?.progress != null && viewModel.publicationStatus.value?.downloaded != true && viewModel.publicationStatus.value?.error == null) ) {
            (parentFragment as NewsstandFragment).showDialog(
                requireContext(),
                getString(R.string.publication_error_dialog_title),
                getString(R.string.publication_error_dialog_message)
            ) {}
            return
        }

        item.token?.let {
            // When the supplement has no token, the previously set region token stays in place for
            // the entitlement check.
            viewModel.setRegionToken(it)
        }

        // controllo la entitlement
        if (viewModel.checkIsEntitled()) {

            val reader = ActivityReplicaReader(requireContext())
            // se l'edizione è entitled
            // invoco il download e se in callback ho il valore della pubblicazione
            // la apro
            viewModel.downloadPublication(NewsstandDownloaded(item)) {
                val itemToken = item.token
                val publicationDate = item.publicationDate
                if (itemToken != null && publicationDate != null) {
                    // The page view is tracked as page 1, and only when both the token and the
                    // publication date are present.
                    AnalyticsManager.get().trackDigitalEditionPageView(itemToken, getDEIssueDateFromString(publicationDate), 1)
                }
                // Both contentPackageId and id must be non-null here, otherwise this throws inside
                // the download callback.
                reader.openPublication(item.contentPackageId!!, item.id!!)
            }
        }else{
            // A non-null days-to-expiration value shows the expiring popup; a null value falls
            // through to the wall.
            ADSHelper.get().adsSubscriptionDaysToExpiration()?.let { days ->
                ADSHelper.get().showPopupAdsExpiring(requireContext(), days, null)
            }?:showMessageNotEntitled() // se non è entitled lancio il wall
        }
    }
    fun showMessageNotEntitled(){

        // The build flag chooses between the bottom-sheet wall and a plain dialog shown by the
        // parent, which must be a NewsstandFragment.
        if (BuildConfig.DE_WALL_ALLOWED) {
            val modalBottomSheet = DEWallBottomSheetFragment()
            modalBottomSheet.show(parentFragmentManager, BOTTOM_SHEET_TAG)
        } else {
            (parentFragment as NewsstandFragment).showDialog(
                requireContext(),
                getString(R.string.reader_popup_title),
                getString(R.string.reader_popup_description)
            ) {

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy is not retained while the
        // fragment lives on.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // On the first resume no adapter exists yet, so the as? casts make the next two lines do
        // nothing until the list arrives.
        viewModel.getSupplements()
        (binding.recyclerNsEdition.adapter as? NSSupplementsAdapter)?.downloaded = sharedPreferences.nsDownloaded
        (binding.recyclerNsEdition.adapter as? NSSupplementsAdapter)?.checkDownloads()
    }

}
