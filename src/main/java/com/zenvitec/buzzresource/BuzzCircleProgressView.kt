/*
 * Draws a circular progress indicator: a filled background disk, a full guide ring, and a progress
 * arc that starts at the top and runs clockwise. The constructor reads the range, progress, colors
 * and stroke width from XML attributes, and the public setters later change them and call
 * invalidate. onLayout fits two rectangles into the top-left square whose side is min(width,
 * height), and onDraw turns the stored progress into a sweep angle on every draw. Progress is
 * clamped into the current range each time it is set, including after the range changes.
 */
package com.zenvitec.buzzresource

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

@SuppressLint("ClassNamePrefixIssue")
class BuzzCircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
        View(context, attrs, defStyleAttr) {

    private val RESOURCE_NOT_SET = -1
    private var DEFAULT_MIN_PROGRESS = 0
    private val DEFAULT_MAX_PROGRESS = 100

    /**
     * The progress and guide paints get the shared stroke width in init, while the background
     * paint keeps the default fill style so that it paints a solid disk.
     */
    private val paintProgress = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paintProgressGuide = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paintProgressBackground = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Stroke width in pixels, taken from the attribute or from the library dimen. Both rectangles
     * and both ring paints depend on it, and it cannot change after construction.
     */
    private val strokeWidth: Float
    private val ovalProgress = RectF()
    private val ovalProgressBackground = RectF()
    private var minProgress: Int
    private var maxProgress: Int
    private var progress: Int
    private var sweepAngle: Float = 0f

    @ColorInt
    private var colorProgress = ContextCompat.getColor(context, R.color.bz_circle_progress_view_progress)
    @ColorInt
    private var colorProgressGuide = ContextCompat.getColor(context, R.color.bz_circle_progress_view_guide)
    @ColorInt
    private var colorProgressBackground = ContextCompat.getColor(context, android.R.color.transparent)

    init {
        // The attributes must be read before setProgress at the end of init, because clamping uses
        // the min and max read here. The array is recycled once every value has been copied out.
        val array: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.BuzzCircleProgressView, 0, 0)
        minProgress = array.getInteger(R.styleable.BuzzCircleProgressView_bz_cpv_min_progress, DEFAULT_MIN_PROGRESS)
        maxProgress = array.getInteger(R.styleable.BuzzCircleProgressView_bz_cpv_max_progress, DEFAULT_MAX_PROGRESS)
        progress = array.getInteger(R.styleable.BuzzCircleProgressView_bz_cpv_progress, 0)
        colorProgress = array.getColor(R.styleable.BuzzCircleProgressView_bz_cpv_color_progress, colorProgress)
        colorProgressGuide = array.getColor(R.styleable.BuzzCircleProgressView_bz_cpv_color_progress_guide, colorProgressGuide)
        colorProgressBackground = array.getColor(R.styleable.BuzzCircleProgressView_bz_cpv_color_background, colorProgressBackground)
        val defaultStrokeWidth = array.resources.getDimensionPixelSize(R.dimen.bz_circle_progress_view_stroke_border).toFloat()
        // getDimension returns pixels already scaled from the XML unit. The library's stroke dimen
        // is used when the attribute is absent.
        strokeWidth = array.getDimension(R.styleable.BuzzCircleProgressView_bz_cpv_stroke_width, defaultStrokeWidth)
        array.recycle()

        paintProgress.apply {
            color = colorProgress
            // The qualifier is needed because a bare strokeWidth inside apply would name the
            // Paint's own property and assign it to itself.
            strokeWidth = this@BuzzCircleProgressView.strokeWidth
            style = Paint.Style.STROKE
        }
        paintProgressGuide.apply {
            color = colorProgressGuide
            strokeWidth = this@BuzzCircleProgressView.strokeWidth
            style = Paint.Style.STROKE
        }
        paintProgressBackground.apply {
            color = colorProgressBackground
        }

        // Clamps the XML progress into the XML range, so an attribute value outside min and max
        // never reaches onDraw.
        setProgress(progress)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The circle is sized to the shorter side and anchored at the top-left, so in a 200 × 100
        // view it fills the left 100 × 100 square.
        val size: Int = Math.min(width, height)

        // A stroke straddles its path, so insetting by strokeWidth / 2 keeps the ring inside the
        // view. With size 100 and stroke 8 the oval spans 4..96 and the stroke covers 0..100.
        val ovalLeft = strokeWidth / 2
        val ovalTop = strokeWidth / 2
        val ovalRight = size - strokeWidth / 2
        val ovalBottom = size - strokeWidth / 2

        ovalProgress.set(ovalLeft, ovalTop, ovalRight, ovalBottom)
        ovalProgressBackground.set(0f, 0f, size.toFloat(), size.toFloat())
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.apply {
            // The fraction of the range that is covered, times 360. For example, min 0, max 200
            // and progress 50 give 360 × 50 / 200 = 90 degrees.
            sweepAngle = 360f * ((progress - minProgress).toFloat() / (maxProgress - minProgress))

            // The draw order puts the guide ring over the disk and the progress arc over the
            // guide. useCenter true makes the background a filled disk.
            drawArc(ovalProgressBackground, 0f, 360f, true, paintProgressBackground)
            drawArc(ovalProgress, 0f, 360f, false, paintProgressGuide)
            // A start of -90 degrees puts the arc's start at twelve o'clock, and a positive sweep
            // runs clockwise.
            drawArc(ovalProgress, -90f, sweepAngle, false, paintProgress)
        }

        super.onDraw(canvas)
    }

    @JvmOverloads
    fun setProgressColor(@ColorInt colorProgress: Int, @ColorInt colorProgressGuide: Int? = null) {
        this.colorProgress = colorProgress
        paintProgress.color = colorProgress

        if (colorProgressGuide != null) {
            this.colorProgressGuide = colorProgressGuide
            paintProgressGuide.color = colorProgressGuide
        }

        invalidate()
    }

    fun setProgressSettings(minProgress: Int, maxProgress: Int) {
        this.minProgress = minProgress
        this.maxProgress = maxProgress
        // Clamps the current progress into the new range, which also redraws.
        setProgress(progress)
    }

    fun setProgress(progress: Int) {
        // A value at or beyond either bound snaps to that bound. With range 0..100, -5 becomes 0
        // and 150 becomes 100.
        this.progress = when {
            progress <= minProgress -> minProgress
            progress >= maxProgress -> maxProgress
            else -> progress
        }
        invalidate()
    }

    fun setProgressBackgroundColor(@ColorInt color: Int) {
        this.colorProgressBackground = color
        paintProgressBackground.color = color
        invalidate()
    }
}
