/*
 * Holds the shared search widgets: the filter drawer body, the search term row and a cover box.
 * FilterDrawerContent keeps its own pending selection and reports it only through onApply, so the
 * caller sees nothing until Done or Clear is pressed. SearchTermField keeps no state: the caller
 * owns the term, receives each edit and decides what searching means.
 */
package com.pritetor.capiramobilev3.catalog.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.base.data.Options
import com.pritetor.capiramobilev3.base.data.toLocale

/**
 * The filters of the catalog and event search drawers: one section per option, its values as
 * check rows (several at once where multiSelect is 1, otherwise one), handed to [onApply] keyed by
 * the option's webserviceParameter. A labelled value sends its key, a plain value itself.
 */
@Composable
fun FilterDrawerContent(options: List<Options>?, onApply: (Map<String, List<String>>) -> Unit) {
    // Maps each option's parameter to its chosen codes; a key is left out rather than mapped to an
    // empty list. Being remembered on options, a new options list starts again from an empty
    // selection.
    var selected by remember(options) { mutableStateOf(mapOf<String, List<String>>()) }
    Column(
        Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
            .testTag("filterDrawer")
    ) {
        Text(stringResource(R.string.filters), fontWeight = FontWeight.Bold, fontSize = 18.sp)
        // Options without a webserviceParameter get no section. Two options with the same
        // parameter would share one selection entry, and a section is headed by its localised
        // label or, lacking one, by the parameter itself.
        options.orEmpty().mapNotNull { option -> option.webserviceParameter?.let { it to option } }.forEach { (key, option) ->
            Text(
                option.labels?.toLocale() ?: key,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(top = 12.dp)
            )
            // Codes come from valuesLabels' keys in map order when there are any, otherwise from
            // valuesDefault. zip pairs each code with the display text at the same index in values
            // and stops at the shorter list, so keys [a, b, c] with values [A, B] give only two
            // rows.
            val codes = if (option.valuesLabels.isNotEmpty()) option.valuesLabels.keys.toList() else option.valuesDefault
            codes.zip(option.values).forEach { (code, label) ->
                val chosen = selected[key].orEmpty()
                val isChecked = code in chosen
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Tapping a checked row removes its code. In a multi-select option it
                            // appends the code, and in any other option it replaces the selection:
                            // single-select [a] tapped on b gives [b].
                            val next = when {
                                isChecked -> chosen - code
                                option.multiSelect == 1 -> chosen + code
                                else -> listOf(code)
                            }
                            // Dropping the key once its list is empty means onApply never receives
                            // an empty list for a parameter.
                            selected = if (next.isEmpty()) selected - key else selected + (key to next)
                        }
                        .padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With no onCheckedChange the box itself takes no taps, so the whole row is
                    // the one toggle target.
                    Checkbox(checked = isChecked, onCheckedChange = null)
                    Text(label, modifier = Modifier.padding(start = 8.dp))
                }
            }
        }
        Row(Modifier.padding(top = 16.dp)) {
            // Clear empties the local selection and applies the empty map at once; Done applies
            // the current selection and keeps it.
            TextButton(onClick = {
                selected = emptyMap()
                onApply(emptyMap())
            }) { Text(stringResource(R.string.clear)) }
            Button(onClick = { onApply(selected) }) { Text(stringResource(R.string.done)) }
        }
    }
}

/**
 * The one-line search term field with its search button, shared by the home, catalog and event
 * searches; the keyboard's search key does the same as the button.
 */
@Composable
fun SearchTermField(
    label: String,
    term: String,
    onTermChange: (String) -> Unit,
    onSearch: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The field shows term and reports edits through onTermChange only; nothing is searched while
    // typing.
    Row(modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        TextField(
            value = term,
            onValueChange = onTermChange,
            label = { Text(label) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { onSearch() }),
            modifier = Modifier
                .weight(1f)
                .testTag("searchField")
        )
        // The button and the keyboard's search action both call onSearch with no arguments, so the
        // caller reads the term from its own state.
        Button(onClick = onSearch, modifier = Modifier.padding(start = 8.dp).testTag("searchButton")) {
            Text(stringResource(R.string.search))
        }
    }
}

/**
 * Stands in for a cover image: one solid box.
 */
@Composable
fun CoverPlaceholder(modifier: Modifier) {
    // A fixed blue-grey fill; the caller's modifier supplies its size.
    Box(modifier.background(Color(0xFFB0BEC5)))
}
