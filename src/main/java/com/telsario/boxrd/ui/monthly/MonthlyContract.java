/*
 * Pairs a presenter that fetches membership fee lists with a view that displays the merged result.
 */
package com.telsario.boxrd.ui.monthly;

import com.telsario.boxrd.base.BasePresenter;
import com.telsario.boxrd.base.BaseView;
import com.telsario.boxrd.model.bean.MonthlyInfo;

public class MonthlyContract {
    interface Presenter extends BasePresenter {
        void loadMonthlyInfo();
    }

    interface View extends BaseView {
        void showMonthlyInfo(MonthlyInfo monthlyInfo);
    }
}
