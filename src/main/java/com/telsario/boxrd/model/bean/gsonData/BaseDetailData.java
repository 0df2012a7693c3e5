/*
 * Wraps the object a request returns under the JSON key detail.
 */
package com.telsario.boxrd.model.bean.gsonData;

public class BaseDetailData<T> {
    public T detail;
}
