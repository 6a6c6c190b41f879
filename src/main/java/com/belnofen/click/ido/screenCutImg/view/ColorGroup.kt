/*
 * A RadioGroup whose children are ColorRadio buttons, so callers can read or select the checked
 * button by the color it reports instead of by view id.
 */
package com.belnofen.click.ido.screenCutImg.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.RadioGroup

class ColorGroup : RadioGroup {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun getBtnId(): Int {
        return checkedRadioButtonId
    }

    var checkColor: Int
        get() {
            val radio = findViewById<ColorRadio?>(checkedRadioButtonId)
            // With no button checked, the id is -1 and no view is found, so white is returned.
            return if (null != radio) radio.getColor() else Color.WHITE
        }
        set(color) {
            // Only the first child with a matching color is checked. If no child matches, the
            // current selection stays as it is.
            for (i in 0..<childCount) {
                // Every child must be a ColorRadio, since any other view makes this cast throw.
                val radio = getChildAt(i) as ColorRadio
                if (radio.getColor() == color) {
                    radio.setChecked(true)
                    break
                }
            }
        }
}
