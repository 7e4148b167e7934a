/*
 * Shows a list of Product entries, one row each, and reports a row's product when its subscribe
 * button is clicked. Each holder remembers the last product bound to it. The click listener is
 * registered once per holder and reads that product at click time, so a recycled row always hands
 * back the product it currently shows.
 */
package it.rcs.gazzettaflash.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.rcs.gazzettaflash.databinding.ListItemSubscriptionProductBinding
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.libraries.inapp.entities.catalog.Product

/**
 * Adapter per i prodotti in abbonamento
 */
class SubscriptionProductAdapter(
    private val dataSet: List<Product>,
    private val onClickItem: (Product) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListItemSubscriptionProductBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SubscriptionProductViewHolder(binding, onClickItem)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates SubscriptionProductViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SubscriptionProductViewHolder).bind(dataSet[position])
    }

    override fun getItemCount() = dataSet.size

    inner class SubscriptionProductViewHolder(
        private val binding: ListItemSubscriptionProductBinding,
        private val onClickItem: (Product) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Null until the first bind; a click before then does nothing.
         */
        private var currentItem: Product? = null

        init {
            // This is set once per holder rather than on every bind, and currentItem is read when
            // the click happens, so the callback gets the newest product bound to this row.
            binding.subscribeButton.setOnCustomClickListener {
                currentItem?.let {
                    onClickItem.invoke(it)
                }
            }
        }

        fun bind(item: Product) {
            currentItem = item

            // Imposta il titolo
            binding.titleText.text = item.displayInfo.subtitle

            // Imposta il sottotitolo con supporto HTML
            binding.subtitleText.text = Html.fromHtml(item.displayInfo.longDescription)
        }
    }
}
