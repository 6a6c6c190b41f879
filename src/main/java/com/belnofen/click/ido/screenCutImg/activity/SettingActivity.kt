/*
 * Hosts SettingFragment in the fragment container, with a back image that uses the activity's
 * normal back handling.
 */
package com.belnofen.click.ido.screenCutImg.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.vallelia.oneclick.screenCutImg.R
import com.belnofen.click.ido.screenCutImg.fragment.SettingFragment

class SettingActivity : AppCompatActivity() {

    private var backButton: ImageView? = null

    /**
     * Goes through onBackPressed, so the back image and system back behave the same.
     */
    private fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        backButton = findViewById(R.id.back)
        backButton?.setOnClickListener { onBackClick(it) }

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragment, SettingFragment())
            transaction.commit()
        }
    }
}
