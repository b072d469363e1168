/*
 * Part of the stand-in for the library's V3 server: login, account summary, the paged account lists
 * and the account actions, computed from stubs/data/patrons.json and the requests seen so far.
 */
package com.pritetor.capiramobilev3.stubs

import com.google.gson.JsonObject
import java.time.LocalDate
import java.util.Locale

/**
 * Has no fields for the name, device_id and language_code that the app's AccountRequestParameters
 * sends, so those values never affect any answer this stub gives.
 */
internal class AccountParameters(
    val barcode: String = "",
    val password: String? = null,
    val itemIds: List<String>? = null,
    val page: Int? = null,
    val pickupLocation: String = "",
    val volumeId: String? = null
)

internal class AccountRequest(val appcode: String = "", val libcode: String = "", val parameters: AccountParameters = AccountParameters())

/** One item's outcome of an account action. */
internal class ActionResult(val itemId: String?, val title: String?, val success: Int, val message: String?, val dueDate: String? = null)

internal const val PAGE_SIZE = 10

/** One page (1-based) of [all] in the list envelope's responseData. */
internal fun <T> page(all: List<T>, page: Int?): Map<String, Any?> {
    val totalPages = maxOf(1, (all.size + PAGE_SIZE - 1) / PAGE_SIZE)
    val current = (page ?: 1).coerceIn(1, totalPages)
    return mapOf(
        "success" to 1,
        "results" to all.drop((current - 1) * PAGE_SIZE).take(PAGE_SIZE),
        "page" to current,
        "total_pages" to totalPages
    )
}

internal class StubAccounts(private val library: StubLibrary) {
    private val today: LocalDate get() = LocalDate.now()
    private var nextHoldId = library.patrons.sumOf { it.holds.size } + 1

    private fun item(itemId: String) = library.catalog.items.firstOrNull { it.itemId == itemId }

    /** The patron whose barcode and PIN the request carries, or null. */
    private fun authenticate(request: AccountRequest): Patron? =
        library.patrons.firstOrNull { it.barcode == request.parameters.barcode && it.pin == request.parameters.password }

    private fun refused() = mapOf("success" to 0, "message" to "Invalid barcode or PIN")

    /** Runs [block] for the authenticated patron of [body]; a refused login answers success 0. */
    private fun withPatron(body: String, block: (Patron, AccountRequest) -> Any?): Any? {
        val request = parse(body, AccountRequest::class.java)
        library.config(LibraryRequest(request.appcode, request.libcode))
        return authenticate(request)?.let { block(it, request) } ?: refused()
    }

    /**
     * Leaves fines_limit, patron_id, password and needs_reauthentication out of the patron it
     * sends, although the app's V3PatronAccount has fields for all four.
     */
    private fun patronJson(patron: Patron) = mapOf(
        "barcode" to patron.barcode,
        "name" to patron.name,
        "email" to patron.email,
        "phone" to patron.phone,
        "fines" to patron.fines.sumOf { it.amount },
        "expiration_date" to patron.expirationDate,
        "pickup_library" to patron.pickupLibrary
    )

    /** [record] as JSON with the catalog item's title, author and format added. */
    private fun withItem(record: Any, itemId: String): JsonObject = stubGson.toJsonTree(record).asJsonObject.apply {
        item(itemId)?.let {
            addProperty("title", it.title)
            addProperty("author", it.author)
            addProperty("format", it.format)
        }
    }

    private fun isOverdue(checkout: Checkout) = LocalDate.parse(checkout.dueDate).isBefore(today)

    fun login(body: String) = withPatron(body) { patron, _ -> mapOf("success" to 1, "patron" to patronJson(patron)) }

    fun summary(body: String) = withPatron(body) { patron, request ->
        val ready = patron.holds.count { it.status == "ready" }
        val overdues = patron.checkouts.count(::isOverdue)
        val fines = patron.fines.sumOf { it.amount }
        mapOf(
            "success" to 1,
            "summary" to mapOf(
                "ready" to ready,
                "overdues" to overdues,
                "checkouts" to patron.checkouts.size,
                "fines" to fines,
                "alerts" to alerts(patron, request, ready, overdues, fines)
            )
        )
    }

    /** The account's alerts, computed from its ready holds, overdue items, fines and card expiry. */
    private fun alerts(patron: Patron, request: AccountRequest, ready: Int, overdues: Int, fines: Double): List<Map<String, Any?>> {
        val expiry = patron.expirationDate?.let(LocalDate::parse)
        return listOfNotNull(
            if (ready > 0) "Holds ready for pickup" to "$ready item(s) are ready for pickup." else null,
            if (overdues > 0) "Overdue items" to "$overdues item(s) are overdue." else null,
            if (fines > 0) "Fines owed" to String.format(Locale.US, "You owe %.2f in fines.", fines) else null,
            when {
                expiry == null -> null
                expiry.isBefore(today) -> "Card expired" to "Your library card expired on $expiry."
                expiry.isBefore(today.plusDays(30)) -> "Card expiring" to "Your library card expires on $expiry."
                else -> null
            }
        ).mapIndexed { index, (title, message) ->
            mapOf(
                "id" to index + 1,
                "appcode" to request.appcode,
                "libcode" to request.libcode,
                "title" to title,
                "message" to message,
                "start_date" to today.toString(),
                "alert_types" to "account",
                "created" to today.toString(),
                "disabled" to 0
            )
        }
    }

    fun checkouts(body: String) = withPatron(body) { patron, request ->
        page(patron.checkouts.sortedBy { it.dueDate }.map { checkout ->
            withItem(checkout, checkout.itemId).apply { addProperty("overdue", if (isOverdue(checkout)) 1 else 0) }
        }, request.parameters.page)
    }

    fun holds(body: String) = withPatron(body) { patron, request ->
        page(patron.holds.map { withItem(it, it.itemId) }, request.parameters.page)
    }

    fun fines(body: String) = withPatron(body) { patron, request -> page(patron.fines, request.parameters.page) }

    fun readingHistory(body: String) = withPatron(body) { patron, request ->
        page(patron.readingHistory.sortedByDescending { it.checkoutDate }.map { withItem(it, it.itemId) }, request.parameters.page)
    }

    /** The action's answer: success 1 only when every item succeeded, else the failures' messages. */
    private fun actionResponse(patron: Patron, results: List<ActionResult>): Map<String, Any?> {
        val failures = results.filter { it.success == 0 }.mapNotNull { it.message }
        return mapOf(
            "success" to if (results.isNotEmpty() && failures.isEmpty()) 1 else 0,
            "message" to if (results.isEmpty()) "No items given" else failures.distinct().joinToString("\n").ifEmpty { null },
            "patron" to patronJson(patron),
            "results" to results
        )
    }

    /** Runs [action] on each of the request's item ids. */
    private fun eachItem(body: String, action: (Patron, AccountRequest, String) -> ActionResult) = withPatron(body) { patron, request ->
        actionResponse(patron, request.parameters.itemIds.orEmpty().map { action(patron, request, it) })
    }

    private fun result(itemId: String, message: String?, dueDate: String? = null) =
        ActionResult(itemId, item(itemId)?.title, if (message == null) 1 else 0, message, dueDate)

    /** Extends the due date by 14 days while renewals remain. */
    private fun renewCheckout(checkout: Checkout): ActionResult {
        if (checkout.renewalsRemaining <= 0) return result(checkout.itemId, "No renewals remaining")
        checkout.dueDate = LocalDate.parse(checkout.dueDate).plusDays(14).toString()
        checkout.renewalsRemaining--
        return result(checkout.itemId, null, checkout.dueDate)
    }

    fun renew(body: String, all: Boolean) = withPatron(body) { patron, request ->
        val results = if (all) {
            patron.checkouts.map(::renewCheckout)
        } else {
            request.parameters.itemIds.orEmpty().map { itemId ->
                patron.checkouts.firstOrNull { it.itemId == itemId }?.let(::renewCheckout)
                    ?: result(itemId, "This item is not checked out to this account")
            }
        }
        actionResponse(patron, results)
    }

    /** The patron's hold named by hold id or item id. */
    private fun hold(patron: Patron, id: String) = patron.holds.firstOrNull { it.holdId == id || it.itemId == id }

    private fun onHold(patron: Patron, id: String, change: (Hold) -> String?): ActionResult {
        val hold = hold(patron, id) ?: return result(id, "No hold found for this item")
        return result(hold.itemId, change(hold))
    }

    fun suspendHolds(body: String, startDate: String?, endDate: String?): Any? {
        // Dates that do not parse make the request a bad one.
        val start = startDate?.let(LocalDate::parse)
        val end = endDate?.let(LocalDate::parse)
        if (start != null && end != null && end.isBefore(start)) {
            return mapOf("success" to 0, "message" to "The end date is before the start date")
        }
        return eachItem(body) { patron, _, id ->
            onHold(patron, id) { hold ->
                if (hold.status == "ready") {
                    "Holds ready for pickup cannot be suspended"
                } else {
                    hold.status = "suspended"
                    hold.suspendStartDate = startDate ?: today.toString()
                    hold.suspendEndDate = endDate
                    null
                }
            }
        }
    }

    fun unsuspend(body: String) = eachItem(body) { patron, _, id ->
        onHold(patron, id) { hold ->
            if (hold.status != "suspended") {
                "This hold is not suspended"
            } else {
                hold.status = "in_queue"
                hold.suspendStartDate = null
                hold.suspendEndDate = null
                null
            }
        }
    }

    fun cancel(body: String) = eachItem(body) { patron, _, id ->
        onHold(patron, id) { hold ->
            patron.holds.remove(hold)
            null
        }
    }

    fun changePickup(body: String) = eachItem(body) { patron, request, id ->
        onHold(patron, id) { hold ->
            when {
                request.parameters.pickupLocation.isBlank() -> "No pickup location given"
                hold.status == "ready" -> "Holds ready for pickup cannot change location"
                else -> {
                    hold.pickupLocation = request.parameters.pickupLocation
                    null
                }
            }
        }
    }

    /**
     * Fails when the item is unknown or the patron already holds it; joins the end of the item's queue
     * and says so, naming the title, the pickup location (by its name in the library's config) and the place.
     */
    fun placeHold(body: String) = eachItem(body) { patron, request, itemId ->
        val item = item(itemId)
        when {
            item == null -> result(itemId, "Item not found")
            hold(patron, itemId) != null -> result(itemId, "You already have a hold on this item")
            else -> {
                val queue = library.patrons.sumOf { other -> other.holds.count { it.itemId == itemId } }
                val pickup = request.parameters.pickupLocation.ifBlank { patron.pickupLibrary }
                patron.holds += Hold(
                    holdId = "h${nextHoldId++}",
                    itemId = itemId,
                    queuePosition = queue + 1,
                    pickupLocation = pickup,
                    expirationDate = today.plusYears(1).toString(),
                    volumeId = request.parameters.volumeId
                )
                val where = library.config(LibraryRequest(request.appcode, request.libcode)).getAsJsonArray("pickup_locations")
                    ?.map { it.asJsonObject }?.firstOrNull { it.get("value")?.asString == pickup }?.get("name")?.asString ?: pickup
                ActionResult(itemId, item.title, 1, "${item.title} is on hold for you at $where. You are number ${queue + 1} in the queue.")
            }
        }
    }

    /** Checks out the item with this barcode for 21 days; fails for an unknown or checked-out item. */
    fun selfCheckout(body: String) = eachItem(body) { patron, _, barcode ->
        val item = library.catalog.items.firstOrNull { it.barcode == barcode }
        when {
            item == null -> ActionResult(barcode, null, 0, "Item not found")
            library.isCheckedOut(item.itemId) ->
                result(item.itemId, "This item is already checked out")
            else -> {
                val checkout = Checkout(item.itemId, today.toString(), today.plusDays(21).toString(), renewalsRemaining = 2)
                patron.checkouts += checkout
                patron.readingHistory += HistoryEntry(item.itemId, today.toString())
                patron.holds.removeAll { it.itemId == item.itemId }
                result(item.itemId, null, checkout.dueDate)
            }
        }
    }
}
