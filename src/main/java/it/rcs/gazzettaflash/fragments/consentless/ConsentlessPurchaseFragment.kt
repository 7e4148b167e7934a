/*
 * Shows the consent-less screen that offers a paid product, built from the ProductItem that
 * newInstance stores in its arguments. onViewCreated reads that item back, labels the purchase
 * button and the additional info text from it, and routes accept, preferences, purchase and span
 * taps to the ConsentlessViewModel shared with the hosting activity.
 */
package it.rcs.gazzettaflash.fragments.consentless

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.databinding.FragmentConsentlessPurchaseBinding
import it.rcs.gazzettaflash.utilities.setUpSpans
import it.rcs.gazzettaflash.viewmodel.ConsentlessViewModel
import it.rcs.gazzettaflash.viewmodel.ProductItem

class ConsentlessPurchaseFragment : Fragment() {

    private lateinit var binding: FragmentConsentlessPurchaseBinding
    // Shared with the hosting activity
    private val viewModel: ConsentlessViewModel by viewModels(ownerProducer = { requireActivity() })

    companion object {
        // Bundle key that both newInstance and onViewCreated use for the product.
        const val PRODUCT_ITEM = "PRODUCT_ITEM"
        fun newInstance(productItem: ProductItem): ConsentlessPurchaseFragment {
            return ConsentlessPurchaseFragment().apply {
                // bundleOf accepts the item only as a Serializable or Parcelable value; the read
                // below expects Serializable.
                arguments = bundleOf(PRODUCT_ITEM to productItem)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return FragmentConsentlessPurchaseBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if arguments are missing, and the cast fails if the key holds no ProductItem, for
        // example when the fragment was not created through newInstance.
        val item = requireArguments().getSerializable(PRODUCT_ITEM) as ProductItem

        binding.btnAccept.setOnClickListener { viewModel.accept() }
        binding.btnPreferences.setOnClickListener { viewModel.vendors(activity) }

        binding.btnPurchase.apply {
            text = item.buttonDescription
            setOnClickListener { viewModel.purchaseProduct(activity, item) }
        }
        binding.additionalInfoText.text = item.additionalInfo

        // Unlike the info screen, there is no deny button or basic-service span here.
        binding.consentlessPurchaseInfoMain.setUpSpans(
            getString(R.string.consentless_cookie_policy) to View.OnClickListener { viewModel.onOpenPrivacyPolicy() },
            getString(R.string.consentless_lista) to View.OnClickListener { viewModel.onOpenDidomiVendors() }
        )
    }
}
