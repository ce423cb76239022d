package unnamed

/** One reading the sensor sends (see PotassiumIonSensorManager.parseMeasurement). */
data class AnalyteMeasurement(
    val status: Int,
    val analyte: Int,
    val measurementNumber: Int,
    val measurementValue: Double,
    val batLevel: Int,
    val errors: Int,
) {
    /** The electrode's voltage, the value the sensor measured. */
    val voltage: Double
        get() = measurementValue
}
