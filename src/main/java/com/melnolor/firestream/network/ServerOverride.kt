package com.melnolor.firestream.network

import com.github.kittinunf.fuel.core.Request
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response
import java.net.URL

/**
 * The one setting that points every host the app calls at one server, such as the local stand-in
 * server the tests run. Null, the default, keeps the URLs the code names. Otherwise a URL becomes
 * `<server>/<original host>/<original path>?<original query>`, so that server can tell the hosts
 * apart. Read from the system property `firestream.server` (e.g. `http://127.0.0.1:8080/`) or set
 * by code. FireStream applies it to its OkHttp client (which the jobs and Glide share) and to Fuel;
 * the sign-in web view loads the rewritten login URL.
 */
object ServerOverride : Interceptor {
    @JvmStatic
    @Volatile
    var server: String? = System.getProperty("firestream.server")

    @JvmStatic
    fun rewrite(url: HttpUrl): HttpUrl {
        val base = server?.toHttpUrlOrNull() ?: return url
        if (url.host == base.host && url.port == base.port) return url
        val builder = base.newBuilder().encodedPath("/").addPathSegment(url.host)
        url.encodedPathSegments.forEach { builder.addEncodedPathSegment(it) }
        return builder.encodedQuery(url.encodedQuery).build()
    }

    @JvmStatic
    fun rewrite(url: String): String = url.toHttpUrlOrNull()?.let { rewrite(it).toString() } ?: url

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().url(rewrite(chain.request().url)).build())

    /** The same rewrite as a Fuel request interceptor. */
    val fuelInterceptor: ((Request) -> Request) -> ((Request) -> Request) = { next ->
        { request ->
            request.url = URL(rewrite(request.url.toString()))
            next(request)
        }
    }
}
