/*
 * Represents one catalog product: id, owning sub-category id, name, description, image, price,
 * timestamps, an optional delivery charge and discounted price, and a Selectedqantity value held
 * alongside the product fields. Every member is a plain getter or setter with no validation.
 * Unlike the order line item, this class is not Serializable, and every numeric field is a boxed
 * Integer, so any of them may be null.
 */
package com.app.shopit.Model.ProductsModel;

import androidx.annotation.Keep;

@Keep
public class Products {

    private String _id;
    private String sub_category_id;
    private String name, description;
    private String created_at;
    private String updated_at;

    private String image;
    /**
     * A missing price or Selectedqantity stays null, and unboxing getPrice() or
     * getSelectedqantity() into an int then throws NullPointerException.
     */
    private Integer price,Selectedqantity;

    Integer delivery_charges;

    Integer discounted_price;

    public String getCreated_at() {
        return created_at;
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

    public Integer getPrice() {
        return price;
    }

    public Integer getSelectedqantity() {
        return Selectedqantity;
    }

    public String getSub_category_id() {
        return sub_category_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String get_id() {
        return _id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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

    public void setPrice(Integer price) {
        this.price = price;
    }

    /**
     * Assigns the capitalized field directly; the parameter differs from it only in case, so no
     * this qualifier is needed.
     */
    public void setSelectedqantity(Integer selectedqantity) {
        Selectedqantity = selectedqantity;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
