/*
 * Stand-in for the library's V3 server, which cannot be reached here. It serves the paths the app's
 * V3NetworkInterface and AccountAPI call, and the submit of the mobile card form it sends, on 127.0.0.1,
 * and computes every answer from the data files in stubs/data and the requests it has seen (state is kept
 * in memory only).
 */
package com.pritetor.capiramobilev3.stubs

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

/** Field names go out and come in as snake_case, like the app's @SerializedName names. */
internal val stubGson: Gson = GsonBuilder()
    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
    .create()

/** The request body as [type]; an empty body is a bad request. */
internal fun <T> parse(body: String, type: Class<T>): T = stubGson.fromJson(body, type) ?: throw StubHttpError(400, "Bad Request")

/** A request failed in a way the app sees as an HTTP error rather than as success 0. */
internal class StubHttpError(val code: Int, message: String) : Exception(message)

class StubV3Server private constructor(private val server: HttpServer, dataDir: File) {
    /** The data and the state the answers come from; tests read its log entries. */
    internal val library = StubLibrary(dataDir)
    private val accounts = StubAccounts(library)
    private val catalog = StubCatalog(library)

    /** The handler of each enveloped path, given the request body and the query parameters. */
    private val routes: Map<String, (String, Map<String, String>) -> Any?> = mapOf(
        "/v3/config/last-updated" to { body, _ -> library.lastUpdated(body) },
        "/v3/log/error" to { body, _ -> library.log("error", body) },
        "/v3/log/entry" to { body, _ -> library.log("entry", body) },
        "/v3/account/login" to { body, _ -> accounts.login(body) },
        "/v3/account/summary" to { body, _ -> accounts.summary(body) },
        "/v3/account/fines" to { body, _ -> accounts.fines(body) },
        "/v3/account/checkouts" to { body, _ -> accounts.checkouts(body) },
        "/v3/account/holds" to { body, _ -> accounts.holds(body) },
        "/v3/account/reading-history" to { body, _ -> accounts.readingHistory(body) },
        "/v3/account/self-checkout" to { body, _ -> accounts.selfCheckout(body) },
        "/v3/account/holds/suspend" to { body, query -> accounts.suspendHolds(body, query["start_date"], query["end_date"]) },
        "/v3/account/holds/unsuspend" to { body, _ -> accounts.unsuspend(body) },
        "/v3/account/holds/cancel" to { body, _ -> accounts.cancel(body) },
        "/v3/account/holds/pickup-location" to { body, _ -> accounts.changePickup(body) },
        "/v3/account/holds/place" to { body, _ -> accounts.placeHold(body) },
        "/v3/account/checkouts/renew" to { body, _ -> accounts.renew(body, all = false) },
        "/v3/account/checkouts/renew-all" to { body, _ -> accounts.renew(body, all = true) },
        "/v3/alerts/register" to { body, _ -> library.registerTopics(body) },
        "/v3/alerts/retrieve" to { body, _ -> library.retrieveTopics(body) },
        "/v3/catalog/search" to { body, _ -> catalog.search(body) },
        "/v3/catalog/isbn" to { body, _ -> catalog.isbn(body) },
        "/v3/catalog/details" to { body, _ -> catalog.details(body) },
        "/v3/catalog/similar" to { body, _ -> catalog.similar(body) },
        "/v3/catalog/reviews" to { body, _ -> catalog.reviews(body) },
        "/v3/catalog/carousels/home" to { body, _ -> catalog.carousels(body, homeOnly = true) },
        "/v3/catalog/carousels/all" to { body, _ -> catalog.carousels(body, homeOnly = false) },
        "/v3/events/search" to { body, _ -> catalog.events(body) },
        "/v3/mobile-card-form" to { body, _ -> library.mobileCardForm(body, baseUrl) }
    )

    val baseUrl: String = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            try {
                respond(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun respond(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = formFields(exchange.requestURI.rawQuery.orEmpty())
        val body = exchange.requestBody.readBytes().decodeToString()
        val (code, text, type) = try {
            // The single sign-on page is the one GET path; it stands in for the library's sign-in service.
            if (exchange.requestMethod == "GET" && path == "/v3/sso/login") Triple(200, library.ssoPage(), "text/html")
            else if (exchange.requestMethod != "POST") throw StubHttpError(405, "Method Not Allowed")
            else synchronized(library) {
                when (path) {
                    // The config itself is sent raw, not in the envelope.
                    "/v3/config" -> Triple(200, library.configString(body), "application/json")
                    // The card form's own submit: a browser form post, answered with a page.
                    "/v3/mobile-card-form/submit" -> Triple(
                        200,
                        library.submitCardForm(LibraryRequest(query["appcode"].orEmpty(), query["libcode"].orEmpty()), formFields(body), baseUrl),
                        "text/html"
                    )
                    in routes -> Triple(200, envelope("200", "OK", routes.getValue(path)(body, query)), "application/json")
                    else -> throw StubHttpError(404, "Not Found")
                }
            }
        } catch (error: StubHttpError) {
            Triple(error.code, envelope(error.code.toString(), error.message.orEmpty(), null), "application/json")
        } catch (error: RuntimeException) {
            // Malformed JSON, missing fields or unparsable dates in the request.
            Triple(400, envelope("400", "Bad Request", null), "application/json")
        }
        val bytes = text.encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** The fields of a query string or form-urlencoded body. */
    private fun formFields(raw: String): Map<String, String> = raw.split('&').filter { '=' in it }.associate {
        val (key, value) = it.split('=', limit = 2)
        key to URLDecoder.decode(value, "UTF-8")
    }

    private fun envelope(statusCode: String, statusMessage: String, responseData: Any?): String =
        JsonObject().apply {
            addProperty("statusCode", statusCode)
            addProperty("statusMessage", statusMessage)
            add("responseData", stubGson.toJsonTree(responseData))
            add("debugData", JsonArray())
        }.toString()

    companion object {
        /** Starts on 127.0.0.1; port 0 picks a free port. Data comes from the stubs.data property, else stubs/data. */
        fun start(port: Int = 0): StubV3Server {
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            return StubV3Server(server, File(System.getProperty("stubs.data") ?: "stubs/data"))
        }
    }
}

/** Runs the stand-in until the process is stopped: `StubV3ServerKt [port]` (default 8080). */
fun main(args: Array<String>) {
    val server = StubV3Server.start(args.firstOrNull()?.toInt() ?: 8080)
    println("Stub V3 server at ${server.baseUrl}")
}
