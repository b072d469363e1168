/*
 * Renders the branch details screen as a navigation destination. It reads the selected branch from
 * the shared view model and the 24-hour time flag from config.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.base.data.V3Config
import com.pritetor.capiramobilev3.base.data.getBoolean
import com.pritetor.capiramobilev3.branches.view.BranchDetailsScreenHolder

internal class BranchDetailsContent(
    private val mainViewModel: MainViewModel,
    private val getConfig: () -> V3Config
) : @Composable (NavBackStackEntry) -> Unit{
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // getConfig() is called again on each recomposition. A null anywhere in the optional chain
        // passes null to getBoolean.
        BranchDetailsScreenHolder(
            branchState = mainViewModel.selectedBranch,
            display24HourFormat = getBoolean(getConfig().libraryConfiguration?.screenConfig?.libraryInformation?.display24HourFormat)
        )
    }
}
