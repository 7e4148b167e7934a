/*
 * Asks the user to rate the app on a star bar inside a dialog. Picking a non-zero rating locks the
 * bar and reveals a send button. A rating from 1 to 3 leads to a support email, while a higher one
 * opens the app's Play Store page, and the whole-number part of the rating is saved to shared
 * preferences either way. showRatingDialog passes the context and fragment manager to
 * RatingDialogHelper, and onShowDialog is the callback through which a dialog is put on screen.
 */
package it.rcs.gazzettaflash.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.databinding.DialogFragmentRatingBinding
import it.rcs.gazzettaflash.helpers.RatingDialogHelper
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.openGooglePlayStore
import it.rcs.gazzettaflash.utilities.sendEmailToSupport

class RatingDialogFragment : DialogFragment(), RatingDialogHelper.ActionsCallback {
    private var _binding: DialogFragmentRatingBinding? = null

    private lateinit var ratingDialogHelper: RatingDialogHelper

    companion object {
        const val TAG = "Rating APP"

        @JvmStatic
        fun newInstance(): RatingDialogFragment {
            return RatingDialogFragment()
        }
    }


    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogFragmentRatingBinding.inflate(inflater,container,false)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
    }


    override fun onDestroyView() {
        // The dismiss listener is cleared before teardown, so destroying the view delivers no
        // dismiss callback through it.
        if (dialog != null) {
            val dialog: Dialog? = dialog
            dialog?.setOnDismissListener(null)
        }
        super.onDestroyView()
        _binding = null
    }

    private fun setupUi(){
        // Full width and content height, applied once the dialog's window exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        binding.ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (rating == 0.0f) {
                binding.ratingButtonSend.visibility = View.GONE
                binding.ratingLabelButtonInfo.visibility = View.GONE
            } else{
                binding.ratingButtonSend.visibility = View.VISIBLE
                binding.ratingLabelButtonInfo.visibility = View.VISIBLE
                // Locks the bar after the first non-zero pick, so the rating cannot change before
                // send is tapped.
                binding.ratingBar.setIsIndicator(true)
            }

            // A rating of 2.5 gets the write-us texts and 4.0 gets the store texts. A rating of 0
            // also takes the else branch, but both views are hidden in that case.
            if (rating >= 1.0 && rating <= 3.0) { // voto basso
                binding.ratingButtonSend.text = context?.getString(R.string.rating_write_us)
                binding.ratingLabelButtonInfo.text = context?.getString(R.string.rating_title_message)
            } else { // voto alto
                // Converts 12dp and 20dp to pixels; at a display density of 2.0 they become 24 and
                // 40 px.
                val paddingTopBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,resources.displayMetrics).toInt()
                val paddingLeftRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f,resources.displayMetrics).toInt()
                binding.ratingButtonSend.setCompoundDrawables(null,null,null,null)
                binding.ratingButtonSend.setPadding(paddingLeftRight,paddingTopBottom,paddingLeftRight,paddingTopBottom)
                binding.ratingButtonSend.text = context?.getString(R.string.rating_vote_on_store)
                binding.ratingLabelButtonInfo.text = context?.getString(R.string.rating_title)
            }
        }


        binding.ratingButtonSend.setOnClickListener {
           val rating = binding.ratingBar.rating
            // toInt truncates, so a 3.5 rating is stored as 3 but still opens the store, because
            // the check below compares the raw float.
            sharedPreferences.ratingValue = rating.toInt()
            if(rating > 3.0f)
                activity?.let {
                    openGooglePlayStore(
                        it,
                        it.packageName, true)
                }
            else
               sendEmailToSupport(activity, getString(R.string.rating_subject))
            // Runs after either branch, so the dialog always closes once send is tapped.
            dismiss()
        }

        binding.ratingImageClose.setOnClickListener { dismiss() }
    }
    fun showRatingDialog(context: Context, fragmentManager: FragmentManager) {
        // A new helper is created on each call, with this fragment as its callback.
        ratingDialogHelper = RatingDialogHelper(activity, this)
        ratingDialogHelper.onDialogRules(context, fragmentManager)
    }

    override fun onShowDialog(fragmentManager: FragmentManager) {
        // Shows a fresh RatingDialogFragment under TAG rather than this instance.
        fragmentManager?.let { RatingDialogFragment().show(it, TAG) }
    }
}
