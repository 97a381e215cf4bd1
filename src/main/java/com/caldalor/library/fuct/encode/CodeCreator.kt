/*
 * Turns text into a QR code Bitmap with zxing and can paint a logo over its centre.
 */
package com.caldalor.library.fuct.encode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * QR code images, encoded by zxing.
 */
object CodeCreator {
    /**
     * A black-on-white QR code of content, about w x h pixels (larger if the code needs more);
     * the logo, when given, is drawn in the middle at a fifth of the width, with high error
     * correction so the code still reads. Null if the content cannot be encoded.
     */
    @JvmStatic
    fun createQRCode(content: String, w: Int, h: Int, logo: Bitmap?): Bitmap? {
        // Level H lets the code still read with the logo covering its middle; M is used otherwise.
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.ERROR_CORRECTION to if (logo != null) ErrorCorrectionLevel.H else ErrorCorrectionLevel.M
        )
        val matrix = try {
            QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hints)
        } catch (e: WriterException) {
            return null
        }
        val width = matrix.width
        val height = matrix.height
        // There is one ARGB pixel per matrix cell, stored row by row: cell (3, 2) in a 200-wide
        // matrix lands at index 2 * 200 + 3 = 403.
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                pixels[y * width + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        if (logo == null) return bitmap
        // createBitmap from a pixel array gives an immutable bitmap, and Canvas needs a mutable
        // one, so the logo is drawn on a copy.
        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        // For example, a 500 x 500 matrix gives a 100-pixel square from (200, 200) to (300, 300).
        // The logo is scaled into that square whatever its own size.
        val size = width / 5
        val left = (width - size) / 2
        val top = (height - size) / 2
        Canvas(result).drawBitmap(logo, null, Rect(left, top, left + size, top + size), null)
        return result
    }
}
