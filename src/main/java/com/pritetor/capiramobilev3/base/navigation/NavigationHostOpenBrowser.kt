/*
 * Builds a single-string callback that opens the given link through MainViewModel using the
 * captured context.
 */
package com.pritetor.capiramobilev3.base.navigation

import android.content.Context
import com.pritetor.capiramobilev3.MainViewModel

internal fun NavigationHostOpenBrowser(
    mainViewModel: MainViewModel,
    context: Context
): (String) -> Unit = {
    mainViewModel.openBrowser(it, context)
}
