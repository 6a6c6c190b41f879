package com.belnofen.click.ido.screenCutImg.view.paint

import android.graphics.Paint
import android.graphics.Path

/**
 * One finished paint stroke with the paint it was drawn with.
 */
class DrawPath(val path: Path, val paint: Paint)
