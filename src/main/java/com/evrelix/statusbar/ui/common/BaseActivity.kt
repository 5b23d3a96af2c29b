/*
 * Gives every screen that extends it an Up arrow. This is set in onPostCreate, after the
 * subclass's onCreate has installed any toolbar; a screen with no action bar is left unchanged.
 */
package com.evrelix.statusbar.ui.common

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens. Every screen is reached from another one, so its action bar shows Up.
 */
open class BaseActivity : AppCompatActivity() {

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
