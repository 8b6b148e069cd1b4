/*
 * Looks up the location of the device's public address with a blocking GET to the ip-api.com JSON
 * endpoint, then parses the first line of the body into a JSONObject. Every listed exception is
 * logged and swallowed, so callers get an empty JSONObject instead of an error. Callers must
 * invoke it off the main thread.
 */
package syvitor.sdk.utils

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

class IPSeekerUtils {
    companion object {
        private const val TAG = "=== IPSeekerUtils === "

        //根据ip查询地址位置
        fun ipLocation(): JSONObject {
            // Starts empty and is replaced only after a 200 response parses, so a non-200 status
            // or any caught failure returns {}.
            var jo = JSONObject()
            var urlConnection: HttpURLConnection? = null
            try {
                val url = URL("http://ip-api.com/json")
                // 创建URl连接对象，并将URl转换成特定协议的连接
                urlConnection = url.openConnection() as HttpURLConnection
                //设置Http请求方式,Post必须大写
                urlConnection.requestMethod = "GET"
                //设置数据读取超时毫秒
                urlConnection.readTimeout = 10 * 1000
                //设置连接超时
                urlConnection.connectTimeout = 10 * 1000
                //是否有输入流
                urlConnection.doInput = true
                //是否使用缓存
                urlConnection.useCaches = false
                // Reading responseCode makes the connection implicitly, so no explicit connect
                // call is needed.
                if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = urlConnection.inputStream
                    val bufferedReader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
                    // Only the first line is parsed, so the service's JSON must arrive on a single
                    // line.
                    val line: String = bufferedReader.readLine()
                    bufferedReader.close()
                    jo = JSONObject(line)
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                LogUtils.d("${TAG}ipLocation ===> UnsupportedEncoding:$e")
            } catch (e: ProtocolException) {
                e.printStackTrace()
                LogUtils.d("${TAG}ipLocation ===> ProtocolException:$e")

            } catch (e: MalformedURLException) {
                e.printStackTrace()
                LogUtils.d("${TAG}ipLocation ===> MalformedURLException:$e")

            } catch (e: IOException) {
                e.printStackTrace()
                LogUtils.d("${TAG}ipLocation ===> IOException:$e")
            }catch (e: JSONException){
                e.printStackTrace()
                LogUtils.d("${TAG}ipLocation ===> JSONException:$e")
            } finally {
                // Disconnect runs on every path, including after a caught exception.
                urlConnection?.disconnect()
            }
            return jo
        }
    }
}
