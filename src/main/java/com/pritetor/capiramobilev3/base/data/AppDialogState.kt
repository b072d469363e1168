package com.pritetor.capiramobilev3.base.data

/**
 * A message dialog to show, with one button per entry.
 */
data class AppDialogState(
    val title: String,
    val message: String,
    val buttons: List<DialogButton>
)

/**
 * A dialog asking for one line of text, e.g. an ISBN; onSubmit gets the text entered.
 */
data class AppInputDialogState(
    val title: String,
    val label: String,
    val onSubmit: (String) -> Unit
)
