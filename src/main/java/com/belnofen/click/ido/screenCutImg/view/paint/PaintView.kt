/*
 * Lets the user draw freehand strokes onto an offscreen bitmap layer that is shown scaled and
 * centered inside the view. setBitmapSize creates the layer and requests layout, and onLayout then
 * fits drawRect to the layer's aspect ratio. Touches are mapped through drawRect into bitmap
 * coordinates. Each finished stroke is stored in paths with its own Paint copy, and undo replays
 * those strokes onto a fresh blank layer. Touch input is ignored until setIsOperation(true).
 */
package com.belnofen.click.ido.screenCutImg.view.paint

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import java.util.concurrent.CopyOnWriteArrayList

class PaintView : View {
    private var paint: Paint? = null

    private var bitmap: Bitmap? = null

    private var canvas: Canvas? = null

    private var padding = 0

    private var lastX = 0f

    private var lastY = 0f


    /**
     * Gates all touch handling; while false, dispatchTouchEvent declines every event.
     */
    private var isOperation = false

    private var path: Path? = null

    private var defaultStrokeWidthDp: Int = 0

    private var bitmapWidth: Int = 0
    private var bitmapHeight: Int = 0

    private var drawRect: Rect? = null

    /**
     * True when the latest touch lies outside drawRect; moves made there start a new subpath
     * instead of drawing.
     */
    private var outside = false

    /**
     * Completed strokes in drawing order; undo removes from the end and replays the rest.
     */
    private val paths = CopyOnWriteArrayList<DrawPath>()


    constructor(context: Context) : super(context) {

        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        initPaint()

    }

    constructor(context: Context, attrs: AttributeSet, style: Int) : super(context, attrs, style) {

        initPaint()

    }


    /**
     * Snapshots the shared paint so that a stored stroke keeps its color and width after setColor
     * or setWidth.
     */
    private fun copyPaint(): Paint {

        val paint = Paint()

        paint.color = this.paint!!.color

        paint.isAntiAlias = this.paint!!.isAntiAlias

        paint.strokeJoin = this.paint!!.strokeJoin

        paint.strokeCap = this.paint!!.strokeCap

        paint.style = this.paint!!.style

        paint.strokeWidth = this.paint!!.strokeWidth

        return paint
    }

    private fun dpToPx(dp: Int): Int {

        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics))
    }

    private fun drawPaths(canvas: Canvas?, paths: CopyOnWriteArrayList<DrawPath>) {

        for (ps in paths) {

            canvas!!.drawPath(ps.path, ps.paint)
        }
    }

    private fun initPaint() {

        paint = Paint()

        paint!!.color = Color.RED

        paint!!.isAntiAlias = true

        paint!!.strokeJoin = Paint.Join.ROUND

        paint!!.strokeCap = Paint.Cap.ROUND

        paint!!.style = Paint.Style.STROKE

        // defaultStrokeWidthDp is still 0 here, so padding is 0 and the layer fills the whole
        // view.
        padding = dpToPx(defaultStrokeWidthDp)

        drawRect = Rect()
    }

    /**
     * The old bitmap is recycled, so a reference obtained from getPaintBit must not be used
     * afterwards.
     */
    private fun resetBitmap() {

        if (bitmap != null && !bitmap!!.isRecycled) {

            bitmap!!.recycle()
        }

        this.invalidate()

        createCanvas()
    }

    private fun createCanvas() {

        // Both sizes must be positive, since Bitmap.createBitmap rejects zero.
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)

        canvas = Canvas(bitmap!!)
    }

    fun canUndo():Boolean{
        return paths.size > 0
    }

    fun clear() {

        if (bitmap != null && !bitmap!!.isRecycled) {
            bitmap!!.recycle()
        }
        // A blank layer takes the recycled one's place, so later strokes and redraws never use it.
        if (bitmapWidth > 0 && bitmapHeight > 0) createCanvas() else bitmap = null

        paths.clear()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {

        var isEvent = false

        // Returning false here means the view gets no further events of that gesture.
        if (!isOperation) {
            return isOperation
        }
        if (!isEvent) {
            isEvent = super.onTouchEvent(event)
        }

        val ex = event.x.toInt()

        val ey = event.y.toInt()


        // Without a layer size there is nothing to map onto, so events are consumed without
        // drawing.
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return true
        }
        val rect = drawRect!!
        outside = ex < rect.left || ex > rect.right || ey < rect.top || ey > rect.bottom
        // map view coordinates onto the bitmap
        val scale = (rect.right - rect.left).toFloat() / bitmapWidth
        val bx = ((ex - rect.left) / scale).toInt()
        val by = ((ey - rect.top) / scale).toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                path = Path()
                path!!.moveTo(bx.toFloat(), by.toFloat())
                lastX = bx.toFloat()
                lastY = by.toFloat()
                isEvent = true
            }
            MotionEvent.ACTION_MOVE -> {
                if (outside) {
                    // Moving without drawing a line lets the stroke resume where the finger comes
                    // back, with no segment across the outside stretch.
                    path?.moveTo(bx.toFloat(), by.toFloat())
                } else {
                    path!!.lineTo(bx.toFloat(), by.toFloat())
                    canvas!!.drawPath(path!!, paint!!)

                    lastX = bx.toFloat()
                    lastY = by.toFloat()
                    postInvalidate()
                    isEvent = true
                }
            }
            MotionEvent.ACTION_UP -> {
                path?.let {
                    // A paint copy is stored so that undo redraws the stroke as it looked.
                    paths.add(DrawPath(it, copyPaint()))
                    canvas!!.drawPath(it, paint!!)
                    postInvalidate()
                    isEvent = false
                }
            }
        }
        return isEvent
    }

    /**
     * Returns the live layer itself, which later strokes, clear and undo keep changing or
     * recycling.
     */
    fun getPaintBit(): Bitmap? {

        return bitmap
    }

    fun setBitmapSize(width: Int, height: Int) {

        bitmapWidth = width

        bitmapHeight = height

        resetBitmap()

        this.requestLayout()

        this.invalidate()
    }

    fun undo() {

        if (paths.size > 0) {

            paths.removeAt(paths.size - 1)

            // Replay starts from a blank layer, so content of a bitmap set through setPaintBit is
            // not restored; only stored strokes come back.
            resetBitmap()

            drawPaths(canvas, paths)

            this.invalidate()
        }
    }

    override fun onDetachedFromWindow() {

        super.onDetachedFromWindow()

        if (bitmap != null && !bitmap!!.isRecycled) {

            bitmap!!.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)

        if (bitmap != null) {
            canvas.drawBitmap(bitmap!!, null, drawRect!!, null)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        super.onLayout(changed, left, top, right, bottom)

        if (bitmapWidth <= 0 || bitmapHeight <= 0) {

            return
        }

        val viewWidth = right - left
        val viewHeight = bottom - top
        val contentWidth = viewWidth - padding * 2
        val contentHeight = viewHeight - padding * 2
        // e.g. a 1080x1920 view with 0 padding and a 1000x2000 bitmap gives min(1.08, 0.96) =
        // 0.96, a 960x1920 rect, and offsets 60 and 0.
        val scale = Math.min(contentWidth.toFloat() / bitmapWidth, contentHeight.toFloat() / bitmapHeight)

        val displayWidth = (bitmapWidth * scale).toInt()
        val displayHeight = (bitmapHeight * scale).toInt()
        val offsetX = (viewWidth - displayWidth) / 2
        val offsetY = (viewHeight - displayHeight) / 2

        drawRect!!.set(offsetX, offsetY, offsetX + displayWidth, offsetY + displayHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setColor(color: Int) {

        // Only strokes drawn later use the new color; stored strokes keep their copied paint.
        paint!!.color = color
    }


    fun getIsOperation(): Boolean? {

        return null
    }

    //是否能编辑
    fun setIsOperation(isOperation: Boolean) {

        this.isOperation = isOperation
    }

    fun setPaintBit(bitmap: Bitmap?) {

        // Strokes then go straight into this bitmap; a null bitmap leaves the previous canvas in
        // place.
        this.bitmap = bitmap
        // Strokes are drawn into the bitmap that was set.
        if (bitmap != null) canvas = Canvas(bitmap)
    }

    fun setWidth(width: Float) {
        paint!!.strokeWidth = width
    }

}
