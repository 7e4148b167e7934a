/*
 * Shows a selectable card with a catalog's name, the subtitle of its cheapest product and a
 * best-offer badge. The init block inflates the binding, which both property setters write to, so
 * the setters only act on later assignments. selectCatalog and deselectCatalog swap the card's
 * fill, stroke and text colors, and only selecting notifies catalogChangeListener.
 */
package it.rcs.gazzettaflash.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.coremodule.models.InAppCatalog
import it.rcs.gazzettaflash.databinding.ShowcaseCatalogCheckboxBinding
import it.rcs.gazzettaflash.helpers.SubscriptionHelper

class ShowcaseCatalogCheckbox(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

  private lateinit var binding: ShowcaseCatalogCheckboxBinding

  var catalogChangeListener: SubscriptionHelper.CatalogChangeListener? = null

  private var catalogSelected = false
  /**
   * The initial null goes straight to the backing field, so the setter first runs on an outside
   * assignment, after binding exists.
   */
  var catalog: InAppCatalog? = null
    set(value) {
      binding.textProductName.text = value?.catalogName.orEmpty()
      // Show the subtitle of the cheapest product in the catalog
      val minPriceProduct =
          value?.let {
            // Prices are compared as Doubles: with prices 9.99 and 4.99 the 4.99 product's
            // subtitle is shown. Any exception while comparing is logged and leaves the subtitle
            // empty.
            try {
              value.products?.minBy { product -> product.price.toDouble() }
            } catch (ex: Exception) {
              Log.e(TAG, "Error parsing minPrice from catalog.products", ex)
              null
            }
          }
      binding.textProductPrice.text = minPriceProduct?.displayInfo?.subtitle.orEmpty()
      // INVISIBLE keeps the badge's space, so the layout doesn't shift between catalogs.
      binding.cardBestOffer.visibility =
          if (value != null && value.bestOffer) {
            View.VISIBLE
          } else {
            View.INVISIBLE
          }
      field = value
    }

  var bestOfferLabel: String? = null
    set(value) {
      binding.textBestOffer.text = value.orEmpty()
      field = value
    }

  init {
    val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    gravity = Gravity.CENTER
    // With attachToRoot true, the inflated layout is added as children of this LinearLayout.
    binding = ShowcaseCatalogCheckboxBinding.inflate(inflater, this, true)
  }

  override fun setOnClickListener(onClickListener: View.OnClickListener?) {
    // Clicks are taken from the inner card, not from this layout.
    binding.cardCatalog.setOnClickListener(onClickListener)
  }

  fun selectCatalog() {
    catalogSelected = true
    binding.cardCatalog.apply {
      setCardBackgroundColor(ContextCompat.getColor(context, R.color.purplish_red_200))
      setStrokeColor(ContextCompat.getColor(context, android.R.color.transparent))
      strokeWidth = 0
    }
    binding.textProductName.setTextColor(ContextCompat.getColor(context, R.color.white_50))
    binding.textProductPrice.setTextColor(ContextCompat.getColor(context, R.color.white_50))
    // Nothing is sent while catalog is null.
    catalog?.let { catalogChangeListener?.onCatalogChange(it) }
  }

  fun deselectCatalog() {
    catalogSelected = false
    binding.cardCatalog.apply {
      setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
      setStrokeColor(ContextCompat.getColor(context, R.color.card_catalog_stroke_color))
      strokeWidth = context.resources.getDimension(R.dimen.small_1).toInt()
    }
    binding.textProductName.setTextColor(ContextCompat.getColor(context, R.color.black_900))
    binding.textProductPrice.setTextColor(ContextCompat.getColor(context, R.color.black_900))
  }

  companion object {
    private const val TAG = "ShowcaseCatalogCheckbox"
  }

}
