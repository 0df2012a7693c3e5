/*
 * ApiService.getBookList sends classId, updateStatus and sort from it; authorId is not sent.
 */
package com.telsario.boxrd.model.bean;

import java.io.Serializable;

/**
 * Filters of a book list query.
 */
public class NovelParam implements Serializable {
    public String classId;
    public String authorId;
    public String updateStatus;
    public String sort;
}
