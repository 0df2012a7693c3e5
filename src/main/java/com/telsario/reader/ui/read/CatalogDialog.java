/*
 * Shows the chapter names in a ListView inside a ReadPanel and passes the code of a tapped row to
 * the reader's openChapter. setChapters must come before any tap, because the click handler looks
 * the row position up in the same list the adapter was built from.
 */
package com.telsario.reader.ui.read;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telsario.reader.R;
import com.telsario.reader.model.ReadChapter;

import java.util.ArrayList;
import java.util.List;

/** The book's chapters; a tap opens one. */
public class CatalogDialog extends ReadPanel implements AdapterView.OnItemClickListener {
    private final ReaderActivity reader;
    private final ListView list;
    private final View empty;
    private List<ReadChapter> chapters;

    CatalogDialog(ReaderActivity reader, ViewGroup root) {
        super(root, R.layout.read_catalog);
        this.reader = reader;
        // view is the layout that the ReadPanel constructor has already inflated and added to
        // root.
        list = view.findViewById(R.id.lvCatalog);
        empty = view.findViewById(R.id.tvCatalogEmpty);
        list.setOnItemClickListener(this);
    }

    public void setChapters(List<ReadChapter> chapters) {
        this.chapters = chapters;
        List<String> names = new ArrayList<>();
        for (ReadChapter chapter : chapters) {
            names.add(chapter.getChapterName());
        }
        list.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, names));
        // The empty note is hidden whenever a list is given, even an empty one; showEmpty brings
        // it back.
        empty.setVisibility(View.GONE);
    }

    public void showEmpty() {
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        // A row's position equals its list index, because the names were added in the list's
        // order.
        reader.openChapter(chapters.get(position).getChapterCode());
    }
}
