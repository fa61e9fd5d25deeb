/*
 * When the search dialog is dismissed, clears the checked flag of every item in the poster's
 * search results.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class SearchDismissListener implements DialogInterface.OnDismissListener {

    final SearchResultPoster poster;

    SearchDismissListener(SearchResultPoster searchresultposter) {
        this.poster = searchresultposter;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        int i = 0;
        // Every item is unchecked regardless of its previous state, so no selection survives the
        // dialog.
        for (int j = poster.search.items.length; i < j; i++) {
            poster.search.items[i].checked = false;
        }

    }
}
