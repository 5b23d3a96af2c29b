package com.evrelix.statusbar.managers.apps

import android.content.Intent
import android.graphics.Bitmap

/** A shortcut as its provider returned it. */
class ShortcutData(val name: String, val iconBitmap: Bitmap, val packageName: String, val intent: Intent)
