/*
 * Hosts a test screen with a URL field and a jump button. The button first offers the typed text
 * to ActivityUtils.handleUrl, and only when that returns false opens WebviewActivity with the text
 * under the "url" bundle key. The back icon finishes the activity.
 */
package com.lantevel.media.ui.fragment.main

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.lantevel.media.R
import com.lantevel.media.cache.ActivityUtils
import com.lantevel.media.ui.activity.WebviewActivity
import com.lantevel.media.ui.activity.base.BaseActivity

class TestWebActivity : BaseActivity() {


    override fun initViews() {
        leftIcon?.setOnClickListener {
            finish()
        }
        findViewById<AppCompatButton>(R.id.btn_jump).setOnClickListener {
            if (!ActivityUtils.handleUrl(activity, findViewById<AppCompatEditText>(R.id.et_url).text.toString())) {
                val bundle = Bundle().apply {
                    putString("url", findViewById<AppCompatEditText>(R.id.et_url).text.toString())
                }
                ActivityUtils.startActivity(activity, WebviewActivity::class.java, bundle)
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_test_web
    }

}
