/*
 * Plain holder for one problem entry's title and description text.
 */
package com.telsario.boxrd.model.bean;

public class ProblemInfo {
    public String desc;
    public String title;
}
