/*
 * Holds just the keyword; hot words arrive in pages from getHotWords.
 */
package com.telsario.boxrd.model.bean;

/**
 * A search keyword (hot or from the local history).
 */
public class Search {
    public String name;
}
