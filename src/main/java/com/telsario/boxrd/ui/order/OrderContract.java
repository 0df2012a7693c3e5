/*
 * Holds the view and presenter interfaces that the order screen and OrderPresenterImpl use to
 * talk. The presenter adds only createOrder on top of BasePresenter.
 */
package com.telsario.boxrd.ui.order;

import com.telsario.boxrd.base.BasePresenter;
import com.telsario.boxrd.base.BaseView;
import com.telsario.boxrd.model.bean.MoneyData;

public class OrderContract {

    interface OrderView extends BaseView {

    }


    interface OrderPresenter extends BasePresenter {

        void createOrder(MoneyData data, String payType, String thirdChannel, String thirdScene);


    }
}
