package com.pritetor.capiramobilev3.account.mocks

import com.pritetor.capiramobilev3.account.data.V3AccountSummary
import com.pritetor.capiramobilev3.account.data.V3FinesFeesResult
import com.pritetor.capiramobilev3.base.data.AccountOptions
import com.pritetor.capiramobilev3.base.data.AccountSummaryItem
import com.pritetor.capiramobilev3.base.data.AccountSummaryOption
import com.pritetor.capiramobilev3.base.data.CustomText
import com.pritetor.capiramobilev3.base.data.DigitalCardInformation
import com.pritetor.capiramobilev3.base.data.SelectorArguments

/**
 * Sample card wallet settings for previews: barcode, name and expiration shown, no card image.
 */
val exampleDigitalCard = DigitalCardInformation(
    screenNameLabels = CustomText("Card Wallet"),
    screenIdentifier = "Card Wallet",
    displayCardImage = 0,
    barcodeFormat = "CODE128",
    displayBarcodeNumber = 1,
    displayPatronName = 1,
    displayPatronExpiration = 1
)

/**
 * Sample fines for previews.
 */
val finesFeesResultListExample: List<V3FinesFeesResult> = listOf(
    V3FinesFeesResult(fineId = "1", title = "The Night Garden", date = "2025-03-02", amount = 1.25, reason = "Overdue"),
    V3FinesFeesResult(fineId = "2", title = "River Songs", date = "2025-03-09", amount = 15.0, reason = "Damaged item")
)

/**
 * A sample account option that opens the checkouts screen.
 */
val exampleAccountOptions = AccountOptions(
    displayLabelDefault = "Checkouts",
    selectorType = "SCREEN",
    selectorArguments = SelectorArguments(destination = "checkouts")
)

/**
 * Sample account options for previews.
 */
val exampleListAccountOptions: List<AccountOptions> = listOf(
    exampleAccountOptions,
    AccountOptions(displayLabelDefault = "Holds", selectorType = "SCREEN", selectorArguments = SelectorArguments(destination = "holds")),
    AccountOptions(displayLabelDefault = "Fines & Fees", selectorType = "SCREEN", selectorArguments = SelectorArguments(destination = "finesFees"))
)

/**
 * Sample labels of the four summary figures.
 */
val exampleAccountSummaryOptions = AccountSummaryOption(
    fines = AccountSummaryItem(CustomText("Fines")),
    ready = AccountSummaryItem(CustomText("Ready")),
    overdue = AccountSummaryItem(CustomText("Overdue")),
    checkedOut = AccountSummaryItem(CustomText("Borrowing"))
)

/**
 * A sample account summary for previews.
 */
val exampleV3AccountSummary = V3AccountSummary(ready = 1, overdues = 1, checkouts = 2, fines = 20.0)
