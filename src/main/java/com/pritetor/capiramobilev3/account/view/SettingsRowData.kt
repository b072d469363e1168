package com.pritetor.capiramobilev3.account.view

/**
 * One row of a settings list: its icon (a drawable id), its label and what a tap does.
 */
data class SettingsRowData(
    val icon: Int,
    val label: String,
    val onClick: () -> Unit
)
