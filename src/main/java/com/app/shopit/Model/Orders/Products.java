/*
 * Describes one line item inside an order: product id, name, description, unit price, quantity and
 * a stored product_total, plus an optional delivery charge and discounted price. Nothing computes
 * product_total from price and quantity, so it holds whatever was last stored.
 */
package com.app.shopit.Model.Orders;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Products implements Serializable {

    private String product_id;
    private int product_total;
    private String name;
    private int quantity;
    private int price;
    /**
     * Boxed Integer, unlike price, so this and discounted_price can be null when no value was set;
     * unboxing them into int needs a null check first.
     */
    Integer delivery_charges;
    private String description;
    Integer discounted_price;

    public Integer getDelivery_charges() {
        return delivery_charges;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDiscounted_price() {
        return discounted_price;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getProduct_total() {
        return product_total;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setDelivery_charges(Integer delivery_charges) {
        this.delivery_charges = delivery_charges;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscounted_price(Integer discounted_price) {
        this.discounted_price = discounted_price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_total(int product_total) {
        this.product_total = product_total;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
