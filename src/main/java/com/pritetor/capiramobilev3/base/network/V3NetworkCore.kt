package com.pritetor.capiramobilev3.base.network

import android.util.Log
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Singleton
class V3NetworkCore
@Inject
constructor() {
  var networkCallParameters: NetworkCallParameters = NetworkCallParameters("", 0, "", "")
    private set

  fun getRetrofitInterface(url: String?, forceFallback: Boolean): V3NetworkInterface {
    // A forced fallback wins even over a supplied URL. A null or blank URL falls back to the
    // v3.baseUrl setting, else the default base.
    val baseUrl =
      when {
        forceFallback -> FALLBACK_URL
        url.isNullOrBlank() -> baseUrl
        else -> url
      }

    // Each call builds a new client, and its interceptor overwrites networkCallParameters on every
    // request it handles.
    return getRetrofitClient(baseUrl) { networkCallParameters = it }
      .create(V3NetworkInterface::class.java)
  }

  private fun getRetrofitClient(
    baseUrl: String,
    setParameters: (NetworkCallParameters) -> Unit,
  ): Retrofit {
    // Lenient parsing accepts malformed JSON that strict Gson would reject.
    val gson = GsonBuilder().setLenient().create()

    // Create the HttpLoggingInterceptor for Retrofit calls
    val loggingInterceptor = HttpLoggingInterceptor { message -> Log.d("OkHttp", message) }
    loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

    // The network interceptor runs once per actual network request, so redirect hops each pass
    // through it.
    val client =
      OkHttpClient.Builder()
        .protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
        .followRedirects(true)
        .followSslRedirects(true)
        .addInterceptor(loggingInterceptor)
        .addNetworkInterceptor(V3NetworkRequestInterceptor(setParameters))
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .connectTimeout(60, TimeUnit.SECONDS)
        .build()

    return Retrofit.Builder()
      .baseUrl(baseUrl)
      .client(client)
      .addConverterFactory(GsonConverterFactory.create(gson))
      .build()
  }

  companion object {
    private var V3_BASE_URL = "https://api-us1.capiramobile.com/"
    private const val FALLBACK_URL = "https://api-us1.capiramobile.com/"

    /** The app's server: the v3.baseUrl setting (a JVM system property) when set, else V3_BASE_URL. */
    val baseUrl: String
      get() = System.getProperty("v3.baseUrl") ?: V3_BASE_URL
  }
}
