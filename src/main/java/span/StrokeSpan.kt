package span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * Outlined text: the spanned characters are drawn with a stroke of the given colour and width,
 * then filled with the text's own colour on top.
 */
class StrokeSpan(private val strokeColor: Int, private val strokeWidth: Float) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Fills the line metrics from the paint so the spanned text keeps the line height of
        // unspanned text.
        fm?.let { paint.getFontMetricsInt(it) }
        // Adds the stroke width because the outline reaches past the glyphs. Text 100 px wide with
        // a 4 px stroke reserves 104 px.
        return (paint.measureText(text, start, end) + strokeWidth).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val fillColor = paint.color
        val fillStyle = paint.style
        // The stroke is drawn first so the fill drawn on top covers its inner half.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = strokeColor
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
        // Puts back the caller's style and colour so text drawn after this span is not outlined.
        paint.style = fillStyle
        paint.color = fillColor
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }
}
