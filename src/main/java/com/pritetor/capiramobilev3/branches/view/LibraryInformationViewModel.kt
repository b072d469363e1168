/*
 * Keeps a library's branches in config order and returns a reordered list on request, with the
 * ordering chosen by a sort term. The screen supplies open-now flags it computed itself and a
 * device location, which by default it reads from the shared companion state below, so a location
 * arriving later re-sorts the list.
 */
package com.pritetor.capiramobilev3.branches.view

import android.location.Location
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.pritetor.capiramobilev3.base.data.Branch
import com.pritetor.capiramobilev3.base.data.sortByDistance

/**
 * Orders the library's branches for the branch list by a sort term: "A-Z", "Z-A", "open" (open
 * ones first) or "closest" (nearest to [userLocation] first); any other term keeps the config's
 * order.
 */
class LibraryInformationViewModel(val branches: List<Branch>) {

    /**
     * @param openNow Whether each branch, in the order of [branches], is open now.
     * @param location Where the device is; "closest" keeps the config's order without it.
     */
    fun sortedBranches(sortTerm: String, openNow: List<Boolean>, location: Location?): List<Branch> =
        when (sortTerm) {
            "A-Z" -> branches.sortedBy { it.name.orEmpty().lowercase() }
            "Z-A" -> branches.sortedByDescending { it.name.orEmpty().lowercase() }
            // A stable sort, so branches keep the config's order within open and within closed.
            "open" -> branches.indices.sortedBy { !openNow.getOrElse(it) { false } }.map { branches[it] }
            "closest" -> location?.let { sortByDistance(it, ArrayList(branches)) } ?: branches
            else -> branches
        }

    /**
     * The companion holds only the shared location; an instance keeps nothing but its branch list.
     */
    companion object {
        /**
         * The device location for the "closest" sort, process-wide because the branch list's view
         * model is rebuilt on every composition; MainViewModel.sortByUserLocation("closest", …)
         * stores it here. It is snapshot state, so the list re-sorts when a location arrives.
         */
        var userLocation: Location? by mutableStateOf(null)
    }
}
