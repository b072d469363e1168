package com.pritetor.capiramobilev3.base.navigation

import android.content.Context

import com.pritetor.capiramobilev3.MainViewModel

/**
 * Passes the barcode string and Context, in that order, to checkoutWithBarcode.
 */
internal class CheckoutWithBarcodeReference(
    private val viewModel: MainViewModel
) : (String, Context) -> Unit {
    override fun invoke(p0: String, p1: Context) =
        viewModel.checkoutWithBarcode(p0, p1)
}
