/*
 * Models one shop list item as Gson reads it: every field is a String bound to its JSON key, plus
 * a done flag that no annotation names. Setters change a field in place. toggled builds a new item
 * that copies all eight fields and flips done, and leaves the original untouched.
 */
package com.pelrolor.nootric.api.model.shoplist;

import com.google.gson.annotations.SerializedName;

/**
 * An item of the shop list. The shop list database keeps these in ingredient_table (one column a
 * field, itemId the key); done is the user's check, kept only on the device.
 */
public class Ingredient {
    @SerializedName("item_id")
    private String itemId;
    @SerializedName("item_name")
    private String itemName;
    @SerializedName("item_details")
    private String itemDetails;
    @SerializedName("type_id")
    private String typeId;
    @SerializedName("item_quantity")
    private String itemQuantity;
    @SerializedName("measurement_unit")
    private String measurementUnit;
    @SerializedName("measurement_unit_plural")
    private String measurementUnitPlural;
    @SerializedName("k_measurement_unit")
    private String kMeasurementUnit;
    /**
     * Has no annotation and is not transient, so Gson does not exclude it. A newly built item
     * starts with done false.
     */
    public boolean done;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDetails() {
        return itemDetails;
    }

    public void setItemDetails(String itemDetails) {
        this.itemDetails = itemDetails;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(String itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public String getMeasurementUnit() {
        return measurementUnit;
    }

    public void setMeasurementUnit(String measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    public String getMeasurementUnitPlural() {
        return measurementUnitPlural;
    }

    public void setMeasurementUnitPlural(String measurementUnitPlural) {
        this.measurementUnitPlural = measurementUnitPlural;
    }

    public String getKMeasurementUnit() {
        return kMeasurementUnit;
    }

    public void setKMeasurementUnit(String kMeasurementUnit) {
        this.kMeasurementUnit = kMeasurementUnit;
    }

    /** A copy of this item with its check turned over. */
    public Ingredient toggled() {
        // Builds a fresh object rather than flipping this one, so whoever still holds the original
        // sees its old check. The Strings are shared by reference, as Strings cannot change.
        Ingredient copy = new Ingredient();
        copy.itemId = itemId;
        copy.itemName = itemName;
        copy.itemDetails = itemDetails;
        copy.typeId = typeId;
        copy.itemQuantity = itemQuantity;
        copy.measurementUnit = measurementUnit;
        copy.measurementUnitPlural = measurementUnitPlural;
        copy.kMeasurementUnit = kMeasurementUnit;
        // Example: an item with done false gives a copy with done true. Toggling that copy gives
        // false again, and the other eight fields stay equal throughout.
        copy.done = !done;
        return copy;
    }
}
