/*
 * Hosts the Unity player screen. On create it hides the system bars, inflates the layout and looks
 * up the code-entry field, button and container, then builds the splash and code-entry helpers,
 * attaches listeners and requests notification permission. Subclasses can override the layout id,
 * view lookup, SDK setup and listeners. The order in onCreate matters: views must be found before
 * initSDK, and setListener reads CDKManager.Instance, which initSDK assigns. While
 * SplashActivity.isLog is set, touch dispatch counts taps and turns debug logging on or off.
 */
package ghost.shooting.sniper.real3d.action.free.android

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import syvitor.sdk.utils.LogUtils
import syvitor.sdk.view.CDKManager
import syvitor.sdk.view.MyEditText

open class BaseActivity : UnityPlayerActivity() {
    private val totalTime = 1000 // 规定有效的单击间隔
    /**
     * Tap-pair state: count is 0, 1 or 2, and the two timestamps are in milliseconds.
     */
    private var count = 0//点击次数
    private var firstClick: Long = 0
    private var secondClick: Long = 0

    lateinit var et_cdk : MyEditText
    lateinit var btn_cdk : Button
    lateinit var layoutContainer: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 隐藏三大按钮，状态栏
        // This flag pair hides the navigation and status bars; the system clears it on the first
        // user touch.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        // The layout must be set before initView, because findViewById only finds views in the
        // inflated content.
        setContentView(getLayoutId())
        initView()
        // initSDK must run before setListener, because setListener reads the lateinit
        // CDKManager.Instance that initSDK assigns, and reading it earlier throws.
        initSDK()
        setListener()

        askNotificationPermission()
    }

    open fun getLayoutId():Int{
        return R.layout.activity_main
    }

    open fun initView() {
        et_cdk = findViewById(R.id.et_cdk)
        btn_cdk = findViewById(R.id.btn_cdk)
        layoutContainer = findViewById(R.id.main_layout_container)
    }

    open fun setListener() {
        et_cdk.addTextChangedListener(CDKManager.Instance.textWatcher)
        et_cdk.setOnEditorActionListener(CDKManager.Instance.textAction)
        et_cdk.SetOnKeyPreImeListener(CDKManager.Instance.textKey)
        btn_cdk.setOnClickListener { CDKManager.Instance.closeInput() }
    }

    open fun initSDK() {
        // SplashActivity receives the container and mUnityPlayer, and showSplashLayout then stacks
        // the player and the splash view inside that container.
        SplashActivity.Instance = SplashActivity(this, layoutContainer, mUnityPlayer)
        CDKManager.Instance = CDKManager(this, btn_cdk, et_cdk)
        SplashActivity.Instance.showSplashLayout()
    }

    /**
     * Example: a down at t=0 sets count=1 and firstClick=0. A down at t=600 has a gap of 600 <
     * 1000, so debug turns on and the state resets. If the second down comes at t=1500 instead,
     * debug turns off, count=1 and firstClick=1500, so that tap starts the next pair.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if(SplashActivity.isLog){
            if (ev!!.action == MotionEvent.ACTION_DOWN) {
                count++
                if (count == 1) {
                    firstClick = System.currentTimeMillis()
                } else if (count == 2) {
                    secondClick = System.currentTimeMillis()
                    // 成功触发双击事件时，初始化count和firstClick
                    if (secondClick - firstClick < totalTime) {
                        count = 0//成功执行双击后，初始化count
                        firstClick = 0L
                        LogUtils.setDebug(true)
                    } else {
                        LogUtils.setDebug(false)
                        count = 1
                        firstClick = secondClick
                    }
                    secondClick = 0L
                }
            }
        }
        // The event is always passed on, so tap counting never consumes touches.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * This is registered in a property initializer, so registration happens while the activity is
     * constructed, before it starts, as registerForActivityResult requires.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()){ isGranted: Boolean ->
        if (isGranted) {
            // FCM SDK (and your app) can post notifications.
            LogUtils.d("notificationPermission ===> 通知权限允许")
        } else {
            LogUtils.d("notificationPermission ===> 通知权限不允许")
        }
    }

    /**
     * Below API 33 nothing happens. If the permission is granted, or the rationale branch is
     * taken, the code only logs and does not launch a request. Otherwise the system dialog opens
     * and its result arrives in requestPermissionLauncher.
     */
    private fun askNotificationPermission() { // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // FCM SDK (and your app) can post notifications.
                LogUtils.d("notificationPermission ===> 通知权限已申请")
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                LogUtils.d("notificationPermission ===> 显示通知权限弹窗")
            } else { // Directly ask for the permission
                LogUtils.d("notificationPermission ===> 申请通知权限")
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }
}
