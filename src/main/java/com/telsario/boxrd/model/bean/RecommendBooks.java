/*
 * Rows of different kinds share one class, and type, set by the server, decides how a row is read.
 */
package com.telsario.boxrd.model.bean;

/**
 * A row of the category screen: a rank (type 0), a section title (type 1) or a book (type 2).
 */
public class RecommendBooks {
    public int type;
    public String className;
    public String classId;
    public String novelTitle;
    public String smallCover;
    public int resourceId;
}
