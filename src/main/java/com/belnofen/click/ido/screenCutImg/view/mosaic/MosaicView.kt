/*
 * A touch layer over the image being edited. Strokes are painted into mosaicBit, a transparent
 * bitmap the size of the image, using a shader over the chosen effect image, so each stroke shows
 * the effect at exactly the pixels it covers. Touches are mapped from the centred, aspect-fitted
 * drawRect into bitmap coordinates, and finished strokes are kept for undo. onDraw scales the
 * layer back into drawRect. The background bitmap and the image-sized effect sources must be set
 * before drawing.
 */
package com.belnofen.click.ido.screenCutImg.view.mosaic

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 马赛克/毛玻璃涂抹层。mosaicBit 与原图同样大小，笔刷经过处露出所选素材（素材与原图逐像素对齐）；
 * 视图中按等比居中显示，与 PaintView 一致。
 */
class MosaicView : View {

    /**
     * The effect a stroke was drawn with, one per brush.
     */
    enum class Mode(val brush: MosaicUtils.Brush) {
        MOSAIC(MosaicUtils.Brush.MOSAIC), BLUR(MosaicUtils.Brush.BLUR)
    }

    var mosaicBit: Bitmap? = null
        private set

    private var canvas: Canvas? = null
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    private val drawRect = Rect()
    private var isOperation = false
    private var mode = Mode.MOSAIC
    /**
     * The stroke width is in bitmap pixels, because strokes are drawn into mosaicBit and not into
     * the view.
     */
    private var brushWidth = 80
    private var brushSources: Map<MosaicUtils.Brush, Bitmap> = HashMap()
    private var current: PathStroke? = null
    private val strokes = ArrayList<PathStroke>()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setIsOperation(isOperation: Boolean) {
        this.isOperation = isOperation
    }

    /**
     * The image the layer lies over: a new size starts a blank layer and drops the strokes.
     */
    fun setMosaicBackgroundResource(bitmap: Bitmap) {
        // When the size is the same and a layer exists, nothing changes, so the strokes survive
        // reloading the same image.
        if (mosaicBit != null && bitmap.width == bitmapWidth && bitmap.height == bitmapHeight) return
        bitmapWidth = bitmap.width
        bitmapHeight = bitmap.height
        strokes.clear()
        mosaicBit = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        canvas = Canvas(mosaicBit!!)
        requestLayout()
        invalidate()
    }

    fun setMosaicResource(resources: Map<MosaicUtils.Brush, Bitmap>) {
        brushSources = resources
    }

    fun setMosaicBrushWidth(width: Int) {
        brushWidth = width
    }

    fun setMosaicEffect(brush: MosaicUtils.Brush) {
        // Every Brush value has a Mode, so first always finds one.
        mode = Mode.values().first { it.brush == brush }
    }

    fun canUndo(): Boolean {
        return strokes.size > 0
    }

    /**
     * Drops the last stroke and redraws the others on a cleared layer.
     */
    fun undo() {
        if (strokes.size > 0) {
            strokes.removeAt(strokes.size - 1)
            // Undo clears the whole layer and replays the remaining strokes in order, so its cost
            // grows with the number of strokes.
            canvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            for (stroke in strokes) drawStroke(stroke)
            invalidate()
        }
    }

    private fun drawStroke(stroke: PathStroke) {
        // A stroke whose effect source has not been set is skipped silently.
        val source = brushSources[stroke.mode!!.brush] ?: return
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // CLAMP tiling with the shader's origin at the layer's origin puts source pixel (x, y)
        // under layer pixel (x, y).
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke.width.toFloat()
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        canvas?.drawPath(stroke.path!!, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While editing is off the touch goes to the views underneath.
        if (!isOperation) return false
        if (mosaicBit == null || drawRect.width() <= 0) return true
        // view coordinates to bitmap coordinates
        val scale = drawRect.width().toFloat() / bitmapWidth
        val bx = (event.x - drawRect.left) / scale
        val by = (event.y - drawRect.top) / scale
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                current = PathStroke().apply {
                    path = Path().apply { moveTo(bx, by) }
                    mode = this@MosaicView.mode
                    width = brushWidth
                }
            }
            MotionEvent.ACTION_MOVE -> current?.let {
                it.path!!.lineTo(bx, by)
                // Each move redraws the whole path so far onto the layer. The stroke joins the
                // undo list only on ACTION_UP.
                drawStroke(it)
                invalidate()
            }
            MotionEvent.ACTION_UP -> current?.let {
                // a tap without a move still leaves a dot
                it.path!!.lineTo(bx, by)
                strokes.add(it)
                drawStroke(it)
                current = null
                invalidate()
            }
        }
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (bitmapWidth <= 0 || bitmapHeight <= 0) return
        val viewWidth = right - left
        val viewHeight = bottom - top
        // Fits and centres the image. Example: a 1080x2400 bitmap in a 1080x1920 view gives scale
        // 0.8, 864x1920 on screen and offsetX 108.
        val scale = Math.min(viewWidth.toFloat() / bitmapWidth, viewHeight.toFloat() / bitmapHeight)
        val displayWidth = (bitmapWidth * scale).toInt()
        val displayHeight = (bitmapHeight * scale).toInt()
        val offsetX = (viewWidth - displayWidth) / 2
        val offsetY = (viewHeight - displayHeight) / 2
        drawRect.set(offsetX, offsetY, offsetX + displayWidth, offsetY + displayHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bit = mosaicBit
        // Drawing a recycled bitmap throws, so that case draws nothing.
        if (bit != null && !bit.isRecycled) {
            canvas.drawBitmap(bit, null, drawRect, null)
        }
    }
}
