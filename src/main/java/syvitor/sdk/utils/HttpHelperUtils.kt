/*
 * Performs HTTP requests over HttpURLConnection in two styles. getHttp is a blocking GET that
 * returns the first line of a 200 response, so it must run off the main thread. postBody sets up a
 * JSON POST with an optional bearer token and hands the still-unconnected connection to getTask.
 * getTask writes the body and reads the response on Dispatchers.IO inside the activity's
 * lifecycleScope, then reports through suc or fail. Streams and the connection are closed in
 * finally blocks once each request ends.
 */
package syvitor.sdk.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

class HttpHelperUtils {
    companion object {
        private const val tag = "=== HttpHelperUtils ==="

        @Throws(IOException::class)
        fun getHttp(urlPath: String, params: String = ""): String {
            var path = urlPath
            if (params.isNotEmpty()) {
                path += "?$params"
            }
            var result = ""
            var inputStream: InputStream? = null
            var buffer: BufferedReader? = null
            var conn: HttpURLConnection? = null
            try {
                val url = URL(path)
                conn = url.openConnection() as HttpURLConnection
                conn.useCaches = false //关闭使用缓存
                //设置是否从HttpUrlConnection读入,默认为true
                conn.doInput = true
                //设置是否向HttpURLConnection输出
                conn.doOutput = false
                //设置请求方式 GET POST
                conn.requestMethod = "GET"
                //设置连接超时

                conn.connectTimeout = 3000
                // Connect and read each give up after 3000 ms, which surfaces as an IOException.
                conn.readTimeout = 3000
                conn.connect() //连接

                val responseCode = conn.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    //获取返回的数据，把输入流转换成字符串
                    inputStream = conn.inputStream

                    buffer = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
                    result = buffer.readLine()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // The exception is logged and rethrown, so callers still see the failure, and the
                // finally block runs either way.
                throw e
            } finally {
                inputStream?.close()
                buffer?.close()
                conn?.disconnect()
            }
            return result
        }

        /**
         * timeOut is in milliseconds and applies to both connect and read. Errors while building
         * the URL or opening the connection reach fail synchronously on the caller's thread,
         * before any coroutine starts.
         */
        fun postBody(
            activity: AppCompatActivity, urlPath: String, params: String,
            header: String, suc: (String) -> Unit, fail: (String) -> Unit, timeOut: Int = 3000
        ) {
            LogUtils.d("$tag postHttp ===> urlPath:$urlPath,params:$params")
            try {
                val url = URL(urlPath)
                val httpUrlConnection = url.openConnection() as HttpURLConnection
                //是否输入参数
                httpUrlConnection.doOutput = true
                httpUrlConnection.doInput = true
                httpUrlConnection.useCaches = false
                //设置发送方法
                httpUrlConnection.requestMethod = "POST"
                //设置超时时间
                httpUrlConnection.connectTimeout = timeOut
                httpUrlConnection.readTimeout = timeOut
                //设置Header
                httpUrlConnection.setRequestProperty("Connection", "Keep-Alive")
                httpUrlConnection.setRequestProperty("Accept-Charset", "UTF-8")
                httpUrlConnection.setRequestProperty("Content-Type", "application/json")
                httpUrlConnection.setRequestProperty("Accept", "application/json")

                //设置token
                if (header.isNotEmpty()) {
                    httpUrlConnection.setRequestProperty("Authorization", "Bearer $header")
                }

                getTask(activity, httpUrlConnection, params, suc, fail)
            } catch (e: Exception) {
                fail(e.toString())
            }
        }

        private fun getTask(
            activity: AppCompatActivity,
            httpUrlConnection: HttpURLConnection,
            params: String,
            suc: (String) -> Unit,
            fail: (String) -> Unit
        ) {
            // These are declared outside the coroutine so the finally block can close whatever the
            // IO block opened before a failure.
            var dos: OutputStream? = null
            var inputStream: InputStream? = null
            var isr: InputStreamReader? = null
            var buffer: BufferedReader? = null
            var responseCode = 0
            try {
                activity.lifecycleScope.launch {
                    try {
                        // 在IO线程写入请求体并读取响应
                        val result = withContext(Dispatchers.IO) {
                            val out = httpUrlConnection.outputStream
                            dos = out
                            out.write(params.toByteArray(StandardCharsets.UTF_8))
                            out.flush()
                            // Reading responseCode sends the request and reads the status line.
                            // The value is kept outside the block for the failure message, for
                            // example "responseCode:404".
                            responseCode = httpUrlConnection.responseCode
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                val stream = httpUrlConnection.inputStream
                                inputStream = stream
                                val reader = InputStreamReader(stream, StandardCharsets.UTF_8)
                                isr = reader
                                val bufferedReader = BufferedReader(reader)
                                buffer = bufferedReader
                                // readText consumes the whole body, unlike getHttp, which keeps
                                // only the first line.
                                bufferedReader.readText()
                            } else {
                                null
                            }
                        }
                        // This runs back on lifecycleScope's main dispatcher, so suc and fail are
                        // called on the main thread. A null result means the status was not 200.
                        if (result != null) {
                            suc(result)
                        } else {
                            fail("responseCode:$responseCode")
                        }
                    } catch (e: Exception) {
                        // When the activity is destroyed, cancellation of lifecycleScope also
                        // arrives here as an exception and is reported through fail.
                        fail(e.toString())
                    } finally {
                        // Cleanup waits for the read: run right after launch, it raced the IO thread.
                        inputStream?.close()
                        isr?.close()
                        buffer?.close()
                        dos?.close()
                        httpUrlConnection.disconnect()
                    }
                }
            } catch (e: Exception) {
                fail(e.toString())
            }
        }
    }
}
