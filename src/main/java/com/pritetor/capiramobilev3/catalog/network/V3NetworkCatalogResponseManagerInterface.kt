/*
 * Declares the callbacks that receive the parsed answer of each catalog request: home and full
 * carousel lists, search pages, ISBN lookups, one title's details, similar titles and reviews, and
 * the result of a hold request. A caller hands an implementation to the network layer, which picks
 * the callback by request kind rather than by answer content. Single records arrive wrapped in
 * V3Response and paged or repeated records in V3ListResponse.
 */
package com.pritetor.capiramobilev3.catalog.network

import com.pritetor.capiramobilev3.account.data.V3AccountRequestResponse
import com.pritetor.capiramobilev3.account.data.V3PatronAccount
import com.pritetor.capiramobilev3.base.data.PickupLocations
import com.pritetor.capiramobilev3.base.data.V3ListResponse
import com.pritetor.capiramobilev3.base.data.V3Response
import com.pritetor.capiramobilev3.catalog.data.V3CatalogItemDetailsResult
import com.pritetor.capiramobilev3.catalog.data.V3CatalogItemRecommendationsResult
import com.pritetor.capiramobilev3.catalog.data.V3CatalogItemSimilarResult
import com.pritetor.capiramobilev3.catalog.data.V3CatalogSearchResult
import com.pritetor.capiramobilev3.custom.data.V3CarouselItemsJSON

/**
 * Receives the parsed results of the catalog network calls. Every method is called on the main thread.
 */
interface V3NetworkCatalogResponseManagerInterface {
    fun onHomeCarouselItems(response: V3Response<List<V3CarouselItemsJSON>>)

    /**
     * Carries the same payload type as onHomeCarouselItems, so a receiver tells the two requests
     * apart only by which method is called.
     */
    fun onAllCarouselItems(response: V3Response<List<V3CarouselItemsJSON>>)

    fun onCatalogSearchResults(response: V3ListResponse<V3CatalogSearchResult>)

    /**
     * Same list type as onCatalogSearchResults; the split lets a receiver append a further page
     * instead of replacing the first one.
     */
    fun onCatalogAdditionalSearchResults(response: V3ListResponse<V3CatalogSearchResult>)

    /**
     * An ISBN lookup is answered as a list of search results, since one ISBN can match several
     * records or none.
     */
    fun onCatalogSearchISBN(response: V3ListResponse<V3CatalogSearchResult>)

    fun onCatalogItemDetails(response: V3Response<V3CatalogItemDetailsResult>)

    fun onCatalogItemSimilar(response: V3Response<V3CatalogItemSimilarResult>)

    fun onCatalogItemRecommendations(response: V3ListResponse<V3CatalogItemRecommendationsResult>)

    /**
     * The patron and pickup location the hold was requested with come back beside the result, so
     * the receiver can report the outcome against them.
     */
    fun onAccountPlaceHold(response: V3AccountRequestResponse, patron: V3PatronAccount, pickupLocation: PickupLocations)
}
