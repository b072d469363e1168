/*
 * Renders the My Checkouts screen for its route, reading config, checkout results and the selected
 * account name, and passing actions as lambdas that call MainViewModel.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.account.view.MyCheckoutsScreen

// Destination class for My Checkouts
internal class MyCheckoutsDestination(
  private val mainViewModel: MainViewModel,
  private val accountStateHolder: AccountStateHolder,
) {

  /**
   * showRenewals is true only when displayRenewalsRemaining equals 1; any other value, or a null
   * anywhere in the config chain, gives false.
   */
  @Composable
  fun Content(backStackEntry: NavBackStackEntry) {
    // Get showRenewals from config for my checkouts screen
    val showRenewals =
      mainViewModel.config.libraryConfiguration?.screenConfig
        ?.myAccount?.displayRenewalsRemaining == 1

    // shouldReloadMyCheckouts is evaluated on each composition and passed as a value, while
    // isSettingsEnabled is passed as a lambda the screen calls itself.
    MyCheckoutsScreen(
      showRenewals = showRenewals,
      myCheckoutsResults = mainViewModel.myCheckoutsResults,
      accountName = accountStateHolder.selectedAccount?.name,
      resetMyCheckoutsResults = { mainViewModel.resetMyCheckoutsResults() },
      renewItems = { selectedItems -> mainViewModel.renewItems(selectedItems) },
      continuousRenewItems = { selectedItem ->
        mainViewModel.continuousRenewItems(
          selectedItem,
        )
      },
      shouldReloadMyCheckouts = mainViewModel.shouldReloadMyCheckouts(),
      isSettingsEnabled = { mainViewModel.isSettingsEnabled() },
      onLoadMore = NavigationHostAdditionalCheckoutsRef(mainViewModel),
    )
  }
}
