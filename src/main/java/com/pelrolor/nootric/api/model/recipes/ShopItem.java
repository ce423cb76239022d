/*
 * Holds one shopping-list ingredient read from JSON and turns it into a display line. Nutrition,
 * unit and id values are stored as strings, and the amount is a number. getFormattedString scales
 * dQuantity by personMultiplicator and shows common fractional parts as superscript/subscript
 * fraction glyphs. It then picks the singular or plural unit abbreviation and, for non-gram units,
 * appends the scaled extra quantity in parentheses. personMultiplicator is the only value a caller
 * changes to rescale that output; every other member is a plain getter or setter.
 */
package com.pelrolor.nootric.api.model.recipes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ShopItem {

    @Expose
    @SerializedName("item_id")
    private String itemId;

    @Expose
    @SerializedName("quantity")
    private String quantity;

    @Expose
    @SerializedName("extra_quantity")
    private String extraQuantity;

    @Expose
    @SerializedName("extra_measurement_unit")
    private String extraMeasurementUnit;

    @Expose
    @SerializedName("extra_measurement_abbrev")
    private String extraMeasurementAbbrev;

    @Expose
    @SerializedName("extra_measurement_abbrev_plural")
    private String extraMeasurementAbbrevPlural;

    @Expose
    @SerializedName("shop_item_id")
    private String shopItemId;

    @Expose
    @SerializedName("meas_unit_id")
    private String measUnitId;

    @Expose
    @SerializedName("measurement_unit")
    private String measurementUnit;

    @Expose
    @SerializedName("item_name")
    private String itemName;

    @Expose
    @SerializedName("measurement_abbrev")
    private String measurementAbbrev;

    @Expose
    @SerializedName("measurement_abbrev_plural")
    private String measurementAbbrevPlural;

    @Expose
    @SerializedName("fiber")
    private String fiber;

    @Expose
    @SerializedName("protein")
    private String protein;

    @Expose
    @SerializedName("carb")
    private String carb;

    @Expose
    @SerializedName("recipes_id")
    private String recipesId;

    @Expose
    @SerializedName("type_id")
    private String typeId;

    @Expose
    @SerializedName("gr_per_meas_unit")
    private String grPerMeasUnit;

    @Expose
    @SerializedName("fat")
    private String fat;

    /**
     * Numeric amount that getFormattedString scales; the string quantity field plays no part in
     * formatting.
     */
    @Expose
    @SerializedName("d_quantity")
    private double dQuantity;

    @Expose
    @SerializedName("kcal")
    private String kcal;

    /**
     * Not tied to a JSON key, and starts at 1 so formatted amounts equal dQuantity until a caller
     * sets another factor; 2 doubles every amount shown.
     */
    public double personMultiplicator = 1f;

    public String getCarb() {
        return carb;
    }


    public double getDQuantity() {
        return dQuantity;
    }


    public String getExtraMeasurementAbbrev() {
        return extraMeasurementAbbrev;
    }


    public String getExtraMeasurementAbbrevPlural() {
        return extraMeasurementAbbrevPlural;
    }


    public String getExtraMeasurementUnit() {
        return extraMeasurementUnit;
    }


    public String getExtraQuantity() {
        return extraQuantity;
    }


    public String getFat() {
        return fat;
    }


    public String getFiber() {
        return fiber;
    }

    /**
     * Builds "name, amount unit" text. For example, dQuantity 1.5 with multiplicator 2 gives 3.0,
     * whole part 3 and fraction 0, so the amount prints as "3" with the plural abbreviation.
     */
    public String getFormattedString() {

        double multipliedQuantity = dQuantity * personMultiplicator;
        int wholeNumber = (int) multipliedQuantity;
        // The fraction is rounded to two places so it can match the literals below exactly. For
        // 2.125 the fraction is 0.125, times 100 is 12.5, which rounds to 13, so 0.13 selects the
        // eighth glyph.
        double decimalPart = Math.round((multipliedQuantity - wholeNumber) * 100.0) / 100.0;
        // Strictly above one, so exactly 1 and any fraction such as 0.5 take the singular
        // abbreviation.
        boolean isPlural = multipliedQuantity > 1f;
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        // Allows up to two decimals with no trailing zeros and uses the device locale's separator,
        // so 1.5 may print as "1,5". This text is kept only when no fraction branch below matches.
        DecimalFormat decimalFormat = new DecimalFormat("#.##", symbols);
        String formattedMultipliedQuantity = decimalFormat.format(multipliedQuantity);

        // A matching fraction replaces the decimal text and a zero whole part is dropped, so 0.75
        // prints as the three-quarter glyph alone while 1.75 prints as "1 " followed by it.
        if (decimalPart == 0.25){
            formattedMultipliedQuantity = (wholeNumber != 0 ? wholeNumber + " " : "") + "\u00B9/\u2084";
        }
        else if (decimalPart == 0.50){
            formattedMultipliedQuantity = (wholeNumber != 0 ? wholeNumber + " " : "") + "\u00B9/\u2082";
        }
        else if (decimalPart == 0.75){
            formattedMultipliedQuantity = (wholeNumber != 0 ? wholeNumber + " " : "") + "\u00B3/\u2084";
        }
        else if (decimalPart == 0.13){
            formattedMultipliedQuantity = (wholeNumber != 0 ? wholeNumber + " " : "") + "\u00B9/\u2088";
        }
        else if (decimalPart == 0.33 || decimalPart == 0.34){
            formattedMultipliedQuantity = (wholeNumber != 0 ? wholeNumber + " " : "") + "\u00B9/\u2083";
        }
        else if (decimalPart == 0.66 || decimalPart == 0.67){
            formattedMultipliedQuantity = (wholeNumber != 0 ? wholeNumber + " " : "") + "\u00B2/\u2083";
        }

        // The parenthesised extra amount is added only when both extra fields are set and the main
        // unit is not "g"; a null measurementUnit passes this check.
        if (extraQuantity != null && extraMeasurementUnit != null && !"g".equals(measurementUnit)) {
            // The extra amount is parsed, scaled and rounded to a whole number, so "150" with
            // multiplicator 1.5 gives 225. A non-numeric extraQuantity makes Double.valueOf throw
            // NumberFormatException.
            String aux = decimalFormat.format((int) Math.round(Double.valueOf(extraQuantity) * personMultiplicator));
            return itemName + ", " + formattedMultipliedQuantity + " " +
                    (isPlural ? measurementAbbrevPlural : measurementAbbrev) + " (" + aux + " "
                    + extraMeasurementUnit + ") ";
        }

        return itemName + ", " + formattedMultipliedQuantity + " " +
                (isPlural ? measurementAbbrevPlural : measurementAbbrev);
    }


    public String getGrPerMeasUnit() {
        return grPerMeasUnit;
    }


    public String getItemId() {
        return itemId;
    }


    public String getItemName() {
        return itemName;
    }


    public String getKcal() {
        return kcal;
    }


    public String getMeasUnitId() {
        return measUnitId;
    }


    public String getMeasurementAbbrev() {
        return measurementAbbrev;
    }


    public String getMeasurementAbbrevPlural() {
        return measurementAbbrevPlural;
    }


    public String getMeasurementUnit() {
        return measurementUnit;
    }


    public double getPersonMultiplicator() {
        return personMultiplicator;
    }


    public String getProtein() {
        return protein;
    }


    public String getQuantity() {
        return quantity;
    }


    public String getRecipesId() {
        return recipesId;
    }


    public String getShopItemId() {
        return shopItemId;
    }


    public String getTypeId() {
        return typeId;
    }


    public void setCarb(String carb) {
        this.carb = carb;
    }


    public void setDQuantity(double dQuantity) {
        this.dQuantity = dQuantity;
    }


    public void setExtraMeasurementAbbrev(String extraMeasurementAbbrev) {
        this.extraMeasurementAbbrev = extraMeasurementAbbrev;
    }


    public void setExtraMeasurementAbbrevPlural(String extraMeasurementAbbrevPlural) {
        this.extraMeasurementAbbrevPlural = extraMeasurementAbbrevPlural;
    }


    public void setExtraMeasurementUnit(String extraMeasurementUnit) {
        this.extraMeasurementUnit = extraMeasurementUnit;
    }


    public void setExtraQuantity(String extraQuantity) {
        this.extraQuantity = extraQuantity;
    }


    public void setFat(String fat) {
        this.fat = fat;
    }


    public void setFiber(String fiber) {
        this.fiber = fiber;
    }


    public void setGrPerMeasUnit(String grPerMeasUnit) {
        this.grPerMeasUnit = grPerMeasUnit;
    }


    public void setItemId(String itemId) {
        this.itemId = itemId;
    }


    public void setItemName(String itemName) {
        this.itemName = itemName;
    }


    public void setKcal(String kcal) {
        this.kcal = kcal;
    }


    public void setMeasUnitId(String measUnitId) {
        this.measUnitId = measUnitId;
    }


    public void setMeasurementAbbrev(String measurementAbbrev) {
        this.measurementAbbrev = measurementAbbrev;
    }


    public void setMeasurementAbbrevPlural(String measurementAbbrevPlural) {
        this.measurementAbbrevPlural = measurementAbbrevPlural;
    }


    public void setMeasurementUnit(String measurementUnit) {
        this.measurementUnit = measurementUnit;
    }


    public void setPersonMultiplicator(double personMultiplicator) {
        this.personMultiplicator = personMultiplicator;
    }


    public void setProtein(String protein) {
        this.protein = protein;
    }


    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }


    public void setRecipesId(String recipesId) {
        this.recipesId = recipesId;
    }


    public void setShopItemId(String shopItemId) {
        this.shopItemId = shopItemId;
    }


    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
