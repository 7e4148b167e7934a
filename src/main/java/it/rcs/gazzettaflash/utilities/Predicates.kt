package it.rcs.gazzettaflash.utilities

import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import java.util.function.Predicate

/**
 * destinationId takes priority over cleanUrl. The URL branch is a substring match, and both sides
 * go through removeQueryParamValues first.
 */
fun getPredicate(destinationId: String?, cleanUrl: String?): Predicate<ElementsItem> {
    return when {
        !destinationId.isNullOrEmpty() -> {
            Predicate { ei -> ei.id == destinationId }
        }

        !cleanUrl.isNullOrEmpty() -> {
            Predicate { ei -> removeQueryParamValues(ei?.url).contains(removeQueryParamValues(cleanUrl)) }
        }

        else -> {
            Predicate { ei -> ei.id == destinationId }
        }
    }
}

// Tests the item against a predicate built by getPredicate; the item must not be null
fun checkCondition(predicate: Predicate<ElementsItem>, ei: ElementsItem?): Boolean {
    return predicate.test(ei!!)
}
