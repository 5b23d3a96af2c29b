/*
 * Bridges ViewInjector's inset callback to a fragment: every inset pass is wrapped in InsetData
 * with includeBottom set to true and handed to the fragment, which must implement InsetListener.
 */
package com.evrelix.statusbar.ui.preview

import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.evrelix.statusbar.ui.common.InsetData as InsetsData
import com.evrelix.statusbar.ui.common.InsetListener
import com.evrelix.statusbar.ui.common.ViewInjector.InsetsListener as InsetsCallback

class FragmentInsetsListener constructor(private val fragment: Fragment) : InsetsCallback {

    override fun onApplyInsets(insets: WindowInsetsCompat) {
        (fragment as InsetListener)
            .onApplyInsets(InsetsData(insets, includeBottom = true))
    }
}
