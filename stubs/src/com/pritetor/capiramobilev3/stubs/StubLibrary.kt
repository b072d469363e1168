/*
 * Part of the stand-in for the library's V3 server: its data files (stubs/data), the config calls,
 * the log entries, the alert topics per device and the mobile card form with its sign-up, which stands in
 * for the outside card sign-up service.
 */
package com.pritetor.capiramobilev3.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

/**
 * Reads the catalog, patron and event data once from the data directory when constructed, while
 * each config call rereads config/appcode-libcode.json and answers 404 for a library that has no
 * such file. Patrons, log entries and alert topics change only in memory, and a device's topics
 * are replaced whole under its appcode, libcode and device id. A card sign-up finds the required
 * fields by matching the form page's label and input markup. If any of them is blank it returns
 * the form naming their labels; otherwise it adds a patron whose barcode is one more than the
 * largest numeric barcode.
 */
internal class LibraryRequest(val appcode: String = "", val libcode: String = "")

internal class LogRequest(val appcode: String = "", val libcode: String = "", val deviceId: String = "", val message: String = "")

internal class TopicsRequest(
    val appcode: String = "",
    val libcode: String = "",
    val deviceId: String = "",
    val topicIds: List<String>? = null
)

internal class Volume(val name: String = "", val id: String = "")

internal class Review(val reviewer: String? = null, val rating: Int? = null, val text: String? = null)

internal class CatalogItem(
    val itemId: String = "",
    val title: String = "",
    val author: String? = null,
    val format: String? = null,
    val audience: String? = null,
    val isbn: String? = null,
    val barcode: String? = null,
    val itemPrice: Double? = null,
    val summary: String? = null,
    val publisher: String? = null,
    val publicationDate: String? = null,
    val subjects: List<String> = emptyList(),
    val volumes: List<Volume>? = null,
    val tags: List<String> = emptyList(),
    val similar: List<String> = emptyList(),
    val reviews: List<Review> = emptyList()
)

internal class Carousel(val displayName: String = "", val tag: String = "", val home: Boolean = false)

internal class CatalogFile(val items: List<CatalogItem> = emptyList(), val carousels: List<Carousel> = emptyList())

internal class Checkout(
    val itemId: String = "",
    val checkoutDate: String? = null,
    var dueDate: String = "",
    var renewalsRemaining: Int = 0
)

internal class Hold(
    val holdId: String = "",
    val itemId: String = "",
    var status: String = "in_queue",
    var queuePosition: Int? = null,
    var pickupLocation: String? = null,
    var suspendStartDate: String? = null,
    var suspendEndDate: String? = null,
    val expirationDate: String? = null,
    val volumeId: String? = null
)

internal class Fine(val fineId: String = "", val title: String? = null, val date: String? = null, val amount: Double = 0.0, val reason: String? = null)

internal class HistoryEntry(val itemId: String = "", val checkoutDate: String? = null)

internal class Patron(
    val barcode: String = "",
    val pin: String = "",
    val name: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val expirationDate: String? = null,
    val pickupLibrary: String? = null,
    val checkouts: MutableList<Checkout> = mutableListOf(),
    val holds: MutableList<Hold> = mutableListOf(),
    val fines: MutableList<Fine> = mutableListOf(),
    val readingHistory: MutableList<HistoryEntry> = mutableListOf()
)

internal class PatronsFile(val patrons: List<Patron> = emptyList())

internal class StubLibrary(private val dataDir: File) {
    val catalog: CatalogFile = read("catalog.json", CatalogFile::class.java)
    val patrons: MutableList<Patron> = read("patrons.json", PatronsFile::class.java).patrons.toMutableList()
    val events: List<JsonObject> = JsonParser.parseString(File(dataDir, "events.json").readText())
        .asJsonObject.getAsJsonArray("events").map { it.asJsonObject }

    fun isCheckedOut(itemId: String) = patrons.any { patron -> patron.checkouts.any { it.itemId == itemId } }

    /** Log and error log entries, in the order they came. */
    val logEntries = mutableListOf<Pair<String, LogRequest>>()

    /** Registered alert topic ids by library and device. */
    private val topics = mutableMapOf<String, List<String>>()

    private fun <T> read(name: String, type: Class<T>): T = stubGson.fromJson(File(dataDir, name).readText(), type)

    private fun configFile(request: LibraryRequest) =
        File(dataDir, "config/${request.appcode}-${request.libcode}.json").takeIf { it.isFile }
            ?: throw StubHttpError(404, "Unknown library ${request.appcode}-${request.libcode}")

    fun configString(body: String): String = configFile(parse(body, LibraryRequest::class.java)).readText()

    fun config(request: LibraryRequest): JsonObject = JsonParser.parseString(configFile(request).readText()).asJsonObject

    /** The webservice parameters of the filter options in the library's config section ("search_parameters" or "event_parameters"). */
    fun filterParameters(request: LibraryRequest, section: String): Set<String> =
        (config(request).getAsJsonObject(section)?.getAsJsonArray("options") ?: JsonArray())
            .mapNotNull { it.asJsonObject.get("webservice_parameter")?.asString }.toSet()

    /** The library's date in config/lastUpdated.json, keyed "appcode/libcode". */
    fun lastUpdated(body: String): Map<String, String?> {
        val request = parse(body, LibraryRequest::class.java)
        configFile(request)
        val dates = JsonParser.parseString(File(dataDir, "config/lastUpdated.json").readText()).asJsonObject
        return mapOf("last_updated" to dates.get("${request.appcode}/${request.libcode}")?.asString)
    }

    fun log(kind: String, body: String): Map<String, Int> {
        val entry = parse(body, LogRequest::class.java)
        if (entry.message.isBlank()) throw StubHttpError(400, "Empty log message")
        logEntries += kind to entry
        return mapOf("success" to 1)
    }

    private fun topicKey(request: TopicsRequest) = "${request.appcode}-${request.libcode}-${request.deviceId}"

    fun registerTopics(body: String): Map<String, Any?> {
        val request = parse(body, TopicsRequest::class.java)
        configFile(LibraryRequest(request.appcode, request.libcode))
        if (request.deviceId.isBlank()) return mapOf("success" to 0, "message" to "A device id is required")
        topics[topicKey(request)] = request.topicIds.orEmpty().distinct()
        return mapOf("success" to 1, "message" to "${topics.getValue(topicKey(request)).size} topics registered")
    }

    fun retrieveTopics(body: String): Map<String, List<String>> {
        val request = parse(body, TopicsRequest::class.java)
        return mapOf("topic_ids" to topics[topicKey(request)].orEmpty())
    }

    private fun libraryName(request: LibraryRequest): String =
        config(request).getAsJsonObject("library_configuration").get("library_name").asString

    /** The sign-up form for the request's library, posting to [baseUrl]'s submit path, with [message] above it. */
    private fun cardFormPage(request: LibraryRequest, baseUrl: String, message: String = ""): String =
        File(dataDir, "mobile-card-form.html").readText()
            .replace("{{library}}", libraryName(request))
            .replace("{{message}}", message)
            .replace("{{action}}", "${baseUrl}v3/mobile-card-form/submit?appcode=${request.appcode}&libcode=${request.libcode}")

    fun mobileCardForm(body: String, baseUrl: String): Map<String, String> =
        mapOf("html" to cardFormPage(parse(body, LibraryRequest::class.java), baseUrl))

    /**
     * Makes a new patron with the next barcode and the chosen PIN from the submitted [fields]; when a field
     * the form marks required is empty, the form comes back naming the missing fields by their labels.
     */
    fun submitCardForm(request: LibraryRequest, fields: Map<String, String>, baseUrl: String): String {
        val form = cardFormPage(request, baseUrl)
        val missing = Regex("""<label>([^<]*?)\s*<input name="(\w+)"[^>]*\brequired""").findAll(form)
            .filter { fields[it.groupValues[2]].isNullOrBlank() }.map { it.groupValues[1] }.toList()
        if (missing.isNotEmpty()) return cardFormPage(request, baseUrl, "<p>Please fill in: ${missing.joinToString(", ")}.</p>")
        val barcode = (patrons.maxOf { it.barcode.toLong() } + 1).toString()
        patrons += Patron(
            barcode = barcode,
            pin = fields.getValue("pin"),
            name = "${fields["first_name"]} ${fields["last_name"]}",
            email = fields["email"]?.ifBlank { null }
        )
        return "<!DOCTYPE html><html><body><h1>Welcome to ${libraryName(request)}</h1>" +
            "<p>Your library card number is $barcode. Log in with it and your PIN.</p></body></html>"
    }

    /** The sign-in page of the single sign-on stand-in: it hands the typed barcode and PIN to CapiraSSO.login. */
    fun ssoPage(): String = File(dataDir, "sso-login.html").readText()
}
