/*
 * Asks the implementer to open onboarding at the step given by name.
 */
package it.rcs.gazzettaflash.interfaces

interface OnBoardingNavigationInterface {
    fun onOpenOnBoarding(step: String)
}
