/*
 * Menu whose addSubMenu adds a normal item and then attaches a submenu bound to both this menu and
 * that item, with the item's title as its header.
 */
package unnamed;

import android.content.Context;
import android.view.SubMenu;

public final class SubMenuAwareMenu extends BaseMenu {
    public SubMenuAwareMenu(Context context) {
        super(context);
    }

    @Override // android.view.Menu
    public final SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        MenuEntry entry = addItem(groupId, itemId, order, title);
        HeaderSubMenu subMenu = new EntrySubMenu(this.context, this, entry);
        // The item keeps a link to its submenu, and the header takes the item's title as it was
        // stored by addItem.
        entry.subMenu = subMenu;
        subMenu.setHeaderTitle(entry.title);
        return subMenu;
    }
}
