/*
 * Kinds of topic logo; NONE is TopicLogo's default.
 */
package it.rcs.gazzettaflash.models

enum class TopicLogoType {
    ICON,
    LOGO,
    NONE
}
