/*
 * Saves bitmaps as JPEG files in a private app directory named "archiveImg" and reads thumbnails
 * back from that directory. Both functions resolve the directory the same way, so a file written
 * by save can be read back when its name follows the thumbnail naming pattern.
 */
package it.rcs.gazzettaflash.utilities

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import it.rcs.gazzettaflash.App
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object ThumbnailSaver {
    // <editor-fold defaultstate="collapsed" desc="GLOBAL">
    private val applicationContext = App.instance.applicationContext
    private const val DIR = "archiveImg"

    // <editor-fold defaultstate="collapsed" desc="DECLARATIONS">
    fun Bitmap.save(filename: String): String {
        // The caller passes the name without an extension; ".jpg" is added here.
        val file = "$filename.jpg"
        // private app directory "archiveImg"
        val directory = ContextWrapper(applicationContext).getDir(DIR, Context.MODE_PRIVATE)

        val myPath = File(directory, file)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(myPath)
            // The JPEG is written at quality 100, the highest setting.
            this.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        } catch (e: Exception) {
            // Any exception is printed, and the directory path is still returned.
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // This returns the directory path, not the path of the saved file.
        return directory.absolutePath
    }

    fun getBitmapFromImagePath(contentPackageId:Int,publicationId:Int): Bitmap? {
        try {
            // For example, contentPackageId 12 and publicationId 3 give "thumbnail_12_3.jpg".
            // Calling save with the name "thumbnail_12_3" writes the same file.
            val file = "thumbnail_${contentPackageId}_${publicationId}.jpg"
            val directory = ContextWrapper(applicationContext).getDir(
                DIR,
                Context.MODE_PRIVATE
            )
            val f = File(directory, file)
            // use closes the stream after decoding. decodeStream returns null if the data cannot
            // be decoded.
            return FileInputStream(f).use { BitmapFactory.decodeStream(it) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        // This is reached only after a FileNotFoundException; the result is null.
        return null
    }

}
