/*
 * Shows one of two child groups depending on whether a permission is granted. The constructor
 * inflates the layout straight into this view, looks up both groups by id and hides them. Nothing
 * is shown until setGranted is called, and from then on exactly one group is visible.
 */
package com.evrelix.statusbar.ui.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrelix.statusbar.R;

public final class PermissionStatusTextToggle extends FrameLayout {

    public PermissionStatusTextToggle(Context context) {
        this(context, null);
    }

    public PermissionStatusTextToggle(Context context, AttributeSet attrSet) {
        this(context, attrSet, 0);
    }

    public PermissionStatusTextToggle(Context context, AttributeSet attrSet, int defStyleAttr) {
        super(context, attrSet, defStyleAttr);
        // Passing this as root attaches the layout's views as children of this view, which is why
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.permission_status_text_toggle,this);

        permissionGrantedView = findViewById(R.id.permission_granted_view);
        permissionNotGrantedView = findViewById(R.id.permission_not_granted_view);

        permissionGrantedView.setVisibility(GONE);
        permissionNotGrantedView.setVisibility(GONE);
    }

    public ViewGroup permissionGrantedView;
    public ViewGroup permissionNotGrantedView;

    public final ViewGroup getPermissionGrantedView() {
        return permissionGrantedView;
    }

    /**
     * Only replaces the reference that setGranted toggles. The view hierarchy itself is left
     * unchanged, and the same applies to the other setter.
     */
    public final void setPermissionGrantedView(ViewGroup viewGroup) {
        permissionGrantedView = viewGroup;
    }

    public final ViewGroup getPermissionNotGrantedView() {
        return permissionNotGrantedView;
    }

    public final void setPermissionNotGrantedView(ViewGroup viewGroup) {
        permissionNotGrantedView = viewGroup;
    }

    public final void setGranted(boolean granted) {
        if (granted) {
            permissionGrantedView.setVisibility(VISIBLE);
            permissionNotGrantedView.setVisibility(GONE);
        } else {
            permissionGrantedView.setVisibility(GONE);
            permissionNotGrantedView.setVisibility(VISIBLE);
        }
    }
}
