/*
 * Declares the recharge screen's contract: the presenter loads the amounts for a platform, returns
 * them through showMoneyList, and creates an order for the one picked.
 */
package com.telsario.boxrd.ui.mine.paytype.pay;

import com.telsario.boxrd.base.BasePresenter;
import com.telsario.boxrd.model.bean.MoneyData;

import java.util.List;

/**
 * Contract between the recharge screen and its presenter.
 */
public class PayContract {

    interface View {
        String getUserId();

        void showMoneyList(List<MoneyData> list);
    }

    interface Presenter extends BasePresenter {
        /** Loads the recharge amounts of a pay way. */
        void loadMoneyList(String platform);

        /** Creates the order for money and hands it to the pay way of payMode. */
        void createOrder(MoneyData money, String payMode, String platformId, String orderType);

        /**
         * PayActivity calls it from onDestroy, before the Activity is torn down.
         */
        void stop();
    }
}
