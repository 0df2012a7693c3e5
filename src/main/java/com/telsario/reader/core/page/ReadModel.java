/*
 * Callers set the size, font and colours, then open a chapter. load fetches its text, paginate
 * splits it into pages and records where each page starts in the text, and draw paints the current
 * page. Changing the size or the font runs repage, which keeps the reader on the page that holds
 * the same text offset. StatusBar reads the outer model's chapter and pages and is refreshed every
 * time the page is set.
 */
package com.telsario.reader.core.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.reader.R;
import com.telsario.reader.core.FileUtils;
import com.telsario.reader.model.ReadChapter;
import com.telsario.reader.model.ReaderBook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages a chapter's text to the view: lines by the text's measured width at the font size, pages
 * by the view's height. Keeps the current chapter and page, and the chapters before ("pre") and
 * after ("next") it once the presenter has told them (null: there is none).
 */
public class ReadModel {
    protected final Context context;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint background = new Paint();
    protected final int margin;
    final List<List<String>> pages = new ArrayList<>();
    private final List<Integer> pageStarts = new ArrayList<>();
    /**
     * Keyed by "pre" and "next". A key holding null means the presenter said there is no chapter
     * that way, while a missing key means it has not answered yet.
     */
    private final Map<String, ReadChapter> neighbours = new HashMap<>();
    private final Paint statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScrollState scrollState = new ScrollState();
    private final StatusBar statusBar = new StatusBar();
    private String charset = "UTF-8";
    private ReaderBook book;
    protected ReadChapter chapter;
    private String chapterCode;
    private String text = "";
    protected int width;
    protected int height;
    /**
     * Set by paginate: the width minus both margins, and the whole lines that fit in the height
     * minus both margins, never fewer than one.
     */
    int lineWidth;
    int linesPerPage;
    private int page;

    public ReadModel(Context context) {
        this.context = context;
        margin = (int) (16 * context.getResources().getDisplayMetrics().density);
        statusPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setFontSize(int sp) {
        paint.setTextSize(sp * context.getResources().getDisplayMetrics().scaledDensity);
        repage();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        repage();
    }

    public void setNight(boolean night) {
        background.setColor(context.getResources().getColor(night ? R.color.read_night_bg : R.color.read_day_bg));
        paint.setColor(context.getResources().getColor(night ? R.color.read_night_text : R.color.read_day_text));
        statusPaint.setColor(paint.getColor());
    }

    /** The cover shows the book's title and author. */
    public void setBook(ReaderBook book) {
        this.book = book;
        if (chapter != null && Chapter.BOOKCOVERCODE.equals(chapterCode)) {
            load();
        }
    }

    /** Makes chapter the current one, at its first page; its text is its content, else its file. */
    public void openChapter(ReadChapter chapter) {
        // Reopening the same code keeps the neighbours; a different chapter drops them, because
        // they were relative to the old one.
        if (!chapter.getChapterCode().equals(chapterCode)) {
            neighbours.clear();
        }
        this.chapter = chapter;
        chapterCode = chapter.getChapterCode();
        page = 0;
        load();
    }

    /** The chapter in direction from referenceCode, kept only while that is the current chapter. */
    public void setNeighbour(String direction, String referenceCode, ReadChapter chapter) {
        // A reply about a chapter that is no longer current is discarded, so a late answer cannot
        // attach to the wrong chapter.
        if (referenceCode.equals(chapterCode)) {
            neighbours.put(direction, chapter);
        }
    }

    public boolean knowsNeighbour(String direction) {
        return neighbours.containsKey(direction);
    }

    /** Moves into the chapter in direction ("pre" opens at its last page); false when there is none. */
    public boolean openNeighbour(String direction) {
        ReadChapter target = neighbours.get(direction);
        if (target == null) {
            return false;
        }
        ReadChapter current = chapter;
        openChapter(target);
        // The chapter just left becomes the opposite neighbour: moving to "next" from A makes A
        // the new "pre", so moving back needs no new answer.
        neighbours.put("next".equals(direction) ? "pre" : "next", current);
        if ("pre".equals(direction)) {
            // openChapter has already reset page to 0 and paginated. setCurrentPage clamps, so an
            // empty chapter stays on page 0.
            setCurrentPage(getPageCount() - 1);
        }
        return true;
    }

    public void reset() {
        chapter = null;
        chapterCode = null;
        neighbours.clear();
        text = "";
        page = 0;
        paginate();
    }

    public ReadChapter getChapter() {
        return chapter;
    }

    public String getChapterCode() {
        return chapterCode;
    }

    public void setChapterCode(String chapterCode) {
        this.chapterCode = chapterCode;
    }

    public int getCurrentPage() {
        return page;
    }

    public void setCurrentPage(int page) {
        // For example, 7 with 5 pages gives 4; with no pages, min gives -1 and max raises it to 0.
        this.page = Math.max(0, Math.min(page, getPageCount() - 1));
        statusBar.refresh();
    }

    public int getPageCount() {
        return pages.size();
    }

    /** Offset in the chapter's text of the current page's first character. */
    public int getReadPosition() {
        return pageStarts.isEmpty() ? 0 : pageStarts.get(page);
    }

    public ScrollState getScrollState() {
        return scrollState;
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }

    /** The current page, slid by the scroll state over the page it is turning to. */
    public void draw(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, background);
        if (pages.isEmpty()) {
            return;
        }
        // For example, percent -30 on a 1000-pixel view gives dx -300: the current page slides 300
        // pixels left.
        int dx = scrollState.percent * width / 100;
        // A left slide reveals the following page and a right slide the previous one. On the last
        // or first page there is none, and the page is drawn without moving.
        int target = dx < 0 ? page + 1 : page - 1;
        if (dx != 0 && target >= 0 && target < getPageCount()) {
            drawPage(canvas, target);
            canvas.save();
            canvas.translate(dx, 0);
            canvas.drawRect(0, 0, width, height, background);
            drawPage(canvas, page);
            canvas.restore();
        } else {
            drawPage(canvas, page);
        }
        canvas.drawText(statusBar.text, margin, height - margin / 2f, statusPaint);
    }

    protected void drawPage(Canvas canvas, int index) {
        float y = margin - paint.ascent();
        for (String line : pages.get(index)) {
            canvas.drawText(line, margin, y, paint);
            y += paint.getFontSpacing();
        }
    }

    private void load() {
        String content = chapter.getContent();
        // Text already held on the chapter wins. The saved file is read only when there is none,
        // and a failed read gives null.
        if (TextUtils.isEmpty(content) && !TextUtils.isEmpty(chapter.getReadPath())) {
            content = FileUtils.readFile(chapter.getReadPath(), charset);
        }
        if (TextUtils.isEmpty(content) && Chapter.BOOKCOVERCODE.equals(chapterCode) && book != null) {
            content = book.bookTitle + "\n\n" + book.author;
        }
        text = content == null ? "" : content;
        paginate();
    }

    private void repage() {
        // The offset must be read before paginate replaces pageStarts.
        int position = getReadPosition();
        paginate();
        int index = 0;
        // Walks to the last page that starts at or before the old offset. For example, starts 0,
        // 400 and 820 with offset 500 give page 1.
        while (index + 1 < pageStarts.size() && pageStarts.get(index + 1) <= position) {
            index++;
        }
        setCurrentPage(index);
    }

    /** Breaks each paragraph into lines that fit the width and fills pages with as many as fit the height. */
    private void paginate() {
        pages.clear();
        pageStarts.clear();
        lineWidth = width - 2 * margin;
        float lineHeight = paint.getFontSpacing();
        // The bottom margin holds the status bar.
        linesPerPage = Math.max(1, (int) ((height - 2 * margin) / lineHeight));
        // With no usable width, such as before the first setSize, pages stays empty.
        if (lineWidth > 0) {
            List<String> lines = new ArrayList<>();
            int start = 0;
            // The -1 limit keeps trailing empty strings, so every blank line, including a final
            // one, becomes an empty line on the page.
            for (String paragraph : text.split("\n", -1)) {
                int i = 0;
                do {
                    // breakText counts how many characters from i fit in lineWidth. max 1 forces
                    // progress even when no character fits, and an empty paragraph gets one empty
                    // line.
                    int n = paragraph.isEmpty() ? 0
                            : Math.max(1, paint.breakText(paragraph, i, paragraph.length(), true, lineWidth, null));
                    // A full page is closed only when another line is coming, so the last page
                    // added is never empty.
                    if (lines.size() == linesPerPage) {
                        pages.add(lines);
                        lines = new ArrayList<>();
                    }
                    if (lines.isEmpty()) {
                        pageStarts.add(start + i);
                    }
                    lines.add(paragraph.substring(i, i + n));
                    i += n;
                } while (i < paragraph.length());
                // The +1 counts the newline that split removed, which keeps the offsets aligned
                // with the original text.
                start += paragraph.length() + 1;
            }
            pages.add(lines);
        }
        setCurrentPage(page);
    }

    /** How far (percent of the width, negative to the left) a swipe has slid the page. */
    public static class ScrollState {
        int percent;

        public void update(int percent) {
            this.percent = percent;
        }
    }

    /** The line under the page: the chapter's name and the page number. */
    public class StatusBar {
        String text = "";

        public void refresh() {
            String name = chapter == null || chapter.getChapterName() == null ? "" : chapter.getChapterName();
            // With pages, the text is the name, two spaces and the one-based page over the total,
            // for example "Ch 3  2/10"; with no pages it is only the name.
            text = pages.isEmpty() ? name : name + "  " + (page + 1) + "/" + getPageCount();
        }
    }
}
