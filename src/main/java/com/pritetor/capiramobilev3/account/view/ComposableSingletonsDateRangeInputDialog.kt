package com.pritetor.capiramobilev3.account.view

/**
 * Defers to dateRangeInputDialogPreviewBody, read only on first access.
 */
@Suppress("ktlint:standard:function-naming")
private val `lambda-1` by lazy { dateRangeInputDialogPreviewBody }
