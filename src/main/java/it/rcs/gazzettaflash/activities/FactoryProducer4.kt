/*
 * Returns the activity's default ViewModelProvider.Factory on every call, so it can stand in
 * wherever a factory-producing lambda is expected.
 */
package it.rcs.gazzettaflash.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

public class FactoryProducer4(private val activity: ComponentActivity): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory
            = activity.defaultViewModelProviderFactory
}
