/*
 * Wraps the holder's updateAlertTopic as a (String, Boolean) function value, passing the topic id
 * and checked flag unchanged.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.base.DeviceInfoStateHolder

internal class AlertTopicUpdateReference(
    private val holder: DeviceInfoStateHolder
) : (String, Boolean) -> Unit {
    override fun invoke(id: String, checked: Boolean) =
        holder.updateAlertTopic(id, checked)
}
