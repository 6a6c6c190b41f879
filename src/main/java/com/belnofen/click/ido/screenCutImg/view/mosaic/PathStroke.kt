/*
 * Holds one mosaic stroke's path, mode and width together.
 */
package com.belnofen.click.ido.screenCutImg.view.mosaic

import android.graphics.Path

class PathStroke {
    var path: Path? = null

    var mode: MosaicView.Mode? = null

    var width: Int = 0
}
