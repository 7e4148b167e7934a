/*
 * Models one node of a tree of items that Gson reads from JSON, where each node can hold child
 * nodes of the same type, and that can be passed between Android components as a Parcelable. clone
 * builds an independent copy by turning the object into JSON and parsing it back.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every constructor parameter has a default, so Gson can use the no-argument constructor. Keys
 * missing from the JSON keep these defaults. isExpanded has no SerializedName, so it maps to its
 * own field name.
 */
@Parcelize
data class ElementsItem(

	@Expose
	@SerializedName("header")
	var header: Header? = null,

	@Expose
	@SerializedName("elements")
	val elements: List<ElementsItem>? = null,

	@Expose
	@SerializedName("name")
	val name: String? = null,

	@Expose
	@SerializedName("tab_selector_color")
	val tabSelectorColor: String? = null,

	@Expose
	@SerializedName("icon")
	val icon: String? = null,

	@Expose
	@SerializedName("icon_url")
	val iconUrl: String? = null,

	@Expose
	@SerializedName("id")
	val id: String? = null,

	@Expose
	@SerializedName("type")
	val type: String? = null,

	@Expose
	@SerializedName("show_separator")
	val showSeparator: Boolean = false,

	@Expose
	@SerializedName("show_indicator")
	val showIndicator: Boolean? = null,

	@Expose
	@SerializedName("url")
	val url: String? = null,

	@Expose
	@SerializedName("destination_id")
	val destinationId: String? = null,

	@Expose
	@SerializedName("default_selected")
	val defaultSelected: Boolean? = null,

	@Expose
	@SerializedName("tint_color")
	val tintColor: String? = null,

	@Expose
	@SerializedName("overrides")
	val overrides: List<OverridesItem>? = null,

	@Expose
	@SerializedName("is_hidden")
	val isHidden: Boolean = false,

    @Expose
    @SerializedName("pid")
    val pid: String? = null,

    @Expose
    @SerializedName("valid_pids")
    val validPids: ValidPids? = null,

	var isExpanded: Boolean = false

) : Parcelable {

    // Deep copy through a JSON round trip
    fun clone(): ElementsItem {
        // A plain Gson() ignores Expose, so isExpanded is written too and the copy keeps its
        // expanded state. Child elements are written recursively, so the whole subtree is copied.
        val json = Gson().toJson(this, ElementsItem::class.java)
        // Gson leaves null fields out of the JSON by default, so in the copy those fields take
        // their constructor defaults, which are null for them anyway.
        return Gson().fromJson(json, ElementsItem::class.java)
    }
}
