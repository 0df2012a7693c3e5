/*
 * Holds two lists of monthly price options: autoList and list.
 */
package com.telsario.boxrd.model.bean;

import java.util.List;

public class MonthlyInfo {
    public List<MoneyData> autoList;
    public List<MoneyData> list;
}
