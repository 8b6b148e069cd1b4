/*
 * Builds a flat JSON string that describes the device: the build model, brand and OS release, the
 * current default locale's country code, display country and language, and the RAM and CPU
 * frequency figures returned by DevicesInfoUtils. Every value is read fresh on each call, so the
 * result reflects the device and locale at that moment.
 */
package syvitor.sdk.utils

import android.app.Activity
import android.os.Build
import java.io.IOException
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class PlatformInfoUtils{
    companion object {
        @Throws(IOException::class, JSONException::class)
        fun getPlatformInfo(activity: Activity): String {
            var platform_model = Build.MODEL
            var platform_version = Build.VERSION.RELEASE
            var brand = Build.BRAND;
            // Locale.getDefault is read at call time, so a locale change shows up in later calls.
            var region: String = Locale.getDefault().country
            var regionDisplay = Locale.getDefault().displayCountry
            var language: String = Locale.getDefault().language

            var memory = DevicesInfoUtils.getRamTotalMemorySize(activity)
            var maxCpuFreq = DevicesInfoUtils.getMaxCpuFreq()
            var minCpuFreq = DevicesInfoUtils.getMinCpuFreq()
            var curCpuFreq = DevicesInfoUtils.getCurCpuFreq()

            // With org.json, a put with a null value removes the key instead of storing null, so a
            // null figure leaves its key out of the output.
            var info = JSONObject()
            info.put("model", platform_model)
            info.put("brand", brand)
            info.put("osVersion", platform_version);
            info.put("region", region);
            info.put("regionDisplay", regionDisplay);
            info.put("language", language);

            info.put("memory", memory);
            info.put("maxCpuFreq", maxCpuFreq);
            info.put("minCpuFreq", minCpuFreq);
            info.put("currentCpuFreq", curCpuFreq);
            return info.toString()
        }
    }
}
