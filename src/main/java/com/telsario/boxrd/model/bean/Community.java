/*
 * The community request wraps this in BaseDetailData.
 */
package com.telsario.boxrd.model.bean;

import java.util.List;

/**
 * An author's community: the author and the author's books with their comments.
 */
public class Community {
    public UserInfo authorInfo;
    public List<Books> bookList;
}
