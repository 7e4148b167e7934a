/*
 * Shows the downloaded newsstand issues in a two-column grid and lets the user open an issue,
 * delete one or delete them all. getFindViewById binds the views first, then getSetupUi reads the
 * archive from the view model and builds the adapter over a list that ends in a null entry. The
 * adapter's callbacks send delete requests to the view model, and on success they change that same
 * list and refresh the grid. A separate settings panel is shown or hidden by the view model's
 * isMenuOpen value. newInstance supplies the ElementsItem that drives the toolbar setup.
 */
package it.rcs.gazzettaflash.fragments

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.adapters.NSArchiveAdapter
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.coremodule.models.Header
import it.rcs.gazzettaflash.databinding.DialogDeleteArchiveNewsstandBinding
import it.rcs.gazzettaflash.fragments.base.BaseViewFragment
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.models.NewsstandDownloaded
import it.rcs.gazzettaflash.utilities.getDEIssueDateFromString
import it.rcs.gazzettaflash.utilities.getHeaderElementsItemOverrides
import it.rcs.gazzettaflash.viewmodel.NewsstandArchiveViewModel

class NewsstandArchiveFragment : BaseViewFragment() {

    /**
     * Scoped to this fragment, so the archive state and menu state last as long as the fragment
     * does.
     */
    private val viewModel: NewsstandArchiveViewModel by viewModels()
    private var recycler: RecyclerView? = null
    private var elementsItem: ElementsItem? = null
    private var showToolbar: Boolean = false
    private var tvNoPublication: TextView? = null
    private var menuContainer: ConstraintLayout? = null
    private var menuRecycler: RecyclerView? = null
    private var closeMenuSettings: ImageView? = null

    override fun getLayout(): Int {
        return R.layout.fragment_newsstand_archive
    }

    override fun getFindViewById(view: View) {
        recycler = view.findViewById(R.id.recycler_newsstand_archive)
        tvNoPublication = view.findViewById(R.id.tv_no_publication_ns_archive)
        menuContainer = view.findViewById(R.id.container_archive_settings)
        menuRecycler = view.findViewById(R.id.menu_recycler_archive_settings)
        closeMenuSettings = view.findViewById(R.id.close_btn_archive_settings)
    }

    /**
     * Left empty because the archive is read directly in getSetupUi.
     */
    override fun getLoadData() {
    }


    override fun getOnClickRetry() {
    }

    override fun getCheckSubscription() {
    }

    override fun getAdobeAnalytics() {
    }

    override fun getContentUpdate() {
    }

    override fun getToolbarSetupWithOverrides(onHeader: (Boolean?, String?, Header?, ElementsItem?) -> Unit) {
        // The item's header showHeader value wins when it is present; otherwise the showToolbar
        // field is used, and that field is false by default.
        val showToolbar = elementsItem?.header?.showHeader ?: showToolbar
        getHeaderElementsItemOverrides(this, elementsItem, showToolbar, onHeader)
    }


    /**
     * The same clickSettings call is also made by the close button and after a period is picked,
     * so it is the single entry point for the settings menu.
     */
    override fun onArchiveSettingClick() {
        viewModel.clickSettings()
    }

    override fun getSetupUi() {

        val archiveList = viewModel.getArchive()
        // The "no publication" label shows only when the archive is empty.
        tvNoPublication?.visibility =
            if (archiveList.size.compareTo(0) > 0) View.GONE else View.VISIBLE
        // trailing null entry for the extra item at the end of the grid
        val mutableList = (archiveList + null) as ArrayList<NewsstandDownloaded?>
        // Three callbacks in order: open an issue, delete one issue at an adapter position, and
        // delete all issues.
        val adapter = NSArchiveAdapter(
            mutableList as MutableList<NewsstandDownloaded>,
            { issue ->
                val token = issue.token
                val publishTime = issue.publishTime
                // The page view is tracked only when both token and publishTime are non-null.
                // Opening the publication happens either way.
                if (token != null && publishTime != null) {
                    AnalyticsManager.get().trackDigitalEditionPageView(
                        token,
                        getDEIssueDateFromString(publishTime),
                        1
                    )
                }

                viewModel.showPublication(requireContext(), issue)
            },
            { publication, position ->
                showDialogDelete(onDeleteIssueListener = {
                    viewModel.deletePublication(
                        publication.contentPackageId!!,
                        publication.publicationId!!
                    ) { published ->
                        if (published) {
                            // The list still holds the trailing null after this removal, so a size
                            // of 1 or less means no real issue is left. For example, a list of [a,
                            // null] with a removed becomes [null], which triggers a full refresh
                            // and shows the empty label.
                            mutableList.removeAt(position)
                            if(mutableList.size <= 1) {
                                recycler?.adapter?.notifyDataSetChanged()
                                tvNoPublication?.visibility = View.VISIBLE
                            } else
                                recycler?.adapter?.notifyItemRemoved(position)
                        }
                    }
                })
            },
            {
                //delete all
                showDialogDelete(
                    onDeleteAllIssuesListener =
                    {
                        viewModel.deleteAllPublications { published ->
                            if (published) {
                                // Clearing also drops the trailing null entry, so the grid ends up
                                // fully empty.
                                mutableList.clear()
                                recycler?.adapter?.notifyDataSetChanged()
                                tvNoPublication?.visibility = View.VISIBLE
                            }
                        }
                    }
                )
            }
        )

        recycler?.adapter = adapter


        recycler?.let {

            // define a layout manager
            val layoutManager = GridLayoutManager(requireContext(), 2)
            // View type 0 spans both columns and every other type takes one column.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (adapter.getItemViewType(position)) {
                        0 -> 2
                        else -> 1
                    }
                }
            }
            it.layoutManager = layoutManager

        }

        // On every emission, this updates the panel's visibility and also rebuilds the settings
        // adapter and the close listener. The value must be non-null here.
        viewModel.isMenuOpen.observe(viewLifecycleOwner) { isMenuOpen ->
            menuContainer?.visibility = if (isMenuOpen!!) View.VISIBLE else View.GONE

            val listMenuAdapter = NSArchiveSettingsAdapter(
                viewModel.getArchiveSettingList()
            ) { period ->
                viewModel.setArchiveDays(period)
                // After the archive days are stored, the settings call is made again so the menu
                // can update.
                viewModel.clickSettings()
            }

            menuRecycler?.adapter = listMenuAdapter
            menuRecycler?.layoutManager = LinearLayoutManager(requireContext())

            closeMenuSettings?.setOnClickListener {
                viewModel.clickSettings()
            }
        }
    }

    /**
     * Only one of the two listeners is expected per call. Both listeners default to null, so a
     * dialog with neither listener only dismisses.
     */
    private fun showDialogDelete(
        onDeleteIssueListener: (() -> Unit)? = null,
        onDeleteAllIssuesListener: (() -> Unit)? = null
    ) {
        val dialogView = DialogDeleteArchiveNewsstandBinding.inflate(getLayoutInflater())

        dialogView.apply {

            descriptionTvNsArchiveDialog.text =
                getString(R.string.confirm_delete_dialog_archive)
        }

        val builder = AlertDialog.Builder(requireContext())
        builder.setView(dialogView.root)

        val dialog = builder.create()
        dialog.show()

        dialogView.confirmBtnNsArchiveDialog.setOnClickListener {
            // When both listeners are given, delete-all takes precedence. The dialog is closed
            // after the chosen action runs.
            if (onDeleteAllIssuesListener != null) {
                onDeleteAllIssuesListener.invoke()
            }else{
                onDeleteIssueListener?.invoke()
            }
            dialog.dismiss()

        }
        // The cancel button and the dismiss text both only close the dialog.
        dialogView.cancelBtnNsArchiveDialog.setOnClickListener {
            dialog.dismiss()
        }
        dialogView.dismissTvNsArchiveDialog.setOnClickListener {
            dialog.dismiss()
        }
    }


    companion object {
        /**
         * elementsItem is set on the new instance directly, not passed through arguments.
         */
        fun newInstance(item: ElementsItem?) = NewsstandArchiveFragment().apply {
            elementsItem = item
        }
    }


}
