/*
 * Draws the item request flow: it resets the request state, reads it, and passes it into the flow
 * screen with the enabled pickup locations and the selected account. The flow's actions refresh
 * the patron list, go to the account screen, or place the hold on the item already selected in the
 * catalog view model.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.base.data.V3Config
import com.pritetor.capiramobilev3.catalog.CatalogViewModel
import com.pritetor.capiramobilev3.catalog.view.RequestItemScreenFlow

class RequestItemContent(
    private val catalogViewModel: CatalogViewModel,
    private val getConfig: () -> V3Config,
    private val accountStateHolder: AccountStateHolder,
    private val mainViewModel: MainViewModel,
    private val navigationManager: NavigationManager
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        // This runs in the composable body, so it repeats on every recomposition, always before
        // itemRequestState is read; it resets the flow only once for each item chosen.
        catalogViewModel.resetItemRequestScreenState()

        val itemRequestState = catalogViewModel.itemRequestState
        // Only locations whose enabled value is exactly 1 are offered, so one with enabled 0 is
        // dropped; if none match, the list is empty.
        val pickupLocations = getConfig().pickupLocations.filter {
            it.enabled == 1
        }
        val selectedAccount = accountStateHolder.selectedAccount

        RequestItemScreenFlow(
            itemRequestState = itemRequestState,
            pickupLocations = pickupLocations,
            selectedAccount = selectedAccount,
            onRefreshList = RefreshPatronListAction(mainViewModel),
            onAddAccount = NavigateToAccountFromRequestReference(getConfig, navigationManager),
            onPlaceHold = PlaceItemHoldReference(catalogViewModel)
        )
    }
}
