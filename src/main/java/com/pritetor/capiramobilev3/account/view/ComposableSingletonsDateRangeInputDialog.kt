package com.pritetor.capiramobilev3.account.view

import androidx.compose.runtime.Composable

/**
 * Defers to dateRangeInputDialogPreviewBody, read only on first access.
 */
@Suppress("ktlint:standard:function-naming")
private val `lambda-1` by lazy { dateRangeInputDialogPreviewBody }

/**
 * The date range dialog with callbacks that do nothing.
 */
private val dateRangeInputDialogPreviewBody: @Composable () -> Unit = {
    DateRangeInputDialog(onDismiss = {}, onConfirm = { _, _ -> })
}
