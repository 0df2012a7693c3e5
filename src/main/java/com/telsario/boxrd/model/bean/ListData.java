/*
 * Generic page wrapper; the same type serves the book, comment, user and other lists that
 * ApiService returns.
 */
package com.telsario.boxrd.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list.
 */
public class ListData<T> implements Serializable {
    public List<T> list;
    public int pageIndex;
    public int pageCount;
    public int totalCount;
}
