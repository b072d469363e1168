package com.pritetor.capiramobilev3.base.navigation

/**
 * Callback forwarding to NavigationManager.navigateByRoute, using the default for its second argument.
 */
class NavigationHostMyAccountNavigateRef(
	private val navigationManager: NavigationManager,
)
	: (String) -> Unit {

	/**
	 * Only the route is passed, so navigateByRoute's second parameter keeps its default value.
	 */
	override fun invoke(route: String) {
		navigationManager.navigateByRoute(route)
	}
}
