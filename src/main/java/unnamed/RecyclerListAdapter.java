package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** A list adapter whose rows are BaseViewHolders. */
public abstract class RecyclerListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
}
