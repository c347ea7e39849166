package app.consumer

/**
 * Data class containing all data fields for a Consumer entity.
 */
data class ConsumerProfileEntity(
    val standardId: String?,
    val clientId: String?,
    val customId: String?,
    val firstName: String?,
    val middleName: String?,
    val lastName: String?,
    val email: String?,
    val birthday: String?,
    val genderName: String?,
    val membershipStatus: String?,
    val nickname: String?,
    val referredBy: String?,

    // Phone numbers
    val homeNumber: String?,
    val mobileNumber: String?,
    val workNumber: String?,

    // Address fields
    val addressStreet: String?,
    val addressLine2: String?,
    val addressCity: String?,
    val addressState: String?,
    val addressPostalCode: String?,
    val addressCountry: String?,

    // Emergency contact
    val emergencyContactName: String?,
    val emergencyContactPhone: String?,
    val emergencyContactEmail: String?,
    val emergencyContactRelationship: String?,

    // Liability tracking
    val liabilityAgreed: Boolean?,
    val liabilityAgreementDate: String?,

    val photoUrl: String?,
)
