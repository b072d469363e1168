/*
 * Builds the title details page from three composables: a header card drawn from the already
 * chosen search result, a details card, and a metadata column. The last two observe LiveData, so
 * each part appears once its answer arrives and stays hidden until then. The hold button and the
 * similar-title taps hand an id or a title back to the caller; no part loads or changes data
 * itself.
 */
package com.pritetor.capiramobilev3.catalog.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.catalog.data.V3CatalogItemDetailsResult
import com.pritetor.capiramobilev3.catalog.data.V3CatalogItemRecommendationsResult
import com.pritetor.capiramobilev3.catalog.data.V3CatalogItemSimilarResult
import com.pritetor.capiramobilev3.catalog.data.V3CatalogSearchResult
import com.pritetor.capiramobilev3.custom.view.CarouselCard

/**
 * The chosen item: cover, title, author, format, availability, and the button that places a hold
 * on it (by item id).
 */
@Composable
fun ItemDetailsHeaderCard(selectedCatalogItem: V3CatalogSearchResult?, placeHold: (String) -> Unit) {
    // With no chosen item the header draws nothing at all.
    val item = selectedCatalogItem ?: return
    Card(Modifier.fillMaxWidth().padding(8.dp), elevation = 4.dp) {
        Row(Modifier.padding(12.dp)) {
            CoverPlaceholder(Modifier.size(width = 80.dp, height = 120.dp))
            Column(Modifier.padding(start = 12.dp)) {
                Text(item.title.orEmpty(), fontWeight = FontWeight.Bold, fontSize = 18.sp)
                item.author?.let { Text(it) }
                item.format?.let { Text(it, fontSize = 13.sp) }
                item.availability?.let { Text(it, fontSize = 13.sp) }
                // The button is disabled without an item id, and onClick forwards the id only when
                // it is present, so placeHold always gets a non-null id.
                Button(
                    onClick = { item.itemId?.let(placeHold) },
                    enabled = item.itemId != null,
                    modifier = Modifier.padding(top = 8.dp).testTag("placeHoldButton")
                ) { Text(stringResource(R.string.place_a_hold)) }
            }
        }
    }
}

/**
 * The item's details once they arrive: summary, publisher, publication date and ISBN.
 */
@Composable
fun ItemDetailsAdditionalContentCardHolder(itemDetailsState: LiveData<V3CatalogItemDetailsResult>) {
    // observeAsState gives null until the LiveData holds a value, so the card is absent until the
    // first details arrive.
    val details by itemDetailsState.observeAsState()
    val shown = details ?: return
    Card(Modifier.fillMaxWidth().padding(8.dp), elevation = 4.dp) {
        Column(Modifier.padding(12.dp)) {
            Text(stringResource(R.string.details), fontWeight = FontWeight.Bold)
            shown.summary?.let { Text(it, modifier = Modifier.padding(vertical = 4.dp)) }
            // Publisher, publication date and ISBN appear as bare lines in that order with no
            // captions; a missing one is skipped and does not leave a gap.
            listOfNotNull(shown.publisher, shown.publicationDate, shown.isbn).forEach {
                Text(it, fontSize = 13.sp)
            }
        }
    }
}

/**
 * The item's subjects, its similar titles (tapping one calls [onSimilarClick]) and its reviews;
 * each section shows only when it has content.
 */
@Composable
fun ItemDetailsMetaDataHolder(
    itemDetailsState: LiveData<V3CatalogItemDetailsResult>,
    itemSimilarState: LiveData<V3CatalogItemSimilarResult>,
    itemReviewsState: LiveData<List<V3CatalogItemRecommendationsResult>>,
    onSimilarClick: (V3CatalogSearchResult) -> Unit = {}
) {
    val details by itemDetailsState.observeAsState()
    val similar by itemSimilarState.observeAsState()
    val reviews by itemReviewsState.observeAsState()
    Column(Modifier.fillMaxWidth().padding(8.dp)) {
        // Subjects are joined with a middle dot, e.g. [Art, History] gives "Art · History"; a null
        // or empty list shows no line.
        details?.subjects?.takeIf { it.isNotEmpty() }?.let { subjects ->
            Text(subjects.joinToString(" · "), fontSize = 13.sp, modifier = Modifier.padding(bottom = 8.dp))
        }
        similar?.items?.takeIf { it.isNotEmpty() }?.let { titles ->
            Text(stringResource(R.string.similar_titles), fontWeight = FontWeight.Bold)
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.padding(vertical = 8.dp).testTag("similarTitles")
            ) {
                // Each card's click passes that card's own title to onSimilarClick.
                items(titles) { title -> CarouselCard(title) { onSimilarClick(title) } }
            }
        }
        // A review header joins the reviewer and the stars with two spaces. The rating is clamped
        // to 0..5, so 7 shows five stars and -1 shows none. A null rating leaves only the name,
        // and if both are null the header text is empty.
        reviews?.takeIf { it.isNotEmpty() }?.let { list ->
            Text(stringResource(R.string.reviews), fontWeight = FontWeight.Bold)
            list.forEach { review ->
                Column(Modifier.padding(vertical = 6.dp)) {
                    Text(
                        listOfNotNull(review.reviewer, review.rating?.let { "★".repeat(it.coerceIn(0, 5)) })
                            .joinToString("  "),
                        fontWeight = FontWeight.Bold,
                        fontSize = 13.sp
                    )
                    review.text?.let { Text(it) }
                }
            }
        }
    }
}
