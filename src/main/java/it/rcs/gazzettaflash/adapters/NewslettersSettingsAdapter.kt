/*
 * Lists newsletters with one switch each, and passes every change the user makes to
 * onNewsletterSettingChanged as the newsletter id and the new state. Each holder stores the id of
 * the newsletter it last bound, so a recycled row's switch reports its current newsletter.
 */
package it.rcs.gazzettaflash.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.rcs.gazzettaflash.databinding.ListItemNewsletterSettingBinding
import it.rcs.libraries.rcsruna4ext.entities.newsletters.Newsletter

class NewslettersSettingsAdapter(private var dataSet: List<Newsletter>, private val onNewsletterSettingChanged: (String, Boolean) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ListItemNewsletterSettingBinding = ListItemNewsletterSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NewsletterSettingItemViewHolder(binding, onNewsletterSettingChanged)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? NewsletterSettingItemViewHolder)?.bind(dataSet[position])
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    fun updateDataSet(dataSet: List<Newsletter>) {
        // Only the list reference is swapped; rows on screen change once the adapter is notified
        // or rebinds them.
        this.dataSet = dataSet
    }

    class NewsletterSettingItemViewHolder(private val binding: ListItemNewsletterSettingBinding, private val onNewsletterSettingChanged: (String, Boolean) -> Unit): RecyclerView.ViewHolder(binding.root) {
        private var newsletterId: String = ""

        fun bind(item: Newsletter) {
            newsletterId = item.newsletterId
            binding.newsletterSettingItemTitle.text = item.newsletterTitle
            binding.newsletterSettingItemDescription.text = item.newsletterDescription

            // The old listener is cleared first so that setting isChecked for a recycled row does
            // not report a change the user never made.
            binding.newsletterSettingItemSwitch.setOnCheckedChangeListener(null)
            binding.newsletterSettingItemSwitch.isChecked = item.isNewsletterEnabled
            binding.newsletterSettingItemSwitch.setOnCheckedChangeListener { switch, isChecked ->
                onNewsletterSettingChanged(newsletterId, isChecked)
            }
        }
    }
}
