package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.custom.view.MobileCardFormScreen

/**
 * Shows the mobile card form
 */
internal fun NavigationHostMobileCardForm(
    mainViewModel: MainViewModel
): @Composable (NavBackStackEntry) -> Unit = {
    MobileCardFormScreen(mainViewModel.mobileCardForm)
}
