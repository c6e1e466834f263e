/*
 * Line-item record filled in one constructor call from product id, name, price, quantity, total,
 * description and image, with an optional delivery charge and discounted price added later through
 * setters. Getters and setters only copy values. product_total is taken as given and never
 * computed, so a caller wanting it to equal price times quantity works it out first, for example 3
 * at 50 gives 150.
 */
package com.app.shopit.Model.ServerModels;

import androidx.annotation.Keep;

@Keep
public class Products {

    private String product_id;
    private String name;
    private int price;
    private int quantity;
    private int product_total;
    private String description;
    private String image;

    /**
     * Package-private and boxed, so both may be null and code elsewhere in ServerModels can read
     * them directly.
     */
    Integer delivery_charges;
    Integer discounted_price;

    /**
     * Leaves delivery_charges and discounted_price unset, so their getters return null until the
     * matching setters run.
     */
    public Products(String product_id, String name, int price, int quantity, int product_total, String description, String image) {
        this.product_id = product_id;
        this.name = name;
        this.price = price;
        this.quantity = quantity;
        this.product_total = product_total;
        this.description = description;
        this.image = image;



    }

    public Integer getDelivery_charges() {
        return delivery_charges;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDiscounted_price() {
        return discounted_price;
    }

    public String getImage() {
        return image;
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

    public void setImage(String image) {
        this.image = image;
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
