/*
 * Shows the ICP filing text on the layout it shares with the agreement and privacy policy screens,
 * where only the title and text strings differ. The back icon calls onBackPressed and acts like
 * the system back key.
 */
package com.zenvivel.dtcommon.privacy

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.zenvivel.dtcommon.R

/**
 * The ICP filing screen: a title, a back control and the text from string resources.
 */
class ICPActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_page)

        findViewById<TextView>(R.id.page_title).setText(R.string.icp_title)
        findViewById<TextView>(R.id.page_text).setText(R.string.icp_text)
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
    }
}
