/*
 * The private fields are filled by Gson and read through getters only. result carries the success
 * code, and the chapter and the updated account arrive beside it in the same answer.
 */
package com.telsario.boxrd.model.bean.gsonData;

import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.boxrd.model.bean.ResultBean;
import com.telsario.boxrd.model.bean.UserInfo;

/**
 * A chapter request's answer: the chapter and the reader's updated account.
 */
public class BookChapterData {
    private ResultBean result;
    private Chapter chapterDetail;
    private UserInfo userInfoDetail;

    public ResultBean getResult() {
        return result;
    }

    public Chapter getChapterDetail() {
        return chapterDetail;
    }

    public UserInfo getUserInfoDetail() {
        return userInfoDetail;
    }
}
