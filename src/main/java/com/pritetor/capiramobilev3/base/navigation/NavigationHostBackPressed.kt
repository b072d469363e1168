/*
 * Returns MainViewModel's backPressed as a function reference with an inferred type.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

internal fun NavigationHostBackPressed(mainViewModel: MainViewModel) =
    mainViewModel::backPressed
