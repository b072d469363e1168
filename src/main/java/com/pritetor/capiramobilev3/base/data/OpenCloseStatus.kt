package com.pritetor.capiramobilev3.base.data

/**
 * Whether a branch is open now, with today's times or a message such as "Opens at 9:00 AM".
 */
data class OpenCloseStatus(
    val isOpen: Boolean,
    val openTime: String? = null,
    val closeTime: String? = null,
    val openTimeSecondary: String? = null,
    val closeTimeSecondary: String? = null,
    val message: String? = null
)
