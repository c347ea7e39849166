/*
 * Builds a ProfileEditorValidator from real interactors over in-memory repository objects and
 * checks that a required first name left blank is refused under STRICT validation, then passes
 * once filled. GetRequiredSubscriberProfileFields is fed by a preference holding gym id 101, gym
 * settings and a location list that both tie that gym to site 5720, and a DalroNoRepository
 * answering the standard id and configuration. Each repository object delegates to a dynamic
 * proxy, so any method outside the ones overridden here throws with that method's name and fails
 * the test.
 */
package com.weldaza.fma.feature.profile.presentation

import androidx.preference.PreferenceManager
import app.core.usecase.UnitIntegerUseCase
import app.datasource.ClientProfileParam
import app.datasource.DalroNoRepository
import app.datasource.GymRepository
import app.datasource.SiteRepository
import app.prefs.LongPreference
import com.lorrenor.dalrono.data.consumerProfile.ConsumerProfileRequiredFieldKeys
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.core.domain.BusinessStandardInfo
import com.weldaza.fma.core.domain.WapContactInfoEntity
import com.weldaza.fma.core.domain.FmxStatus
import com.weldaza.fma.core.domain.WapLocationInfoEntity
import com.weldaza.fma.core.domain.WapLocationSettingsEntity
import com.weldaza.fma.core.domain.common.StandardIdDataModel
import com.weldaza.fma.core.domain.interactor.GetStandardId
import com.weldaza.fma.core.domain.interactor.StandardIdRequest
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.profile.domain.ProfileType
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator
import java.lang.reflect.Proxy
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import params.LocationQuery

/**
 * Editing my details: the studio (site 5720, gym 101) requires first and last name, so the
 * profile editor's validators refuse a first name left empty and pass once it is filled in.
 */
@RunWith(RobolectricTestRunner::class)
class EditProfileRequiredFieldsTest {

    /** The rest of an interface the job does not reach: any call fails the test. */
    private inline fun <reified T> unreached(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    /**
     * Contact record placed in every gym-settings answer; no assertion reads these fields, but the
     * positional arguments must match the WapContactInfoEntity constructor.
     */
    private val contact = WapContactInfoEntity(
        "Sunrise Yoga", "1 Main St", "", "", "555-0100", "hello@sunrise.example", "", "", "", "", "", "", "", "",
        emptyList(), 0.0, 0.0,
    )

    /**
     * Answers only the two gym calls overridden here; any other GymRepository method reaches the
     * throwing proxy.
     */
    private val gyms = object : GymRepository by unreached() {
        // Echoes whatever gymId is asked and ties it to 5720, so the site id does not depend on
        // which gym id arrives.
        override suspend fun getGymSettings(gymId: Int, source: ClientProfileParam?) =
            WapLocationInfoEntity(gymId, 5720, 1, contact, WapLocationSettingsEntity(), FmxStatus.Disabled, emptyList())

        // A one-entry list whose gym 101 and site 5720 agree with the preference and with
        // getGymSettings above.
        override suspend fun getLocationListSuspend(params: LocationQuery, source: ClientProfileParam?) =
            listOf(WapLocationEntity(101, "Sunrise Yoga", "US", "Austin", "TX", "1 Main St", 5720, 1, 0.0, 0.0, false))
    }

    /** The studio's consumer-profile configuration: first and last name are required. */
    private val dalroNo = object : DalroNoRepository by unreached() {
        // Returns the same standard id for any request; getConsumerProfileConfiguration below
        // ignores which id it is given.
        override suspend fun getStandardId(standardIdRequest: StandardIdRequest) =
            StandardIdDataModel(standardId = "std-Business-5720-5720")

        // Names the required fields by their raw key strings; every other BusinessStandardInfo
        // property keeps its default.
        override suspend fun getConsumerProfileConfiguration(businessStandardId: String) = BusinessStandardInfo(
            requiredFields = listOf(ConsumerProfileRequiredFieldKeys.FIRST_NAME.raw, ConsumerProfileRequiredFieldKeys.LAST_NAME.raw),
        )
    }

    /**
     * Built anew for each call, so every test gets its own interactor chain over the shared
     * repository objects.
     */
    private fun editorValidator(): ProfileEditorValidator {
        // Robolectric's application supplies real SharedPreferences, so the value written below is
        // there when GetSelectedGymId reads it.
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // Stores gym 101 before anything reads it; the same GetSelectedGymId instance feeds both
        // the gym-info path and GetSelectedLocation.
        val gymId = GetSelectedGymId(LongPreference(prefs, "gym_id_key").apply { setElapsedMillis(101) })
        // Fixed value for GetSelectedLocation; the invoke parameter is ignored.
        val ownerId = object : UnitIntegerUseCase {
            override fun invoke(param: Unit?) = 32631
        }
        // Every dependency comes from the objects above; the SiteRepository proxy throws on any
        // call, so this lookup succeeds only if it never touches that repository.
        val required = GetRequiredSubscriberProfileFields(
            GetSelectedLocationSubscriberId(GetSelectedGymInfo(gymId, GetGymInfo(gyms))),
            unreached<SiteRepository>(),
            GetStandardId(dalroNo, GetSelectedLocation(ownerId, gyms, gymId)),
            dalroNo,
        )
        // One accept-everything validator reused for each field this test does not examine.
        val anything = ProfileFieldValidator.Default<Any?>()
        // Type erasure lets the one Default<Any?> instance be passed as a validator of each value
        // type the constructor asks for.
        @Suppress("UNCHECKED_CAST")
        fun <T> any() = anything as ProfileFieldValidator<T>
        // Birth dates are bounded by 120 years ago and today, and are checked as required only
        // when the configuration's isBirthDateRequired says so; one instance serves custodians and
        // dependents.
        val birthDate = DateValidator(required, LocalDate.now().minusYears(120), LocalDate.now()) { it.isBirthDateRequired }
        // The fifteen positional any() fill the parameters ahead of firstNameValidator; the named
        // arguments then set the rest, so only the name and birthdate validators carry rules.
        return ProfileEditorValidator(
            any(), any(), any(), any(), any(), any(), any(), any(), any(), any(), any(), any(), any(), any(), any(),
            firstNameValidator = StringPresenceValidator(required) { it.isFirstNameRequired },
            middleNameValidator = any(),
            lastNameValidator = StringPresenceValidator(required) { it.isLastNameRequired },
            emailOptInValidator = any(),
            custodianBirthdateValidator = birthDate,
            dependentBirthdateValidator = birthDate,
        )
    }

    @Test
    fun aRequiredNameLeftEmptyIsRefusedUntilItIsFilledIn() = runBlocking {
        val validator = editorValidator()
        // The first name is a lone space, which the assertions below expect to be refused as
        // empty; the last name has a value so only one field fails.
        val edited = SubscriberClientProfileEditorState(firstName = FieldValue.Pending(" "), lastName = FieldValue.Pending("Doe"))

        // STRICT mode and the custodian profile type govern this pass; the returned state holds
        // each field's outcome.
        val refused = validator.validateState(edited, ProfileFieldValidator.ValidationMode.STRICT, ProfileType.CUSTODIAN)
        assertEquals(SubscriberClientProfileEditorState.ValidationState.INVALID, refused.validate())
        // The identity lambda passed to ifValidated gives back the field's result so it can be
        // compared with RequiredError.
        assertEquals(ProfileEditorValidator.RequiredError, refused.firstName.ifValidated { it })
        assertTrue(refused.lastName.isValid)

        // Only the first name changes; the last name keeps its value, so VALID below depends on
        // the filled first name alone.
        val filled = validator.validateState(
            edited.copy(firstName = FieldValue.Pending("Jane")), ProfileFieldValidator.ValidationMode.STRICT, ProfileType.CUSTODIAN,
        )
        assertEquals(SubscriberClientProfileEditorState.ValidationState.VALID, filled.validate())
    }
}
