/*
 * Flattens a nested ConsumerProfile into a flat ConsumerProfileEntity. Plain fields are copied
 * directly, and the phone numbers, address, emergency contact and liability objects are spread
 * into prefixed fields.
 */
package app.profile3

import app.consumer.ConsumerProfileEntity
import com.lorrenor.dalrono.data.consumerProfile.ConsumerProfile

/**
 * The id is renamed to standardId, and clientId comes from the caller, not from the profile. If
 * phoneNumbers, address, emergencyContact or liability is null, every field drawn from it is null
 * instead of failing, so ConsumerProfileEntity must accept nulls for those fields.
 */
fun ConsumerProfile.toRequest(clientId: String?): ConsumerProfileEntity =
        ConsumerProfileEntity(
            standardId = this.id,
            clientId = clientId,
            customId = this.customId,
            firstName = this.firstName,
            middleName = this.middleName,
            lastName = this.lastName,
            email = this.email,
            birthday = this.birthday,
            genderName = this.genderName,
            membershipStatus = this.membershipStatus,
            nickname = this.nickname,
            referredBy = this.referredBy,
            homeNumber = this.phoneNumbers?.homeNumber,
            mobileNumber = this.phoneNumbers?.mobileNumber,
            workNumber = this.phoneNumbers?.workNumber,
            addressStreet = this.address?.street,
            addressLine2 = this.address?.addressLine2,
            addressCity = this.address?.city,
            addressState = this.address?.state,
            addressPostalCode = this.address?.postalCode,
            addressCountry = this.address?.country,
            emergencyContactName = this.emergencyContact?.name,
            emergencyContactPhone = this.emergencyContact?.phone,
            emergencyContactEmail = this.emergencyContact?.email,
            emergencyContactRelationship = this.emergencyContact?.relationship,
            liabilityAgreed = this.liability?.agreed,
            liabilityAgreementDate = this.liability?.agreementDate,
            photoUrl = this.photoUrl
        )
