/*
 * Holds one payment plan's prices, billing interval, program link, trial length and status, mapped
 * from JSON with Gson. Fields with @SerializedName map to snake_case keys, while fields with only
 * @Expose map under their own Java names. Only code, country, currency, id, interval, name and
 * status carry @Expose, so a Gson configured to require it would handle just those seven and skip
 * every price, program and trial field. Unlike DietPlan, this class is not Serializable.
 */
package com.pelrolor.nootric.api.model.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Plan {

    /**
     * Stored as text, like most price and margin fields; the JSON value is kept as given and is
     * not parsed into a boolean or number.
     */
    @SerializedName("allow_coupon")
    private String allowCoupon;
    @Expose
    private String code;
    @Expose
    private String country;
    @Expose
    private String currency;
    @SerializedName("default_price")
    private String defaultPrice;
    /**
     * The formatted_* strings are kept apart from the raw price values, and nothing in this class
     * derives one from the other, so each must be present in the JSON to be set.
     */
    @SerializedName("formatted_interval_price")
    private String formattedIntervalPrice;
    @SerializedName("formatted_period1_added_price")
    private String formattedPeriod1AddedPrice;
    @SerializedName("formatted_period_price")
    private String formattedPeriodPrice;
    @Expose
    private String id;
    @Expose
    private String interval;
    /**
     * A primitive int, so a missing interval_count leaves 0, which cannot be told apart from an
     * explicit zero. The same holds for programId and trialDays.
     */
    @SerializedName("interval_count")
    private int intervalCount;
    /**
     * The only numeric price field, and it is boxed: a missing interval_price leaves null, and
     * unboxing it for arithmetic throws NullPointerException.
     */
    @SerializedName("interval_price")
    private Float intervalPrice;
    @SerializedName("margin_all_periods")
    private String marginAllPeriods;
    @Expose
    private String name;
    @SerializedName("period1_added_margin")
    private String period1AddedMargin;
    @SerializedName("period1_added_price")
    private String period1AddedPrice;
    @SerializedName("period_price")
    private String periodPrice;
    @SerializedName("program_description")
    private String programDescription;
    @SerializedName("program_id")
    private int programId;
    @SerializedName("program_name")
    private String programName;
    @Expose
    private String status;
    @SerializedName("test_ab")
    private String testAb;
    @SerializedName("trial_days")
    private int trialDays;
    /**
     * User has a payment_plan_sku field of the same name, but this class does no matching between
     * the two.
     */
    @SerializedName("payment_plan_sku")
    private String paymentPlanSku;

    public String getAllowCoupon() {
        return allowCoupon;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public String getFormattedIntervalPrice() {
        return formattedIntervalPrice;
    }

    public String getFormattedPeriod1AddedPrice() {
        return formattedPeriod1AddedPrice;
    }

    public String getFormattedPeriodPrice() {
        return formattedPeriodPrice;
    }

    public String getId() {
        return id;
    }

    public String getInterval() {
        return interval;
    }

    public int getIntervalCount() {
        return intervalCount;
    }

    /**
     * May return null when interval_price was absent.
     */
    public Float getIntervalPrice() {
        return intervalPrice;
    }

    public String getMarginAllPeriods() {
        return marginAllPeriods;
    }

    public String getName() {
        return name;
    }

    public String getPaymentPlanSku() {
        return paymentPlanSku;
    }

    public String getPeriod1AddedMargin() {
        return period1AddedMargin;
    }

    public String getPeriod1AddedPrice() {
        return period1AddedPrice;
    }

    public String getPeriodPrice() {
        return periodPrice;
    }

    public String getProgramDescription() {
        return programDescription;
    }

    public int getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }

    public String getStatus() {
        return status;
    }

    public String getTestAb() {
        return testAb;
    }

    /**
     * Returns 0 when trial_days was absent, so a caller cannot tell a zero-day trial from a
     * missing value.
     */
    public int getTrialDays() {
        return trialDays;
    }

    public void setAllowCoupon(String allowCoupon) {
        this.allowCoupon = allowCoupon;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public void setFormattedIntervalPrice(String formattedIntervalPrice) {
        this.formattedIntervalPrice = formattedIntervalPrice;
    }

    public void setFormattedPeriod1AddedPrice(String formattedPeriod1AddedPrice) {
        this.formattedPeriod1AddedPrice = formattedPeriod1AddedPrice;
    }

    public void setFormattedPeriodPrice(String formattedPeriodPrice) {
        this.formattedPeriodPrice = formattedPeriodPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setIntervalCount(int intervalCount) {
        this.intervalCount = intervalCount;
    }

    /**
     * Accepts null, which puts the price back into its unset state.
     */
    public void setIntervalPrice(Float intervalPrice) {
        this.intervalPrice = intervalPrice;
    }

    public void setMarginAllPeriods(String marginAllPeriods) {
        this.marginAllPeriods = marginAllPeriods;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentPlanSku(String paymentPlanSku) {
        this.paymentPlanSku = paymentPlanSku;
    }

    public void setPeriod1AddedMargin(String period1AddedMargin) {
        this.period1AddedMargin = period1AddedMargin;
    }

    public void setPeriod1AddedPrice(String period1AddedPrice) {
        this.period1AddedPrice = period1AddedPrice;
    }

    public void setPeriodPrice(String periodPrice) {
        this.periodPrice = periodPrice;
    }

    public void setProgramDescription(String programDescription) {
        this.programDescription = programDescription;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTestAb(String testAb) {
        this.testAb = testAb;
    }

    public void setTrialDays(int trialDays) {
        this.trialDays = trialDays;
    }

    /**
     * Quotes every value except intervalPrice, including the int fields intervalCount, programId
     * and trialDays. For example, an interval count of 3 prints as intervalCount='3', and a null
     * price prints as null.
     */
    @Override
    public String toString() {
        return "Plan{" +
                "allowCoupon='" + allowCoupon + '\'' +
                ", code='" + code + '\'' +
                ", country='" + country + '\'' +
                ", currency='" + currency + '\'' +
                ", defaultPrice='" + defaultPrice + '\'' +
                ", formattedIntervalPrice='" + formattedIntervalPrice + '\'' +
                ", formattedPeriod1AddedPrice='" + formattedPeriod1AddedPrice + '\'' +
                ", formattedPeriodPrice='" + formattedPeriodPrice + '\'' +
                ", id='" + id + '\'' +
                ", interval='" + interval + '\'' +
                ", intervalCount='" + intervalCount + '\'' +
                ", intervalPrice=" + intervalPrice +
                ", marginAllPeriods='" + marginAllPeriods + '\'' +
                ", name='" + name + '\'' +
                ", period1AddedMargin='" + period1AddedMargin + '\'' +
                ", period1AddedPrice='" + period1AddedPrice + '\'' +
                ", periodPrice='" + periodPrice + '\'' +
                ", programDescription='" + programDescription + '\'' +
                ", programId='" + programId + '\'' +
                ", programName='" + programName + '\'' +
                ", status='" + status + '\'' +
                ", testAb='" + testAb + '\'' +
                ", trialDays='" + trialDays + '\'' +
                ", paymentPlanSku='" + paymentPlanSku + '\'' +
                '}';
    }
}
