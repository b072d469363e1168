/*
 * Builds the catalog item details screen as one vertically scrolling column. It stacks a header
 * card for the selected item, then an additional-content card, then a metadata section. Only the
 * selected item's LiveData is observed here. The details, similar-items and reviews LiveData are
 * passed down unobserved for the child composables to collect. The hold and similar-item callbacks
 * are forwarded unchanged.
 */
package com.pritetor.capiramobilev3.catalog.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.LiveData
import com.pritetor.capiramobilev3.catalog.data.V3CatalogItemDetailsResult
import com.pritetor.capiramobilev3.catalog.data.V3CatalogItemRecommendationsResult
import com.pritetor.capiramobilev3.catalog.data.V3CatalogItemSimilarResult
import com.pritetor.capiramobilev3.catalog.data.V3CatalogSearchResult
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme

@Composable
fun ItemDetailsScreen(
    selectedCatalogItem: LiveData<V3CatalogSearchResult>,
    itemDetailsState: LiveData<V3CatalogItemDetailsResult>,
    itemSimilarState: LiveData<V3CatalogItemSimilarResult>,
    itemReviewsState: LiveData<List<V3CatalogItemRecommendationsResult>>,
    placeHold: (String) -> Unit,
    onSimilarClick: (V3CatalogSearchResult) -> Unit = {}
) {
    // observeAsState yields null until the LiveData first emits, so the header card must accept a
    // missing item.
    val selectedItem by selectedCatalogItem.observeAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .testTag("catalogDetailsScreen")
    ) {
        ItemDetailsHeaderCard(
            selectedCatalogItem = selectedItem,
            placeHold = placeHold
        )
        ItemDetailsAdditionalContentCardHolder(itemDetailsState)
        // Shares the details LiveData with the additional-content card above, so one emission
        // updates both sections.
        ItemDetailsMetaDataHolder(
            itemDetailsState = itemDetailsState,
            itemSimilarState = itemSimilarState,
            itemReviewsState = itemReviewsState,
            onSimilarClick = onSimilarClick
        )
    }
}

@ExperimentalMaterialApi
@Composable
private fun ItemDetailsScreenPreview() {
    V3BaseTheme {
    }
}
