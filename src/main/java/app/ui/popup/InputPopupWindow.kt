/*
 * Shows a full-screen popup with one text field at the bottom of an Activity, and passes trimmed,
 * non-empty input to InputCallback along with the tag given to showInput. showInput opens the
 * window, then after 100 ms fills the field, forces the keyboard and registers layoutListener.
 * dismissInput hides the keyboard, dismisses the window and removes that listener. The listener
 * closes the popup when the visible frame grows back after shrinking, and every dismiss clears the
 * field.
 */
package app.ui.popup

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.hy.trading.R

class InputPopupWindow(private val mContext: Activity) :
    PopupWindow(), View.OnClickListener{
    /**
     * Key the caller gives to showInput; it is returned unchanged with the confirmed text.
     */
    private var tag: String = ""
    private lateinit var inputEt: EditText
    private lateinit var okTv: TextView
    private lateinit var placeView: View

    var callback: InputCallback? = null


    interface InputCallback {
        fun onInputConfirmed(tag: String, text: String)
    }

    /**
     * This block runs before the properties and init block declared below, so contentView is
     * already set when the second init block reads it.
     */
    init {
        setupWindow()
        initViews()
    }

    fun setupWindow() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isClippingEnabled = true
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        // ADJUST_RESIZE lets the window shrink while the keyboard is up, and layoutListener
        // detects that shrink by comparing bottom edges.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // 设置关闭事件
        setOnDismissListener {
            // Each dismissal clears the field, whether it comes from okTv, placeView or
            // layoutListener, so a later showInput starts blank unless initialText is given.
            inputEt.setText("")
        }
    }

    fun initViews() {
        val root = LayoutInflater.from(mContext).inflate(R.layout.pop_window_input, null)
        setContentView(root)
        inputEt = contentView.findViewById(R.id.inputEt)
        inputEt.setFocusable(true)
        inputEt.setFocusableInTouchMode(true)
        okTv = contentView.findViewById(R.id.okTv)
        okTv.setOnClickListener(this)
        placeView = contentView.findViewById(R.id.placeView)
        placeView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view throws here; okTv delivers the input and then closes, while placeView only
        // closes.
        when(v!!.id){
            R.id.okTv -> {
                val trim = inputEt.text.toString().trim()
                // Whitespace-only input such as "  " trims to empty, so the callback is skipped
                // but the popup still closes.
                if (!TextUtils.isEmpty(trim)) {
                    callback?.onInputConfirmed(tag, trim)
                }
                dismissInput()
            }
            R.id.placeView -> {
                dismissInput()
            }
        }
    }

    fun dismissInput() {
        if (isShowing) {
            val view: View = inputEt
            try {
                (mContext.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(view.windowToken, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dismiss()
            val listener = layoutListener
            if( listener != null){
                contentView.rootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }
    }

    fun showInput(initialText: String?, tag: String) {
        // Calls made while the popup is open are ignored, so the open popup keeps its tag and
        // text.
        if (!isShowing) {
            showAtLocation(mContext.window.decorView, Gravity.BOTTOM, 0, 0)
            this.tag = tag
            inputEt.postDelayed({
                if (!TextUtils.isEmpty(initialText)) {
                    inputEt.setText(initialText)
                    // Puts the cursor at the end of the text, for example position 3 for "abc".
                    inputEt.setSelection(initialText!!.length)
                }

                val view: View = inputEt
                try {
                    val imm = mContext.applicationContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    view.requestFocus()
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                contentView.rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            }, 100)
        }
    }

    // 监听输入法显示隐藏（跟系统结合，需要设置softInputMode
    private var layoutListener:ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Baseline frame, taken once during construction before the popup is shown and never
     * refreshed.
     */
    private val visibleFrame = Rect()
    private var keyboardVisible = false

    init{
        // 获取初始可视区域
        contentView.rootView.getWindowVisibleDisplayFrame(visibleFrame)

        // 高度变化监听
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val currentFrame = Rect()
            contentView.rootView.getWindowVisibleDisplayFrame(currentFrame)

            // 键盘可见性判断
            if (currentFrame.bottom < visibleFrame.bottom) {
                keyboardVisible = true
            } else if (keyboardVisible && isShowing) {
                // This calls dismiss directly, so the dismiss listener still clears the field, but
                // dismissInput's keyboard hiding and listener removal do not run.
                dismiss()
                keyboardVisible = false
            }
        }
    }

}
