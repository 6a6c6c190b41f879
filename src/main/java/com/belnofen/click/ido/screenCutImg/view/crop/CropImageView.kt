/*
 * Draws a crop frame over whatever lies beneath the view and lets the user move or resize it by
 * touch. Everything outside cropRect is dimmed, and the frame gets a border, a thirds grid and
 * four corner handle images. Touches are handled only while isOperation is true. ACTION_DOWN
 * chooses resize mode on a corner hit area or move mode inside the frame, and each ACTION_MOVE
 * then reshapes or shifts cropRect. Every edit stays within bounds, the rect last given to
 * cropRect. The corner hit areas are positioned only in draw, so the frame must have been drawn
 * before corner touches register.
 */
package com.belnofen.click.ido.screenCutImg.view.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.vallelia.oneclick.screenCutImg.R

class CropImageView : View {
    /**
     * Side length in pixels of each corner hit area, and also the minimum width and height the
     * frame can be resized to.
     */
    private val handleSize: Int = 40
    /**
     * How far each corner hit area extends outside the frame's outer edges, so touches just
     * outside a corner still grab it.
     */
    private val touchPadding: Int = 6

    /**
     * One of the MODE_ constants. It is set on ACTION_DOWN and reset to MODE_NONE on ACTION_UP or
     * ACTION_CANCEL.
     */
    private var mode: Int = MODE_NONE
    private lateinit var context: Context
    /**
     * Corner index from hitCorner: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right.
     */
    private var handle: Int = 0

    /**
     * Position of the previous touch event, used to turn absolute positions into per-move deltas.
     */
    private var lastX: Float = 0f
    private var lastY: Float = 0f

    private lateinit var maskPaint: Paint
    private lateinit var borderPaint: Paint
    private lateinit var framePaint: Paint

    private lateinit var topLeftBitmap: Bitmap
    private lateinit var topRightBitmap: Bitmap
    private lateinit var bottomLeftBitmap: Bitmap
    private lateinit var bottomRightBitmap: Bitmap

    /**
     * These rects serve both as touch hit areas and as destination rects for drawing the handle
     * bitmaps.
     */
    private lateinit var topLeftHit: RectF
    private lateinit var topRightHit: RectF
    private lateinit var bottomLeftHit: RectF
    private lateinit var bottomRightHit: RectF

    /**
     * Four dimming strips around the frame, reused on every draw.
     */
    private val topRect: RectF = RectF()
    private val leftRect: RectF = RectF()
    private val rightRect: RectF = RectF()
    private val bottomRect: RectF = RectF()

    /**
     * Source rect sized from the top-left image only, and used for all four handle bitmaps.
     */
    private val bitmapSrc: Rect = Rect()
    /**
     * Limit for all moves and resizes. The setter sets it to the full rect passed in, before that
     * rect is shrunk.
     */
    private val bounds: RectF = RectF()
    /**
     * Copy of cropRect taken before each edit, so an invalid result can be rolled back.
     */
    private val backup: RectF = RectF()

    /**
     * Width divided by height. While negative, resizing is free. For example, with ratio 1.5 a 300
     * px wide frame is forced to 200 px tall.
     */
    var ratio: Float = -1f
    var cropRect: RectF = RectF()
        set(cropRect) {
            bounds.set(cropRect)
            field.set(cropRect)
            scaleUniform(field, 0.9f)
            invalidate()
        }

    constructor(context: Context) : super(context) {
        initPaints(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPaints(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaints(context)
    }

    /**
     * Lines sit at one and two thirds of each side. For a frame from x 0 to 300, the vertical
     * lines fall at 100 and 200.
     */
    private fun drawGrid(canvas: Canvas) {
        var x = cropRect.left + (cropRect.width() / 3)
        canvas.drawLine(x, cropRect.top, x, cropRect.bottom, borderPaint)
        x = cropRect.right - (cropRect.width() / 3)
        canvas.drawLine(x, cropRect.top, x, cropRect.bottom, borderPaint)
        var y = cropRect.top + (cropRect.height() / 3)
        canvas.drawLine(cropRect.left, y, cropRect.right, y, borderPaint)
        y = cropRect.bottom - (cropRect.height() / 3)
        canvas.drawLine(cropRect.left, y, cropRect.right, y, borderPaint)
    }

    /**
     * Called by every constructor, so the paints, bitmaps and hit rects exist before the first
     * draw or touch.
     */
    private fun initPaints(context: Context) {
        this.context = context

        maskPaint = Paint().apply {
            color = Color.parseColor("#B0000000")
            isAntiAlias = true
        }

        borderPaint = Paint().apply {
            color = Color.parseColor("#AAFFFFFF")
            strokeWidth = 2f
            isAntiAlias = true
        }

        framePaint = Paint().apply {
            color = Color.parseColor("#4ec2ff")
            strokeWidth = 4f
            isAntiAlias = true
            style = Paint.Style.STROKE
        }

        topLeftBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.crop_lift_top)
        topRightBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.crop_right_top)
        bottomLeftBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.crop_lift_bottom)
        bottomRightBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.crop_right_bottom)

        bitmapSrc.set(0, 0, topLeftBitmap.width, topLeftBitmap.height)
        // All four start as handleSize squares at the origin. draw moves them to the corners.
        topLeftHit = RectF(0f, 0f, handleSize.toFloat(), handleSize.toFloat())
        topRightHit = RectF(topLeftHit)
        bottomLeftHit = RectF(topLeftHit)
        bottomRightHit = RectF(topLeftHit)
    }

    /**
     * The top and bottom strips span the full width, while the side strips cover only the frame's
     * height, so the four strips tile the area around the frame without overlapping.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // Skips drawing until the view has been laid out with a real size.
        if (width <= 0 || height <= 0) return

        topRect.set(0f, 0f, width.toFloat(), cropRect.top)
        leftRect.set(0f, cropRect.top, cropRect.left, cropRect.bottom)
        rightRect.set(cropRect.right, cropRect.top, width.toFloat(), cropRect.bottom)
        bottomRect.set(0f, cropRect.bottom, width.toFloat(), height.toFloat())

        canvas.drawRect(topRect, maskPaint)
        canvas.drawRect(leftRect, maskPaint)
        canvas.drawRect(rightRect, maskPaint)
        canvas.drawRect(bottomRect, maskPaint)

        canvas.drawRect(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom, framePaint)

        val tmpWidth = handleSize.toFloat()
        // Each area reaches handleSize inward from its corner and touchPadding outward. For a
        // frame whose left edge is 100 and top is 50, topLeftHit spans from (94,44) to (140,90).
        topLeftHit.set(cropRect.left - touchPadding, cropRect.top - touchPadding, cropRect.left + tmpWidth, cropRect.top + tmpWidth)
        topRightHit.set(cropRect.right - tmpWidth, cropRect.top - touchPadding, cropRect.right + touchPadding, cropRect.top + tmpWidth)
        bottomLeftHit.set(cropRect.left - touchPadding, cropRect.bottom - tmpWidth, cropRect.left + tmpWidth, cropRect.bottom + touchPadding)
        bottomRightHit.set(cropRect.right - tmpWidth, cropRect.bottom - tmpWidth, cropRect.right + touchPadding, cropRect.bottom + touchPadding)

        canvas.drawBitmap(topLeftBitmap, bitmapSrc, topLeftHit, null)
        canvas.drawBitmap(topRightBitmap, bitmapSrc, topRightHit, null)
        canvas.drawBitmap(bottomLeftBitmap, bitmapSrc, bottomLeftHit, null)
        canvas.drawBitmap(bottomRightBitmap, bitmapSrc, bottomRightHit, null)

        drawGrid(canvas)
    }

    /**
     * Gates touch handling. While false, onTouchEvent returns false, so touches are not consumed.
     */
    private var isOperation: Boolean = false

    fun getIsOperation(): Boolean? {
        return isOperation
    }

    fun setIsOperation(isOperation: Boolean) {
        this.isOperation = isOperation
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When a down press hits neither a handle nor the frame, super's result is returned. If
        // that is false, the view gets no further events of that gesture.
        var handled: Boolean = isOperation
        if (!isOperation) return handled

        handled = super.onTouchEvent(event)

        val action = event.action
        val x = event.x
        val y = event.y

        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Corners are tested before the interior, so pressing a handle that lies inside
                // the frame resizes rather than moves.
                val hitCorner = hitCorner(x, y)
                if (hitCorner > 0) {
                    handle = hitCorner
                    mode = MODE_RESIZE
                    handled = true
                } else if (cropRect.contains(x, y)) {
                    mode = MODE_MOVE
                    handled = true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                when (mode) {
                    MODE_RESIZE -> resizeCrop(x, y)
                    MODE_MOVE -> moveCrop(x - lastX, y - lastY)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mode = MODE_NONE
            }

            else -> {}
        }

        // Updated on every event, including ACTION_DOWN, so the first move delta is measured from
        // the press point.
        lastX = x
        lastY = y

        return handled
    }

    /**
     * The test order decides overlaps. On a narrow frame the hit areas can overlap, and top-left
     * wins over the others.
     */
    private fun hitCorner(x: Float, y: Float): Int {
        if (topLeftHit.contains(x, y)) return 1
        if (topRightHit.contains(x, y)) return 2
        if (bottomLeftHit.contains(x, y)) return 3
        if (bottomRightHit.contains(x, y)) return 4
        return -1
    }

    /**
     * Puts the dragged corner under the finger, then either clamps it (free mode) or enforces the
     * ratio and rolls back if the result is invalid.
     */
    private fun resizeCrop(x: Float, y: Float) {
        backup.set(cropRect)

        when (handle) {
            1 -> {
                cropRect.left = x
                cropRect.top = y
            }
            2 -> {
                cropRect.right = x
                cropRect.top = y
            }
            3 -> {
                cropRect.left = x
                cropRect.bottom = y
            }
            4 -> {
                cropRect.right = x
                cropRect.bottom = y
            }
        }

        if (ratio < 0f) {
            clampToBounds()
        } else {
            // The edge the finger set is kept, and the opposite edge is recomputed from the width.
            // With ratio 2 and a width of 300, a top-corner drag sets bottom to top plus 150.
            when (handle) {
                1, 2 -> cropRect.bottom = cropRect.top + ((cropRect.width() / ratio))
                3, 4 -> cropRect.top = cropRect.bottom - ((cropRect.width() / ratio))
            }

            // Any violation restores the whole previous frame, so in locked mode the frame stops
            // rather than sliding along the limit.
            if (cropRect.left < bounds.left || cropRect.right > bounds.right ||
                cropRect.top < bounds.top || cropRect.bottom > bounds.bottom ||
                cropRect.width() < handleSize || cropRect.height() < handleSize
            ) {
                cropRect.set(backup)
            }
        }

        invalidate()
    }

    /**
     * The frame is shifted by the delta and then pushed back inside bounds side by side, keeping
     * its size. For example, if bounds.left is 0 and the shift leaves left at -15, the frame moves
     * 15 right.
     */
    private fun moveCrop(dx: Float, dy: Float) {
        backup.set(cropRect)
        shiftRect(cropRect, dx, dy)

        var offset = bounds.left - cropRect.left
        if (offset > 0.0f) {
            shiftRect(cropRect, offset, 0.0f)
        }

        offset = bounds.right - cropRect.right
        if (offset < 0.0f) {
            shiftRect(cropRect, offset, 0.0f)
        }

        offset = bounds.top - cropRect.top
        if (offset > 0.0f) {
            shiftRect(cropRect, 0.0f, offset)
        }

        offset = bounds.bottom - cropRect.bottom
        if (offset < 0.0f) {
            shiftRect(cropRect, 0.0f, offset)
        }

        invalidate()
    }

    /**
     * An axis that became narrower than handleSize is first restored from backup, and then each
     * edge is clipped to bounds independently.
     */
    private fun clampToBounds() {
        if (cropRect.width() < handleSize) {
            cropRect.left = backup.left
            cropRect.right = backup.right
        }

        if (cropRect.height() < handleSize) {
            cropRect.top = backup.top
            cropRect.bottom = backup.bottom
        }

        if (cropRect.left < bounds.left) cropRect.left = bounds.left
        if (cropRect.right > bounds.right) cropRect.right = bounds.right
        if (cropRect.top < bounds.top) cropRect.top = bounds.top
        if (cropRect.bottom > bounds.bottom) cropRect.bottom = bounds.bottom
    }

    companion object {
        private const val MODE_NONE: Int = 1
        private const val MODE_MOVE: Int = 2
        private const val MODE_RESIZE: Int = 3

        private fun scaleUniform(rect: RectF, scale: Float) {
            scaleRect(rect, scale, scale)
        }

        // Grows or shrinks the rect around its center
        private fun scaleRect(rect: RectF, scaleX: Float, scaleY: Float) {
            val width = rect.width()
            val height = rect.height()

            // Half the size change goes to each side. With scale 0.9 and a width of 1000, addX is
            // -50, so left moves in 50 and right moves in 50.
            val addX = (scaleX * width - width) / 2
            val addY = (scaleY * height - height) / 2

            rect.left -= addX
            rect.top -= addY
            rect.right += addX
            rect.bottom += addY
        }

        /**
         * Moves all four edges by the same amount, keeping the rect's width and height.
         */
        private fun shiftRect(rect: RectF, directionX: Float, directionY: Float) {
            rect.left += directionX
            rect.right += directionX
            rect.top += directionY
            rect.bottom += directionY
        }
    }
}
