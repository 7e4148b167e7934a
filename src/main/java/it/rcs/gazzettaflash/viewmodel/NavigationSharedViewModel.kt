/*
 * Acts as a shared navigation channel: each request (view loaded, login, native detail, hot topic,
 * browser, showcase, comments, structure, already-subscribed error) has a private MutableLiveData
 * exposed as read-only LiveData. Its trigger method posts the payload wrapped in a ValueWrapper.
 * Because postValue hands values to the main thread, callers may be on any thread. Several posts
 * to one channel before the main thread runs deliver only the last value.
 */
package it.rcs.gazzettaflash.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import it.rcs.gazzettaflash.models.HotTopic
import it.rcs.gazzettaflash.models.NativeDetail
import it.rcs.gazzettaflash.viewmodel.utils.ValueWrapper

class NavigationSharedViewModel : ViewModel() {

    private val mutableViewLoaded = MutableLiveData<ValueWrapper<Boolean>>()
    val viewLoaded: LiveData<ValueWrapper<Boolean>>
        get() = mutableViewLoaded
    fun viewLoaded(viewLoaded: Boolean) {
        mutableViewLoaded.postValue(ValueWrapper(viewLoaded))
    }

    private val mutableOpenLogin = MutableLiveData<ValueWrapper<Boolean>>()
    val openLogin: LiveData<ValueWrapper<Boolean>>
        get() = mutableOpenLogin
    /**
     * The Boolean payload is the isRefreshMainContent flag, not a login state.
     */
    fun openLogin(isRefreshMainContent: Boolean) {
        mutableOpenLogin.postValue(ValueWrapper(isRefreshMainContent))
    }

    private val mutableOpenDetail = MutableLiveData<ValueWrapper<NativeDetail>>()
    val openNativeDetail: LiveData<ValueWrapper<NativeDetail>>
        get() = mutableOpenDetail
    fun openDetail(nativeDetail: NativeDetail) {
        mutableOpenDetail.postValue(ValueWrapper(nativeDetail))
    }

    private val mutableOpenHotTopic = MutableLiveData<ValueWrapper<HotTopic>>()
    val openHotTopic: LiveData<ValueWrapper<HotTopic>>
        get() = mutableOpenHotTopic
    fun openHotTopic(hotTopic: HotTopic) {
        mutableOpenHotTopic.postValue(ValueWrapper(hotTopic))
    }

    private val mutableOpenBrowser = MutableLiveData<ValueWrapper<String>>()
    val openBrowser: LiveData<ValueWrapper<String>>
        get() = mutableOpenBrowser
    fun openBrowser(url: String) {
        mutableOpenBrowser.postValue(ValueWrapper(url))
    }

    private val mutableOpenShowcase = MutableLiveData<ValueWrapper<String>>()
    val openShowcase: LiveData<ValueWrapper<String>>
        get() = mutableOpenShowcase
    fun openShowcase(catalog: String) {
        mutableOpenShowcase.postValue(ValueWrapper(catalog))
    }

    private val mutableShowAlreadySubscribedError = MutableLiveData<ValueWrapper<String>>()
    val showAlreadySubscribedError: LiveData<ValueWrapper<String>>
        get() = mutableShowAlreadySubscribedError
    /**
     * Posts an empty String, so observers react to the emission itself.
     */
    fun showAlreadySubscribedError() {
        mutableShowAlreadySubscribedError.postValue(ValueWrapper(""))
    }

    private val mutableOpenComments = MutableLiveData<ValueWrapper<String>>()
    val openComments: LiveData<ValueWrapper<String>>
        get() = mutableOpenComments
    fun openComments(url: String) {
        mutableOpenComments.postValue(ValueWrapper(url))
    }

    private val mutableNavigateStructure = MutableLiveData<ValueWrapper<String>>()
    val navigateStructure: LiveData<ValueWrapper<String>>
        get() = mutableNavigateStructure
    fun navigateStructure(id: String) {
        // The id is passed through unchanged, with no checks here.
        mutableNavigateStructure.postValue(ValueWrapper(id))
    }
}
