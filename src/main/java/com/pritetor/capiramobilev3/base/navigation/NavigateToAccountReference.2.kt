package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.base.data.V3Config

/**
 * Hands navigateToAccount the getter itself, so the config is read there, not here.
 */
internal class NavigateToAccountReference(
    private val getConfig: () -> V3Config,
    private val navigationManager: NavigationManager
) : () -> Unit {
    override fun invoke() = navigateToAccount(getConfig, navigationManager)
}
