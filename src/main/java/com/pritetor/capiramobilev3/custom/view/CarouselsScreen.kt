/*
 * Renders a vertical list of carousels from LiveData, turning each V3CarouselItemsJSON into one
 * Carousel composable. The screen recomposes whenever the LiveData emits a new list. The caller's
 * click callback is passed down unchanged, so a tapped card's V3CatalogSearchResult reaches the
 * caller directly. Nothing is drawn until a non-empty list arrives.
 */
package com.pritetor.capiramobilev3.custom.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pritetor.capiramobilev3.catalog.data.V3CatalogSearchResult
import com.pritetor.capiramobilev3.custom.data.V3CarouselItemsJSON
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme

@Composable
fun CarouselsScreen(
    carouselResultsState: LiveData<List<V3CarouselItemsJSON>>,
    carouselCardClicked: (V3CatalogSearchResult) -> Unit
) {
    // observeAsState yields null until the LiveData holds a value, so the first composition can be
    // blank.
    val carouselResults by carouselResultsState.observeAsState()

    // A null value and an empty list both leave the screen blank; return@let leaves only this
    // lambda, not the composable.
    carouselResults?.let { results ->

        if (results.isEmpty()) return@let

        // The test tag lets UI tests find the list, and rows are kept 16dp apart.
        LazyColumn(
            modifier = Modifier.fillMaxSize().testTag("moreCollectionsScreen"),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // No key is given, so rows are tracked by position; reordering the list recomposes
            // rows by index.
            items(
                items = results
            ) {

                // Every row gets the same callback, so a click in any carousel reaches the one
                // caller-supplied handler.
                Carousel(
                    carousel = it,
                    carouselCardClicked = carouselCardClicked
                )
            }
        }
    }
}

@Preview
@Composable
private fun CarouselsScreenPreview() =
    V3BaseTheme {
        // Creating MutableLiveData with a value makes observeAsState return the three carousels on
        // the first composition; the empty trailing lambda ignores clicks.
        CarouselsScreen(
            MutableLiveData(
                listOf(
                    V3CarouselItemsJSON(
                        items = listOf(
                            V3CatalogSearchResult("Test 1", itemPrice = 50.00),
                            V3CatalogSearchResult("Test 2", itemPrice = 500.00),
                            V3CatalogSearchResult("Test 3", itemPrice = 250.00),
                            V3CatalogSearchResult("Test 4", itemPrice = 150.00)
                        ),
                        displayNameDefault = "Carousel 1"
                    ),
                    V3CarouselItemsJSON(
                        items = listOf(
                            V3CatalogSearchResult("Test 1", itemPrice = 50.00),
                            V3CatalogSearchResult("Test 2", itemPrice = 500.00),
                            V3CatalogSearchResult("Test 3", itemPrice = 250.00),
                            V3CatalogSearchResult("Test 4", itemPrice = 150.00)
                        ),
                        displayNameDefault = "Carousel 2"
                    ),
                    V3CarouselItemsJSON(
                        items = listOf(
                            V3CatalogSearchResult("Test 1", itemPrice = 50.00),
                            V3CatalogSearchResult("Test 2", itemPrice = 500.00),
                            V3CatalogSearchResult("Test 3", itemPrice = 250.00),
                            V3CatalogSearchResult("Test 4", itemPrice = 150.00)
                        ),
                        displayNameDefault = "Carousel 3"
                    )
                )
            )

        ) { }
    }
