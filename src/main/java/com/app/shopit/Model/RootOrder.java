/*
 * Holds an order to be sent, built through setters only, with field names that match the JSON
 * keys. Its products are ServerModels.Products, not the ProductsModel.Products that the answers
 * carry.
 */
package com.app.shopit.Model;

import androidx.annotation.Keep;

import com.app.shopit.Model.ServerModels.Products;

import java.util.List;

/**
 * The order the cart sends to order/add.
 */
@Keep
public class RootOrder {

    /**
     * Money and charge fields are nullable Integers, so a value that is never set stays null
     * rather than zero. CartTest expects grand_total 490 with a separate delivery_charges of 25
     * for its cart.
     */
    private Integer grand_total;
    private Integer delivery_charges;
    private String status;
    private String area;
    private String order_address;
    private List<Products> products;

    public void setArea(String area) {
        this.area = area;
    }

    public void setDelivery_charges(Integer delivery_charges) {
        this.delivery_charges = delivery_charges;
    }

    public void setGrand_total(Integer grand_total) {
        this.grand_total = grand_total;
    }

    public void setOrder_address(String order_address) {
        this.order_address = order_address;
    }

    public void setProducts(List<Products> products) {
        this.products = products;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
