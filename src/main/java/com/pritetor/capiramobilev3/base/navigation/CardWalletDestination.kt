/*
 * Renders the card wallet route from the current config and account state. Back presses and
 * account selection go through action objects bound to the main view model.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.account.view.CardWalletScreen
import com.pritetor.capiramobilev3.base.data.V3Config

internal class CardWalletDestination(
    private val getConfig: () -> V3Config,
    private val accountStateHolder: AccountStateHolder,
    private val mainViewModel: MainViewModel
) {

    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // getConfig is called again on every composition. A null library configuration or screen
        // config gives null digital card information.
        CardWalletScreen(
            information = getConfig().libraryConfiguration?.screenConfig?.digitalCardInformation,
            account = accountStateHolder.selectedAccount,
            list = accountStateHolder.allAccounts.value,
            onBackPressed = CardWalletBackPressedAction(mainViewModel),
            onSelectAccount = NavigateToCardWalletOverrideAction(mainViewModel)
        )
    }
}
