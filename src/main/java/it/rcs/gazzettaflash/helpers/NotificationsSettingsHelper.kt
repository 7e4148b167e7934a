/*
 * Builds the notification-settings screen data by fetching two sources at the same time, the
 * topics held by TopicsManager and the remote notification configuration from the API, and merging
 * them on the main thread. onResume starts the work, and mergeTopicList awaits both requests
 * before calling populateList. populateList turns each configuration section into a TopicSection,
 * marking a topic as checked when its identifier is a subscribed tag. Results, loading state and
 * error states are reported only through ActionsCallback, and always on Dispatchers.Main.
 */
package it.rcs.gazzettaflash.helpers

import android.app.Activity
import android.util.Log
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.coremodule.models.PassionSection
import it.rcs.gazzettaflash.coremodule.network.APIClient
import it.rcs.gazzettaflash.manager.TopicsManager
import it.rcs.gazzettaflash.models.Topic
import it.rcs.gazzettaflash.models.TopicItem
import it.rcs.gazzettaflash.models.TopicLogo
import it.rcs.gazzettaflash.models.TopicLogoType
import it.rcs.gazzettaflash.models.TopicSection
import it.rcs.gazzettaflash.models.TopicType
import it.rcs.gazzettaflash.utilities.appServices
import it.rcs.gazzettaflash.utilities.isConnectionAvailable
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope

/**
 * The activity is used only to resolve the string resources for the fixed topics, and the callback
 * receives every result and state change.
 */
class NotificationsSettingsHelper(
    val activity: Activity,
    val callback: ActionsCallback
) {

    companion object {
        private const val TAG = "NotificationsSettingsHe"
    }

    /**
     * Its methods are called on the main thread. loading(true) runs first, and then either
     * loading(false) followed by loadLists, onFinish or onShowErrorLayout.
     */
    interface ActionsCallback {

        fun loadLists(mainList: List<Topic>, otherSectionList: List<TopicSection>)
        fun loading(visibility: Boolean)
        fun onFinish()
        fun onShowErrorLayout()
    }

    /**
     * loading(true) runs right away on the calling thread, before the coroutine starts. The
     * dispatcher parameter lets callers supply a different dispatcher for the background work.
     */
    fun onResume(ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        callback.loading(true)

        CoroutineScope(ioDispatcher).launch {
            mergeTopicList(ioDispatcher)
        }
    }

    private suspend fun mergeTopicList(ioDispatcher: CoroutineDispatcher) {
        try {
            withContext(ioDispatcher) {

                // Both async blocks start together, so the two network requests overlap instead of
                // running one after the other.
                val getFirebaseTopicListAsync = async {
                    TopicsManager.getTopics()
                }

                // This yields null when appServices or its topics list is missing. The null
                // response then fails the success check below and goes down the error path.
                val getRemoteTopicListAsync = async {
                    val notificationsTopicsList =
                        appServices?.notificationsTopicsList ?: return@async null

                    return@async APIClient().rcsClient.notificationTopicsList(
                        notificationsTopicsList,
                    )
                }

                // Both awaits run on Main, so the callbacks below can touch the UI directly.
                withContext(Dispatchers.Main) {

                    val getFirebaseTopicListResponse = getFirebaseTopicListAsync.await()
                    val getRemoteTopicListResponse = getRemoteTopicListAsync.await()

                    // Lists are built only if both responses succeeded. A missing body still
                    // passes this check and yields null lists, which populateList treats as empty.
                    if (getFirebaseTopicListResponse?.isSuccessful == true
                        && getRemoteTopicListResponse?.isSuccessful == true
                    ) {
                        populateList(
                            firebaseTopics = getFirebaseTopicListResponse.body()?.rel?.getTopics(),
                            passionSections = getRemoteTopicListResponse.body()?.sections
                        ) { mainList, otherSectionList ->
                            callback.loading(false)
                            callback.loadLists(mainList, otherSectionList)
                        }
                    } else {
                        callback.loading(false)
                        // After a failed response, the connectivity check decides the outcome:
                        // with a connection the screen just finishes, and without one the error
                        // layout is shown.
                        isConnectionAvailable { isConnectionAvailable ->
                            if (isConnectionAvailable) {
                                callback.onFinish()
                            } else {
                                callback.onShowErrorLayout()
                            }
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            // Any throwable lands here, including an unknown logo type from populateList, and the
            // user sees the error layout.
            Log.e(TAG, "Error in mergeTopicList", throwable)
            withContext(Dispatchers.Main) {
                callback.loading(false)
                callback.onShowErrorLayout()
            }
        }
    }

    /**
     * Builds the topic lists by combining the Firebase topics with the
     * sections of the remote configuration file.
     */
    private fun populateList(
        firebaseTopics: List<String>?,
        passionSections: List<PassionSection?>?,
        onCompleted: (mainList: List<Topic>, otherSectionList: List<TopicSection>) -> Unit
    ) {
        val mainList: MutableList<Topic> = mutableListOf()
        val otherSectionList: MutableList<TopicSection> = mutableListOf()
        val otherSectionTopicList: MutableList<Topic> = mutableListOf()

        // Sections named "hide-only-notification" are left out of the settings list.
        passionSections
            ?.filterNot { it?.name == "hide-only-notification" }
            ?.forEach { section ->

                otherSectionTopicList.clear()

                // Each passion item becomes one Topic. Its TopicItems are built from the item's
                // notifications using the subscription state from checkRemoteTopics.
                section?.items?.forEach { passionItem ->

                    val topicArrayList: MutableList<TopicItem> = mutableListOf()
                    // An item with several notifications is labelled with its own name. With one
                    // notification it takes that notification's name, and with none the label is
                    // null.
                    val name = when {
                        (passionItem?.notifications?.size ?: 0) > 1 -> passionItem?.name
                        else -> passionItem?.notifications?.firstOrNull()?.name
                    }

                    passionItem?.notifications?.forEach { notification ->
                        topicArrayList.addAll(
                            checkRemoteTopics(
                                deskName = passionItem.deskName,
                                identifier = notification?.identifier,
                                name = notification?.name,
                                isDefaultEnabled = notification?.isDefaultEnabled,
                                remoteTopicList = firebaseTopics
                            )
                        )
                    }

                    // The logo type string is uppercased with Locale.ROOT and must match a
                    // TopicLogoType constant, otherwise valueOf throws. A missing type falls back
                    // to NONE.
                    val topicType = TopicLogo(
                        type = TopicLogoType.valueOf(
                            (passionItem?.logo?.type?.uppercase(Locale.ROOT)
                                ?: TopicLogoType.NONE.toString())),
                        logoPath = passionItem?.logo?.path
                    )

                    otherSectionTopicList.add(
                        Topic(
                            name = name,
                            topics = topicArrayList.distinct().toList(),
                            logo = topicType
                        )
                    )
                }

                // distinct().toList() copies the topics, so clearing the shared buffer for the
                // next section does not change this section. isExpandable defaults to true.
                otherSectionList.add(
                    TopicSection(
                        name = section?.name,
                        topicList = otherSectionTopicList.distinct().toList(),
                        isExpandable = section?.expandable ?: true
                    )
                )
            }

        // mainList holds only the fixed topics, because the loop above adds nothing to it.
        addFixedTopics(mainList)

        onCompleted(
            mainList.distinct().toList(),
            otherSectionList
        )
    }

    /**
     * Adds the fixed topics to the main list.
     */
    private fun addFixedTopics(mainList: MutableList<Topic>) {

        // breaking news
        createFixedTopic(
            identifier = "breakingnews",
            position = 0,
            name = activity.getString(R.string.breaking_news_title),
            description = activity.getString(R.string.breaking_news_description)
        ).let {
            // Each position equals mainList.size when the topic is created, so the adds append in
            // order: breaking news at 0, all news at 1, today in news stand at 2.
            mainList.add(it.type?.position!!, it)
        }

        // all news
        createFixedTopic(
            identifier = "gazzetta_mkt",
            position = mainList.size,
            name = activity.getString(R.string.notification_all_title),
            description = activity.getString(R.string.notification_all_description)
        ).let {
            mainList.add(it.type?.position!!, it)
        }

        // today in news stand
        createFixedTopic(
            identifier = "gazzetta__de",
            position = mainList.size,
            name = activity.getString(R.string.today_in_newstand_title),
            description = activity.getString(R.string.today_in_newstand_description)
        ).let {
            mainList.add(it.type?.position!!, it)
        }
    }

    /**
     * Builds a fixed Topic with a single TopicItem whose checked state comes from whether
     * TopicsManager already holds the identifier as a tag.
     */
    private fun createFixedTopic(identifier: String, position: Int, name: String, description: String): Topic {
        val fixedTopicList: MutableList<TopicItem> = mutableListOf()

        fixedTopicList.add(
            TopicItem(
                name = "",
                identifier = identifier,
                isDefaultEnabled = null,
                isChecked = TopicsManager.get().isTagAdded(identifier)
            )
        )

        return Topic(
            name = name,
            description = description,
            topics = fixedTopicList.toList(),
            type = TopicType(isFixed = true, position = position)
        )
    }

    /**
     * Always returns a list with exactly one TopicItem. It is checked when the identifier appears
     * among the local tags or the remote topics. For example, identifier "x" with local tags ["a"]
     * and remote ["x"] is checked, while a null identifier never matches.
     */
    private fun checkRemoteTopics(
        deskName: String?,
        identifier: String?,
        name: String?,
        isDefaultEnabled: Boolean?,
        remoteTopicList: List<String>?
    ): MutableList<TopicItem> {
        val topicList: MutableList<TopicItem> = mutableListOf()

        val localTopics: MutableList<String> = mutableListOf()
        // Local tags and remote topics are merged into one list, so a subscription found in either
        // source counts.
        localTopics.addAll(TopicsManager.get().getTags())

        remoteTopicList?.let { localTopics.addAll(it.toList()) }

        val enabled = arrayListOf<String>()
        val disabled = arrayListOf<String>()

        localTopics.forEach {
            if (identifier == it)
                enabled.add(it)
            else
                disabled.add(it)
        }

        topicList.add(
            TopicItem(
                deskName = deskName,
                name = name,
                identifier = identifier,
                isChecked = enabled.isNotEmpty(),
                isDefaultEnabled = isDefaultEnabled
            )
        )

        return topicList
    }
}
