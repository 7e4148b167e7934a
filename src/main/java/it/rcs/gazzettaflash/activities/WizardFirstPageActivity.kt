/*
 * Runs the first wizard screen, where the user taps one of two cards, home or newsstand, and
 * confirms with a save button. Each card tap restyles both cards through showSelected and records
 * the choice with WizardViewModel.select, while the save button calls WizardViewModel.save and
 * then leaves. The title field, filled by getExtras from the "title" extra, decides how the screen
 * is left: with a title it shows a toolbar and back button and just finishes, and without one it
 * opens MainActivity.
 */
package it.rcs.gazzettaflash.activities

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseViewActivity
import it.rcs.gazzettaflash.databinding.ActivityWizardFirstPageBinding
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.viewmodel.WizardViewModel
import it.rcs.gazzettaflash.viewmodel.WizardViewModel.Companion.WizardSelection

class WizardFirstPageActivity:
    BaseViewActivity<ActivityWizardFirstPageBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivityWizardFirstPageBinding
        get() = ActivityWizardFirstPageBinding::inflate

    /**
     * Obtained through viewModels(), so it is scoped to this activity and kept across
     * configuration changes while the activity lives.
     */
    val viewModel: WizardViewModel by viewModels()

    /**
     * Upper-cased "title" extra, or null when the intent has none; only whether it is null is used
     * here.
     */
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupUI()
    }

    override fun getExtras() {
        // The safe calls mean that a missing extras bundle and a missing key both leave title
        // null.
        title = intent.extras?.getString("title")?.uppercase()
    }

    fun setupUI() {
        // Each card click updates the visuals first and then the view model; nothing here reads
        // the view model back to draw the cards, so both calls must stay in step.
        binding?.cardWizardHome?.setOnClickListener {
            showSelected(WizardViewModel.Companion.WizardSelection.HOME)
            viewModel.select(WizardViewModel.Companion.WizardSelection.HOME)
        }
        binding?.cardWizardNewsstand?.setOnClickListener {
            showSelected(WizardViewModel.Companion.WizardSelection.NEWSSTAND)
            viewModel.select(WizardViewModel.Companion.WizardSelection.NEWSSTAND)
        }
        binding?.welcomeIcon?.clipToOutline = true
        // This is checked once, when setupUI runs, so title must already be set by getExtras by
        // then; if it is still null, the no-title branch is wired.
        if (title != null) {
            binding?.toolbar?.visibility = View.VISIBLE
            binding?.toolbarSeparator?.visibility = View.VISIBLE
            binding?.backButton?.setOnCustomClickListener { finish() }
            // With a title, saving closes this screen and returns to whatever is below it in the
            // back stack.
            binding?.wizardSaveBtn?.setOnClickListener {
                viewModel.save()
                finish()
            }
        } else {
            // Without a title, saving moves on to MainActivity instead of returning.
            binding?.wizardSaveBtn?.setOnClickListener {
                viewModel.save()
                goToMain()
            }
        }
    }

    private fun goToMain() {
        // Retargets the received Intent rather than building a new one, so any extras it carried
        // are passed on to MainActivity; finish() then removes this screen from the back stack.
        intent.setClass(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    // Highlights the chosen card and resets the other one.
    private fun showSelected(card: WizardSelection) {
        when (card) {
            WizardSelection.HOME -> {
                binding?.let {
                    it.cardWizardHome.elevation = 4f
                    it.wizardCardHomeLayout.background =
                        AppCompatResources.getDrawable(
                            this,
                            R.drawable.bg_wizard_card_selected
                        )
                    // Passing the current typeface keeps its family while adding bold; the reset
                    // in the other branch uses Typeface.DEFAULT instead, so the unselected card's
                    // title drops any custom family.
                    it.wizardCardHomeTitle.setTypeface(
                        it.wizardCardHomeTitle.typeface,
                        Typeface.BOLD
                    )
                    it.wizardCardHomeTitle.setTextColor(
                        ContextCompat.getColor(this, R.color.purplish_red_200)
                    )
                    binding?.wizardCardHomeDescription?.setTextColor(
                        ContextCompat.getColor(this, R.color.purplish_red_200)
                    )
                    // Elevation 4f against 0f marks the lifted card; the other card's background,
                    // title and colors are reset so only one card looks selected.
                    binding?.cardWizardNewsstand?.elevation = 0f
                    it.wizardCardNewsstandLayout.background =
                        AppCompatResources.getDrawable(this, R.drawable.bg_wizard_card)
                    it.wizardCardNewsstandTitle.typeface = Typeface.DEFAULT
                    it.wizardCardNewsstandTitle.setTextColor(
                        ContextCompat.getColor(this, R.color.black_900)
                    )
                    binding?.wizardCardNewsstandDescription?.setTextColor(
                        ContextCompat.getColor(this, R.color.black_900)
                    )
                }
            }
            WizardSelection.NEWSSTAND -> {
                binding?.let {
                    it.cardWizardNewsstand.elevation = 4f
                    it.wizardCardNewsstandLayout.background =
                        AppCompatResources.getDrawable(
                            this,
                            R.drawable.bg_wizard_card_selected
                        )
                    it.wizardCardNewsstandTitle.setTypeface(
                        it.wizardCardNewsstandTitle.typeface,
                        Typeface.BOLD
                    )
                    it.wizardCardNewsstandTitle.setTextColor(
                        ContextCompat.getColor(this, R.color.purplish_red_200)
                    )

                    binding?.wizardCardNewsstandDescription?.setTextColor(
                        ContextCompat.getColor(this, R.color.purplish_red_200)
                    )

                    // Mirrors the HOME branch with the roles swapped, so a styling change in one
                    // branch needs the same change here.
                    binding?.cardWizardHome?.elevation = 0f
                    it.wizardCardHomeLayout.background =
                        AppCompatResources.getDrawable(this, R.drawable.bg_wizard_card)
                    it.wizardCardHomeTitle.typeface = Typeface.DEFAULT
                    it.wizardCardHomeTitle.setTextColor(
                        ContextCompat.getColor(this, R.color.black_900)
                    )
                    binding?.wizardCardHomeDescription?.setTextColor(
                        ContextCompat.getColor(this, R.color.black_900)
                    )
                }
            }
        }
    }
}
