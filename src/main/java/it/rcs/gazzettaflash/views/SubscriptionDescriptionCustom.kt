/*
 * Builds rows of styled HTML text from SubscriptionDescription entries. createDescription adds one
 * view per entry to a container, binding headings with headingBind and every other type with
 * otherBind. Each bind inflates its own layout into the view and returns the view for addView.
 * Both binds pass their text through coloredGraphParantesisContent, which highlights brace-wrapped
 * words before the HTML is parsed.
 */
package it.rcs.gazzettaflash.views

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat

import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.coremodule.models.SubscriptionDescription
import it.rcs.gazzettaflash.databinding.TextviewSubscriptionDescriptionHeadingBinding
import it.rcs.gazzettaflash.databinding.TextviewSubscriptionDescriptionRowBinding

class SubscriptionDescriptionCustom @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    fun headingBind(data: SubscriptionDescription): SubscriptionDescriptionCustom {

        val binding = TextviewSubscriptionDescriptionHeadingBinding.inflate(LayoutInflater.from(context), this, true)

        val name = binding.heading

        name.setTextColor(Color.BLACK)

        val n = data.heading ?: ""
        val s = data.statement ?: ""

        // Heading and statement are joined with no separator; nulls count as empty.
        val value = n + s

        name.text = SubscriptionDescriptionCustom.coloredGraphParantesisContent(value)

        return this
    }

    fun otherBind(data: SubscriptionDescription): SubscriptionDescriptionCustom {
        val binding = TextviewSubscriptionDescriptionRowBinding.inflate(LayoutInflater.from(context), this, true)

        val name = binding.content
        val icon = binding.icon

        name.setTextColor(Color.BLACK)

        var n = data.heading ?: ""
        var s = ""
        // Only Description entries with a heading get a large bold title, followed by two line
        // breaks when a statement follows.
        if (data.heading != null && data.typeEnum() == SubscriptionDescription.SubscriptionDescriptionType.Description) {
            n = "<big><b>" + n + "</b></big>"
            if (!data.statement.isNullOrEmpty()) {
                n += "<br><br>"
            }
        }
        if (!data.statement.isNullOrEmpty()) {
            s = data.statement ?: ""
        }
        var value = n + s

        // Subheading entries are underlined and italic as a whole.
        if (data.typeEnum() == SubscriptionDescription.SubscriptionDescriptionType.Subheading) {
            value = "<u><i>" + value + "</i></u>"
        }

        // A null on() hides the icon; true or false chooses the marked or unmarked drawable.
        when (data.on()) {
            null -> {
                icon.visibility = View.GONE
            }
            true -> {
                icon.setImageResource(R.drawable.ic_subscription_marked)
            }
            false -> {
                icon.setImageResource(R.drawable.ic_subscription_unmarked)
            }
        }

        name.text = SubscriptionDescriptionCustom.coloredGraphParantesisContent(value)

        return this
    }

    companion object {
        fun createDescription(container: LinearLayout?, dataList: List<SubscriptionDescription>?) {

            // A null list adds nothing; a null container also creates no views, since the safe
            // call skips its argument.
            dataList?.forEach { data ->
                val type = data.typeEnum()

                when (type) {
                    SubscriptionDescription.SubscriptionDescriptionType.Heading -> {
                        container?.addView(SubscriptionDescriptionCustom(container.context).headingBind(data))
                    }
                    else -> {
                        container?.addView(SubscriptionDescriptionCustom(container.context).otherBind(data))
                    }
                }
            }
        }

        fun coloredGraphParantesisContent(value: String): Spanned {
            // The pattern takes a brace, then one or more characters that are neither a comma nor
            // a closing brace, then a closing brace. Example: "Save {50%} now" turns 50% bold and
            // colored, while "{a,b}" and "{}" stay as written.
            return HtmlCompat.fromHtml(value.replace("\\{[^,\\}]+\\}".toRegex()) { match ->

                val matchResult = match.value

                val word = matchResult.replace("{", "").replace("}", "")

                // API 24 and up use an inline span style and older versions a font tag; every
                // brace in the match is removed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) "<span style=\"color:#be0b57;\"><b>${word}</b></span>" else {"<font color=\'#be0b57\'><b>${word}</b></font>"}
            }, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

    }
}
