/*
 * Wraps the orders list parsed from data.orders. The nested Data mirrors the JSON object under
 * data, and getOrders returns null when that key is absent.
 */
package com.app.shopit.Model.Orders;

import androidx.annotation.Keep;

import com.app.shopit.Model.BaseModel;

import java.util.List;

/**
 * Answer of order/getall: data.orders.
 */
@Keep
public class RootOrder extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data {
        private List<Orders> orders;

        public List<Orders> getOrders() {
            return orders;
        }
    }
}
