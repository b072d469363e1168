/*
 * Renders the library information screen as a navigation destination. It combines config data, the
 * saved library choice from shared preferences, and branch selection and sort state from the
 * shared view model. Location checks, sorting and branch clicks are passed as bound references to
 * view model methods, so the screen never receives the view model itself.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.base.data.SharedPreferenceFunctions
import com.pritetor.capiramobilev3.base.data.V3Config
import com.pritetor.capiramobilev3.branches.view.LibraryInformationScreen
import com.pritetor.capiramobilev3.branches.view.LibraryInformationViewModel
import com.pritetor.capiramobilev3.ui.theme.V3Theme

internal class LibraryInformationContent(
    private val getConfig: () -> V3Config,
    private val mainViewModel: MainViewModel,
    private val sharedPreferenceFunctions: SharedPreferenceFunctions
) : @Composable (NavBackStackEntry) -> Unit{
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // A new LibraryInformationViewModel is built from the current branches on every
        // recomposition, and getConfig() runs twice per pass.
        LibraryInformationScreen(
            LibraryInformationViewModel(branches = getConfig().branches),
            config = getConfig(),
            backgroundColor = V3Theme.TopNavBar.backgroundColor,
            locationCheckForScreen = mainViewModel::locationCheck,
            selectedLibrary = sharedPreferenceFunctions.selectedLibrary,
            setSelectedBranchTitle = mainViewModel::setSelectedBranchTitle,
            selectedBranchTitle = mainViewModel.selectedBranchTitle,
            sortByTerm = mainViewModel.branchSortTerm,
            onSortByButtonClicked = mainViewModel::sortByUserLocation,
            onClickLibraryBranch = mainViewModel::onClickLibraryBranch
        )
    }
}
