package app.model

/**
 * Only age is non-null; every other field, weight and height included, is a nullable string.
 */
data class RegisterData(
    val unit_system: String?,
    val gender: String?,
    val age: Int,
    val weight: String?,
    val height: String?,
    val objective: String?,
    val email_marketing_consented: String?
)
