/*
 * Reads device capacity figures from platform services and from the kernel. Storage totals come
 * from StatFs on the external storage directory, RAM figures from ActivityManager.MemoryInfo, and
 * CPU frequencies as raw text from cpu0's cpufreq files in sysfs. Every function is a stateless
 * companion member that queries afresh on each call, so no call order is needed.
 */
package syvitor.sdk.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import java.io.IOException
import java.io.RandomAccessFile

class DevicesInfoUtils {
    companion object {
        // 获取存储卡的总容量
        fun getRomTotalSize(): Long {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            return totalBlocks * blockSize
        }

        // 获取存储卡的可用容量
        fun getRomAvailableSize(): Long {
            var blockSize: Long = 0
            var availableBlocks: Long = 0
            // Any failure leaves at least one factor at 0, so the method returns 0 instead of
            // throwing.
            try {
                val path = Environment.getExternalStorageDirectory()
                val stat = StatFs(path.path)
                blockSize = stat.blockSizeLong
                availableBlocks = stat.availableBlocksLong
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return availableBlocks * blockSize
        }

        // 获取运行内存(RAM)的总大小
        fun getRamTotalMemorySize(activity: Activity): Long {
            val am = activity
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            // getMemoryInfo fills the passed object in place, and totalMem is in bytes.
            am.getMemoryInfo(memoryInfo)
            return memoryInfo.totalMem
        }

        // 获取当前可用运行内存(RAM)的大小
        fun getRamAvailableMemorySize(activity: Activity): Long {
            val am = activity
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            am.getMemoryInfo(memoryInfo)
            // 获取android当前可用内存大小
            return memoryInfo.availMem
        }

        /**
         * Returns the file's first line as text, or null if the file is empty. A missing file or
         * read error throws IOException after finally closes whatever was opened.
         */
        @Throws(IOException::class)
        fun getMaxCpuFreq(): String? {
            var result: String? = ""
            var fileReader: RandomAccessFile? = null

            try {
                fileReader =
                    RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r")
                result = fileReader.readLine()
            } finally {
                fileReader?.close()
            }
            return result
        }

        /**
         * Follows the same read path as getMaxCpuFreq, on cpu0's minimum-frequency file.
         */
        @Throws(IOException::class)
        fun getMinCpuFreq(): String? {
            var result: String? = ""
            var fileReader: RandomAccessFile? = null

            try {
                fileReader =
                    RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq", "r")
                result = fileReader.readLine()
            } finally {
                fileReader?.close()
            }
            return result
        }

        /**
         * Reads cpu0's current scaling frequency the same way, so the value can differ between
         * calls.
         */
        @Throws(IOException::class)
        fun getCurCpuFreq(): String? {
            var result: String? = ""
            var fileReader: RandomAccessFile? = null

            try {
                fileReader =
                    RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq", "r")
                result = fileReader.readLine()
            } finally {
                fileReader?.close()
            }
            return result
        }
    }
}
