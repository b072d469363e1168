/*
 * Renders the event details screen as a navigation destination, showing whichever event the shared
 * view model currently holds as selected; the back stack entry is never read.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.events.view.EventDetailsScreen

internal class EventDetailsContent(
    private val mainViewModel: MainViewModel
) : @Composable (NavBackStackEntry) -> Unit{
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        EventDetailsScreen(selectedEvent = mainViewModel.selectedEvent)
    }
}
