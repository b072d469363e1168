/*
 * Renders the checkouts destination by passing its four held dependencies, together with the fixed
 * string "checkouts", to NavigationHostAccountListing.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.base.data.V3Config

class NavigationHostCheckoutsRoute(
	private val accountStateHolder: AccountStateHolder,
	private val mainViewModel: MainViewModel,
	private val getConfig: () -> V3Config,
	private val navigationManager: NavigationManager
) {
	@Composable
	operator fun invoke(it: NavBackStackEntry) {
		// The arguments are positional, so they must stay in NavigationHostAccountListing's
		// parameter order; getConfig is passed on without being called, so the callee decides when
		// the config is read.
		NavigationHostAccountListing(accountStateHolder, mainViewModel, getConfig, navigationManager, "checkouts")
	}
}
