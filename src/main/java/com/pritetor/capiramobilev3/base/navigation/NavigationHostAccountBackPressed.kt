/*
 * Exposes MainViewModel's backPressed as a plain no-argument callback.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

internal fun NavigationHostAccountBackPressed(
    mainViewModel: MainViewModel
): () -> Unit = mainViewModel::backPressed
