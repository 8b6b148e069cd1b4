/*
 * Downloads a media asset from a URL into a cache directory supplied by owner and reports the
 * outcome as a d.a value. An empty URL returns d.a.i at once, and an error from owner.c() is
 * mapped to one of four statuses. Otherwise a file named from the URL is reused if it already
 * exists. If not, the response body is streamed into a temp file, renamed into place, and each
 * exception type maps to its own status while cancellation is rethrown.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.o
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e0
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.y
import io.ktor.client.plugins.retry
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsChannel
import io.ktor.util.cio.writeChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.copyAndClose
import java.io.File
import java.io.IOException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

internal class b(
    private val url: String,
    private val owner: e,
) {
    /**
     * Suspends while the body is copied; every path returns a d.a result except cancellation,
     * which propagates to the caller.
     */
    suspend fun fetch(): d.a {
        // Return error if URL is empty
        if (url.isEmpty()) return d.a.i

        return when (val cacheDir = owner.c()) {
            is y.a -> { // Error case
                val error: o = cacheDir.a
                // For example, a code of 101 gives d.a.c, while any code outside 100 to 102, such
                // as 103, falls through to d.a.e.
                val errorStatus = when (error.b()) {
                    100 -> d.a.d
                    101 -> d.a.c
                    102 -> d.a.b
                    else -> d.a.e
                }
                errorStatus
            }

            is y.b -> { // Success case
                val dir = cacheDir.a

                MolocoLogger.debug(
                    tag = e.b(),
                    message = "Using cache dir: $dir",
                )

                // The name depends only on the URL, so repeated calls for one URL reuse the same
                // cached file.
                val cacheKey = e0.a(url)
                val file = File(dir, cacheKey)

                // Cache already exists
                if (file.exists()) {
                    // An existing file counts as complete because downloads reach this name only
                    // by rename after the copy finishes.
                    d.a.a(file)
                } else {
                    // The temp name is derived from the same cache key, so a leftover from an
                    // earlier attempt is found and removed before writing.
                    val temp = File(dir, e.a.a(e.e, cacheKey))
                    // Clean up any old temp files
                    if (temp.exists()) temp.delete()

                    // After a successful rename the temp path no longer exists, so the finally
                    // delete only clears partial data left by a failure.
                    try {
                        MolocoLogger.info(
                            tag = e.b(),
                            message = "Fetching asset from network: $url",
                        )

                        // The retry plugin retries on exceptions or server error responses before
                        // any exception reaches the catch blocks below.
                        val response = e.a(owner).get {
                            url(this@b.url)
                            retry {
                                retryOnExceptionOrServerErrors()
                            }
                        }

                        val channel: ByteReadChannel = response.bodyAsChannel()
                        // copyAndClose closes the file channel once the whole body is written.
                        channel.copyAndClose(temp.writeChannel())

                        // Move the temporary file to the final location
                        temp.renameTo(file)

                        // Return success
                        d.a.a(file)
                    } catch (ex: UnknownHostException) {
                        // This catch must stay ahead of the IOException one; UnknownHostException
                        // is a subclass and would otherwise yield d.a.f.
                        MolocoLogger.error(
                            tag = e.b(),
                            message = "Unknown host: $url",
                            throwable = ex,
                        )
                        d.a.k
                    } catch (ex: IOException) {
                        // Error
                        MolocoLogger.error(
                            tag = e.b(),
                            message = "Failed to write file to disk: $url",
                            throwable = ex,
                        )
                        d.a.f
                    } catch (ex: SecurityException) {
                        // Error
                        MolocoLogger.error(
                            tag = e.b(),
                            message = "Failed to write file to disk: $url",
                            throwable = ex,
                        )
                        d.a.g
                    } catch (ex: CancellationException) {
                        // Cancellation is the caller's, not a fetch error: it goes on up.
                        throw ex
                    } catch (ex: Exception) {
                        // Error
                        MolocoLogger.error(
                            tag = e.b(),
                            message = "Failed to fetch media from url: $url",
                            throwable = ex,
                        )
                        d.a.h
                    } finally {
                        // Clean up
                        temp.delete()
                    }
                }
            }
        }
    }
}
