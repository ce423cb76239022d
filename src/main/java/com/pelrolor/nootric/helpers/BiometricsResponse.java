package com.pelrolor.nootric.helpers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The result of a sensor measurement: status "ok" or "ko", the sensor check text, and the values
 * calculated from it (the first is the potassium value).
 */
public class BiometricsResponse {
    @SerializedName("status")
    public String status;
    @SerializedName("sensor_check")
    public String sensorCheck;
    @SerializedName("calculated_values")
    public List<CalculatedValue> calculatedValues;

    public static class CalculatedValue {
        @SerializedName("value")
        public String value;
    }
}
