package ghost.shooting.sniper.real3d.action.free.android

import android.os.Looper
import android.provider.Settings
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.GameServer

/**
 * The start: launches MyApplication and MainActivity under Robolectric and plays Unity's part,
 * making the calls written in the file named by -Dcalls, one a line (format in the README), and
 * printing each return value; the Unity stand-in prints what the app sends back. The game's
 * server and the IP-location service are the stand-in GameServer, answering for -Dcountry.
 *
 *   mvn -q test -Dtest=UnityHost -Dcalls=calls/example.txt
 */
@RunWith(RobolectricTestRunner::class)
class UnityHost {
    private val idleStepMillis = 50L
    private lateinit var activity: MainActivity

    @Test
    fun start() {
        val server = GameServer(System.getProperty("country", "DE"), System.getProperty("region", ""))
        server.start()
        try {
            val resolver = RuntimeEnvironment.getApplication().contentResolver
            // A device has an ANDROID_ID; Robolectric's has none until one is given.
            if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
                Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "5f3c9a7e21d04b68")
            }
            activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            File(System.getProperty("calls")).forEachLine { play(it.trim()) }
        } finally {
            server.stop()
        }
    }

    private fun play(line: String) {
        if (line.isEmpty() || line.startsWith("#")) return
        println("> $line")
        val words = Regex("\"([^\"]*)\"|\\S+").findAll(line).map { it.groups[1]?.value ?: it.value }.toList()
        if (words[0] == "idle") {
            idle(words[1].toLong())
            return
        }
        val (target, type, args) = if (words[0] == "activity") {
            Triple(activity, activity.javaClass, words.drop(1))
        } else {
            val type = Class.forName(words[0])
            val target = if (words[1] == "-") null else type.getDeclaredField(words[1]).apply { isAccessible = true }.get(null)
            Triple(target, target?.javaClass ?: type, words.drop(2))
        }
        call(target, type, args[0], args.drop(1))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Calls the method with that many parameters; a Kotlin function whose last parameters have
     * defaults is called through its synthetic `name$default` with those left out.
     */
    private fun call(target: Any?, type: Class<*>, name: String, args: List<String>) {
        val methods = type.methods + type.declaredMethods
        val direct = methods.firstOrNull { it.name == name && it.parameterCount == args.size }
        try {
            val result = if (direct != null) {
                direct.isAccessible = true
                direct.invoke(target, *convert(direct.parameterTypes.toList(), args))
            } else {
                val withDefaults = methods.firstOrNull { it.name == "$name\$default" }
                    ?: return println("$name: no such method with ${args.size} arguments")
                val params = withDefaults.parameterTypes.toList().drop(1).dropLast(2)
                val given = convert(params.take(args.size), args).toList()
                val missing = params.drop(args.size).map { defaultValue(it) }
                val mask = (args.size until params.size).sumOf { 1 shl it }
                withDefaults.isAccessible = true
                withDefaults.invoke(null, target, *(given + missing).toTypedArray(), mask, null)
            }
            if (direct?.returnType != Void.TYPE && result != null && result != Unit) println("$name -> $result")
        } catch (e: InvocationTargetException) {
            println("$name threw ${e.targetException}")
        }
    }

    private fun convert(types: List<Class<*>>, args: List<String>): Array<Any?> =
        types.zip(args).map { (type, arg) ->
            when (type) {
                Int::class.javaPrimitiveType, Int::class.javaObjectType -> arg.toInt()
                Long::class.javaPrimitiveType, Long::class.javaObjectType -> arg.toLong()
                Double::class.javaPrimitiveType, Double::class.javaObjectType -> arg.toDouble()
                Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> arg.toBoolean()
                LongArray::class.java -> arg.trim('[', ']').split(',').map { it.trim().toLong() }.toLongArray()
                else -> arg
            }
        }.toTypedArray()

    private fun defaultValue(type: Class<*>): Any? = when (type) {
        Int::class.javaPrimitiveType -> 0
        Long::class.javaPrimitiveType -> 0L
        Double::class.javaPrimitiveType -> 0.0
        Boolean::class.javaPrimitiveType -> false
        else -> null
    }

    /**
     * Runs the main Looper through that much time in small steps, giving the app's worker threads
     * (network calls) real time to answer between them.
     */
    private fun idle(millis: Long) {
        var left = millis
        while (left > 0) {
            val step = minOf(idleStepMillis, left)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Thread.sleep(10)
            left -= step
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
