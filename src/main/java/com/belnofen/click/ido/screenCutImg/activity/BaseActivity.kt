package com.belnofen.click.ido.screenCutImg.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Common parent of the app's own screens.
 */
open class BaseActivity : AppCompatActivity()
