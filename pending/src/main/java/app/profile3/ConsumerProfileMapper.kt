package app.profile3

import app.consumer.ConsumerProfileEntity
import com.lorrenor.dalrono.data.consumerProfile.ConsumerProfile

/**
 * clientId comes from the caller and may be null. A missing phoneNumbers, address,
 * emergencyContact or liability group leaves every field taken from it null. addressCounty
 * receives address.country, customId becomes referenceId, and genderName becomes gender.
 */
fun ConsumerProfile.toRequest(clientId: String?): ConsumerProfileEntity =
        ConsumerProfileEntity(
            id = this.id,
            clientId = clientId,
            referenceId = this.customId,
            firstName = this.firstName,
            middleName = this.middleName,
            lastName = this.lastName,
            email = this.email,
            birthday = this.birthday,
            gender = this.genderName,
            membershipStatus = this.membershipStatus,
            nickname = this.nickname,
            referredBy = this.referredBy,
            homePhone = this.phoneNumbers?.homeNumber,
            mobilePhone = this.phoneNumbers?.mobileNumber,
            workPhone = this.phoneNumbers?.workNumber,
            addressStreet = this.address?.street,
            addressExtra = this.address?.addressLine2,
            addressCity = this.address?.city,
            addressState = this.address?.state,
            addressPostalCode = this.address?.postalCode,
            addressCounty = this.address?.country,
            emergencyContactName = this.emergencyContact?.name,
            emergencyContactPhone = this.emergencyContact?.phone,
            emergencyContactEmail = this.emergencyContact?.email,
            emergencyContactRelationship = this.emergencyContact?.relationship,
            liabilityReleaseAccepted = this.liability?.agreed,
            liabilityReleaseAcceptedAt = this.liability?.agreementDate,
            photoUrl = this.photoUrl
        )
