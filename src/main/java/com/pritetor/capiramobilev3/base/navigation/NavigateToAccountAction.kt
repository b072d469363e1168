/*
 * Binds the config supplier and navigation manager to navigateToAccount, giving a no-argument
 * add-account callback.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.base.data.V3Config

internal class NavigateToAccountAction(
    private val getConfig: () -> V3Config,
    private val navigationManager: NavigationManager
) : Function0<Unit> {
    override fun invoke() {
        navigateToAccount(getConfig, navigationManager)
    }
}
