/*
 * A radio button whose whole look is drawn in onDraw. Its colour comes from the radioColor
 * attribute, and is white when the attribute is absent or the view is built from code. getColor
 * hands this colour to whoever reads the checked button. Because super.onDraw is never called, the
 * standard button and text are not drawn.
 */
package com.belnofen.click.ido.screenCutImg.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import com.vallelia.oneclick.screenCutImg.R

/**
 * A radio button drawn as a dot of its colour (app:radioColor); the checked one is ringed.
 */
class ColorRadio : RadioButton {
    private var color: Int = Color.WHITE
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ColorRadio)
        color = a.getColor(R.styleable.ColorRadio_radioColor, Color.WHITE)
        a.recycle()
    }

    fun getColor(): Int {
        return color
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val radius = Math.min(width, height) / 2f
        // Draws from the outside in: a blue disc only when checked, a gray disc at 70% of the
        // radius, then the colour at 60%. That leaves a gray ring and, when checked, a blue ring
        // outside it. Example: a 40 px view draws radii 20, 14 and 12.
        if (isChecked) {
            dotPaint.color = ContextCompat.getColor(context, R.color.image_color_blue)
            canvas.drawCircle(cx, cy, radius, dotPaint)
        }
        dotPaint.color = Color.GRAY
        canvas.drawCircle(cx, cy, radius * 0.7f, dotPaint)
        dotPaint.color = color
        canvas.drawCircle(cx, cy, radius * 0.6f, dotPaint)
    }
}
