/*
 * A closed set of singleton NFC states, so when expressions over NFCState can be exhaustive.
 */
package com.pritetor.capiramobilev3.base.data

    sealed class NFCState {
        object NoNFCCapability: NFCState()
        object SelfCheckoutNFCDisabled: NFCState()
        object InitializeRFIDSelfCheckout: NFCState()
        object SelfCheckoutNFCEnabled: NFCState()
    }
