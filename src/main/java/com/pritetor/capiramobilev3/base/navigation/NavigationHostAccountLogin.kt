/*
 * Adapts performAccountLogin into a (barcode, pin) callback that forwards both values unchanged.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

internal fun NavigationHostAccountLogin(
    mainViewModel: MainViewModel
): (String, String) -> Unit = { barcode, pin ->
    mainViewModel.performAccountLogin(barcode, pin)
}
