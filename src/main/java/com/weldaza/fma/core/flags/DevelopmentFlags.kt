/*
 * Defines the app's boolean feature flags, one enum entry each, and hands each entry's key,
 * analytics name, release default and flag type to the flag manager through four getter overrides.
 * No entry passes releaseDefaultValue, so all of them default to true. Every entry keeps
 * NoValueType except MULTI_DECIMAL_CURRENCY. The isEnabled property only forwards to the
 * interface's isEnabled() function, so flag evaluation happens outside this enum.
 */
package com.weldaza.fma.core.flags

/**
 * Development flags, read from Firebase Remote Config through [FlagManager.BooleanFlagDefinition]:
 * a flag whose release default is true stays on unless remote config holds false for its key (a
 * ConditionType flag: unless its condition JSON rules it out for the current site and region).
 */
enum class DevelopmentFlags(
    val key: String,
    private val analyticsName: String,
    private val releaseDefaultValue: Boolean = true,
    private val flagType: FlagType = FlagType.NoValueType,
) : FlagManager.BooleanFlagDefinition {

    /**
     * Entries are kept in alphabetical order by name. Each key is android_enable_ followed by the
     * entry name in lower case, with a leading ENABLE_ dropped; for example,
     * ENABLE_SERVICE_FEE_LOGIC becomes android_enable_service_fee_logic. The analytics name is the
     * same words in an is...Enabled form. Renaming a key points the flag at a different remote
     * config entry, so any value already set under the old key stops applying.
     */
    ADD_CARD_AND_SCA_CHECKOUT_BREADCRUMBS("android_enable_add_card_and_sca_checkout_breadcrumbs", "isAddCardAndSCACheckoutBreadcrumbsEnabled"),
    APM_GIFT_CARD_SPLIT_PAYMENT_SUPPORT("android_enable_apm_gift_card_split_payment_support", "isAPMGiftCardSplitPaymentSupportEnabled"),
    APPOINTMENT_ADD_ONS_V3("android_enable_appointment_add_ons_v3", "isAppointmentAddOnsV3Enabled"),
    BOBOAG_V1("android_enable_boboag_v1", "isBoboagV1Enabled"),
    BOOKING_SUCCESS_BOTTOM_SHEET("android_enable_booking_success_bottom_sheet", "isBookingSuccessBottomSheetEnabled"),
    BRANDED_GATEWAY_UPDATE_CREDIT_CARD("android_enable_branded_gateway_update_credit_card", "isBrandedGatewayUpdateCreditCardEnabled"),
    CART_REPOSITORY_APPT("android_enable_cart_repository_appt", "isCartRepositoryApptEnabled"),
    CHECKOUT_SERVICE_NOTES("android_enable_checkout_service_notes", "isCheckoutServiceNotesEnabled"),
    CLIENT_ACHIEVEMENTS_V2("android_enable_client_achievements_v2", "isClientAchievementsV2Enabled"),
    CLIENT_MILESTONES_P0("android_enable_client_milestones_p0", "isClientMilestonesP0Enabled"),
    CLIENT_STATISTICS_API("android_enable_client_statistics_api", "isClientStatisticsAPIEnabled"),
    COMMUNICATION_PREFERENCES("android_enable_communication_preferences", "isCommunicationPreferencesEnabled"),
    DALRONO_APPT_SERVICES_LIST("android_enable_dalrono_appt_services_list", "isDalronoApptServicesListEnabled"),
    DALRONO_BILLING_INFO_REQUIRED("android_enable_dalrono_billing_info_required", "isDalronoBillingInfoRequiredEnabled"),
    DALRONO_CARTING_ARRIVALS("android_enable_dalrono_carting_arrivals", "isDalronoCartingArrivalsEnabled"),
    DALRONO_CARTING_CLASSES_V2("android_enable_dalrono_carting_classes_v2", "isDalronoCartingClassesV2Enabled"),
    DALRONO_CARTING_CONTRACTS("android_enable_dalrono_carting_contracts", "isDalronoCartingContractsEnabled"),
    DALRONO_CARTING_CONTRACTS_FOR_BOOKING("android_enable_dalrono_carting_contracts_for_booking", "isDalronoCartingContractsForBookingEnabled"),
    DALRONO_CART_API_V2("android_enable_dalrono_cart_api_v2", "isDalronoCartAPIV2Enabled"),
    DALRONO_CONSUMER_PROFILE("android_enable_dalrono_consumer_profile", "isDalronoConsumerProfileEnabled"),
    DALRONO_CONSUMER_PROFILE_CONFIGURATION("android_enable_dalrono_consumer_profile_configuration", "isDalronoConsumerProfileConfigurationEnabled"),
    DALRONO_CONSUMER_WALLET("android_enable_dalrono_consumer_wallet", "isDalronoConsumerWalletEnabled"),
    DALRONO_ENROLLMENTS("android_enable_dalrono_enrollments", "isDalronoEnrollmentsEnabled"),
    EDIT_PROFILE_NAME_CUSTODIAN("android_enable_edit_profile_name_custodian", "isEditProfileNameCustodianEnabled"),
    ENABLE_CLICK_TO_CANCEL_FTC("android_enable_click_to_cancel_ftc", "isClickToCancelFTCEnabled"),
    ENABLE_SERVICE_FEE_LOGIC("android_enable_service_fee_logic", "isServiceFeeLogicEnabled"),
    ENABLE_TRANSACTION_FEE_DISCLOSURE("android_enable_transaction_fee_disclosure", "isTransactionFeeDisclosureEnabled"),
    EXIT_CLASS_DETAILS_POST_BOOKING("android_enable_exit_class_details_post_booking", "isExitClassDetailsPostBookingEnabled"),
    FTC_AUDIT_LOG("android_enable_ftc_audit_log", "isFTCAuditLogEnabled"),
    FTC_TOKEN_DELEGATION_FOR_SCOPES("android_enable_ftc_token_delegation_for_scopes", "isFTCTokenDelegationForScopesEnabled"),
    GOOGLEPAY("android_enable_googlepay", "isGooglepayEnabled"),
    GUEST_CANCELLATIONS("android_enable_guest_cancellations", "isGuestCancellationsEnabled"),
    IDEAL_WERO_COBRANDING("android_enable_ideal_wero_cobranding", "isIdealWeroCobrandingEnabled"),
    INCENTIVIZED_REFERRALS("android_enable_incentivized_referrals", "isIncentivizedReferralsEnabled"),
    LINK_SHORTENING("android_enable_link_shortening", "isLinkShorteningEnabled"),
    LOCATION_GATED_CONSUMER_CHECK_IN("android_enable_location_gated_consumer_check_in", "isLocationGatedConsumerCheckInEnabled"),
    MBSALES_HEADER_CHANGE("android_enable_mbsales_header_change", "isMbsalesHeaderChangeEnabled"),
    MORE_TAB_CUSTOM_LINKS("android_enable_more_tab_custom_links", "isMoreTabCustomLinksEnabled"),
    MPNS_APPOINTMENT_NOTIFICATIONS("android_enable_mpns_appointment_notifications", "isMPNSAppointmentNotificationsEnabled"),
    MPNS_NOTIFICATIONS("android_enable_mpns_notifications", "isMPNSNotificationsEnabled"),
    /**
     * The named flagType argument skips releaseDefaultValue, so this flag still defaults to true;
     * it is the only ConditionType entry.
     */
    MULTI_DECIMAL_CURRENCY("android_enable_multi_decimal_currency", "isMultiDecimalCurrencyEnabled", flagType = FlagType.ConditionType),
    MULTI_LOCATION_SELECTION_P0("android_enable_multi_location_selection_p0", "isMultiLocationSelectionP0Enabled"),
    NOTIFICATIONS_REMINDER_V1("android_enable_notifications_reminder_v1", "isNotificationsReminderV1Enabled"),
    PLAY_INSTALL_REFERRER("android_enable_play_install_referrer", "isPlayInstallReferrerEnabled"),
    USE_DEEPLINK_URL_FOR_SCA_CALLBACK("android_enable_use_deeplink_url_for_sca_callback", "isUseDeeplinkUrlForSCACallbackEnabled"),
    WECHAT("android_enable_wechat", "isWechatEnabled"),
    /**
     * The semicolon ends the entry list; add a new flag before it, with a comma after the previous
     * entry.
     */
    XENDIT_QR_PAYMENT_METHODS("android_enable_xendit_qr_payment_methods", "isXenditQRPaymentMethodsEnabled");

    /** The same as isEnabled(), for callers that read it as a property. */
    val isEnabled: Boolean
        @JvmName("isEnabledValue") get() = isEnabled()

    /**
     * The flag manager reads each entry's settings only through these overrides. analyticsName,
     * releaseDefaultValue and flagType are private; key is also public as a property.
     */
    override fun getFlagType(): FlagType = flagType

    override fun getFlagKey(): String = key

    override fun getAnalyticsName(): String = analyticsName

    /**
     * Returns true for every entry, since none passes its own value for the constructor default.
     */
    override fun isReleaseDefaultValue(): Boolean = releaseDefaultValue
}
