/*
 * Shows one row per product from a nullable list, so a null list gives zero rows. The row at
 * position 0 can also show the catalog's Google store disclaimer. For each row,
 * updateProductButtonUi styles the purchase button according to whether the product has the
 * "GPLUS-FAST" category. A tap on the button passes the product to subscriptionHelper together
 * with a source string picked from the catalog type.
 */
package it.rcs.gazzettaflash.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.coremodule.models.InAppCatalog
import it.rcs.gazzettaflash.databinding.ListItemProductsBinding
import it.rcs.gazzettaflash.helpers.SubscriptionHelper
import it.rcs.libraries.inapp.entities.catalog.Product

class ProductsAdapter(
    private val noAdvHeader: String,
    val catalog: InAppCatalog,
    private val products: List<Product>?,
    private val subscriptionHelper: SubscriptionHelper,
) :
    RecyclerView.Adapter<ProductsAdapter.ProductViewHolder>() {

    inner class ProductViewHolder(val binding: ListItemProductsBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val binding = ListItemProductsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ProductViewHolder(binding)
    }

    override fun getItemCount(): Int = products?.size ?: 0

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        if (position == 0) {
            // The disclaimer belongs only to the first row, and it is shown only when the
            // catalog's Google disclaimer text is non-null and non-empty.
            holder.binding.textDisclaimer.visibility = if (catalog.storeDisclaimers?.google.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!catalog.storeDisclaimers?.google.isNullOrEmpty()) {
                holder.binding.textDisclaimer.text = catalog.storeDisclaimers?.google
            }
        } else {
            // Holders are recycled, so a view that once showed position 0 would keep its
            // disclaimer visible here unless it is hidden explicitly.
            holder.binding.textDisclaimer.visibility = View.GONE
        }
        products?.get(position)?.let { product ->
            with(holder.binding) {
                updateProductButtonUi(buttonSubscriptionNormal, catalog, product)
                textNoAdv.text = noAdvHeader
                // The no-adv header text is set on every row but stays visible only on
                // "GPLUS-FAST" products.
                textNoAdv.visibility = if (product.hasCategory("GPLUS-FAST")) View.VISIBLE else View.GONE
                textSubscriptionLongDescriptionNormal.text = product.displayInfo.longDescription
                // An empty long description collapses its view instead of leaving a blank gap.
                textSubscriptionLongDescriptionNormal.visibility =
                    if (product.displayInfo.longDescription.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Both branches set the background and text colour together, so a recycled button never keeps
     * the styling of a different product category.
     */
    private fun updateProductButtonUi(
        button: MaterialButton,
        catalog: InAppCatalog?,
        product: Product
    ) {
        // The button's context supplies the theme for the drawable lookup and the context for the
        // colour lookup.
        button.context?.let {
            if (product.hasCategory("GPLUS-FAST")) {
                button.background = ResourcesCompat.getDrawable(
                    button.resources,
                    R.drawable.btn_gpro_subscription_bkg, it.theme
                )
                button.setTextColor(ContextCompat.getColor(it, R.color.purplish_red_200))
            } else {
                button.background = ResourcesCompat.getDrawable(
                    button.resources,
                    R.drawable.btn_subscription_background, it.theme
                )
                button.setTextColor(ContextCompat.getColor(it, R.color.white_50))
            }
            button.text = product.displayInfo.detailedTitle
            button.setOnClickListener {
                // A null or empty catalogType sends "vetrina", and any other value sends "wall".
                // For example, catalogType "" gives "vetrina".
                subscriptionHelper.purchaseProduct(product, if (catalog?.catalogType.isNullOrEmpty()) "vetrina" else "wall")
            }
        }
    }

}
