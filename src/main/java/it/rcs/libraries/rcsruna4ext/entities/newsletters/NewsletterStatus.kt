package it.rcs.libraries.rcsruna4ext.entities.newsletters

/**
 * entity to represent the status of a newsletter;
 */
data class NewsletterStatus (val idNewsletter:String, val isSubscribed:Boolean)
