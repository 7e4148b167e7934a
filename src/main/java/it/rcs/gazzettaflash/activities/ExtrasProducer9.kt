/*
 * Supplies CreationExtras on each call: the result of the given extrasProducer when one was
 * passed, otherwise the activity's defaultViewModelCreationExtras.
 */
package it.rcs.gazzettaflash.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

public class ExtrasProducer9(private val extrasProducer: (() -> CreationExtras)? = null,
                             private val activity: ComponentActivity): () -> CreationExtras {
    override fun invoke(): CreationExtras
            = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
