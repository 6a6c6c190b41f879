/*
 * Shows the user agreement on the layout it shares with the privacy policy and ICP screens, which
 * differ only in the two strings they set. The back icon goes through onBackPressed, so it behaves
 * like the system back key.
 */
package com.zenvivel.dtcommon.privacy

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.zenvivel.dtcommon.R

/**
 * The user agreement screen: a title, a back control and the text from string resources.
 */
class AgreementActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_page)

        findViewById<TextView>(R.id.page_title).setText(R.string.agreement_title)
        findViewById<TextView>(R.id.page_text).setText(R.string.agreement_text)
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
    }
}
