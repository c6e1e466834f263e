/*
 * Holds one order as a plain data record: identifiers, totals, delivery charges, area, status,
 * timestamps and its line items as a list of Products from the same package. Each field is read
 * and written through a matching getter and setter, with no checks or derived values. Serializable
 * lets a whole order travel through Java serialization only if its list and every element in it
 * can be serialized too.
 */
package com.app.shopit.Model.Orders;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep

public class Orders implements Serializable {

    private String _id;
    private String user_id;
    private int grand_total;
    private int delivery_charges;
    private int order_number;
    private String area;
    private List<Products> products;
    private String status;
    private String created_at;
    private String updated_at;

    public String getArea() {
        return area;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getDelivery_charges() {
        return delivery_charges;
    }

    public int getGrand_total() {
        return grand_total;
    }

    public int getOrder_number() {
        return order_number;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this order; it is null
     * until setProducts runs.
     */
    public List<Products> getProducts() {
        return products;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getUser_id() {
        return user_id;
    }

    public String get_id() {
        return _id;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDelivery_charges(int delivery_charges) {
        this.delivery_charges = delivery_charges;
    }

    public void setGrand_total(int grand_total) {
        this.grand_total = grand_total;
    }

    public void setOrder_number(int order_number) {
        this.order_number = order_number;
    }

    public void setProducts(List<Products> products) {
        this.products = products;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
