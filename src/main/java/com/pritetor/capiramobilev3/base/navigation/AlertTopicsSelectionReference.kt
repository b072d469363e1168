/*
 * Forwards each topic toggle's id and checked flag unchanged to the holder's updateAlertTopic, as
 * a function value.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.base.DeviceInfoStateHolder

internal class AlertTopicsSelectionReference(
    private val holder: DeviceInfoStateHolder
) : (String, Boolean) -> Unit {
    override fun invoke(id: String, checked: Boolean) =
        holder.updateAlertTopic(id, checked)
}
