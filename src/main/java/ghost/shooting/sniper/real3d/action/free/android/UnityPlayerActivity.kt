package ghost.shooting.sniper.real3d.action.free.android

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.unity3d.player.UnityPlayer

/**
 * Unity's host activity: it creates the player view, which BaseActivity places in its layout.
 */
open class UnityPlayerActivity : AppCompatActivity() {
    protected var mUnityPlayer: UnityPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mUnityPlayer = UnityPlayer(this)
    }
}
