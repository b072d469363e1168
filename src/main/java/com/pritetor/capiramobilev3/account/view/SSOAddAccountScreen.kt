/*
 * Hosts a web sign-in page and a JavaScript bridge that brings its result back to Kotlin. The
 * composable creates one WebView and keeps it in state so the back handler can ask it for page
 * history. It also registers an SSOJavascriptInterface under the name the page calls. The bridge
 * parses the page's JSON on the thread the call arrives on, then posts the outcome to the main
 * looper, where onLogin runs.
 */
package com.pritetor.capiramobilev3.account.view

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.pritetor.capiramobilev3.base.data.AccountLoginInformation
import com.pritetor.capiramobilev3.base.data.toLocale
import com.pritetor.capiramobilev3.ui.theme.V3AccountOffWhite

/**
 * Adds an account through single sign-on. The sign-in page at ssoUrl runs in a WebView and hands
 * the account data back by calling CapiraSSO.login(json) from JavaScript, which reaches onLogin.
 * Back steps back inside the page first and then leaves through onBackPressed. headerImage and
 * navHostController come with the route's call; the page fills the screen below the top bar.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun SSOAddAccountScreen(
    information: AccountLoginInformation?,
    headerImage: String?,
    ssoUrl: String?,
    onBackPressed: () -> Unit,
    onLogin: (Boolean, Map<String, Any?>) -> Unit,
    navHostController: NavHostController
) {
    // Null until the factory runs. While it is null, which is always the case without an ssoUrl,
    // Back goes straight to onBackPressed.
    var webView by remember { mutableStateOf<WebView?>(null) }
    // While this screen is composed, the system Back press comes here instead of reaching earlier
    // handlers.
    BackHandler {
        val page = webView
        if (page != null && page.canGoBack()) page.goBack() else onBackPressed()
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(V3AccountOffWhite)
            .testTag("ssoAddAccountScreen")
    ) {
        // When information is null or no label text comes out, the bar gets an empty title.
        TopNavBar(information?.screenNameLabels?.toLocale() ?: "", onBackPressed)
        Divider()
        // Without a sign-in address only the bar is shown, so the user can still close.
        ssoUrl?.let { url ->
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        // JavaScript must be enabled for the page to call CapiraSSO.login; DOM
                        // storage is enabled alongside it.
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        // Setting a plain WebViewClient makes links load inside this WebView
                        // instead of being handed to another app.
                        webViewClient = WebViewClient()
                        // The interface is added before loadUrl because a bridge added later only
                        // appears on pages loaded after that point.
                        addJavascriptInterface(SSOJavascriptInterface(onLogin), "CapiraSSO")
                        loadUrl(url)
                        // Storing the view here is what lets BackHandler walk the page history.
                        // The factory runs once, so the same WebView is kept across
                        // recompositions.
                        webView = this
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            )
        }
    }
}

/**
 * The object the sign-in page sees as CapiraSSO. login runs on the WebView's JavaScript thread, so
 * the result is handed to onLogin on the main thread: the parsed object on success, or a failure
 * with no data when json is not a JSON object.
 */
internal class SSOJavascriptInterface(private val onLogin: (Boolean, Map<String, Any?>) -> Unit) {
    /**
     * Only methods carrying this annotation are visible to the page's JavaScript.
     */
    @JavascriptInterface
    fun login(json: String) {
        // Gson returns null for empty input and throws on malformed text or a non-object value.
        // Both outcomes end as null and are reported as a failure.
        val data = runCatching<Map<String, Any?>?> {
            Gson().fromJson(json, object : TypeToken<Map<String, Any?>>() {}.type)
        }.getOrNull()
        // Each call posts to the main looper, so onLogin always runs on the main thread. It
        // receives false and an empty map when parsing failed.
        Handler(Looper.getMainLooper()).post { onLogin(data != null, data ?: emptyMap()) }
    }
}
