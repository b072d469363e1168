package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.base.data.V3Config

// Wrapper destination for the AccountListingScreen
internal class AccountListingDestination(
  private val accountStateHolder: AccountStateHolder,
  private val mainViewModel: MainViewModel,
  private val configProvider: () -> V3Config,
  private val navigationManager: NavigationManager,
) {

  @Composable
  fun Content(backStackEntry: NavBackStackEntry) {
    // The route is always "holds", whatever the back stack entry holds, and that entry is not read
    // here.
    navigationHostAccountListing(
      accountStateHolder = accountStateHolder,
      mainViewModel = mainViewModel,
      configProvider = configProvider,
      navigationManager = navigationManager,
      route = "holds",
    )
  }
}
