/*
 * Forwards the event a user picks from the event results to the main view model as the selected
 * event.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.events.data.V3EventSearchResult

class SetSelectedEventReference(
    private val mainViewModel: MainViewModel
) : (V3EventSearchResult) -> Unit {
    override fun invoke(event: V3EventSearchResult) {
        mainViewModel.setSelectedEvent(event)
    }
}
