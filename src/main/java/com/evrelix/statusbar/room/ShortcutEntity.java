/*
 * Holds one row of the shortcuts table as immutable fields, one per column, in the order
 * ShortcutDao reads them.
 */
package com.evrelix.statusbar.room;

/**
 * A shortcut chosen for a gesture. prefKey is "<gesture>_shortcut"; imageName is the icon's file
 * under the app's "imageDir" directory; intentUri is the shortcut's intent as Intent.toUri(0).
 */
public final class ShortcutEntity {
    /**
     * Also the table's primary key, so it picks out the gesture's single row.
     */
    public final String prefKey;
    public final String packageName;
    public final String name;
    public final String imageName;
    public final String intentUri;

    public ShortcutEntity(String prefKey, String packageName, String name, String imageName, String intentUri) {
        this.prefKey = prefKey;
        this.packageName = packageName;
        this.name = name;
        this.imageName = imageName;
        this.intentUri = intentUri;
    }
}
