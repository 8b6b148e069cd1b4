/*
 * Controls a native text field and button shown over the Unity view for entering a code. openInput
 * shows and focuses the field and raises the keyboard; closeInput hides both. Every text change
 * and every show or hide is reported to the Unity object "UACommunication" through
 * UnitySendMessage. isInput blocks a second open while one is active, and the InputMethodManager
 * fetched on open is reused on close. The three listener properties are attached by
 * BaseActivity.setListener.
 */
package syvitor.sdk.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import syvitor.sdk.utils.LogUtils
import com.unity3d.player.UnityPlayer

class CDKManager(private val activity:Activity, private var btn: Button, private var et: MyEditText) {
    private var tag:String = "=== CDKManager === "
    private var isInput:Boolean = false
    private var imm:InputMethodManager? = null
    companion object {
        lateinit var  Instance: CDKManager
    }

    /**
     * Only afterTextChanged forwards text to Unity; the other two callbacks only log.
     */
    var textWatcher:TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            LogUtils.d("$tag" + "beforeTextChanged ===> s:" + s)

        }
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            LogUtils.d("$tag" + "onTextChanged ===> s:" + s)
        }
        override fun afterTextChanged(s: Editable) {
            LogUtils.d("${tag}" + "afterTextChanged ===> s:" + s)
            // This also fires for setText in openInput, so a preset string is sent to Unity as
            // soon as the field is filled.
            UnityPlayer.UnitySendMessage("UACommunication", "InputValueChangeCallBack", s.toString())
        }
    }

    /**
     * Send and Done both close the input, and other action ids are ignored. Returning false leaves
     * the default editor handling in place.
     */
    var textAction:TextView.OnEditorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        when (actionId) {
            EditorInfo.IME_ACTION_SEND -> {// 此处为右下角Button所做的操作
                closeInput()
            }
            EditorInfo.IME_ACTION_DONE -> {// 此处为右下角Button所做的操作
                closeInput()
            }
        }
        false
    }

    /**
     * Closes the input whenever MyEditText invokes this listener.
     */
    var textKey:MyEditText.OnMyKeyPreImeListener = MyEditText.OnMyKeyPreImeListener {
        closeInput()
    }

    fun openInput(cdkStr: String){
        LogUtils.d("${tag}openInput ===> {cdkStr:$cdkStr,isInput:$isInput}")
        // A repeat call while open is ignored, even if it passes a different string.
        if (isInput){
            return
        }
        isInput = true
        // The view changes are posted to the UI thread, but the "true" message to Unity is sent
        // right away, so it can arrive before the field appears.
        activity.runOnUiThread {
            btn.visibility = View.VISIBLE
            et.setText(cdkStr)
            et.visibility = View.VISIBLE
            et.isFocusable = true
            et.requestFocus()
            imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm != null) {
                imm!!.showSoftInput(et, 0)
                imm!!.inputMethodList
            }
        }
        UnityPlayer.UnitySendMessage("UACommunication", "InputShowChangeCallBack", "true")
    }

    /**
     * The views are changed directly, with no runOnUiThread, so this must run on the UI thread, as
     * the listeners and the button click do.
     */
    fun closeInput(){
        LogUtils.d("${tag}closeInput ===>")
        isInput = false
        btn.visibility = View.GONE
        et.clearFocus()
        et.visibility = View.GONE
        // imm is still null if openInput's UI block never ran, and in that case the keyboard hide
        // is skipped.
        if (imm != null) {
            imm!!.hideSoftInputFromWindow(et.windowToken, 0)
        }
        // "false" is sent even when the input was not open.
        UnityPlayer.UnitySendMessage("UACommunication", "InputShowChangeCallBack", "false")

    }
}
