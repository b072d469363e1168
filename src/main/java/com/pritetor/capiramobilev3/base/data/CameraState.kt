/*
 * A closed set of singleton camera states for setup and for permission grant or denial, kept
 * separate for the ISBN and self-checkout flows.
 */
package com.pritetor.capiramobilev3.base.data

sealed class CameraState {
    object InitializeISBN: CameraState()
    object InitializeSelfCheckout: CameraState()
    object SelfCheckoutCameraPermissionGranted: CameraState()
    object SelfCheckoutCameraPermissionDenied: CameraState()
    object ISBNCameraPermissionGranted: CameraState()
    object ISBNCameraPermissionDenied: CameraState()
}
