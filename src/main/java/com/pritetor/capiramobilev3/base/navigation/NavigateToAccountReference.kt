/*
 * Runs navigateToAccount with the given config source; the logged-out screen uses it for login.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.base.data.V3Config

class NavigateToAccountReference(
    private val getConfig: () -> V3Config,
    private val navigationManager: NavigationManager
) : () -> Unit {
    override fun invoke() {
        navigateToAccount(getConfig, navigationManager)
    }
}
