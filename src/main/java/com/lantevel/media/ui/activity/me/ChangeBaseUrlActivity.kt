/*
 * Lets the user pick the two base addresses stored through SPUtils under BASE_URL_key and
 * BASE_URL_2_key, then restarts the app from StartActivity. Each of the eight buttons (through
 * onClick) and the right title text open showWarnDlg. Confirming the dialog runs changeBaseUrl,
 * which writes a preset pair or the typed pair plus SP_RELEASE_SERVER_key, and restartApp follows
 * 500 ms later. The two edit fields start with the stored values, or the ApiUrls defaults when
 * nothing is stored, and are refreshed after each write.
 */
package com.lantevel.media.ui.activity.me

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import com.blankj.utilcode.util.SPUtils
import com.lantevel.media.R
import com.lantevel.media.api.ApiUrls
import com.lantevel.media.ui.StartActivity
import com.lantevel.media.ui.activity.base.BaseActivity

/**
 * func: 更改baseUrl
 */
class ChangeBaseUrlActivity : BaseActivity(), View.OnClickListener {

    override fun getContentView(): Int = R.layout.act_change_base_url

    override fun onClick(v: View?) {
        showWarnDlg(v)
    }

    override fun initViews() {
        titleTv.text = "更换地址"
        rightTv.text = "自定义"
        findViewById<View>(R.id.rightIv).setOnClickListener {
            finish()
        }
        rightTv.setOnClickListener {
            // Passing null sends changeBaseUrl to its else branch, so this saves whatever is typed
            // in the two fields.
            showWarnDlg(null)
        }
        // getString returns the ApiUrls constant only when the key has never been written.
        findViewById<EditText>(R.id.et_current).setText(SPUtils.getInstance().getString("BASE_URL_key", ApiUrls.BASE_URL))
        findViewById<EditText>(R.id.et_current2).setText(SPUtils.getInstance().getString("BASE_URL_2_key", ApiUrls.BASE_URL_2))
        // btn_release and the four btn_user buttons have no branch of their own in changeBaseUrl,
        // so they act like the custom option and save the typed text.
        findViewById<Button>(R.id.btn_release).setOnClickListener(this)
        findViewById<Button>(R.id.btn_test).setOnClickListener(this)
        findViewById<Button>(R.id.btn_pre_1).setOnClickListener(this)
        findViewById<Button>(R.id.btn_pre_2).setOnClickListener(this)
        findViewById<Button>(R.id.btn_user_1).setOnClickListener(this)
        findViewById<Button>(R.id.btn_user_2).setOnClickListener(this)
        findViewById<Button>(R.id.btn_user_3).setOnClickListener(this)
        findViewById<Button>(R.id.btn_user_4).setOnClickListener(this)
    }

    /**
     * 改变全局baseUrl
     */
    private fun changeBaseUrl(v: View?) {
        when (v?.id) {
            R.id.btn_pre_1 -> {
                SPUtils.getInstance().put("BASE_URL_key", "http://pre.videohost.example/video")
                SPUtils.getInstance().put("BASE_URL_2_key", "http://pre.videohost.example/account")
                // The flag is true only for the two btn_pre presets; every other choice writes
                // false.
                SPUtils.getInstance().put("SP_RELEASE_SERVER_key", true)
            }
            R.id.btn_pre_2 -> {
                SPUtils.getInstance().put("BASE_URL_key", "https://api.videohost.example/video")
                SPUtils.getInstance().put("BASE_URL_2_key", "https://api.videohost.example/account")
                SPUtils.getInstance().put("SP_RELEASE_SERVER_key", true)
            }
            R.id.btn_test -> {
                SPUtils.getInstance().put("BASE_URL_key", "http://203.0.113.4:8080/video");
                SPUtils.getInstance().put("BASE_URL_2_key", "http://203.0.113.4:8100/account");
                SPUtils.getInstance().put("SP_RELEASE_SERVER_key", false)
            }
            else -> {
                SPUtils.getInstance().put("BASE_URL_key", findViewById<EditText>(R.id.et_current).text.toString())
                SPUtils.getInstance().put("BASE_URL_2_key", findViewById<EditText>(R.id.et_current2).text.toString())
                SPUtils.getInstance().put("SP_RELEASE_SERVER_key", false)
            }

        }
        // Reads back the values just written, so the fields show exactly what was stored.
        findViewById<EditText>(R.id.et_current).setText(SPUtils.getInstance().getString("BASE_URL_key"))
        findViewById<EditText>(R.id.et_current2).setText(SPUtils.getInstance().getString("BASE_URL_2_key"))
    }

    /**
     * 重启app
     */
    private fun restartApp() {
        val intent = Intent(this, StartActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes the existing activities from the task before
        // StartActivity opens, and killing this process right after ends everything still held in
        // memory.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    private fun showWarnDlg(b: View?) {
        AlertDialog.Builder(this).setTitle("警告")
                .setMessage("即将重启App，是否继续？")
                .setNegativeButton("取消") { dialog, which ->
                    dialog.dismiss()
                }
                .setPositiveButton("继续") { dialog, which ->
                    dialog.dismiss()
                    changeBaseUrl(b)
                    // changeBaseUrl has already written the preferences before this 500 ms delay
                    // starts on the current thread's Handler.
                    Handler().postDelayed({
                        restartApp()
                    }, 500)
                }.show()
    }
}
