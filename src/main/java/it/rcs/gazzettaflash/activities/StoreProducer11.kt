/*
 * Returns the activity's ViewModelStore on each call, reading the property anew rather than
 * caching it.
 */
package it.rcs.gazzettaflash.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

public class StoreProducer11(private val activity: ComponentActivity): () -> ViewModelStore {
    override fun invoke(): ViewModelStore
            = activity.viewModelStore
}
