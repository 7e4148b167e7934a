/*
 * Shows a list of settings entries in a RecyclerView, picking one of four row layouts for each
 * entry from its type string. getItemViewType maps the type to a view-type constant,
 * onCreateViewHolder inflates the matching binding and holder, and onBindViewHolder casts the
 * holder back by that same constant and calls its bind. Each holder first asks an override helper
 * whether the row is visible, collapses the container when it is not, and fills text, icons and
 * dividers only when the row is visible and the item is not hidden. Taps go to the onClickItem
 * callback given to the adapter, and the subscription row also looks up the subscription through
 * SubscriptionManageHelper.
 */
package it.rcs.gazzettaflash.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.databinding.ListItemSettingBinding
import it.rcs.gazzettaflash.databinding.ListItemSettingButtonBinding
import it.rcs.gazzettaflash.databinding.ListItemSettingSubscriptionBinding
import it.rcs.gazzettaflash.databinding.ListItemSettingUserDataBinding
import it.rcs.gazzettaflash.helpers.SubscriptionManageHelper
import it.rcs.gazzettaflash.utilities.getAppVersionCode
import it.rcs.gazzettaflash.utilities.getAppVersionName
import it.rcs.gazzettaflash.utilities.getElementsItemOverrides
import it.rcs.gazzettaflash.utilities.getOverrideValues
import it.rcs.gazzettaflash.utilities.getProfileStatus
import it.rcs.gazzettaflash.utilities.setIcon
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener

class SettingAdapter(
    private val dataSet: List<ElementsItem> = ArrayList(),
    private val subscriptionManageHelper: SubscriptionManageHelper,
    private val onClickItem: (ElementsItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values tie getItemViewType, onCreateViewHolder and onBindViewHolder together. A type
     * returned by one must be handled the same way by the others, or the cast in onBindViewHolder
     * fails.
     */
    companion object {
        private const val TYPE_SETTING_USER_DATA = 0
        private const val TYPE_SETTING_SUBSCRIBE = 1
        private const val TYPE_SETTING_SUBSCRIPTION = 2
        private const val TYPE_SETTING = 3
    }

    class SettingViewHolder(
        private val binding: ListItemSettingBinding,
        private val onClickItem: (ElementsItem) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Holds the item from the last bind, so the listener set once in init reports the item
         * this recycled holder shows now. It is null before the first bind, and a tap then does
         * nothing.
         */
        private var currentItem : ElementsItem? = null

        init {
            itemView.setOnCustomClickListener {
                currentItem?.let { onClickItem.invoke(it) }
            }
        }

        fun bind(item: ElementsItem) {
            currentItem = item
            setIcon(itemView.context, binding.imageStart, item)
            this.setOverrides(item)
        }

        private fun setOverrides(item: ElementsItem) {
            // The second callback value decides visibility. When it is false the container becomes
            // GONE, so the row takes no space.
            getElementsItemOverrides(item) { _, overrideAny, _ ->
                val isVisible = overrideAny
                binding.container.visibility = if (isVisible) View.VISIBLE else View.GONE
                // Text, divider, indicator and version are set only when the row is visible and
                // the item is not hidden. In every other case those views are left as they were.
                if (isVisible && !item.isHidden) this.setItemText(item)
            }
        }

        private fun setItemText(item: ElementsItem) {
            // The text is chosen by id. The user-info row shows the stored email, the version row
            // shows a fixed string resource, and any other row shows its name, or an empty string
            // when the name is null.
            when (item.id) {
                "user_settings_user_info" -> binding.settingItemText.text = sharedPreferences.userEmail
                "user_settings_version" -> binding.settingItemText.text = itemView.context.getString(R.string.version)
                else -> binding.settingItemText.text = item.name ?: ""
            }
            this.setDivider(item)
            this.setIndicator(item)
            this.setAppVersion(item)
        }

        private fun setDivider(item: ElementsItem) {
            // A null showSeparator counts as false, so the divider is hidden.
            val isVisible = item.showSeparator == true
            binding.menuDividerLine.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        private fun setIndicator(item: ElementsItem) {
            // The arrow indicator appears only when the entry has a non-null, non-empty elements
            // list. A null or empty list hides it.
            val isVisible = if (item.elements != null) {
                if (item.elements!!.isNotEmpty()) {
                    true
                } else {
                    false
                }
            } else {
                false
            }
            binding.settingIndicator.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        private fun setAppVersion(item: ElementsItem) {
            // For a version name of 3.2.1 and a version code of 45, the text becomes "3.2.1 (45)".
            if (item.id == "user_settings_version") {
                binding.settingAppVersion.text =
                    getAppVersionName(itemView.context) + " (" + getAppVersionCode(itemView.context) + ")"
            }
            // Visibility is set on every bind, not only for the version row. A recycled holder
            // that last showed the version therefore hides it for other ids.
            binding.settingAppVersion.visibility = if (item.id == "user_settings_version") View.VISIBLE else View.GONE
        }

    }

    /**
     * This holder serves the "profile" and "login" types. Unlike the other holders, it sets its
     * click listener in bind and not in init.
     */
    class SettingUserDataViewHolder(
        private val binding: ListItemSettingUserDataBinding,
        private val onClickItem: (ElementsItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ElementsItem) {
            this.setOverrides(item)
        }

        private fun setOverrides(item: ElementsItem) {
            getElementsItemOverrides(item) { _, overrideAny, _ ->
                val isVisible = overrideAny
                binding.container.visibility = if (isVisible) View.VISIBLE else View.GONE
                if (isVisible && !item.isHidden) this.setUserData(item)
            }
        }

        private fun setUserData(item: ElementsItem) {
            // The user info row is not clickable
            if (item.id == "user_settings_user_info") {
                itemView.setOnCustomClickListener(null)
            } else {
                // The lambda captures the item bound now. Setting the listener again on each bind
                // replaces the one from the item this holder showed before.
                itemView.setOnCustomClickListener { onClickItem.invoke(item) }
            }
            // The profile image, the status views, the username view, the item and its validPids
            // are handed to getProfileStatus, which fills those views.
            getProfileStatus(
                itemView.context,
                binding.userImage,
                binding.rcsProfileStatus,
                binding.rcsProfileStatusExtra,
                binding.rcsProfileStatusCheck,
                item,
                binding.username,
                validPids = item.validPids
            )
        }
    }

    /**
     * This holder serves the active, suspended and expired subscription types. It reads the
     * subscription for the item's pid from the helper.
     */
    class SettingSubscriptionViewHolder(
        private val binding: ListItemSettingSubscriptionBinding,
        private val subscriptionManageHelper: SubscriptionManageHelper,
        private val onClickItem: (ElementsItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        private var currentItem: ElementsItem? = null

        fun bind(item: ElementsItem) {
            this.currentItem = item
            this.setOverrides(item)
        }

        private fun setOverrides(item: ElementsItem) {
            // pid is required here, and a null pid throws at this point. The lookup runs before
            // the visibility check, and a null result leaves the title empty.
            val activeSubscription = subscriptionManageHelper.getSubscription(item.pid!!)
            // Besides visibility, getOverrideValues can supply a separator flag that takes
            // precedence over the item's own flag.
            getOverrideValues(item) { _, overrideAny, showSeparator, _ ->
                val isVisible = overrideAny
                val divider = showSeparator
                binding.container.visibility = if (isVisible) View.VISIBLE else View.GONE
                if (isVisible && !item.isHidden) {
                    binding.textSubscriptionTitle.text = activeSubscription?.productName
                    // An active subscription shows the active text and no recover button.
                    // Suspended and expired subscriptions both show the expired text and a recover
                    // button that reports the item. Any other type clears the status.
                    when (item.type) {
                        "active_subscription" -> {
                            binding.textSubscriptionStatus.apply {
                                text = itemView.context.getString(R.string.gplus_subscription_active)
                                setTextColor(
                                    ContextCompat.getColor(
                                        itemView.context, R.color.black_900
                                    )
                                )
                            }
                            binding.textSubscriptionInfo.visibility = View.GONE
                            // Each branch sets the button's visibility explicitly, because a
                            // recycled holder may have shown the button for an earlier item.
                            binding.buttonRecoverSubscription.visibility = View.GONE
                        }
                        "suspended_subscription" -> {
                            binding.textSubscriptionStatus.apply {
                                text = itemView.context.getString(R.string.gplus_subscription_expired)
                                setTextColor(
                                    ContextCompat.getColor(
                                        itemView.context, R.color.black_900
                                    )
                                )
                            }
                            binding.textSubscriptionInfo.visibility = View.GONE
                            binding.buttonRecoverSubscription.visibility = View.VISIBLE
                            binding.buttonRecoverSubscription.setOnCustomClickListener { onClickItem.invoke(item) }
                        }
                        "expired_subscription" -> {
                            binding.textSubscriptionStatus.apply {
                                text = itemView.context.getString(R.string.gplus_subscription_expired)
                                setTextColor(
                                    ContextCompat.getColor(
                                        itemView.context, R.color.black_900
                                    )
                                )
                            }
                            binding.textSubscriptionInfo.visibility = View.GONE
                            binding.buttonRecoverSubscription.visibility = View.VISIBLE
                            binding.buttonRecoverSubscription.setOnCustomClickListener { onClickItem.invoke(item) }
                        }
                        else -> {
                            binding.textSubscriptionStatus.text = ""
                            binding.textSubscriptionInfo.visibility = View.GONE
                            binding.buttonRecoverSubscription.visibility = View.GONE
                        }
                    }
                    when {
                        // A non-null override always wins over the item's flag. For example,
                        // override false with showSeparator true hides the divider, and with no
                        // override a null showSeparator hides it.
                        divider != null -> this.setDivider(divider)
                        else -> this.setDivider(item.showSeparator ?: false)
                    }
                    setIcon(itemView.context, binding.imageGplus, item)
                }
            }
        }

        private fun setDivider(showSeparator: Boolean) {
            binding.menuDividerLine.visibility = if (showSeparator) View.VISIBLE else View.GONE
        }

    }

    /**
     * This holder serves the "shop" type. Taps are taken on the inner button, not on the whole
     * row.
     */
    class SettingButtonViewHolder(
        private val binding: ListItemSettingButtonBinding,
        private val onClickItem: (ElementsItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        private var currentItem : ElementsItem? = null

        init {
            // The listener is set once and reads currentItem at tap time, so it follows rebinding.
            // Before any bind, a tap does nothing.
            binding.settingButton.setOnCustomClickListener { currentItem?.let { onClickItem.invoke(it) } }
        }

        fun bind(item: ElementsItem) {
            this.currentItem = item
            this.setOverrides(item)
        }

        private fun setOverrides(item: ElementsItem) {
            getElementsItemOverrides(item) { _, overrideAny, _ ->
                val isVisible = overrideAny
                binding.container.visibility = if (isVisible) View.VISIBLE else View.GONE
                if (isVisible && !item.isHidden) {
                    binding.settingButton.text = item.name ?: ""
                    setDivider(item)
                }
            }
        }

        private fun setDivider(item: ElementsItem?) {
            // A null item or a null showSeparator both hide the divider.
            val showDivider = item?.showSeparator == true
            binding.menuDividerLine.visibility = if (showDivider) View.VISIBLE else View.GONE
        }

    }

    /**
     * Only three view types are matched here, and every other value falls through to the plain
     * setting row below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType) {
            TYPE_SETTING_USER_DATA -> {
                return SettingUserDataViewHolder(
                    ListItemSettingUserDataBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    onClickItem
                )
            }
            TYPE_SETTING_SUBSCRIBE -> {
                return SettingButtonViewHolder(
                    ListItemSettingButtonBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    onClickItem
                )
            }
            TYPE_SETTING_SUBSCRIPTION -> {
                return SettingSubscriptionViewHolder(
                    ListItemSettingSubscriptionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    subscriptionManageHelper,
                    onClickItem
                )
            }
        }
        return SettingViewHolder(
            ListItemSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onClickItem
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // position comes from RecyclerView and lies within 0 until getItemCount, so the index
        // stays in range.
        val item = dataSet[position]
        // The holder's itemViewType is the value getItemViewType gave when the holder was created,
        // so each cast matches the class built in onCreateViewHolder.
        when (holder.itemViewType) {
            TYPE_SETTING_USER_DATA -> (holder as SettingUserDataViewHolder).bind(item)
            TYPE_SETTING_SUBSCRIBE -> (holder as SettingButtonViewHolder).bind(item)
            TYPE_SETTING_SUBSCRIPTION -> (holder as SettingSubscriptionViewHolder).bind(item)
            TYPE_SETTING -> (holder as SettingViewHolder).bind(item)
        }
    }

    /**
     * An empty dataSet yields zero rows.
     */
    override fun getItemCount(): Int = dataSet.size

    /**
     * Maps the item type to a view type. "profile" and "login" share the user-data row, and "shop"
     * uses the button row. Active, suspended and expired subscriptions reach the subscription row. Any other
     * type, including null, becomes a plain setting row.
     */
    override fun getItemViewType(position: Int): Int {
        return when(this.dataSet[position].type) {
            "profile" -> TYPE_SETTING_USER_DATA
            "login" -> TYPE_SETTING_USER_DATA
            "shop" -> TYPE_SETTING_SUBSCRIBE
            "active_subscription", "suspended_subscription", "expired_subscription" -> TYPE_SETTING_SUBSCRIPTION
            else -> TYPE_SETTING
        }
    }

}
