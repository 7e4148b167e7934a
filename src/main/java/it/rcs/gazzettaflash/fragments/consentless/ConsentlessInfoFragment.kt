/*
 * Shows the consent-less information screen with accept, preferences and deny buttons plus
 * tappable phrases in an info text, and forwards every tap to a ConsentlessViewModel scoped to the
 * hosting activity. Views are inflated in onCreateView and wired in onViewCreated, which relies on
 * binding having been set first.
 */
package it.rcs.gazzettaflash.fragments.consentless

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.databinding.FragmentConsentlessInfoBinding
import it.rcs.gazzettaflash.utilities.setUpSpans
import it.rcs.gazzettaflash.viewmodel.ConsentlessViewModel

class ConsentlessInfoFragment : Fragment() {

    /**
     * Set in onCreateView; reading it before then throws.
     */
    private lateinit var binding: FragmentConsentlessInfoBinding

    // Shared with the hosting activity
    private val viewModel: ConsentlessViewModel by viewModels(ownerProducer = { requireActivity() })

    companion object {
        fun newInstance(): ConsentlessInfoFragment {
            // Empty arguments bundle, since the screen takes no parameters.
            return ConsentlessInfoFragment().apply { arguments = Bundle() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return FragmentConsentlessInfoBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnAccept.setOnClickListener { viewModel.accept() }
        // activity is the nullable property and is passed on unchecked.
        binding.btnPreferences.setOnClickListener { viewModel.vendors(activity) }
        binding.btnDeny.setOnClickListener { viewModel.onReject() }


        // Pairs each phrase, read from string resources, with the view model call for its span.
        binding.consentlessInfoBox.setUpSpans(
            getString(R.string.consentless_basic_service) to View.OnClickListener { viewModel.onOpenBasicService() },
            getString(R.string.consentless_cookie_policy) to View.OnClickListener { viewModel.onOpenPrivacyPolicy() },
            getString(R.string.consentless_lista) to View.OnClickListener { viewModel.onOpenDidomiVendors() }
        )
    }

}
