/*
 * Route, identifier and home flag are fixed when the page is made, while the title parts can
 * change later; suffixTerm starts empty and adds nothing.
 */
package com.pritetor.capiramobilev3.base.data

/**
 * A navigable screen: its route, title (text or string resource) and analytics identifier.
 * suffixTerm is appended to the title, e.g. the current search term.
 */
class V3Page(
    val route: String,
    var label: String,
    var labelResource: Int = 0,
    val identifier: String,
    val isHomePage: Boolean = false
) {
    var suffixTerm: String = ""
}
