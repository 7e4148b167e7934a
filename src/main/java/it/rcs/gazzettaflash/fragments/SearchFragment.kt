/*
 * Runs a paged keyword search and shows the results in a list. The editor's search action resets
 * the paging state and calls startSearch. Each successful response adds one page to searchResults
 * and moves currentStartRow forward. The adapter's load-more callback then asks for the next page.
 * isLoading keeps a second request from starting while one is pending, and searchGeneration makes
 * callbacks from an older search do nothing.
 */
package it.rcs.gazzettaflash.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.adapters.SearchAdapter
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.coremodule.models.Header
import it.rcs.gazzettaflash.coremodule.models.SearchItem
import it.rcs.gazzettaflash.coremodule.models.SearchRequest
import it.rcs.gazzettaflash.fragments.base.BaseViewFragment
import it.rcs.gazzettaflash.interfaces.NavigationInterface
import it.rcs.gazzettaflash.manager.CoreModuleManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.utilities.appServices
import it.rcs.gazzettaflash.utilities.getAppsFlyerArticleEvent
import it.rcs.gazzettaflash.utilities.getHeaderElementsItemOverrides
import it.rcs.gazzettaflash.utilities.hideKeyboard
import it.rcs.gazzettaflash.utilities.whiteListDomains

class SearchFragment : BaseViewFragment() {

    private lateinit var clearSearchButton: ImageView
    private lateinit var keywordInput: TextInputEditText
    private lateinit var searchResultsText: TextView
    private lateinit var searchResultsList: RecyclerView
    private lateinit var loadingFrameLayout : View
    private var searchAdapter: SearchAdapter? = null
    private val searchResults: MutableList<SearchItem> = mutableListOf()
    private var keyword: String = ""
    /**
     * Whether more rows exist beyond those loaded; it is passed to the adapter with each refreshed
     * page.
     */
    private var needsLazyLoad = false
    /**
     * Offset of the next page to request; 0 means a fresh search.
     */
    private var currentStartRow: Int = 0
    private var isLoading : Boolean = false
    /**
     * Bumped on every new search; each request captures it so late callbacks from a superseded
     * keyword return early.
     */
    private var searchGeneration: Int = 0

    /**
     * Fallback visibility when the element item has no header setting.
     */
    private var showToolbar = true

    private var elementsItem: ElementsItem? = null
    private var navigationCallback: NavigationInterface? = null

    companion object {
        /**
         * Sets the item and callback straight on the fields, so the fragment has them without
         * reading any arguments bundle.
         */
        fun newInstance(elementsItem: ElementsItem?, navigationCallback: NavigationInterface? = null): SearchFragment {
            val fragment = SearchFragment()
            fragment.elementsItem = elementsItem
            fragment.navigationCallback = navigationCallback
            return fragment
        }
    }

    override fun getLayout() : Int {
        return R.layout.fragment_search
    }

    override fun getSetupUi() { }

    override fun getLoadData() { }

    override fun getCheckSubscription() { }

    override fun getOnClickRetry() { }

    override fun getFindViewById(view : View) {
        keywordInput = view.findViewById(R.id.keyword_input)
        clearSearchButton = view.findViewById(R.id.clear_search_button)
        searchResultsText = view.findViewById(R.id.search_results_text)
        searchResultsList = view.findViewById(R.id.list_search_results)
        loadingFrameLayout = view.findViewById(R.id.progress_layout)
    }

    override fun getAdobeAnalytics() { }

    override fun getContentUpdate() { }

    override fun getToolbarSetupWithOverrides(onHeader: (Boolean?, String?, Header?, ElementsItem?) -> Unit) {
        // A showHeader value in the element's header wins; otherwise the toolbar shows by default.
        val isToolbarVisible = elementsItem?.header?.showHeader ?: showToolbar
        getHeaderElementsItemOverrides(
            fragment = this,
            elementsItem = elementsItem,
            isVisible = isToolbarVisible,
            onHeader = onHeader
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        keywordInput.setOnEditorActionListener(onKeywordInputSearchClickedListener)
        keywordInput.addTextChangedListener(onKeywordInputTextChangedListener)
        clearSearchButton.setOnClickListener(onClearSearchButtonClickedListener)
        // The adapter gets the fragment's own results list; a tapped item opens in-app if its URL
        // passes the domain check, otherwise in the browser.
        this.searchAdapter = SearchAdapter(this.searchResults, { item ->
            when (whiteListDomains(item.url)) {
                true -> {
                    navigationCallback?.onOpenDetail(
                        appsFlyerArticleEvent = getAppsFlyerArticleEvent(fromSearch = true),
                        toolbarIconsStatic = null,
                        url = item.url)
                }
                else -> {
                    navigationCallback?.onOpenBrowser(item.url)
                }
            }
        }, {
            // The load-more callback from the adapter is dropped while a page is in flight, so
            // scrolling cannot ask for the same offset twice.
            if (!isLoading) {
                startSearch()
            }
        }, false)

        val llm = LinearLayoutManager(context)
        llm.orientation = LinearLayoutManager.VERTICAL
        searchResultsList.layoutManager = llm
        searchResultsList.adapter = this.searchAdapter
    }

    private val onKeywordInputSearchClickedListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            loadingFrameLayout.visibility = View.VISIBLE
            activity?.let {
                it.hideKeyboard()
            }
            keyword = keywordInput.text.toString()
            currentStartRow = 0
            // Starting a new generation before clearing makes any pending callback for the
            // previous keyword return early instead of adding its rows to this search.
            searchGeneration++
            searchResults.clear()
            searchResultsText.visibility = View.INVISIBLE
            searchAdapter?.updateDataSet(searchResults, false)
            // Setting the adapter again makes the list drop the views bound to the old results.
            searchResultsList.adapter = searchAdapter
            startSearch()
        }
        true
    }

    private val onKeywordInputTextChangedListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) { }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Shows the clear icon while there is text and the search icon when the field is
            // empty; clearing the text fires this again and switches back.
            val iconRes = if (s != null && s.length > 0) R.drawable.ic_clear else R.drawable.ic_search
            clearSearchButton.setImageResource(iconRes)
        }
    }

    private val onClearSearchButtonClickedListener = View.OnClickListener {
        keywordInput.text?.clear()
    }

    private fun startSearch() {
        // The search is tracked on every call, so each load-more page is counted as well as the
        // first query.
        context?.let { AnalyticsManager.get().trackEventSearch(it, keyword) }
        isLoading = true
        // With no search URL configured nothing is requested, and isLoading stays true from the
        // line above.
        appServices?.search?.let {
            // Snapshot of the generation this request belongs to, compared in each callback.
            val generation = searchGeneration
            CoreModuleManager.get().search(
                searchUrl = it,
                request = SearchRequest(
                    orderBy = "firstPublicationDate desc",
                    text = this.keyword,
                    startRow = currentStartRow.toString()),
                onSuccess = onSuccess@{ response ->
                    if (generation != searchGeneration) return@onSuccess
                    // Null when there was no response or the list has no adapter to refresh
                    val updated = if (response != null) {
                        AnalyticsManager.get().trackEventSearchResult(response.resultsCount)
                        // Worked example: startRow 0, 20 returned, 50 total gives 20 < 50, so more
                        // pages exist, and the next request starts at row 20. On the third page,
                        // 40 + 10 = 50 is not below 50, so lazy loading stops.
                        needsLazyLoad = (response.startRow + response.returnedResultsCount) < response.resultsCount
                        currentStartRow += response.returnedResultsCount
                        if (response.resultsCount > 0) {
                            searchResultsText.text = getString(R.string.search_results_found, response.resultsCount, keyword)
                            // Pages are appended, so the list grows across load-more calls until a
                            // new search clears it.
                            searchResults.addAll(response.searchItems)
                        } else {
                            searchResultsText.text = getString(R.string.search_no_results)
                        }
                        searchResultsText.visibility = View.VISIBLE
                        searchAdapter?.updateDataSet(searchResults, needsLazyLoad)
                        searchResultsList.adapter?.notifyDataSetChanged()
                    } else {
                        null
                    }
                    // Also replaces the found-count text when the list had no adapter, even if
                    // rows were just added.
                    if (updated == null) {
                        searchResultsText.text = getString(R.string.search_no_results)
                    }
                    searchResultsText.visibility = View.VISIBLE
                    loadingFrameLayout.visibility = View.GONE
                    // Cleared last in every accepted callback, so the next load-more is allowed
                    // only after the views are updated.
                    isLoading = false
                },
                onError = onError@{
                    // The error and offline paths show the same empty-result message and clear the
                    // loading state the same way.
                    if (generation != searchGeneration) return@onError
                    searchResultsText.text = getString(R.string.search_no_results)
                    searchResultsText.visibility = View.VISIBLE
                    loadingFrameLayout.visibility = View.GONE
                    isLoading = false
                },
                onOffline = onOffline@{
                    if (generation != searchGeneration) return@onOffline
                    searchResultsText.text = getString(R.string.search_no_results)
                    searchResultsText.visibility = View.VISIBLE
                    loadingFrameLayout.visibility = View.GONE
                    isLoading = false
                })
        }
    }
}
