/*
 * A () -> Unit callback that asks NavigationManager to go to the fixed "cardWallet" route on each
 * call.
 */
package com.pritetor.capiramobilev3.base.navigation

class NavigationHostMyAccountCardWallet(
	private val navigationManager: NavigationManager
): () -> Unit
{
	override fun invoke() {
		navigationManager.navigateByRoute("cardWallet")
	}
}
