/*
 * Lets the user pick an app or a legacy shortcut for one gesture. onCreate maps extra_pref_key and
 * extra_type to prefKeyForType and starts loading apps or shortcuts into the list callbacks; for
 * example, the double-tap key with type 2 gives "double_tap_shortcut". When a shortcut-creation
 * activity returns under request code 1, onActivityResult turns its extras into ShortcutData and
 * names a PNG after an MD5 of the intent URI. An IO coroutine then writes the PNG under imageDir,
 * inserts a ShortcutEntity and finishes with RESULT_OK. onDestroy releases whichever manager was
 * started.
 */
package com.evrelix.statusbar.ui.gestures.lists

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.evrelix.statusbar.R
import com.evrelix.statusbar.room.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evrelix.statusbar.databinding.ActivityAppPickerBinding
import com.evrelix.statusbar.ui.common.BaseActivity
import com.evrelix.statusbar.ui.common.ViewInjector
import com.evrelix.statusbar.managers.apps.AppManager
import com.evrelix.statusbar.managers.apps.ShortcutData
import com.evrelix.statusbar.managers.apps.ShortcutManager
import com.evrelix.statusbar.room.ShortcutEntity

class AppPickerActivity : BaseActivity() {

    lateinit var binding: ActivityAppPickerBinding

    lateinit var appManager: AppManager
    lateinit var shortcutManager: ShortcutManager

    /**
     * Set only in onCreate's type 1 or 2 branches; onActivityResult reads it when building the
     * ShortcutEntity.
     */
    lateinit var prefKeyForType: String

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            // A null data intent ends handling with no result set.
            val data = data ?: return

            val sm = ShortcutManager.getInstance(this)

            // Shortcut extras are read by their raw intent-extra keys; a missing intent or name
            // logs the error and yields no ShortcutData.
            val shortcutIntent: Intent? = data.extras?.get("android.intent.extra.shortcut.INTENT") as Intent?
            val shortcutName = data.extras?.get("android.intent.extra.shortcut.NAME") as String?

            val shortcutData: ShortcutData? = if (shortcutIntent != null && shortcutName != null) {
                kotlin.run {
                    // The package is resolved from the intent's own package, then its component,
                    // then the icon resource. Each fallback writes it back with setPackage, so the
                    // stored intent URI carries it; an intent with only a component in com.example
                    // ends up with package com.example.
                    var shortcutPackage: String? = shortcutIntent.getPackage()
                    val iconResource =
                        data.extras?.get("android.intent.extra.shortcut.ICON_RESOURCE") as Intent.ShortcutIconResource?

                    if (shortcutPackage == null && shortcutIntent.component != null) {
                        shortcutPackage = shortcutIntent.component!!.packageName
                        shortcutIntent.setPackage(shortcutPackage)
                    }

                    if (shortcutPackage == null && iconResource != null) {
                        shortcutPackage = iconResource.packageName
                        shortcutIntent.setPackage(shortcutPackage)
                    }

                    // No package from any source means no ShortcutData.
                    if (shortcutPackage == null) {
                        null
                    } else {
                        // A bitmap extra is used only when there is no icon resource; otherwise
                        // the icon is loaded from the shortcut package's resources by its full
                        // resource name.
                        val shortcutIconBitmap: Bitmap? = if (iconResource == null) {
                            data.extras?.get("android.intent.extra.shortcut.ICON") as Bitmap?
                        } else {
                            try {
                                val r =
                                    sm.packageManager.getResourcesForApplication(shortcutPackage)
                                val id = r.getIdentifier(iconResource.resourceName, null, null)
                                val d: Drawable = r.getDrawable(id)
                                // A BitmapDrawable's bitmap is reused as is. Other drawables are
                                // drawn onto a new ARGB_8888 bitmap at their intrinsic size, so a
                                // 48 by 48 vector yields a 48 by 48 bitmap, while a drawable with
                                // no intrinsic size (reported as -1) yields null.
                                if (d is BitmapDrawable && d.bitmap != null) {
                                    d.bitmap
                                } else if (d.intrinsicWidth > 0 && d.intrinsicHeight > 0) {
                                    val bitmap = Bitmap.createBitmap(d.intrinsicWidth, d.intrinsicHeight, Bitmap.Config.ARGB_8888)
                                    val canvas = Canvas(bitmap)
                                    d.setBounds(0, 0, canvas.width, canvas.height)
                                    d.draw(canvas)
                                    bitmap
                                } else {
                                    null
                                }
                            } catch (e: Resources.NotFoundException) {
                                e.printStackTrace()
                                FirebaseCrashlytics.getInstance().recordException(e)
                                null
                            } catch (e: PackageManager.NameNotFoundException) {
                                e.printStackTrace()
                                FirebaseCrashlytics.getInstance().recordException(e)
                                null
                            }
                        }

                        // Without an icon bitmap the shortcut is dropped and the failure recorded.
                        if (shortcutIconBitmap != null) {
                            ShortcutData(shortcutName, shortcutIconBitmap, shortcutPackage, shortcutIntent)
                        } else {
                            Exception("shortcutIconBitmap == null").run {
                                printStackTrace()
                                FirebaseCrashlytics.getInstance().recordException(this)
                            }
                            null
                        }
                    }
                }
            } else {
                Exception("shortcutIntent == null || shortcutName == null").run {
                    printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(this)
                }
                null
            }

            // When shortcutData is null nothing below runs, so the activity neither sets a result
            // nor finishes.
            if (shortcutData != null) {
                val shortcutIntent = shortcutData.intent
                val shortcutPackage = shortcutData.packageName
                val shortcutIconBitmap = shortcutData.iconBitmap

                // The icon file is named after the MD5 hex of the shortcut's intent URI
                val intentUri = shortcutIntent.toUri(0)
                // MessageDigest throws NoSuchAlgorithmException if MD5 is unavailable; the id is
                // then null and the save path is skipped.
                val shortcutIconId: String? = try {
                    val digest = MessageDigest.getInstance("MD5")
                    digest.update(intentUri.toByteArray(Charsets.UTF_8))
                    val messageDigest = digest.digest()
                    val buffer = StringBuffer()
                    for (b in messageDigest) {
                        // Each byte is masked to 0..255 and written without zero padding, so a
                        // byte 0x0a adds just "a" and the id can be shorter than 32 characters.
                        buffer.append(Integer.toHexString(b.toInt() and 0xff))
                    }
                    buffer.toString()
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                    null
                }
                // The path is relative, "<package>/<id>.png", and is later resolved under
                // imageDir.
                val shortcutIconFilePath: String? = if (shortcutIconId == null || shortcutIconId.isEmpty()) null else
                    "$shortcutPackage${File.separator}$shortcutIconId.png"

                if (shortcutIconFilePath != null && shortcutIconBitmap != null) {
                    // The entity stores prefKeyForType with the shortcut's package, name, relative
                    // icon path and intent URI.
                    val shortcutEntity = shortcutData.run {
                        ShortcutEntity(
                            prefKeyForType,
                            packageName,
                            name,
                            shortcutIconFilePath,
                            intent.toUri(0)
                        )
                    }
                    val shortcutDao = AppDatabase.getInstance(this).shortcutDao()
                    // File and database work run on Dispatchers.IO in GlobalScope, so they are not
                    // cancelled when this activity is destroyed.
                    GlobalScope.launch(Dispatchers.IO) {
                        // The icon goes where the gesture row reads it and the reset deletes it
                        val imageDir = getDir("imageDir", MODE_PRIVATE)
                        val iconFile = File(imageDir, shortcutIconFilePath)
                        // Canonical paths catch a package name such as ".." that would place the
                        // file outside imageDir; in that case nothing is saved and the activity
                        // just finishes.
                        if (!iconFile.canonicalPath.startsWith(imageDir.canonicalPath + File.separator)) {
                            finish()
                            return@launch
                        }
                        // Creates the package subfolder; the PNG is written at quality 100, which
                        // PNG ignores as a lossless format.
                        iconFile.parentFile?.mkdirs()
                        iconFile.outputStream().use { shortcutIconBitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                        // The row is inserted only after the PNG is written, so a stored entity's
                        // icon file exists when it is read.
                        shortcutDao.insertShortcut(shortcutEntity)
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                } else {
                    Exception("filePath == null || shortcutData.iconBitmap == null").run {
                        printStackTrace()
                        FirebaseCrashlytics.getInstance().recordException(this)
                    }
                    // Finishes without a result after recording the failure.
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ViewInjector.applyTheme(this)
        super.onCreate(savedInstanceState)

        binding = ActivityAppPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewInjector.applyWindowInsets(
            this,
            binding.root,
            listOf(binding.recyclerview),
            listOf(binding.recyclerview)
        )
        binding.recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Without a pref key the activity finishes and no list is loaded.
        val prefKey = intent.getStringExtra("extra_pref_key") ?: run {
            finish()
            return
        }
        // extra_type defaults to 1, the app list; any value other than 1 or 2 loads nothing and
        // leaves prefKeyForType unset.
        when (intent.getIntExtra("extra_type", 1)) {
            1 -> {
                // Only the five gesture keys are mapped; any other pref key throws
                // NullPointerException from onCreate.
                prefKeyForType = when (prefKey) {
                    getString(R.string.key_single_tap_action) ->
                        "single_tap_app_package_name"
                    getString(R.string.key_double_tap_action) ->
                        "double_tap_app_package_name"
                    getString(R.string.key_long_press_action) ->
                        "long_press_app_package_name"
                    getString(R.string.key_swipe_left_action) ->
                        "swipe_left_app_package_name"
                    getString(R.string.key_swipe_right_action) ->
                        "swipe_right_app_package_name"
                    else -> null
                } ?: throw NullPointerException()

                appManager = AppManager.getInstance(this)
                appManager.loadApps(AppListCallback(this))
            }
            2 -> {
                prefKeyForType = when (prefKey) {
                    getString(R.string.key_single_tap_action) ->
                        "single_tap_shortcut"
                    getString(R.string.key_double_tap_action) ->
                        "double_tap_shortcut"
                    getString(R.string.key_long_press_action) ->
                        "long_press_shortcut"
                    getString(R.string.key_swipe_left_action) ->
                        "swipe_left_shortcut"
                    getString(R.string.key_swipe_right_action) ->
                        "swipe_right_shortcut"
                    else -> null
                } ?: throw NullPointerException()

                shortcutManager = ShortcutManager.getInstance(this)
                shortcutManager.loadShortcuts(ShortcutListCallback(this))
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isInitialized checks skip whichever manager the chosen type never created.
        if (::appManager.isInitialized) appManager.destroyInstance()
        if (::shortcutManager.isInitialized) shortcutManager.destroyInstance()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

}
