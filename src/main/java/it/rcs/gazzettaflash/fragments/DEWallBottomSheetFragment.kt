/*
 * Shows subscription offers in a bottom sheet that fills the window, and lets the user buy,
 * restore or log in. onViewCreated binds the view model's loading and wall data to the layout. It
 * wires each purchase button to the first product of a catalog, and collects the purchase and
 * restore status flows to show alerts. Login goes through an activity-result launcher, and on an
 * OK result onActionAfterLogin decides whether the sheet closes. onCreateDialog adds a show
 * listener that sets the sheet to the window height, expands it and locks dragging.
 */
package it.rcs.gazzettaflash.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.LoginActivity
import it.rcs.gazzettaflash.activities.WebviewActivity
import it.rcs.gazzettaflash.databinding.FragmentDeWallBinding
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.showAlert
import it.rcs.gazzettaflash.viewmodel.DEWallViewModel
import it.rcs.gazzettaflash.viewmodel.PurchaseStatus
import it.rcs.gazzettaflash.viewmodel.RestoreStatus
import it.rcs.gazzettaflash.viewmodel.SubscriptionSharedViewModel
import kotlinx.coroutines.launch

class DEWallBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Built with a direct constructor call rather than a provider delegate, so this instance
     * belongs to this fragment object; the restore-complete alert calls needRefresh(true) on it.
     */
    val subscriptionSharedViewModel = SubscriptionSharedViewModel()
    private var _binding: FragmentDeWallBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!
    private val viewModel: DEWallViewModel by viewModels()

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts. Any
     * result other than RESULT_OK, such as a cancelled login, leaves the sheet as it is.
     */
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            onActionAfterLogin()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDeWallBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.deWallClose.setOnClickListener { dismiss() }

        // Users entitled to the "PO" price type get the gplus logo, title and subtitle; everyone
        // else keeps the texts from the layout.
        if (InAppManager.get().isUserEntitledForPriceType("PO")) {
            binding.deWallWarningLogo.setImageResource(R.drawable.ic_de_wall_quotidiano_logo)
            binding.deWallTitle.setText(R.string.de_wall_title_gplus)
            binding.deWallSubtitle.setText(R.string.de_wall_subtitle_1_gplus)
        }

        makeLinksClicable()

        // Progress and content swap places: loading true shows the spinner and hides the content
        // group and scroll view, and false does the reverse.
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.deWallProgress.isVisible = it
            binding.deWallContentGroup.isVisible = !it
            binding.deWallScrollview.isVisible = !it
        }

        // A null wall is ignored and leaves the current content on screen. Only the first
        // subscription of a wall is rendered.
        viewModel.wall.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            it.subscriptions?.firstOrNull()?.let { subscription ->

                subscription.storeDisclaimers?.let { disclaimers ->
                    binding.deWallDisclaimer.setText(disclaimers.google)
                }

                // The monthly row takes the first catalog and the annual row the last one. With a
                // single catalog both rows show that same catalog, and with none both names are
                // set from null and their buttons do nothing.
                val monthlyCatalog = subscription.catalogs?.firstOrNull()
                binding.deWallCatalogMonthlyName.setText(monthlyCatalog?.catalogName)
                monthlyCatalog?.cta?.let { cta -> binding.deWallCatalogMonthlyBtn.setText(cta) }
                monthlyCatalog?.products?.firstOrNull()?.let { product ->
                    binding.deWallCatalogMonthlyPrice.setText(product.displayInfo.subtitle)
                }
                // The product is looked up when the button is tapped. The third argument is
                // "vetrina" when catalogType is null or empty, so a catalogType of "" sends
                // "vetrina" and any other value sends "wall".
                binding.deWallCatalogMonthlyBtn.setOnClickListener {
                    monthlyCatalog?.products?.firstOrNull()?.let { product ->
                        viewModel.purchaseProduct(activity, product, if (monthlyCatalog?.catalogType.isNullOrEmpty()) "vetrina" else "wall")
                    }
                }

                val annualCatalog = subscription.catalogs?.lastOrNull()
                binding.deWallCatalogAnnualName.setText(annualCatalog?.catalogName)
                annualCatalog?.cta?.let { cta -> binding.deWallCatalogAnnualBtn.setText(cta) }
                annualCatalog?.products?.firstOrNull()?.let { product ->
                    binding.deWallCatalogAnnualPrice.setText(product.displayInfo.subtitle)
                }
                binding.deWallCatalogAnnualBtn.setOnClickListener {
                    annualCatalog?.products?.firstOrNull()?.let { product ->
                        viewModel.purchaseProduct(activity, product, if (annualCatalog?.catalogType.isNullOrEmpty()) "vetrina" else "wall")
                    }
                }
                binding.deWallRestoreSubscription.setOnClickListener {
                    viewModel.restorePurchase(activity)
                }

                // Logged-in users lose the login text, button and separator. The separator is
                // nullable in the binding, so the call is skipped when it is null. Otherwise the
                // login button opens LoginActivity.
                if (sharedPreferences.isUserLogged()) {
                    binding.deWallLoginText.isVisible = false
                    binding.deWallLoginBtn.isVisible = false
                    binding.deWallLoginSeparatorRestore?.isVisible = false
                } else {
                    binding.deWallLoginBtn.setOnClickListener {
                        openLogin()
                    }
                }
            }

            // The extra group is shown whenever the extra catalog has a non-null products list.
            // With an empty list the group is still visible, but its texts stay unset and its
            // button does nothing.
            it.extraSubscription?.let {
                if (it.catalog?.products != null) {
                    binding.extraGroup.isVisible = true
                    binding.deWallExtraIntro.setText(it.introText)
                    it.catalog?.let { catalog ->
                        binding.deWallExtraBtn.setOnClickListener {
                            catalog.products?.firstOrNull()?.let { product ->
                                viewModel.purchaseProduct(activity, product, if (catalog.catalogType.isNullOrEmpty()) "vetrina" else "wall")
                            }
                        }

                        catalog.products?.firstOrNull()?.let { product ->
                            binding.deWallExtraBtn.setText(product.displayInfo.detailedTitle)
                            binding.deWallExtraDisclaimer.setText(product.displayInfo.subtitle)
                        }
                    }
                } else binding.extraGroup.isVisible = false
            } ?: run { binding.extraGroup.isVisible = false }
        }

        // Collected in the fragment's lifecycleScope rather than the view's, so collection lasts
        // until the fragment is destroyed. Idle and Purchasing need no UI here because the loading
        // observer covers progress.
        lifecycleScope.launch {
            viewModel.purchaseStatus.collect { status ->
                when (status) {
                    PurchaseStatus.Idle, PurchaseStatus.Purchasing -> { }
                    PurchaseStatus.PurchaseComplete -> {
                        // The positive button is labelled login only for users who are not logged
                        // in; for logged-in users null is passed as its label. Continue dismisses
                        // the sheet.
                        showAlert(
                            requireActivity(),
                            message = getString(R.string.subscription_confirm_purchase_message),
                            btnPositive = if (!sharedPreferences.isUserLogged()) getString(R.string.login) else null,
                            actionPositive = { openLogin() },
                            btnNegative = getString(R.string.continue_action),
                            actionNegative = { dismiss() }
                        )
                    }
                    is PurchaseStatus.PurchaseError -> {
                        showAlert(requireActivity(),
                            message = status.errorMessage,
                            btnPositive = getString(R.string.ok),
                            actionPositive = { }
                        )
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewModel.restoreStatus.collect { status ->
                when (status) {
                    RestoreStatus.Idle, RestoreStatus.Restoring -> { }
                    RestoreStatus.RestoreComplete -> {
                        // A restore that succeeds flags the shared view model for a refresh before
                        // dismissing. A restore error also dismisses once its alert is confirmed.
                        showAlert(
                            requireActivity(),
                            message = getString(R.string.subscription_message_confirm_restore_ok),
                            btnPositive = getString(R.string.ok),
                            actionPositive = {
                                subscriptionSharedViewModel.needRefresh(true)
                                dismiss()
                            }
                        )
                    }
                    is RestoreStatus.RestoreError -> {
                        showAlert(
                            requireActivity(),
                            message = status.errorMessage,
                            btnPositive = getString(R.string.ok),
                            actionPositive = { dismiss() }
                        )
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sizing waits for the show event, when the dialog's bottom-sheet container has been laid
        // out and can be found.
        dialog.setOnShowListener { setupFullHeight(it as BottomSheetDialog) }
        return dialog
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        // design_bottom_sheet is the Material container that holds this fragment's view; the !!
        // throws if the dialog has no such view.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = getWindowHeight()
        if (layoutParams != null) {
            // Setting the height to the full display height plus the expanded state makes the
            // sheet open at full height. Turning dragging off stops a swipe from collapsing it, so
            // the close button and the alert actions close it.
            layoutParams.height = windowHeight
        }
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        behavior.isDraggable = false
    }

    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /**
     * Logged in with any of the three subscription flags set closes the sheet. Logged in with none
     * set keeps it open so the user can still buy. Not logged in also closes it.
     */
    private fun onActionAfterLogin() {
        if (sharedPreferences.isUserLogged()) {
            if (sharedPreferences.isUserSubscribed || sharedPreferences.isUserSubscribedDE || sharedPreferences.isUserSubscribedCY()) {
                dismiss()
            }
        } else {
            this.dismiss()
        }
    }

    /**
     * Used by the login button and the purchase-complete alert. The result comes back through
     * loginLauncher.
     */
    fun openLogin() {
        val intent = Intent(requireContext(), LoginActivity::class.java)
        loginLauncher.launch(intent)
    }

    /**
     * Finds the literal phrases "Termini e Condizioni" (20 characters) and "Privacy" (7
     * characters) in the layout text and makes each one a link. indexOf gives -1 when a phrase is
     * missing, which setSpan rejects, so the text must contain both phrases.
     */
    private fun makeLinksClicable() {
        val text = binding.termAndConditions.text

        val spanString = SpannableString(text);

        val indexTerms = text.indexOf("Termini e Condizioni")
        val indexPrivacy = text.indexOf("Privacy")


        val clickableSpanTerms = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebview("https://shop.example/terms-of-sale/?app_v2=true");
            }

            // super applies the theme's link style first, then underline, fake bold and grey_200
            // override it. The privacy span below repeats the same styling.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.isFakeBoldText = true
                ds.color = ContextCompat.getColor(requireContext(), R.color.grey_200)
            }
        }

        val clickableSpanPrivacy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebview("https://www.news.example/privacy.shtml?app_v2=true")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.isFakeBoldText = true
                ds.color = ContextCompat.getColor(requireContext(), R.color.grey_200)
            }
        }

        spanString.setSpan(clickableSpanTerms, indexTerms, indexTerms + 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(clickableSpanPrivacy, indexPrivacy, indexPrivacy + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.termAndConditions.text = spanString
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan onClick
        // handlers.
        binding.termAndConditions.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * WebviewActivity receives the address in the "item_url" extra.
     */
    private fun openWebview(url: String) {
        val i = Intent(activity, WebviewActivity::class.java)
        i.putExtra("item_url", url)
        startActivity(i)
    }

}
