/*
 * Lists newsstand edition packages in a grid and opens a tapped publication in a replica reader
 * once it has been fetched and downloaded. The view model is built from the tokens in the fragment
 * arguments and feeds a packages LiveData. Each non-null emission rebuilds the adapter and
 * re-subscribes to publication status, so download progress reaches the adapter. A tap first
 * checks that no other download is active, then requests the publication and waits for
 * loadingPublication to reach LOADED. It then downloads the item whose type is "Main", logs a page
 * view and opens the reader.
 */
package it.rcs.gazzettaflash.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager

import com.ixtazo.twipe_sdk.exposed.reader.ActivityReplicaReader
import com.ixtazo.twipe_sdk.exposed.reader.IReplicaReader

import it.rcs.gazzettaflash.BuildConfig
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.adapters.NSEditionAdapter
import it.rcs.gazzettaflash.coremodule.models.NewsstandPackagesResponse
import it.rcs.gazzettaflash.databinding.FragmentNsEditionBinding
import it.rcs.gazzettaflash.helpers.ADSHelper
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.models.NewsstandDownloaded
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.getDEIssueDateFromString
import it.rcs.gazzettaflash.viewmodel.NSEditionViewModel
import it.rcs.gazzettaflash.viewmodel.NewsstandBaseViewModel

class NSEditionFragment: Fragment() {

    // Read from the arguments, so a fragment the system re-creates keeps them
    private val token by lazy { requireArguments().getString(TOKEN) }
    private val previewToken by lazy { requireArguments().getString(PREVIEW_TOKEN) }

    /**
     * The factory reads token and previewToken, so the lazy lookups run when the view model is
     * first created; the arguments must already be set, as newInstance does, or requireArguments
     * throws.
     */
    private val viewModel by viewModels<NSEditionViewModel> { NSEditionViewModel.provideFactory(token, previewToken, this) }

    private var _binding:  FragmentNsEditionBinding?=null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get()= _binding!!

    companion object{
        const val TOKEN = "TOKEN"
        const val PREVIEW_TOKEN = "PREVIEW_TOKEN"
        /**
         * previewToken may be null and is stored in the bundle as null.
         */
        fun newInstance(token: String, previewToken: String?): NSEditionFragment{
            val args = NSEditionFragment().apply {
                arguments = bundleOf(TOKEN to token, PREVIEW_TOKEN to previewToken)
            }
            return args
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNsEditionBinding.inflate(inflater, container, false)
        val root: ConstraintLayout = binding.root

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.packages.observe(viewLifecycleOwner){packages->
            if (packages!= null){
                binding.recyclerNsEdition.apply {
                    // Example: a tablet gets 3 columns, a phone 2.
                    val gridColumnCount = if (resources.getBoolean(R.bool.device_is_tablet)) 3 else 2
                    layoutManager = GridLayoutManager(requireContext(), gridColumnCount)
                    adapter = NSEditionAdapter(packages, sharedPreferences.nsDownloaded) { item ->
                        onClickPublication(item)
                    }
                }

                // Removing first leaves a single status observer even when packages emits many
                // times, so each status update reaches the current adapter once.
                viewModel.publicationStatus.removeObservers(viewLifecycleOwner)
                viewModel.publicationStatus.observe(viewLifecycleOwner){publicationStatus->
                    if (publicationStatus!= null){
                        (binding.recyclerNsEdition.adapter as NSEditionAdapter).updateDownloadStatus(publicationStatus)
                    }
                }
            }
        }
    }

    private fun onClickPublication(item: NewsstandPackagesResponse.ContentPackages){
        // Another publication is still downloading without error: block a new request
        val publicationIsBeingDownloaded = viewModel.publicationStatus.value?.progress != null && (viewModel.publicationStatus.value?.downloaded != true && viewModel.publicationStatus.value?.error == null)
        // Example: progress set, downloaded false and error null blocks the tap; a finished or
        // failed download lets it proceed.
        if (publicationIsBeingDownloaded){
            (parentFragment as NewsstandFragment).showDialog(requireContext(), getString(R.string.publication_error_dialog_title), getString(R.string.publication_error_dialog_message)){

            }
            return
        }
        // The region token is set before the request, and only when the item has one.
        item.token?.let { viewModel.setRegionToken(it) }
        // The callback shows the ADS expiry popup when a days-to-expiration value exists, and the
        // not-entitled message otherwise.
        viewModel.getPublication(item.id.toString()){
            val intExpiration = ADSHelper.get().adsSubscriptionDaysToExpiration()
            if (intExpiration!= null){
                ADSHelper.get().showPopupAdsExpiring(requireContext(), intExpiration, null)
            }else{
                showMessageNotEntitled()
            }
        }
        // Created on each tap and captured by the download callback below.
        val readerSDK: IReplicaReader = ActivityReplicaReader(requireContext())
        // Clearing earlier observers stops an earlier tap's observer from opening its own
        // publication when loading finishes.
        viewModel.loadingPublication.removeObservers(viewLifecycleOwner)
        viewModel.loadingPublication.observe(viewLifecycleOwner){loading->
            if (loading== NewsstandBaseViewModel.Loading.LOADED){
                // Only the first publication of type "Main" with a non-null id goes on; if there
                // is none, the observer stays and nothing opens.
                viewModel.publications.value?.find { it?.type=="Main" }?.let {

                    it.id?.let { publicationId ->
                        viewModel.stopLoading()
                        // On completion, analytics runs before the reader opens; tracking needs
                        // both token and publishTime and always reports page 1.
                        viewModel.downloadPublication(NewsstandDownloaded(item, it)){
                            if (item.token!= null && item.publishTime!= null){
                                AnalyticsManager.get()
                                    .trackDigitalEditionPageView(
                                        issueName = item.token!!,
                                        issueDate = getDEIssueDateFromString(item.publishTime!!),
                                        pageNumber = 1
                                    )
                            }
                            readerSDK.openPublication(item.id!!, publicationId)
                        }
                        // Removing the observer here makes the LOADED state act once per tap.
                        viewModel.loadingPublication.removeObservers(viewLifecycleOwner)
                    }
                }
            }
        }
    }

    fun showMessageNotEntitled(){
        // The build flag picks the bottom-sheet wall or a dialog; the dialog path casts the
        // parent, which fails if the parent is not a NewsstandFragment.
        if (BuildConfig.DE_WALL_ALLOWED){
            DEWallBottomSheetFragment().show(parentFragmentManager, "bottomSheet")
        }else{
            (parentFragment as NewsstandFragment).showDialog(requireContext(), getString(R.string.reader_popup_title), getString(R.string.reader_popup_description)){

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Packages are reloaded, and an existing adapter gets a fresh downloaded list from shared
        // preferences and rechecks it, so downloads finished elsewhere show on return.
        viewModel.getPackage()
        (binding.recyclerNsEdition.adapter as? NSEditionAdapter)?.downloaded = sharedPreferences.nsDownloaded
        (binding.recyclerNsEdition.adapter as? NSEditionAdapter)?.checkDownloads()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view.
        _binding = null
    }

}
