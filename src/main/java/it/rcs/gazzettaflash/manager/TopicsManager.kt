/*
 * Keeps Firebase Cloud Messaging topic subscriptions in step with two persisted records: the flat
 * topic list and the passion list that groups notify topics by desk. Each toggle first asks
 * Firebase to subscribe or unsubscribe. It then edits sharedPreferences.topics, and for passion
 * updates it also rewrites passionsLocal in a coroutine guarded by a shared mutex. getTopics
 * fetches the server's view of the subscriptions. updateFCMTopics, unsubscribeFromAllTopics and
 * topicListUpdate compare that with fixed or given lists and toggle the differences on an IO
 * coroutine.
 */
package it.rcs.gazzettaflash.manager

import android.util.Log

import com.google.firebase.messaging.FirebaseMessaging

import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.coremodule.models.FirebaseTopicListResponse
import it.rcs.gazzettaflash.coremodule.network.APIClient
import it.rcs.gazzettaflash.models.PassionItemLocal
import it.rcs.gazzettaflash.models.PassionListLocal
import it.rcs.gazzettaflash.models.TopicItemLocal
import it.rcs.gazzettaflash.utilities.NotificationParams
import it.rcs.gazzettaflash.utilities.appServices
import it.rcs.gazzettaflash.utilities.createPassionsLocal
import it.rcs.gazzettaflash.utilities.searchTopicIdInPassions

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import retrofit2.Response

class TopicsManager {



	/* === PUBLIC === */
	fun topicToggle(topicId: String?, enable: Boolean) {
		// A null id is ignored. The local list changes whatever the Firebase outcome, since
		// firebaseTopicToggle only attaches a success listener.
		topicId ?: return
		this.subscribeToTopic(topicId, enable)
		this.topicToggleLocal(topicId = topicId, enable = enable)
	}

	fun topicToggle(topic: TopicItemLocal?, enable: Boolean, isPassionUpdate: Boolean) {
		topic ?: return
		this.subscribeToTopic(topic.identifier, enable)
		this.topicToggleLocal(topic = topic, enable = enable)
		// The passion update is launched asynchronously, so passionsLocal may not reflect it yet
		// when this returns.
		if (isPassionUpdate) this.passionsLocal(topic = topic, enable = enable)
	}

	fun subscribeToV2Topics(list: PassionListLocal) {
		// The given list replaces the stored passions first. Then every notify topic of every
		// non-null item is subscribed and added to the flat list, and identifiers already present
		// are skipped.
		sharedPreferences.passionsLocal = list
		list.items?.forEach {
			it?.notifies?.forEach {
				this.subscribeToTopic(it.identifier, true)
				this.topicToggleLocal(it, true)
			}
		}
	}

	/**
	 * distinct drops repeated identifiers, and a missing stored list gives an empty result.
	 */
	fun getTags() = (sharedPreferences.topics?.map { it.identifier } ?: emptyList()).distinct()

	fun updateFCMTopics() {
		CoroutineScope(Dispatchers.IO).launch {
			try {
			// A null or unsuccessful response is skipped silently; only thrown errors reach the
			// log.
			getTopics()?.takeIf { it.isSuccessful }?.let { responseFCM ->

				val registeredTopics = responseFCM.body()?.rel?.getTopics() ?: emptyList()

				// This only adds missing service topics and never removes any. It calls
				// firebaseTopicToggle directly, so the local topic list is left untouched.
				NotificationParams.SERVICE_TOPICS.forEach { topic ->
					if (!registeredTopics.contains(topic)) {
						this@TopicsManager.firebaseTopicToggle(topic, true)
					}
				}
			}
			} catch (t: Throwable) {
				Log.e(TAG, "Error in updateFCMTopics", t)
			}
		}
	}

	/**
	 * Behaves like getTags().contains(tag), so an empty tag list yields false.
	 */
	fun isTagAdded(tag: String) =
			this.getTags().takeIf { it.isNotEmpty() }?.let { it.any { it == tag } } ?: false

	// aggiungi tutti i topic di default
	fun addDefaultTopics(enable: Boolean) {
		if (enable) {
				// With enable false nothing happens, and existing defaults are not removed.
				NotificationParams.DEFAULT_TOPICS.forEach {
					this.topicToggle(it, true)
				}
		}
	}

	fun isDefaultTopic(topicId: String) = NotificationParams.DEFAULT_TOPICS.contains(topicId)

	fun unsubscribeFromAllTopics(ioDispatcher: CoroutineDispatcher, restoreDefaultTopics: Boolean) {
		CoroutineScope(ioDispatcher).launch {
			try {
				// Each remote topic goes through the id overload, so it is also removed from the
				// local list.
				getTopics()?.takeIf { it.isSuccessful }?.let { responseFCM ->

					responseFCM.body()?.rel?.getTopics()?.forEach { topic ->
						this@TopicsManager.topicToggle(topic, false)
					}
				}
				// Runs after the unsubscribe requests in the same coroutine, even when the fetch
				// failed or returned nothing.
				if (restoreDefaultTopics) this@TopicsManager.addDefaultTopics(restoreDefaultTopics)
			} catch (t: Throwable) {
				Log.e(TAG, "Error in unsubscribeFromAllTopics", t)
			}
		}
	}

	fun topicListUpdate(topicList: List<TopicItemLocal>?) {
		// A null list skips the remote cleanup, but the local loop below still runs.
		topicList?.map { it.identifier }?.let { topicListValue ->
			CoroutineScope(Dispatchers.IO).launch {
				try {
					// Example: remote [a, android_all_v3, b] with list [a] turns android_all_v3 on
					// and b off.
					getTopics()?.takeIf { it.isSuccessful }?.let { responseFCM ->
						// registered topics not in the list: the base ones stay subscribed, the others are removed
						responseFCM.body()?.rel?.getTopics()?.minus(topicListValue.toSet())?.forEach { topic ->
							when (topic) {
								"android_all_v3", "gaz__notification__all", "gazzetta_mkt" -> this@TopicsManager.topicToggle(topic, true)
								else -> this@TopicsManager.topicToggle(topic, false)
							}
						}
					}
				} catch (ignore: Throwable) {
				}
			}
		}

		// Runs at once, without waiting for the coroutine above, so these re-subscriptions can
		// interleave with the remote cleanup. Each stored topic also launches a passion update.
		sharedPreferences.topics?.forEach {
			this@TopicsManager.topicToggle(it,true, isPassionUpdate = true)
		}
	}
	/* === PUBLIC === */



	/* === PRIVATE === */
	private fun subscribeToTopic(topicId: String?, enable: Boolean) {
		this.firebaseTopicToggle(topicId, enable)
	}

	private fun firebaseTopicToggle(tag: String?, enable: Boolean) {
		tag ?: return
		// Failures are neither logged nor reported to the caller.
		if (enable) FirebaseMessaging.getInstance().subscribeToTopic(tag).addOnSuccessListener {
			Log.d(TAG, "Subscribed FCM $tag")
		} else FirebaseMessaging.getInstance().unsubscribeFromTopic(tag).addOnSuccessListener {
			Log.d(TAG, "Unsubscribed FCM $tag")
		}
	}

	private fun topicToggleLocal(topicId: String, enable: Boolean) {
		// The first enable creates the list. A disable on a null list leaves it null, and the next
		// line returns for the same reason.
		if (sharedPreferences.topics == null && enable) {
			sharedPreferences.topics = mutableListOf(TopicItemLocal(identifier = topicId)).toList()
			return
		}

		val topics: MutableList<TopicItemLocal> = sharedPreferences.topics?.toMutableList() ?: return

		if (enable) {
			val temp = topics.firstOrNull { it.identifier == topicId }
			// Matching is by identifier. Example: with [x] stored, enabling x or disabling y
			// leaves the list unchanged.
			if (temp == null) topics.add(TopicItemLocal(identifier = topicId))
		} else topics.firstOrNull { it.identifier == topicId }?.let { topics.remove(it) }

		sharedPreferences.topics = topics.toList()
	}

	/**
	 * Same flow as the id overload, but the given object is stored, keeping its other fields.
	 */
	private fun topicToggleLocal(topic: TopicItemLocal, enable: Boolean) {
		if (sharedPreferences.topics == null && enable) {
			sharedPreferences.topics = mutableListOf(topic).toList()
			return
		}

		val topics: MutableList<TopicItemLocal> = sharedPreferences.topics?.toMutableList() ?: return

		if (enable) {
			val temp = topics.firstOrNull { it.identifier == topic.identifier }
			if (temp == null) topics.add(topic)
		} else topics.firstOrNull { it.identifier == topic.identifier }?.let { topics.remove(it) }

		sharedPreferences.topics = topics.toList()
	}
	/* === PRIVATE === */

	private fun passionsLocal(ioDispatcher: CoroutineDispatcher = Dispatchers.IO, topic: TopicItemLocal, enable: Boolean) {
		// The mutex lives in the companion, so every launched update, from any call, does its
		// read-modify-write of passionsLocal in turn.
		CoroutineScope(ioDispatcher).launch { passionsMutex.withLock {

			var temp: PassionListLocal? = sharedPreferences.passionsLocal.createPassionsLocal()

			// local: null
			if (temp == null) {
				// With no stored passions, an enable stores a one-item list holding the topic's
				// passion. A disable, or a topic found in no passion, stores null.
				if (enable) {
					val searchTopic: PassionItemLocal? = searchTopicIdInPassions(topic.identifier)
					searchTopic?.let { it.notifies = this@TopicsManager.notifyListUpdate(topic = topic, notifyList = it.notifies) }
					if (searchTopic != null) {
						temp = PassionListLocal()
						temp.items = this@TopicsManager.itemListAdd(searchTopic)
					}
				}
				sharedPreferences.passionsLocal = temp
				return@launch
			}

			// local + remote
			val topicIsPresent = temp.items?.any { it?.notifies?.any { it.identifier == topic.identifier } == true } ?: false

			// If the topic is already in a passion, enabling changes nothing. Disabling removes it
			// from the first passion that holds it.
			if (topicIsPresent) {
				if (!enable)
					temp.items?.find { it?.notifies?.any { it.identifier == topic.identifier } == true }?.also {
						// The removal relies on equality of TopicItemLocal, and only the first
						// equal entry is dropped.
						it.notifies = this@TopicsManager.notifyListUpdate(topic = topic, notifyList = it.notifies, enable = false)
					}

				sharedPreferences.passionsLocal = temp
				return@launch
			} else {
				// The topic is in no stored passion yet, so its passion is looked up and merged by
				// deskName.
				val target: PassionItemLocal? = searchTopicIdInPassions(topic.identifier)
				var isExists = false

				// local + remote + enabled passion matched
				temp?.items?.forEach {
					// Every item whose deskName matches is updated, not just the first.
					if (it?.deskName == target?.deskName) {
						// update passion notify topics
						it?.notifies = this@TopicsManager.notifyListUpdate(topic = topic, notifyList = it?.notifies, enable = enable)
						// skip add new passion block
						isExists = true
					}
				}
				// local + remote && push notify topic not matched anyone
				if (!isExists && enable) {
					// add the found passion with the topic to the list
					target?.notifies = this@TopicsManager.notifyListUpdate(topic = topic, notifyList = target?.notifies)
					// An unmatched passion is appended at the end of the list.
					temp?.items = this@TopicsManager.itemListAdd(passionItemLocal = target, itemList = temp?.items)
				}
			}
			sharedPreferences.passionsLocal = temp
		} }
	}

	internal fun notifyListUpdate(topic: TopicItemLocal, notifyList: List<TopicItemLocal>?, enable: Boolean = true): List<TopicItemLocal> {
		var localList = notifyList?.toMutableList() ?: mutableListOf()

		// add does not check for duplicates, so the caller must avoid adding an existing topic.
		if (enable) localList.add(topic) else localList.remove(topic)
		return localList
	}

	/**
	 * A null item is appended as given.
	 */
	internal fun itemListAdd(passionItemLocal: PassionItemLocal?, itemList: List<PassionItemLocal?>? = null): List<PassionItemLocal?> {
		var localList = itemList?.toMutableList() ?: mutableListOf()
		localList.add(passionItemLocal)
		return localList
	}






	companion object {
		private const val TAG = "TopicsManager"
		/**
		 * Shared by all instances.
		 */
		private val passionsMutex = Mutex()
		@Volatile
		private var instance: TopicsManager? = null
		fun get() = instance ?: synchronized(this) {
			instance ?: TopicsManager().also { instance = it }
		}

		/**
		 * Returns null when no subscriptions URL is configured, and callers then skip their work.
		 * The {{token}} placeholder is filled with the stored Firebase token.
		 */
		suspend fun getTopics(): Response<FirebaseTopicListResponse>? =
			appServices?.topicSubscriptions?.let { url ->
				APIClient().rcsClient
					.topicSubscriptions(service = url.replace("{{token}}", sharedPreferences.firebaseToken ?: ""))
			}
	}
}
