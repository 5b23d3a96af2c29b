/*
 * Handles menu item clicks in one of two modes: forwarding to a wrapped listener with the item
 * converted by a MenuWrapperBase, or invoking a reflected Method on a target object.
 */
package unnamed;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
    public static final Class[] menuItemParamTypes = new Class[]{MenuItem.class};
    public Object handler;
    public final int kind;
    public Object delegate;

    public MenuItemClickHandler(MenuWrapperBase menuWrapper, MenuItem.OnMenuItemClickListener listener) {
        this.kind = 1;
        this.handler = menuWrapper;
        this.delegate = listener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            case 0:
                Object obj = this.delegate;
                try {
                    // A boolean-returning method supplies the click result; any other return type
                    // counts as handled and yields true.
                    if (((Method) this.handler).getReturnType() == Boolean.TYPE) {
                        return (Boolean) ((Method) this.handler).invoke(obj, menuItem);
                    }
                    ((Method) this.handler).invoke(obj, menuItem);
                    return true;
                } catch (Exception e) {
                    // Reflection exceptions are handed to rethrowUnchecked instead of being
                    // declared.
                    KeyProtoSerializer.rethrowUnchecked(e);
                    return false;
                }
            default:
                return ((MenuItem.OnMenuItemClickListener) this.delegate).onMenuItemClick(((MenuWrapperBase) this.handler).getItemWrapper(menuItem));
        }
    }

    /**
     * handler and delegate start null here and must be set to a Method and its receiver before a
     * click arrives.
     */
    public MenuItemClickHandler() {
        this.kind = 0;
    }

}
