/*
 * Looks up the icon, text and handle views of one RecyclerView row once, when the holder is built,
 * so binding code can reuse them.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrelix.statusbar.R;

import java.util.Objects;

public final class TileViewHolder extends RecyclerView.ViewHolder {
    public final TextView text;
    public final ImageView icon;
    public final ImageView handle;

    public TileViewHolder(View view) {
        super(view);
        View iconView = view.findViewById(R.id.icon);
        // A missing view throws NullPointerException here, and a view of another type throws
        // ClassCastException on the cast.
        Objects.requireNonNull(iconView);
        this.icon = (ImageView) iconView;
        View textView = view.findViewById(R.id.text);
        Objects.requireNonNull(textView);
        this.text = (TextView) textView;
        View handleView = view.findViewById(R.id.handle);
        Objects.requireNonNull(handleView);
        this.handle = (ImageView) handleView;
    }
}
