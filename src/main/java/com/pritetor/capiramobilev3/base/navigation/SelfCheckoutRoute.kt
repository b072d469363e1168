/*
 * Composable route for self checkout. It reads the scan formats and the localized notice from the
 * current config and gets the camera permission state from the view model. It wires barcode input,
 * camera settings, error logging and checkout back to that view model through function-value
 * wrappers.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.base.data.V3Config
import com.pritetor.capiramobilev3.base.data.toLocale
import com.pritetor.capiramobilev3.checkout.view.SelfCheckoutScreen

internal class SelfCheckoutRoute(
    private val mainViewModel: MainViewModel,
    private val getConfig: () -> V3Config,
) {
    /**
     * getConfig runs twice on each composition, once for the formats and once for the notice, so
     * each value reflects the config returned by its own call.
     */
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // Missing scan formats fall back to an empty list, a missing notice to an empty text
        SelfCheckoutScreen(
            mainViewModel.selfCheckoutResults,
            getConfig().libraryConfiguration?.screenConfig?.selfCheckout?.barcodeScanFormats
                ?: emptyList(),
            getConfig().libraryConfiguration?.screenConfig?.selfCheckout?.noticeText?.toLocale()
                ?: "",
            mainViewModel.checkCameraPermissionState(),
            ShowSelfCheckoutBarcodeInputRef(mainViewModel),
            OpenCameraSettingsRef(mainViewModel),
            SendErrorLogReference(mainViewModel),
            CheckoutWithBarcodeReference(mainViewModel)
        )
    }
}
