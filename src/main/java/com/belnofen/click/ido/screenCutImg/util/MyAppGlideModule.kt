/*
 * Registers an empty AppGlideModule so Glide's annotation processor generates the app's Glide API.
 */
package com.belnofen.click.ido.screenCutImg.util

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule()
