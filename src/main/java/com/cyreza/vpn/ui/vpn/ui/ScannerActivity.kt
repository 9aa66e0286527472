/*
 * Picks an image with the system picker and decodes a QR code from it. onCreate opens the picker,
 * and onActivityResult reads the chosen image, decodes it and returns the text. When nothing was
 * picked or no code was found, setResult is never called, so the caller gets RESULT_CANCELED.
 */
package com.cyreza.vpn.ui.vpn.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/** Reads the QR code of a picked image and returns its text as "SCAN_RESULT". */
class ScannerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity is still waiting for the first picker's result, so the picker is
        // not launched twice.
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val text = data?.data?.let { uri -> contentResolver.openInputStream(uri)?.use { decode(BitmapFactory.decodeStream(it)) } }
        if (text != null) setResult(RESULT_OK, Intent().putExtra("SCAN_RESULT", text))
        finish()
    }

    private fun decode(bitmap: Bitmap?): String? {
        bitmap ?: return null
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return try {
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        } catch (e: Exception) {
            // Images without a readable QR code end here as null.
            null
        }
    }

    companion object {
        private const val REQUEST_PICK_IMAGE = 1
    }
}
