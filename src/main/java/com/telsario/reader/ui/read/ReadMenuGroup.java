/*
 * The menu panel. Its top buttons call the ReadActionHandler, while the settings and more-settings
 * buttons replace the menu with the reader's panels. A seek bar runs over the index of the chapter
 * list: dragging it previews a chapter name, and releasing it opens that chapter.
 * setBaseDOReadInterface must be called before show() or any button press, since both use the
 * handler without a null check.
 */
package com.telsario.reader.ui.read;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telsario.reader.R;
import com.telsario.reader.model.ReadChapter;

import java.util.List;

/** The menu over the page: the book's actions above, the chapter progress and the panels below. */
public class ReadMenuGroup extends ReadPanel implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private final ReaderActivity reader;
    private final TextView title;
    private final TextView chapterName;
    private final View addShelf;
    private final SeekBar progress;
    private ReaderActivity.ReadActionHandler handler;
    private List<ReadChapter> chapters;

    ReadMenuGroup(ReaderActivity reader, ViewGroup root) {
        super(root, R.layout.read_menu);
        this.reader = reader;
        title = view.findViewById(R.id.tvMenuTitle);
        chapterName = view.findViewById(R.id.tvMenuChapter);
        addShelf = view.findViewById(R.id.tvMenuAddShelf);
        progress = view.findViewById(R.id.sbMenuChapter);
        progress.setOnSeekBarChangeListener(this);
        // One listener serves every button, and onClick tells them apart by id.
        for (int id : new int[]{R.id.tvMenuBack, R.id.tvMenuShare, R.id.tvMenuAddShelf, R.id.tvMenuCatalog,
                R.id.tvMenuSetting, R.id.tvMenuMore, R.id.tvMenuDetail, R.id.tvMenuCommunity}) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    public void setBaseDOReadInterface(ReaderActivity.ReadActionHandler handler) {
        // handler stays null until this is called.
        this.handler = handler;
    }

    void setTitle(String text) {
        title.setText(text);
    }

    public void setInBookShelf(boolean inShelf) {
        addShelf.setVisibility(inShelf ? View.GONE : View.VISIBLE);
    }

    public void setChapters(List<ReadChapter> chapters) {
        this.chapters = chapters;
        // The progress runs from 0 to size - 1, so each step is a list index; 10 chapters give a
        // maximum of 9, and a null or empty list gives 0.
        progress.setMax(chapters == null ? 0 : Math.max(0, chapters.size() - 1));
    }

    /** Shows the menu with the progress at the chapter currentCode among chapters. */
    void show(List<ReadChapter> chapters, String currentCode) {
        setChapters(chapters);
        // Clears the name from an earlier drag; it is set again only while the user drags.
        chapterName.setText("");
        // The loop does not break: if a code appears twice, the last match sets the progress, and
        // with no match the progress keeps its earlier value.
        for (int i = 0; chapters != null && i < chapters.size(); i++) {
            if (chapters.get(i).getChapterCode().equals(currentCode)) {
                progress.setProgress(i);
            }
        }
        show();
        // Called after the menu is visible, so the subclass can refresh the shelf button for it.
        handler.onShelfStateChanged();
    }

    public void reset() {
        setChapters(null);
        hide();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvMenuBack) {
            handler.onShowShelfDialog();
        } else if (id == R.id.tvMenuShare) {
            handler.onShare();
        } else if (id == R.id.tvMenuAddShelf) {
            handler.addToShelf();
        } else if (id == R.id.tvMenuCatalog) {
            handler.onRefreshChapters();
        } else if (id == R.id.tvMenuDetail) {
            handler.onOpenBookDetail();
        } else if (id == R.id.tvMenuCommunity) {
            handler.onOpenCommunity();
        } else {
            // Only the setting and more buttons reach this branch; the menu is hidden first, so
            // just one panel is on screen.
            hide();
            (id == R.id.tvMenuSetting ? reader.settingDialog : reader.moreSettingDialog).show();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        // fromUser leaves out the setProgress calls made by show(), so opening the menu shows no
        // preview name.
        if (fromUser && chapters != null && !chapters.isEmpty()) {
            chapterName.setText(chapters.get(value).getChapterName());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (chapters != null && !chapters.isEmpty()) {
            // A chapter is opened only on release, so dragging across many chapters loads only the
            // last one.
            reader.openChapter(chapters.get(seekBar.getProgress()).getChapterCode());
        }
    }
}
