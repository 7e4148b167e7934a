package testsupport

import android.content.Context
import android.content.ContextWrapper
import android.content.res.ApkAssets
import android.content.res.AssetManager
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The application context, except that its assets are exactly [assets] (file name to content).
 * The libraries read their config from an asset and src/main has none, so the files are packed
 * into a throw-away zip that Robolectric's AssetManager loads like an APK.
 */
fun contextWithAssets(assets: Map<String, String>): Context {
    val app = ApplicationProvider.getApplicationContext<Context>()
    val zip = File.createTempFile("assets", ".zip", app.cacheDir)
    ZipOutputStream(zip.outputStream()).use { out ->
        assets.forEach { (name, text) ->
            out.putNextEntry(ZipEntry("assets/$name"))
            out.write(text.toByteArray())
            out.closeEntry()
        }
    }
    val manager = AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(zip.path)).build()
    return object : ContextWrapper(app) {
        override fun getAssets(): AssetManager = manager
    }
}
