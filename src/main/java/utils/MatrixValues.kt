/*
 * Wraps a nine-value Matrix array and inverts its scale and translation.
 */
package utils

import android.graphics.Matrix

/**
 * The nine values of a scale-and-translate matrix (as Matrix.getValues gives them).
 */
class MatrixValues(private val values: FloatArray) {

    /**
     * The inverse scale and translate: maps view coordinates back to bitmap coordinates,
     * x' = (x - transX) / scaleX and y' = (y - transY) / scaleY.
     */
    fun normalize(): MatrixValues {
        val scaleX = values[Matrix.MSCALE_X]
        val scaleY = values[Matrix.MSCALE_Y]
        val result = FloatArray(9)
        // Worked example: with scaleX 2 and transX 10, view x 30 maps to 0.5 * 30 - 5 = 10, which
        // equals (30 - 10) / 2.
        result[Matrix.MSCALE_X] = 1f / scaleX
        result[Matrix.MSCALE_Y] = 1f / scaleY
        result[Matrix.MTRANS_X] = -values[Matrix.MTRANS_X] / scaleX
        result[Matrix.MTRANS_Y] = -values[Matrix.MTRANS_Y] / scaleY
        result[Matrix.MPERSP_2] = 1f
        return MatrixValues(result)
    }

    /**
     * Returns the backing array itself, so writing to it changes this object.
     */
    fun values(): FloatArray {
        return values
    }
}
