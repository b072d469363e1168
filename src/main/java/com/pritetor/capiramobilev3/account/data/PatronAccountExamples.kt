package com.pritetor.capiramobilev3.account.data

/**
 * A sample account for previews.
 */
val examplePatronAccount = V3PatronAccount(
    barcode = "21234000123456",
    name = "Jordan Reader",
    expirationDate = "2027-06-30",
    pickupLibrary = "main"
)

/**
 * Two sample accounts for previews.
 */
val examplePatronAccountList: List<V3PatronAccount> = listOf(
    examplePatronAccount,
    examplePatronAccount.copy(barcode = "21234000654321", name = "Sam Reader")
)
