/*
 * Sends the user to the account screen through navigateToAccount; the request flow uses it for
 * adding an account.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.base.data.V3Config

class NavigateToAccountFromRequestReference(
    private val getConfig: () -> V3Config,
    private val navigationManager: NavigationManager
) : () -> Unit {
    override fun invoke() {
        navigateToAccount(getConfig, navigationManager)
    }
}
