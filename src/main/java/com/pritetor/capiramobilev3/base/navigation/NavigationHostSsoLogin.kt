/*
 * Forwards the SSO screen's success flag and result map unchanged to performSSOAccountLogin.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

internal fun NavigationHostSsoLogin(
    mainViewModel: MainViewModel
): (Boolean, Map<String, Any?>) -> Unit = { success, data ->
    mainViewModel.performSSOAccountLogin(success, data)
}
