/*
 * An answer that carries only the outcome; the buy requests use it.
 */
package com.telsario.boxrd.model.bean.gsonData;

import com.telsario.boxrd.model.bean.ResultBean;

public class ResultData {
    public ResultBean result;
}
