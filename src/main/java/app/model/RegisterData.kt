/*
 * Holds the answers collected at registration, exposing two fields again under camel-case names.
 */
package app.model

data class RegisterData(
    @JvmField
    val unit_system: String?,
    @JvmField
    val gender: String?,
    @JvmField
    val age: Int,
    @JvmField
    val weight: String?,
    @JvmField
    val height: String?,
    @JvmField
    val objective: String?,
    @JvmField
    val email_marketing_consented: String?
)
{
    // The names the Java callers read.
    @JvmField
    val unitSystem = unit_system

    /**
     * Declared in the class body, so these copies take no part in equals, hashCode, toString or
     * componentN.
     */
    @JvmField
    val emailMarketingConsented = email_marketing_consented
}
