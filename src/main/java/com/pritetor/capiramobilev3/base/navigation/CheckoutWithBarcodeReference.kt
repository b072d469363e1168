/*
 * Function value that hands a barcode string and the caller's Context, unchanged and in that
 * order, to the view model's checkoutWithBarcode.
 */
package com.pritetor.capiramobilev3.base.navigation

import android.content.Context

import com.pritetor.capiramobilev3.MainViewModel

internal class CheckoutWithBarcodeReference(
    private val viewModel: MainViewModel
) : (String, Context) -> Unit {
    override fun invoke(barcode: String, context: Context) =
        viewModel.checkoutWithBarcode(barcode, context)
}
