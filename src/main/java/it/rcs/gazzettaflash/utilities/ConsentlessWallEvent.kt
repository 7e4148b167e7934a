package it.rcs.gazzettaflash.utilities

/**
 * Events posted by ConsentlessViewModel and handled by ConsentlessWallActivity. UNDEFINED is the
 * starting value, before any user action.
 */
enum class ConsentlessWallEvent {
    UNDEFINED,
    PRIVACY_CALLBACK,
    PRIVACY_REJECTED,
    CHECK_SUBS_POSITIVE,
    CHECK_SUBS_NEGATIVE,
    OPEN_PRIVACY_POLICY,
    OPEN_TERMS_OF_SERVICE,
    OPEN_DIDOMI_VENDORS,
    LOADING
}
