/*
 * Reads a LabelPair as a style: title is the display name and summary holds the key.
 */
package com.evrelix.statusbar.ui.preview.style.recyclerview

import unnamed.LabelPair

/** One style offered by the picker: its title, its stored key and whether it needs premium. */
typealias StyleData = LabelPair

val LabelPair.name: String get() = title

val LabelPair.key: String get() = summary
