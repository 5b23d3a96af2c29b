package com.evrelix.statusbar.ui.preview

import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.example.statusbar.localutil.InsetListener
import com.example.statusbar.localutil.InsetsCallback
import com.example.statusbar.localutil.InsetsData

/**
 * The wrapped fragment must implement InsetListener. Otherwise the cast throws on the first insets
 * change.
 */
class FragmentInsetsListener constructor(private val fragment: Fragment) : InsetsCallback {

    override fun onInsetsChanged(insets: WindowInsetsCompat) {
        (fragment as InsetListener)
            .applyInsets(InsetsData(insets, subjectBottom = true))
    }
}
