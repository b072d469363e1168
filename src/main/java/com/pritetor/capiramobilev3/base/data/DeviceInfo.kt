package com.pritetor.capiramobilev3.base.data

/**
 * The identity this installation sends with its requests.
 */
data class DeviceInfo(
    val deviceID: String
)
