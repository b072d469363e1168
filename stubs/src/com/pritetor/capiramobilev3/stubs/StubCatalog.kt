/*
 * Part of the stand-in for the library's V3 server: catalog search, ISBN search, item details,
 * similar items, reviews, carousels and the events search, computed from stubs/data/catalog.json,
 * stubs/data/events.json, the library's config and the current checkouts.
 */
package com.pritetor.capiramobilev3.stubs

import com.google.gson.JsonObject

internal class CatalogRequest(
    val appcode: String = "",
    val libcode: String = "",
    val searchTerm: String = "",
    val isbn: String = "",
    val itemId: String = "",
    val page: Int = 1,
    val filters: Map<String, List<String>>? = null
)

/** An item as a search result lists it. */
internal class SearchResult(
    val title: String,
    val itemId: String,
    val author: String?,
    val format: String?,
    val availability: String,
    val isbn: String?,
    val barcode: String?,
    val itemPrice: Double?,
    val volumes: List<Volume>?
)

internal class ItemDetails(
    val itemId: String,
    val title: String,
    val author: String?,
    val summary: String?,
    val publisher: String?,
    val publicationDate: String?,
    val isbn: String?,
    val format: String?,
    val subjects: List<String>
)

internal class StubCatalog(private val library: StubLibrary) {
    private val items get() = library.catalog.items

    private fun request(body: String) = parse(body, CatalogRequest::class.java).also {
        library.config(LibraryRequest(it.appcode, it.libcode))
    }

    private fun item(request: CatalogRequest) =
        items.firstOrNull { it.itemId == request.itemId } ?: throw StubHttpError(404, "Item ${request.itemId} not found")

    /** Available unless some patron has it checked out. */
    private fun result(item: CatalogItem) = SearchResult(
        item.title, item.itemId, item.author, item.format,
        if (library.isCheckedOut(item.itemId)) "Checked out" else "Available",
        item.isbn, item.barcode, item.itemPrice, item.volumes
    )

    private fun matches(term: String, vararg fields: String?) =
        term.isBlank() || fields.any { it?.contains(term.trim(), ignoreCase = true) == true }

    /** The request's filters that name an option of the config [section] and have chosen values. */
    private fun activeFilters(request: CatalogRequest, section: String): Map<String, List<String>> {
        val allowed = library.filterParameters(LibraryRequest(request.appcode, request.libcode), section)
        return request.filters.orEmpty().filter { (name, values) -> name in allowed && values.isNotEmpty() }
    }

    /** An entry passes when its [field] value is one of the chosen values of every active filter. */
    private fun passes(active: Map<String, List<String>>, field: (String) -> String?) =
        active.all { (name, values) -> values.any { it.equals(field(name), ignoreCase = true) } }

    /** Term against title, author and subjects; filters against the item's field of the same name. */
    fun search(body: String): Map<String, Any?> {
        val request = request(body)
        val active = activeFilters(request, "search_parameters")
        val found = items.filter { item ->
            val fields = stubGson.toJsonTree(item).asJsonObject
            matches(request.searchTerm, item.title, item.author, *item.subjects.toTypedArray()) &&
                passes(active) { fields.get(it)?.takeIf { value -> value.isJsonPrimitive }?.asString }
        }
        return page(found.map(::result), request.page)
    }

    /** ISBNs compare without hyphens or spaces. */
    fun isbn(body: String): Map<String, Any?> {
        val request = request(body)
        val isbn = request.isbn.filter { it.isLetterOrDigit() }
        if (isbn.isEmpty()) return mapOf("success" to 0, "message" to "No ISBN given")
        return page(items.filter { it.isbn?.filter(Char::isLetterOrDigit) == isbn }.map(::result), request.page)
    }

    fun details(body: String): ItemDetails = item(request(body)).run {
        ItemDetails(itemId, title, author, summary, publisher, publicationDate, isbn, format, subjects)
    }

    fun similar(body: String): Map<String, List<SearchResult>> {
        val item = item(request(body))
        return mapOf("items" to item.similar.mapNotNull { id -> items.firstOrNull { it.itemId == id } }.map(::result))
    }

    fun reviews(body: String): Map<String, Any?> {
        val request = request(body)
        return page(item(request).reviews, request.page)
    }

    /** Each carousel lists the catalog items carrying its tag. */
    fun carousels(body: String, homeOnly: Boolean): List<Map<String, Any>> {
        library.config(parse(body, LibraryRequest::class.java))
        return library.catalog.carousels.filter { it.home || !homeOnly }.map { carousel ->
            mapOf("display_name" to carousel.displayName, "items" to items.filter { carousel.tag in it.tags }.map(::result))
        }
    }

    /** Term against title and description; filters against the event's field of the same name. */
    fun events(body: String): Map<String, Any?> {
        val request = request(body)
        val active = activeFilters(request, "event_parameters")
        val found = library.events.filter { event ->
            val field = { name: String -> event.get(name)?.takeIf { it.isJsonPrimitive }?.asString }
            matches(request.searchTerm, field("title"), field("description")) && passes(active, field)
        }.sortedWith(compareBy<JsonObject>({ it.get("start_date")?.asString }, { it.get("start_time")?.asString }))
        return page(found, request.page)
    }
}
