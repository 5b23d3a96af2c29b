package unnamed;

import androidx.appcompat.widget.SearchView;

/** A screen that filters its list by the search field's text. */
public interface SearchQueryListener extends SearchView.OnQueryTextListener {
}
