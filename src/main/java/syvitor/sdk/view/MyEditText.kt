package syvitor.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * The code field: reports the back key pressed while the keyboard is up, which the IME would
 * otherwise take.
 */
class MyEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    private var onKeyPreImeListener: OnMyKeyPreImeListener? = null

    fun interface OnMyKeyPreImeListener {
        fun onKeyPreIme()
    }

    fun SetOnKeyPreImeListener(listener: OnMyKeyPreImeListener) {
        onKeyPreImeListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            onKeyPreImeListener?.onKeyPreIme()
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
