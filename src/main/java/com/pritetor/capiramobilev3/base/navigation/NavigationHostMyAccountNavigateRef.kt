package com.pritetor.capiramobilev3.base.navigation

/**
 * Bound function reference to NavigationManager.navigateByRoute, using the default for its second argument.
 */
class NavigationHostMyAccountNavigateRef(
	private val receiver: Any,
)
	: (String) -> Unit {

	/**
	 * Only the route is passed, so navigateByRoute's second parameter keeps its default value.
	 */
	override fun invoke(route: String) {
		(receiver as NavigationManager).navigateByRoute(route)
	}
}
