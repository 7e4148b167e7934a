package it.rcs.libraries.rcsruna4ext.entities.newsletters

/**
 * enum to tag a newsletter with its type
 */
enum class NewsletterType{
    /**
     * Ordinals travel in Newsletter parcels, so reordering or inserting entries changes how
     * parcels are read.
     */
    NORMAL, PREMIUM
}
