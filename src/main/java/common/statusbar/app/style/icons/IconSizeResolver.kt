/*
 * Returns the passed icon size unchanged for every style and tile type, so the preview gives every
 * icon the same width.
 */
package common.statusbar.app.style.icons

import unnamed.IconStyle
import unnamed.TileType

/**
 * The width of a status bar icon in a style. The live bar (SystemIcons.updateIconSizes) gives
 * every icon the standard icon size, so the preview does the same.
 */
object IconSizeResolver {
    fun resolve(style: IconStyle, type: TileType, iconSize: Int): Int = iconSize
}
