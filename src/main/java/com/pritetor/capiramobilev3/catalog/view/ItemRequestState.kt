/*
 * Models each step of an item request as a sealed hierarchy, so a `when` over it must handle
 * account, location and volume selection. Later steps carry a non-null patron account.
 */
package com.pritetor.capiramobilev3.catalog.view

import androidx.lifecycle.LiveData
import com.pritetor.capiramobilev3.account.data.V3PatronAccount
import com.pritetor.capiramobilev3.account.data.Volume
import com.pritetor.capiramobilev3.base.data.PickupLocations

/**
 * This class models the various states of an item request.
 */
sealed class ItemRequestState{
    /**
     * The patron account stays null until one is chosen from the observed list.
     */
    data class AccountSelection(val accounts: LiveData<List<V3PatronAccount>>,
                                val patronAccount : V3PatronAccount? = null) : ItemRequestState()
    data class LocationSelection(val patronAccount : V3PatronAccount,
                                var pickupLocation: PickupLocations? ) : ItemRequestState()
    data class VolumeSelection(val patronAccount : V3PatronAccount,
                               var pickupLocation: PickupLocations?,
                               val volumes: List<Volume>,
                               val selectedVolume: Volume?) : ItemRequestState()
}
