/*
 * Wraps MainViewModel as a filter-map callback for the events screen; invoking it replaces the
 * whole filter map rather than merging into it, and the filters are assigned before the search is
 * started.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

/**
 * Stores the chosen event filters (option key to selected values), then searches again with them.
 */
internal class EventSearchQuery(
    private val mainViewModel: MainViewModel
) : (Map<String, List<String>>) -> Unit {
    override fun invoke(filters: Map<String, List<String>>) {
        mainViewModel.eventFilters.value = filters
        mainViewModel.startEventSearch()
    }
}
