/*
 * Intercepts OkHttp calls. For any request whose URL contains "supplements", it lets the real call
 * run but swaps the response for a built-in JSON list of two newspaper entries. Every other
 * request passes through untouched. The real network exchange always happens first, so its
 * failures still surface before any substitution.
 */
package it.rcs.gazzettaflash.coremodule

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class LoginInterceptor : Interceptor {

    // Replaces the response of any "supplements" request with a fixed JSON payload.
    override fun intercept(chain: Interceptor.Chain): Response {

        // The test is a case-sensitive substring check on the whole URI string, so host, path and
        // query all count. For example, a path ending in /supplements?x=1 matches, while
        // /Supplements does not.
        return if (chain.request().url.toUri().toString().contains("supplements")) {

            // The payload has two entries with the same fields, one of type Supplement and one of
            // type Main. The date fields are escaped so that their decoded string values begin and
            // end with a quote character.
            val json =
                "{\n" +
                        "\"supplements\": [\n" +
                            "{\n" +
                                "\"contentPackageId\": 337,\n" +
                                "\"id\": 348,\n" +
                                "\"token\": \"TWPGDSLMB\",\n" +
                                "\"name\": \"Milano\",\n" +
                                "\"type\": \"Supplement\",\n" +
                                "\"format\": \"Newspaper\",\n" +
                                "\"position\": 1,\n" +
                                "\"publicationDate\": \"\\\"2023-11-10T00:00:00\\\"\",\n" +
                                "\"shelfDate\": \"\\\"2023-11-10T00:00:00\\\"\",\n" +
                                "\"promospotDate\": \"\\\"2023-11-09T00:00:00\\\"\",\n" +
                                "\"url\": \"https://webreader.example/data/337/reader/reader.html#!preferred/1/package/337/pub/348/page/1\",\n" +
                                "\"thumbnailUrl\": \"https://preview-api.example/Preview/0/0/22325\"\n" +
                            "},\n" +
                            "{\n" +
                                "\"contentPackageId\": 357,\n" +
                                "\"id\": 368,\n" +
                                "\"token\": \"TWPGDSLMB\",\n" +
                                "\"name\": \"Milano\",\n" +
                                "\"type\": \"Main\",\n" +
                                "\"format\": \"Newspaper\",\n" +
                                "\"position\": 1,\n" +
                                "\"publicationDate\": \"\\\"2023-11-11T00:00:00\\\"\",\n" +
                                "\"shelfDate\": \"\\\"2023-11-11T00:00:00\\\"\",\n" +
                                "\"promospotDate\": \"\\\"2023-11-10T00:00:00\\\"\",\n" +
                                "\"url\": \"https://webreader.example/data/357/reader/reader.html#!preferred/1/package/357/pub/368/page/1\",\n" +
                                "\"thumbnailUrl\": \"https://preview-api.example/Preview/0/0/23507\"\n" +
                            "}\n" +
                        "]\n" +
                    "}"

            // proceed runs first, so an exception from the real call propagates and no fixed
            // payload is returned. The real body is closed because it is never read and its
            // connection must be released. newBuilder then keeps the real request and headers,
            // while the code, protocol, message and body are overwritten.
            chain.proceed(chain.request()).also { it.body?.close() }
                .newBuilder()
                .code(200)
                .protocol(Protocol.HTTP_2)
                .message(json)
                .body(json.toByteArray().toResponseBody("application/json".toMediaTypeOrNull()))
                .addHeader("content-type", "application/json")
                .build()

        } else {
            // Non-matching requests get the real response object as is.
            chain.proceed(chain.request())
        }
    }
}
