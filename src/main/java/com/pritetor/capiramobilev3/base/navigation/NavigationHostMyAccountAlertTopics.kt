/*
 * A () -> Unit callback that asks NavigationManager to go to the fixed "alertTopicsFullscreen"
 * route on each call.
 */
package com.pritetor.capiramobilev3.base.navigation

class NavigationHostMyAccountAlertTopics(
	private val navigationManager: NavigationManager
): () -> Unit
{
	override fun invoke() {
		navigationManager.navigateByRoute("alertTopicsFullscreen")
	}
}
