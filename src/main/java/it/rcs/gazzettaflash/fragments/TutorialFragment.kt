/*
 * Runs a five-step tutorial in a full-screen dialog pinned to the bottom of the window, over a
 * TabLayout whose tabs ignore touches. Each press of the action button raises counter, and
 * advanceTutorial then sets that step's text, button label, arrow shift and selected tab, and
 * sends the tab index to a TutorialSharedViewModel scoped to the activity. dismiss calls
 * onDismissListener, then sends a final tab index: the position of "newsstand" in the list given
 * to show when firstPage is NEWSSTAND, otherwise zero. Both the close icon and step four set
 * isTutorialShown.
 */
package it.rcs.gazzettaflash.fragments

import android.content.Context
import android.graphics.Insets
import android.graphics.Point
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels

import com.google.android.material.tabs.TabLayout

import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.databinding.FragmentTutorialBinding
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.viewmodel.TutorialSharedViewModel
import it.rcs.gazzettaflash.viewmodel.WizardViewModel.Companion.WizardSelection

class TutorialFragment : DialogFragment() {

    private var _binding: FragmentTutorialBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!

    /**
     * Starts at 0 and is raised before advanceTutorial runs, so the first press shows step one; a
     * press while it is FOUR dismisses.
     */
    private var counter = 0
    /**
     * Set only by show; when it is null, dismiss sends no final tab position in the NEWSSTAND
     * case, and a list without "newsstand" makes indexOf send -1.
     */
    private var tabList: List<String>? = null

    /**
     * Called in dismiss with the host activity as receiver, and only while the fragment is
     * attached.
     */
    var onDismissListener: (FragmentActivity.() -> Unit)? = null
    /**
     * Shared with every other user of activityViewModels in the same activity, which is how tab
     * changes made here reach them.
     */
    private val tutorialSharedViewModel: TutorialSharedViewModel by activityViewModels()

    companion object {
        const val ZERO = 0
        const val ONE = 1
        const val TWO = 2
        const val THREE = 3
        const val FOUR = 4
        const val FIVE = 5

        fun newInstance(): TutorialFragment {
            return TutorialFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTutorialBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Background color dialog
        dialog?.window?.setBackgroundDrawableResource(R.color.black_100)
        // Gravity Setting for the layout
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // With outside taps ignored, the close icon and the last action button press lead to
        // dismiss.
        dialog?.setCanceledOnTouchOutside(false)

        disableTabOnClick()
        // Resets the shared tab to the first one before any step runs.
        tutorialSharedViewModel.tabPosition(ZERO)

        binding.tutorialCloseImage.setOnClickListener {
            // Update SharedPreferences first tutorial open
            sharedPreferences.isTutorialShown = true
            dismiss()
        }

        binding.tutorialActionButton.setOnClickListener {
            if (counter != FOUR) {
                counter += ONE
                advanceTutorial()
            } else {
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment holds no views after they are destroyed.
        _binding = null
    }

    fun show(manager: FragmentManager, tag: String?, list: List<String>) {
        try {
            tabList = list
            val ft: FragmentTransaction = manager.beginTransaction()
            // A fragment already added under this tag is left as is, but tabList is still
            // replaced.
            if (manager.findFragmentByTag(tag) == null) {
                ft.add(this, tag)
                ft.commitAllowingStateLoss()
            }
            // Runs the add at once instead of on a later frame; an IllegalStateException from the
            // transaction is logged and dropped.
            manager.executePendingTransactions()
        } catch (e: IllegalStateException) {
            Log.d("TutorialFragment", " Can not show TutorialFragment after onSaveInstanceState ", e)
        }
    }

    override fun dismiss() {
        val activity: FragmentActivity? = getActivity()
        if (activity != null) {
            // The listener runs before the tab position below is sent and before the dialog
            // closes.
            onDismissListener?.invoke(activity)
        }

        // Go to first page tab
        if (sharedPreferences.firstPage == WizardSelection.NEWSSTAND.toString()) {
            tabList?.let {
                tutorialSharedViewModel.tabPosition(it.indexOf("newsstand"))
            }
        } else {
            tutorialSharedViewModel.tabPosition(ZERO)
        }
        super.dismiss()
    }

    private fun disableTabOnClick() {
        val tabTutorialLayout: TabLayout = binding.tutorialTablayout
        // Expects the TabLayout's first child to be the LinearLayout holding the tab views; any
        // other child type makes the cast throw.
        val tabs: LinearLayout = tabTutorialLayout.getChildAt(ZERO) as LinearLayout
        for (i in ZERO until tabs.childCount) {
            val tab: View = tabs.getChildAt(i)
            // Returning true consumes every touch, so the user cannot switch tabs, while select()
            // from advanceTutorial still works.
            tab.setOnTouchListener { _, _ -> true }
        }
    }

    /**
     * From Android R up, each side uses the larger of the navigation bar inset and the display
     * cutout inset, and the bounds are reduced by those sums; a 1080-wide window with insets of 0
     * left and 126 right gives 954. Below R, Display.getSize supplies the size.
     */
    private fun currentWindowMetricsPointCompat(mWindowManager: WindowManager): Point {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowInsets = mWindowManager.currentWindowMetrics.windowInsets

            var insets = windowInsets.getInsets(WindowInsets.Type.navigationBars())

            windowInsets.displayCutout?.let {
                insets = Insets.max(
                    insets,
                    Insets.of(it.safeInsetLeft, it.safeInsetTop, it.safeInsetRight, it.safeInsetBottom)
                )
            }

            val insetsWidth: Int = insets.right + insets.left
            val insetsHeight: Int = insets.top + insets.bottom

            Point(
                mWindowManager.currentWindowMetrics.bounds.width() - insetsWidth,
                mWindowManager.currentWindowMetrics.bounds.height() - insetsHeight
            )
        } else {
            val currentSizePoint = Point()
            @Suppress("DEPRECATION")
            mWindowManager.defaultDisplay.getSize(currentSizePoint)
            currentSizePoint
        }
    }

    /**
     * Width of a single tab, the usable screen width split into five.
     */
    private fun getArrowLocation(currentTutorial: Int): Float {
        // The cast needs the fragment to be attached to a context.
        val mWindowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val windowManagerSize = currentWindowMetricsPointCompat(mWindowManager)
        // Integer division comes first, so 954 / 5 gives 190 and then 190.0f.
        val currentTabLocationX = windowManagerSize.x / 5
        return currentTabLocationX.toFloat()
    }

    private fun advanceTutorial() {
        // These defaults apply to the else branch: empty button text, tab 0, no arrow shift and a
        // hidden arrow.
        var viewVisibility = false
        var tutorialText: String = ""
        var tutorialStyleText = SpannableString("")
        val boldSpan = StyleSpan(Typeface.BOLD)
        val tutorialButton: String
        var arrowTranslation = 0.0f
        var tabToGo = 0


        when(counter) {
            ZERO -> {
                tutorialText = getString(R.string.tutorial_intro_text)
                tutorialButton = getString(R.string.tutorial_ok_btn)
            }
            ONE -> {
                tutorialStyleText = SpannableString(getString(R.string.tutorial_text_2))
                // Span offsets are character indices into the resource string, with end exclusive,
                // so this bolds characters 0 to 8; setSpan throws if the string is shorter than
                // the end.
                tutorialStyleText.setSpan(boldSpan, 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tutorialButton = getString(R.string.tutorial_avanti_btn)
                arrowTranslation = getArrowLocation(ONE)
                tabToGo = ONE
                tutorialSharedViewModel.tabPosition(ONE)
                viewVisibility = true
            }
            TWO -> {
                tutorialStyleText = SpannableString(getString(R.string.tutorial_text_3))
                tutorialStyleText.setSpan(boldSpan, 5, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tutorialButton = getString(R.string.tutorial_avanti_btn)
                arrowTranslation = getArrowLocation(TWO)
                tabToGo = TWO
                tutorialSharedViewModel.tabPosition(TWO)
                viewVisibility = true
            }
            THREE -> {
                tutorialStyleText = SpannableString(getString(R.string.tutorial_text_4))
                tutorialStyleText.setSpan(boldSpan, 3, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tutorialButton = getString(R.string.tutorial_avanti_btn)
                arrowTranslation = getArrowLocation(THREE)
                tabToGo = THREE
                tutorialSharedViewModel.tabPosition(THREE)
                viewVisibility = true
            }
            FOUR -> {
                tutorialText = getString(R.string.tutorial_text_5)
                tutorialButton = getString(R.string.tutorial_finish_btn)
                arrowTranslation = getArrowLocation(FOUR)
                tabToGo = FOUR
                // The last step records the tutorial as shown even if the user never presses the
                // finish button.
                tutorialSharedViewModel.tabPosition(FOUR)
                // SharedPrefs first tutorial shown
                sharedPreferences.isTutorialShown = true
                viewVisibility = true
            }
            else -> {
                tutorialButton = ""
            }
        }

        // Steps that set plain text show it; steps that built a span leave tutorialText empty and
        // show the span.
        if (tutorialText.isEmpty()) binding.tutorialLabelText.text = tutorialStyleText else binding.tutorialLabelText.text = tutorialText

        // getTabAt returns null for an index outside the tabs, and then nothing is selected.
        val tabToGoObject = binding.tutorialTablayout.getTabAt(tabToGo)
        tabToGoObject?.select()

        binding.tutorialActionButton.text = tutorialButton

        // The shift is added to the arrow's current x, so shifts add up across steps: with a tab
        // width of 190, steps one to four leave the arrow 190, 380, 570 and 760 px right of where
        // it started. The ?. calls skip every step when the binding has no arrow view.
        val arrowPosition = binding.tutorialArrowImage?.x ?: 0.0f
        binding.tutorialArrowImage?.x = arrowPosition + arrowTranslation
        binding.tutorialArrowImage?.visibility = if (viewVisibility) View.VISIBLE else View.GONE

    }

}
