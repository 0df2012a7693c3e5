/*
 * Holds one chapter's data, which is fixed at construction, and the path of its saved text, which
 * can be changed later. The presenter fills in that path after building the chapter, and sets it
 * to an empty string for the cover. isRead() compares the stored flag with "1", so any other
 * value, null included, means the chapter cannot be read yet.
 */
package com.telsario.reader.model;

/** A chapter as the reader shows it: its text, fee, read flag and the file it is read from. */
public class ReadChapter {
    private final String chapterCode;
    private final String chapterName;
    private final String content;
    private final int fee;
    /** "1" when the user may read the chapter; also a folder name of its saved file. */
    private final String isRead;
    /**
     * Stays null until setReadPath is called, because the constructor does not set it.
     */
    private String readPath;

    public ReadChapter(String chapterCode, String chapterName, String content, int fee, String isRead) {
        this.chapterCode = chapterCode;
        this.chapterName = chapterName;
        this.content = content;
        this.fee = fee;
        this.isRead = isRead;
    }

    public String getChapterCode() {
        return chapterCode;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getContent() {
        return content;
    }

    public int getFee() {
        return fee;
    }

    public boolean isRead() {
        return "1".equals(isRead);
    }

    public String getIsRead() {
        return isRead;
    }

    public String getReadPath() {
        return readPath;
    }

    public void setReadPath(String readPath) {
        this.readPath = readPath;
    }
}
