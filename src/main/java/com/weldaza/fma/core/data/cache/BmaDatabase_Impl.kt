/*
 * Implements the cache database on Room. It defines 30 SQLite tables, creates, drops and validates
 * them through an open delegate, and hands out 28 DAO objects. Each DAO is built lazily and gets
 * this database as its only constructor argument. Room asks createOpenDelegate for the delegate
 * when it opens the file: createAllTables runs on a new file, dropAllTables on a destructive
 * reset, onOpen starts change tracking, and onValidateSchema compares the live tables with the
 * expected ones after a migration. The table names recur in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so any table change must be made
 * in all five and shipped with a new identity hash and a higher version.
 */
package com.weldaza.fma.core.data.cache

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Concrete subclass of BmaDatabase that supplies the abstract DAO accessors and the RoomDatabase
 * hooks for opening, change tracking, clearing and converter lookup. The Suppress annotation only
 * silences unchecked-cast and deprecation warnings and changes nothing at run time. Apart from the
 * 28 Lazy fields, the class keeps no state of its own. Connections, transactions and the tracker
 * live in the RoomDatabase base class and are reached through the overridden hooks.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
@StabilityInferred(parameters = 0)
public class BmaDatabase_Impl : BmaDatabase() {
  /**
   * The first call to wapLocationDao() runs this initializer, and every later call gets the same
   * WapLocationDao_Impl, so all callers share one DAO per database instance. Kotlin's lazy
   * defaults to synchronized mode, so two threads racing on that first call still build only one
   * object. Passing this to the constructor works because the lambda runs only after
   * BmaDatabase_Impl is fully constructed. Every field below follows the same pattern, and its
   * declared type and the accessor that reads it decide which DAO it holds.
   */
  private val _wapLocationDao: Lazy<WapLocationDao> = lazy {
    WapLocationDao_Impl(this)
  }

  /**
   * Holds the WapGlobalSettingsDao. wapGlobalSettingsDao() is the only code that reads it, and
   * WapGlobalSettingsDaoImpl is built on that first read. The converter map in
   * getRequiredTypeConverterClasses registers the same WapGlobalSettingsDao type.
   */
  private val _userDao: Lazy<WapGlobalSettingsDao> = lazy {
    WapGlobalSettingsDaoImpl(this)
  }

  /**
   * Read only by wapLocationInfoDao(). WapLocationInfoDao_Impl receives this database on the first
   * call and is reused for every call after it.
   */
  private val _wapLocationInfoDao: Lazy<WapLocationInfoDao> = lazy {
    WapLocationInfoDao_Impl(this)
  }

  /**
   * Holds the UserDao built by UserDao_Impl. userDao() returns it.
   */
  private val _globalSettingsDao: Lazy<UserDao> = lazy {
    UserDao_Impl(this)
  }

  /**
   * Read only by passesDao(). The PassesDao_Impl built here is the object whose converter list is
   * registered under PassesDao.
   */
  private val _passesDao: Lazy<PassesDao> = lazy {
    PassesDao_Impl(this)
  }

  private val _userSiteDao: Lazy<UserSiteDao> = lazy {
    UserSiteDao_Impl(this)
  }

  private val _paymentMethodDao: Lazy<PaymentMethodDao> = lazy {
    PaymentMethodDao_Impl(this)
  }

  private val _purchaseHistoryDao: Lazy<PurchaseHistoryDao> = lazy {
    PurchaseHistoryDao_Impl(this)
  }

  private val _genderOptionsDao: Lazy<GenderOptionsDao> = lazy {
    GenderOptionsDao_Impl(this)
  }

  /**
   * Typed FavoriteWapLocationDao but built from FavoriteLocationIdDao_Impl, and
   * favoriteWapLocationDao() returns it. getRequiredTypeConverterClasses keys the converter entry
   * by FavoriteWapLocationDao as well, while asking FavoriteLocationIdDao_Impl for the list.
   */
  private val _favoriteLocationIdDao: Lazy<FavoriteWapLocationDao> = lazy {
    FavoriteLocationIdDao_Impl(this)
  }

  private val _serviceCategoryDao: Lazy<ServiceCategoryDao> = lazy {
    ServiceCategoryDao_Impl(this)
  }

  private val _countryDao: Lazy<CountryDao> = lazy {
    CountryDao_Impl(this)
  }

  private val _subscriberTabDao: Lazy<SubscriberTabDao> = lazy {
    SubscriberTabDao_Impl(this)
  }

  private val _provinceDao: Lazy<ProvinceDao> = lazy {
    ProvinceDao_Impl(this)
  }

  private val _staffDao: Lazy<StaffDao> = lazy {
    StaffDao_Impl(this)
  }

  private val _siteSettingsDao: Lazy<SiteSettingsDao> = lazy {
    SiteSettingsDao_Impl(this)
  }

  private val _relatedUserIdentityInfoDao: Lazy<RelatedUserIdentityInfoDao> = lazy {
    RelatedUserIdentityInfoDao_Impl(this)
  }

  /**
   * Holds the UserBusinessLinkDao built by UserBusinessLinkDao_Impl. userBusinessLinkDao() returns it.
   */
  private val _subscriberUserProfileDao: Lazy<UserBusinessLinkDao> = lazy {
    UserBusinessLinkDao_Impl(this)
  }

  /**
   * Holds the LiabilityWaiverDao, constructed as LiabilityWaiverAgreementDao with this database,
   * and liabilityWaiverDao() is its only reader. In getRequiredTypeConverterClasses, this DAO's
   * entry comes from the emptyTypes property of LiabilityWaiverAgreementDao instead of a method
   * call.
   */
  private val _clientCreditCardDao: Lazy<LiabilityWaiverDao> = lazy {
    LiabilityWaiverAgreementDao(this)
  }

  /**
   * Holds the SubscriberUserProfileDao built by SubscriberUserProfileDaoImpl, and
   * subscriberUserProfileDao() is the only code that reads it.
   */
  private val _wapPromoGroupDao: Lazy<SubscriberUserProfileDao> = lazy {
    SubscriberUserProfileDaoImpl(this)
  }

  /**
   * Holds the ClientCreditCardDao built by ClientCreditCardDao_Impl, and clientCreditCardDao() is
   * the only code that reads it.
   */
  private val _wapLocationInfoLinkDao: Lazy<ClientCreditCardDao> = lazy {
    ClientCreditCardDao_Impl(this)
  }

  /**
   * Holds the ClientAssignableIdDao built by ClientAssignableIdDaoImpl, and
   * clientAssignableIdDao() is the only code that reads it.
   */
  private val _standardIdDao: Lazy<ClientAssignableIdDao> = lazy {
    ClientAssignableIdDaoImpl(this)
  }

  /**
   * Holds the BmaDao built by PromoDao_Impl, and bmaDao() returns it. The converter map files
   * PromoDao_Impl's list under the BmaDao type.
   */
  private val _promoDao: Lazy<BmaDao> = lazy {
    PromoDao_Impl(this)
  }

  /**
   * Holds a ForcedLogoutCache built as GuestBookingDao with this database. guestBookingDao()
   * returns it under the ForcedLogoutCache type, so callers reach only the members that type
   * declares. Its converter list comes from GuestBookingDao.getRequiredConverters.
   */
  private val _guestBookingDao: Lazy<ForcedLogoutCache> = lazy {
    GuestBookingDao(this)
  }

  /**
   * Holds the StandardIdDao built by StandardIdDaoImpl, and standardIdDao() is the only code that
   * reads it.
   */
  private val _businessLocationInfoDao: Lazy<StandardIdDao> = lazy {
    StandardIdDaoImpl(this)
  }

  /**
   * Holds the BusinessSettingsDao built by BusinessSettingsDao_Impl. businessSettingsDao() returns it.
   */
  private val _clientAssignableIdDao: Lazy<BusinessSettingsDao> = lazy {
    BusinessSettingsDao_Impl(this)
  }

  /**
   * Holds the ConsumerProfileConfigDao built as ConsumerProfileConfigurationDao, and
   * consumerProfileConfigDao() reads it. The similarly named consumerProfileConfigurationDao()
   * reads a different field and returns another DAO type.
   */
  private val _businessSettingsDao: Lazy<ConsumerProfileConfigDao> = lazy {
    ConsumerProfileConfigurationDao(this)
  }

  /**
   * Holds the BusinessLocationInfoDao built by BusinessLocationInfoDao_Impl.
   * consumerProfileConfigurationDao() returns it.
   */
  private val _consumerProfileConfigurationDao: Lazy<BusinessLocationInfoDao> = lazy {
    BusinessLocationInfoDao_Impl(this)
  }

  /**
   * Builds the delegate Room uses to create, reset, open, migrate and validate the database file.
   * The anonymous object keeps no fields, and each hook works only on the connection Room passes
   * in. For a new file Room runs createAllTables and then onCreate. For an upgrade it runs
   * onPreMigrate, the migrations, onValidateSchema and onPostMigrate. onOpen follows in both
   * cases.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The three arguments are the schema version, the identity hash and the legacy identity hash.
    // Room picks migrations by comparing the file's stored version with 62. It then compares the
    // hash stored in room_master_table with these hashes to catch a schema that changed while the
    // version stayed the same. The first hash is repeated in the INSERT at the end of
    // createAllTables, and both copies must stay identical.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(62,
        "7fa357a42f8bebfabdd7d84a9547e309", "4c454e545320bac70b055cd3a86cf6fb") {
      // Creates all 30 tables and two indices, then writes the identity row. Every statement uses
      // IF NOT EXISTS, so a file that already holds one of these tables keeps that table with its
      // old columns instead of failing. The column lists here and the matching blocks in
      // onValidateSchema describe the same schema and must be edited together.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Keyed by id alone. latitude and longitude are REAL, and is_favorite and timestamp are
        // INTEGER. Every non-key column is NOT NULL with no DEFAULT, so an insert that omits one
        // of them fails.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `wap_location` (`id` INTEGER NOT NULL, `location_name` TEXT NOT NULL, `country` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `address` TEXT NOT NULL, `site_id` INTEGER NOT NULL, `location_id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `is_favorite` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // First_name is the only column in this table with a capital letter. The validation map
        // uses the same spelling and is keyed by exact name, so changing the case in only one
        // place makes the user check fail. Dates such as birth_date are stored as TEXT, and
        // identity_user_id is indexed by the next statement.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `username` TEXT NOT NULL, `First_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `address` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `zip` TEXT NOT NULL, `gender` TEXT NOT NULL, `country` TEXT NOT NULL, `marketing_opt_in` INTEGER NOT NULL, `mobile_phone` TEXT NOT NULL, `profile_image_url` TEXT NOT NULL, `identity_user_id` TEXT NOT NULL, `corporation_names` TEXT NOT NULL, `birth_date` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Non-unique ascending index on identity_user_id, so lookups by that column need not scan
        // the whole table. onValidateSchema expects this index on the user table, so a migration
        // that drops it or moves it to another column fails validation.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_user_identity_user_id` ON `user` (`identity_user_id`)")
        // Twelve columns, all NOT NULL with no DEFAULT, keyed by id. video_tab and whats_hot_label
        // are TEXT, and every other column is INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `wap_global_settings` (`id` INTEGER NOT NULL, `show_signed_in_visits_only` INTEGER NOT NULL, `show_visit_class_count` INTEGER NOT NULL, `defer_add_user` INTEGER NOT NULL, `hide_home_screen` INTEGER NOT NULL, `video_tab` TEXT NOT NULL, `sync_credit_card_with_profile` INTEGER NOT NULL, `enable_metrics` INTEGER NOT NULL, `whats_hot_label` TEXT NOT NULL, `enable_achievements_feature` INTEGER NOT NULL, `enable_invite_a_friend` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Keyed by id. expiration_date, activated_date and payment_date are TEXT, so SQLite orders
        // and compares them as strings. total_sessions, sessions_remaining and the is_ flags are
        // INTEGER. user_id is TEXT, whereas client_id and site_id are INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `passes` (`id` INTEGER NOT NULL, `product_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `total_sessions` INTEGER NOT NULL, `sessions_remaining` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, `expiration_date` TEXT NOT NULL, `activated_date` TEXT NOT NULL, `payment_date` TEXT NOT NULL, `is_unlimited` INTEGER NOT NULL, `program_id` INTEGER NOT NULL, `program_type` TEXT NOT NULL, `site_name` TEXT NOT NULL, `site_id` INTEGER NOT NULL, `client_id` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Keyed by id, with connect_user_id as TEXT and site_id and site_client_id as INTEGER. No
        // unique constraint covers connect_user_id with site_id, so two rows may name the same
        // pair.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_site` (`id` INTEGER NOT NULL, `connect_user_id` TEXT NOT NULL, `site_id` INTEGER NOT NULL, `site_name` TEXT NOT NULL, `site_client_id` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // id is a TEXT primary key, so it is not an alias for SQLite's rowid and the table keeps a
        // separate hidden rowid. balance and expiration_date are both stored as TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `payment_method` (`id` TEXT NOT NULL, `billing_info_id` INTEGER NOT NULL, `type` TEXT NOT NULL, `credit_card_type` TEXT NOT NULL, `credit_card_last_four_digits` TEXT NOT NULL, `expiration_date` TEXT NOT NULL, `gift_card_id` TEXT NOT NULL, `balance` TEXT NOT NULL, `site_id` INTEGER NOT NULL, `site_name` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The only table whose key is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL.
        // Inserting a null id makes SQLite assign the next rowid. AUTOINCREMENT stops the ids of
        // deleted rows from being handed out again and makes SQLite maintain its sqlite_sequence
        // table. site_id is the one nullable column and, unlike in passes, it is TEXT here.
        // sale_date is INTEGER while the two amounts are TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchase_history` (`description` TEXT NOT NULL, `sale_date` INTEGER NOT NULL, `price_amount` TEXT NOT NULL, `purchase_amount` TEXT NOT NULL, `site_id` TEXT, `user_id` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `timestamp` INTEGER NOT NULL)")
        // Composite key (site_id, id), so one option id can appear once per site, and the same id
        // under two sites is two rows. The camel-case table name is spelled genderOptions in every
        // list in this class: drop, validation, tracker and clear.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `genderOptions` (`id` INTEGER NOT NULL, `site_id` INTEGER NOT NULL, `gender_option_name` TEXT NOT NULL, `is_active` INTEGER NOT NULL, `is_system` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`site_id`, `id`))")
        // Single-column key on wap_location_id, so a location id can be stored at most once. The
        // table holds nothing else besides a timestamp.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `favorite_wap_location_id` (`wap_location_id` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`wap_location_id`))")
        // Composite key (category_id, gym_id), so the same category id may exist under several
        // gym_id values. type and name are plain required TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `service_categories` (`category_id` INTEGER NOT NULL, `gym_id` INTEGER NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`category_id`, `gym_id`))")
        // Keyed by id. phone_code is the only nullable column, and validation expects notNull
        // false for it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `country` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `code` TEXT NOT NULL, `phone_code` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The key is (site_id, tab_id) even though tab_id is declared first. Validation gives
        // site_id key position 1 and tab_id position 2 to match this clause. type_group_ids and
        // tab_data are the nullable TEXT columns, while is_reservation, is_enrollment and
        // is_appointment are INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `subscriber_tab` (`tab_id` INTEGER NOT NULL, `consumer_mode_name` TEXT NOT NULL, `sort_order` INTEGER NOT NULL, `is_reservation` INTEGER NOT NULL, `is_enrollment` INTEGER NOT NULL, `is_appointment` INTEGER NOT NULL, `type_group_ids` TEXT, `tab_data` TEXT, `site_id` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`site_id`, `tab_id`))")
        // Keyed by id. countryCode and countryId use camel case, unlike most column names here,
        // and countryId is indexed by the next statement.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `province` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `code` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `countryId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Non-unique index so queries filtering provinces on countryId need not scan the whole
        // table. The province block in onValidateSchema expects exactly this single ascending
        // column.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_province_countryId` ON `province` (`countryId`)")
        // The widest table in the schema, keyed by id, with every column NOT NULL. Column order
        // here does not matter to onValidateSchema, which compares columns as a map keyed by name,
        // so timestamp sitting in the middle is harmless. SHOW_INSTRUCTOR_NAME is the one
        // upper-case name and must match its validation entry letter for letter.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `wap_location_info` (`id` INTEGER NOT NULL, `site_id` INTEGER NOT NULL, `location_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `address_2` TEXT NOT NULL, `comments` TEXT NOT NULL, `phone` TEXT NOT NULL, `email` TEXT NOT NULL, `website` TEXT NOT NULL, `monday` TEXT NOT NULL, `tuesday` TEXT NOT NULL, `wednesday` TEXT NOT NULL, `thursday` TEXT NOT NULL, `friday` TEXT NOT NULL, `saturday` TEXT NOT NULL, `sunday` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `fitmetrix_button_label` TEXT NOT NULL, `fitmetrix_url_template` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `appointment_description_lines` INTEGER NOT NULL, `appointments_days_ahead` INTEGER NOT NULL, `enable_add_to_calendar` INTEGER NOT NULL, `enable_appointment_booking` INTEGER NOT NULL, `enable_appointments` INTEGER NOT NULL, `enable_book_multiple` INTEGER NOT NULL, `enable_buy` INTEGER NOT NULL, `enable_cc_payments` INTEGER NOT NULL, `enable_class_booking` INTEGER NOT NULL, `enable_class_reviews` INTEGER NOT NULL, `enable_classes` INTEGER NOT NULL, `enable_create_account` INTEGER NOT NULL, `enable_edit_profile` INTEGER NOT NULL, `enable_enrollment_booking` INTEGER NOT NULL, `enable_enrollments` INTEGER NOT NULL, `enable_geo_fence` INTEGER NOT NULL, `enable_membership_card` INTEGER NOT NULL, `enable_perkville` INTEGER NOT NULL, `enable_single_day_enrollments` INTEGER NOT NULL, `enable_subscriber_tabs_appointments` INTEGER NOT NULL, `enable_subscriber_tabs_classes` INTEGER NOT NULL, `enable_subscriber_tabs_enrollments` INTEGER NOT NULL, `enable_subscriber_tabs_management` INTEGER NOT NULL, `enable_whats_hot` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `feedback_email` TEXT NOT NULL, `group_appointment_programs` INTEGER NOT NULL, `mbo_tabs_deny_list` TEXT NOT NULL, `service_categories_ids_filter` TEXT NOT NULL, `show_appointment_length` INTEGER NOT NULL, `show_book_filter` INTEGER NOT NULL, `show_canceled_classes` INTEGER NOT NULL, `show_class_capacity` INTEGER NOT NULL, `show_class_duration` INTEGER NOT NULL, `show_class_room_information` INTEGER NOT NULL, `SHOW_INSTRUCTOR_NAME` INTEGER NOT NULL, `show_map` INTEGER NOT NULL, `show_membership_card_profile_info` INTEGER NOT NULL, `show_user_photo` INTEGER NOT NULL, `sort_appointments_by_date` INTEGER NOT NULL, `barcode_type` TEXT NOT NULL, `services_sort_order` TEXT NOT NULL, `geo_fence_alarm_threshold_min` INTEGER NOT NULL, `geo_fence_radius_meters` INTEGER NOT NULL, `autopay_first` INTEGER NOT NULL, `autopay_label` TEXT NOT NULL, `autopay_subheader` TEXT NOT NULL, `non_autopay_label` TEXT NOT NULL, `non_autopay_subheader` TEXT NOT NULL, `enable_messenger_ai` INTEGER NOT NULL, `messenger_ai_token` TEXT NOT NULL, `enable_custom_tab` INTEGER NOT NULL, `custom_tab_url` TEXT NOT NULL, `custom_tab_image` TEXT NOT NULL, `custom_tab_name` TEXT NOT NULL, `more_tab_custom_urls` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Keyed by promo_group_id. Unlike most tables it has no timestamp column, and sort_order
        // here is INTEGER, whereas staff stores its sort_order as TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `wap_promo_groups` (`promo_group_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `promo_group_gym_id` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL, PRIMARY KEY(`promo_group_id`))")
        // link_id is the AUTOINCREMENT key, declared NOT NULL. id is an ordinary INTEGER with no
        // key or index, so many rows can share one id and lookups by id scan the table. This table
        // has no timestamp column either.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `wap_location_info_links` (`link_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `label` TEXT NOT NULL, `url` TEXT NOT NULL)")
        // Composite key (id, site_id) with site_id stored as TEXT, unlike the INTEGER site_id in
        // passes or wap_location. sort_order is TEXT, so ordering by it compares strings and '10'
        // sorts before '9'. is_assistant and the two staff-type flags are INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `staff` (`id` INTEGER NOT NULL, `site_id` TEXT NOT NULL, `name` TEXT NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `email` TEXT NOT NULL, `image_url` TEXT NOT NULL, `gender` TEXT NOT NULL, `bio` TEXT NOT NULL, `sort_order` TEXT NOT NULL, `is_assistant` INTEGER NOT NULL, `is_reservation_staff` INTEGER NOT NULL, `is_appointment_staff` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`, `site_id`))")
        // Composite key (site_id, name), so each site keeps at most one row per setting name. type
        // and value are both TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `site_settings` (`site_id` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `value` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`site_id`, `name`))")
        // TEXT key on id. first_name, last_name and role are required TEXT columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `related_user_identity_info` (`id` TEXT NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `role` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Keyed by cache_id rather than id. id and client_id are TEXT and may repeat across rows,
        // while site_id is INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_business_link` (`cache_id` TEXT NOT NULL, `id` TEXT NOT NULL, `client_id` TEXT NOT NULL, `site_id` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`cache_id`))")
        // Holds only the key pair (id, site_id) and a timestamp, and both key columns are TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `liability_waiver_agreement_state` (`id` TEXT NOT NULL, `site_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`, `site_id`))")
        // Column names are camel case, unlike the snake case of most tables. The key is (userId,
        // siteId), and every column, each emergency contact field included, is NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `subscriber_user_profile` (`userId` TEXT NOT NULL, `siteId` TEXT NOT NULL, `addressLine` TEXT NOT NULL, `birthDate` TEXT NOT NULL, `city` TEXT NOT NULL, `country` TEXT NOT NULL, `email` TEXT NOT NULL, `emailOptIn` INTEGER NOT NULL, `emergencyContactInfoEmail` TEXT NOT NULL, `emergencyContactInfoName` TEXT NOT NULL, `emergencyContactInfoPhone` TEXT NOT NULL, `emergencyContactInfoRelationship` TEXT NOT NULL, `firstName` TEXT NOT NULL, `gender` TEXT NOT NULL, `homePhone` TEXT NOT NULL, `isCompany` INTEGER NOT NULL, `isMale` INTEGER NOT NULL, `lastName` TEXT NOT NULL, `liabilityRelease` INTEGER NOT NULL, `middleName` TEXT NOT NULL, `mobilePhone` TEXT NOT NULL, `postalCode` TEXT NOT NULL, `referredBy` TEXT NOT NULL, `state` TEXT NOT NULL, `workPhone` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`userId`, `siteId`))")
        // The key is (client_id, site_id) even though site_id is declared first. Every card and
        // billing column is nullable, and only site_id, client_id and timestamp are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `client_credit_card` (`site_id` TEXT NOT NULL, `client_id` TEXT NOT NULL, `card_type` TEXT, `last_four` TEXT, `card_holder` TEXT, `exp_month` TEXT, `exp_year` TEXT, `billing_address` TEXT, `billing_city` TEXT, `billing_state` TEXT, `billing_postal_code` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`client_id`, `site_id`))")
        // Same key shape as client_credit_card, (client_id, site_id), with a required TEXT
        // check_in_id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `client_assignable_id` (`site_id` TEXT NOT NULL, `client_id` TEXT NOT NULL, `check_in_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`client_id`, `site_id`))")
        // TEXT key on id. gym_id and group_id are TEXT, and number is the only INTEGER column
        // apart from timestamp.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `promos` (`id` TEXT NOT NULL, `gym_id` TEXT NOT NULL, `group_id` TEXT NOT NULL, `number` INTEGER NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `link` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // bma_id is an AUTOINCREMENT key declared NOT NULL, so validation expects notNull true for
        // it, unlike the id of purchase_history. spot_name is the only nullable column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `guest_bookings` (`bma_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `class_instance_id` INTEGER NOT NULL, `guest_name` TEXT NOT NULL, `site_id` INTEGER NOT NULL, `location_id` INTEGER NOT NULL, `spot_name` TEXT, `booking_id` TEXT NOT NULL, `cancellability_status` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)")
        // TEXT key on standard_id. The source_platform, business_id, source_model and source_id
        // columns are nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `standard_ids` (`standard_id` TEXT NOT NULL, `source_platform` TEXT, `business_id` TEXT, `source_model` TEXT, `source_id` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`standard_id`))")
        // Keyed by site_id, stored as TEXT. Every column except site_id and timestamp is nullable,
        // including the INTEGER columns iso_decimal_digits and sub_unit_multiplier.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `business_settings` (`site_id` TEXT NOT NULL, `currency_code` TEXT, `currency_symbol` TEXT, `iso_decimal_digits` INTEGER, `sub_unit_multiplier` INTEGER, `rounding_method` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`site_id`))")
        // TEXT key on business_standard_id. required_fields and referral_types are required TEXT
        // columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `consumer_profile_configuration` (`business_standard_id` TEXT NOT NULL, `required_fields` TEXT NOT NULL, `referral_types` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`business_standard_id`))")
        // Composite key (site_id, location_id), both TEXT. Every other column except timestamp is
        // nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `business_location_info` (`site_id` TEXT NOT NULL, `location_id` TEXT NOT NULL, `site_name` TEXT, `location_name` TEXT, `master_location_id` TEXT, `phone_number` TEXT, `timezone_id` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`site_id`, `location_id`))")
        // Room's own bookkeeping table. It is left out of dropAllTables, the invalidation tracker
        // and clearAllTables, so neither a clear nor a destructive reset removes it. The INSERT
        // that follows refreshes its single row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps one row under the fixed id 42 and overwrites its hash on each
        // run, so repeated calls never add rows. The hash written here must match the first hash
        // passed to the delegate.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7fa357a42f8bebfabdd7d84a9547e309')")
      }

      // Drops the same 30 tables as createAllTables, in the same order. SQLite drops each table's
      // indices with the table, so the two indices need no statement of their own. IF EXISTS lets
      // the call succeed on a file that lacks some tables. Room calls this for destructive resets,
      // after which createAllTables rebuilds everything and all cached rows are gone.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `wap_location`")
        connection.execSQL("DROP TABLE IF EXISTS `user`")
        connection.execSQL("DROP TABLE IF EXISTS `wap_global_settings`")
        connection.execSQL("DROP TABLE IF EXISTS `passes`")
        connection.execSQL("DROP TABLE IF EXISTS `user_site`")
        connection.execSQL("DROP TABLE IF EXISTS `payment_method`")
        connection.execSQL("DROP TABLE IF EXISTS `purchase_history`")
        connection.execSQL("DROP TABLE IF EXISTS `genderOptions`")
        connection.execSQL("DROP TABLE IF EXISTS `favorite_wap_location_id`")
        connection.execSQL("DROP TABLE IF EXISTS `service_categories`")
        connection.execSQL("DROP TABLE IF EXISTS `country`")
        connection.execSQL("DROP TABLE IF EXISTS `subscriber_tab`")
        connection.execSQL("DROP TABLE IF EXISTS `province`")
        connection.execSQL("DROP TABLE IF EXISTS `wap_location_info`")
        connection.execSQL("DROP TABLE IF EXISTS `wap_promo_groups`")
        connection.execSQL("DROP TABLE IF EXISTS `wap_location_info_links`")
        connection.execSQL("DROP TABLE IF EXISTS `staff`")
        connection.execSQL("DROP TABLE IF EXISTS `site_settings`")
        connection.execSQL("DROP TABLE IF EXISTS `related_user_identity_info`")
        connection.execSQL("DROP TABLE IF EXISTS `user_business_link`")
        connection.execSQL("DROP TABLE IF EXISTS `liability_waiver_agreement_state`")
        connection.execSQL("DROP TABLE IF EXISTS `subscriber_user_profile`")
        connection.execSQL("DROP TABLE IF EXISTS `client_credit_card`")
        connection.execSQL("DROP TABLE IF EXISTS `client_assignable_id`")
        connection.execSQL("DROP TABLE IF EXISTS `promos`")
        connection.execSQL("DROP TABLE IF EXISTS `guest_bookings`")
        connection.execSQL("DROP TABLE IF EXISTS `standard_ids`")
        connection.execSQL("DROP TABLE IF EXISTS `business_settings`")
        connection.execSQL("DROP TABLE IF EXISTS `consumer_profile_configuration`")
        connection.execSQL("DROP TABLE IF EXISTS `business_location_info`")
      }

      // No extra step after a fresh create, because createAllTables has already written the
      // identity row.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts the invalidation tracker on the opened connection. This is how writes to the tables
      // named in createInvalidationTracker reach observing queries; without this call those
      // queries would not refresh.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Drops any FTS sync triggers Room left on the file before migrations run, so old triggers
      // cannot fire while tables are altered. The shadow-table map in createInvalidationTracker is
      // empty, meaning this schema has no FTS tables, so normally there is nothing to drop.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // No follow-up after migrations. Checking the migrated tables is done in onValidateSchema,
      // which Room runs before this hook.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the 30 tables in creation order. For each table it fills a column map, a
      // foreign-key set and an index set with the expected definitions, reads the real definition
      // from the connection and compares the two. The first mismatch returns a failed result with
      // a message, and later tables are not checked, so fixing one failure can expose the next. A
      // table missing from the file reads back with no columns and fails too. Room treats a failed
      // result as a broken migration and stops opening the database.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // Keys must equal the column names. Map equality ignores insertion order, so a column a
        // migration appends with ALTER TABLE ADD COLUMN still matches as long as its name, type,
        // nullability and key position agree.
        val _columnsWapLocation: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, declared type, notNull, key position, default value and
        // origin. For id the values are INTEGER, notNull true, and position 1 because it is the
        // only key column; every non-key column uses 0. A null default means no default value is
        // expected. CREATED_FROM_ENTITY marks the expected side, while the definition read from
        // the file carries its own origin.
        _columnsWapLocation.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocation.put("location_name", TableInfo.Column("location_name", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocation.put("country", TableInfo.Column("country", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocation.put("city", TableInfo.Column("city", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocation.put("state", TableInfo.Column("state", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocation.put("address", TableInfo.Column("address", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocation.put("site_id", TableInfo.Column("site_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocation.put("location_id", TableInfo.Column("location_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // REAL matches the type declared for latitude. A migration that recreated the column as
        // INTEGER would fail here, since INTEGER and REAL have different SQLite affinities.
        _columnsWapLocation.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocation.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocation.put("is_favorite", TableInfo.Column("is_favorite", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocation.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // No table in this schema declares foreign keys, so this set and every later _foreignKeys
        // set stay empty. If a migration added a REFERENCES clause to any of these tables, the
        // read side would report a key the empty set lacks, and validation would fail.
        val _foreignKeysWapLocation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWapLocation: MutableSet<TableInfo.Index> = mutableSetOf()
        // TableInfo equality compares the table name, the column map and the foreign-key set, and
        // also the index sets when both sides have one.
        val _infoWapLocation: TableInfo = TableInfo("wap_location", _columnsWapLocation,
            _foreignKeysWapLocation, _indicesWapLocation)
        // read pulls the live table's columns, foreign keys and indices through the connection
        // passed to this hook, using the same name as the CREATE statement.
        val _existingWapLocation: TableInfo = read(connection, "wap_location")
        // A false result means some column, key position, nullability, foreign key or index
        // differs. Column types are compared by SQLite affinity rather than spelling, so a
        // declared type such as INT still matches INTEGER, but TEXT against INTEGER does not.
        if (!_infoWapLocation.equals(_existingWapLocation)) {
          // The message names the table and its entity class, then prints the expected TableInfo
          // after "Expected:" and the one read from the file after "Found:". trimMargin strips the
          // indentation and the leading pipe of each literal line. Every block below builds its
          // message the same way, so comparing the two printed definitions is the quickest way to
          // spot which column drifted.
          return RoomOpenDelegate.ValidationResult(false,
              """
              |wap_location(com.weldaza.fma.core.data.cache.entities.CachedWapLocation).
              | Expected:
              |""".trimMargin() + _infoWapLocation + """

              | Found:
              |""".trimMargin() + _existingWapLocation)
        }
        // Same steps as wap_location. The user table is the first one whose check also covers an
        // index.
        val _columnsUser: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUser.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("username", TableInfo.Column("username", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The key and the column name keep the capital F from the CREATE statement, and the two
        // must stay spelled alike.
        _columnsUser.put("First_name", TableInfo.Column("First_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("last_name", TableInfo.Column("last_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("address", TableInfo.Column("address", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("city", TableInfo.Column("city", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("state", TableInfo.Column("state", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("zip", TableInfo.Column("zip", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("gender", TableInfo.Column("gender", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("country", TableInfo.Column("country", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("marketing_opt_in", TableInfo.Column("marketing_opt_in", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("mobile_phone", TableInfo.Column("mobile_phone", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("profile_image_url", TableInfo.Column("profile_image_url", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("identity_user_id", TableInfo.Column("identity_user_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("corporation_names", TableInfo.Column("corporation_names", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("birth_date", TableInfo.Column("birth_date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUser: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUser: MutableSet<TableInfo.Index> = mutableSetOf()
        // Expected to match the CREATE INDEX on identity_user_id: not unique, one column,
        // ascending. Removing the index from the file, or from this set alone, makes the index
        // sets differ and the user check fail.
        _indicesUser.add(TableInfo.Index("index_user_identity_user_id", false,
            listOf("identity_user_id"), listOf("ASC")))
        val _infoUser: TableInfo = TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser)
        val _existingUser: TableInfo = read(connection, "user")
        if (!_infoUser.equals(_existingUser)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |user(com.weldaza.fma.core.data.cache.entities.CachedConnectUserProfile).
              | Expected:
              |""".trimMargin() + _infoUser + """

              | Found:
              |""".trimMargin() + _existingUser)
        }
        // Twelve expected columns, each of which must have a counterpart in the CREATE statement,
        // because one extra or missing column makes the maps unequal.
        val _columnsWapGlobalSettings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWapGlobalSettings.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapGlobalSettings.put("show_signed_in_visits_only", TableInfo.Column("show_signed_in_visits_only", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapGlobalSettings.put("show_visit_class_count", TableInfo.Column("show_visit_class_count", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapGlobalSettings.put("defer_add_user", TableInfo.Column("defer_add_user", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapGlobalSettings.put("hide_home_screen", TableInfo.Column("hide_home_screen",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapGlobalSettings.put("video_tab", TableInfo.Column("video_tab", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapGlobalSettings.put("sync_credit_card_with_profile",
            TableInfo.Column("sync_credit_card_with_profile", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapGlobalSettings.put("enable_metrics", TableInfo.Column("enable_metrics", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapGlobalSettings.put("whats_hot_label", TableInfo.Column("whats_hot_label", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapGlobalSettings.put("enable_achievements_feature",
            TableInfo.Column("enable_achievements_feature", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapGlobalSettings.put("enable_invite_a_friend",
            TableInfo.Column("enable_invite_a_friend", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapGlobalSettings.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWapGlobalSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWapGlobalSettings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWapGlobalSettings: TableInfo = TableInfo("wap_global_settings",
            _columnsWapGlobalSettings, _foreignKeysWapGlobalSettings, _indicesWapGlobalSettings)
        val _existingWapGlobalSettings: TableInfo = read(connection, "wap_global_settings")
        if (!_infoWapGlobalSettings.equals(_existingWapGlobalSettings)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |wap_global_settings(com.weldaza.fma.core.data.cache.entities.CachedWapGlobalSettings).
              | Expected:
              |""".trimMargin() + _infoWapGlobalSettings + """

              | Found:
              |""".trimMargin() + _existingWapGlobalSettings)
        }
        // passes has a single key column, so only id carries key position 1 and every other entry
        // uses 0.
        val _columnsPasses: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPasses.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPasses.put("product_id", TableInfo.Column("product_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPasses.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPasses.put("total_sessions", TableInfo.Column("total_sessions", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasses.put("sessions_remaining", TableInfo.Column("sessions_remaining", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasses.put("is_active", TableInfo.Column("is_active", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPasses.put("expiration_date", TableInfo.Column("expiration_date", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasses.put("activated_date", TableInfo.Column("activated_date", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasses.put("payment_date", TableInfo.Column("payment_date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPasses.put("is_unlimited", TableInfo.Column("is_unlimited", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPasses.put("program_id", TableInfo.Column("program_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPasses.put("program_type", TableInfo.Column("program_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPasses.put("site_name", TableInfo.Column("site_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPasses.put("site_id", TableInfo.Column("site_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPasses.put("client_id", TableInfo.Column("client_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPasses.put("user_id", TableInfo.Column("user_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPasses.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPasses: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPasses: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPasses: TableInfo = TableInfo("passes", _columnsPasses, _foreignKeysPasses,
            _indicesPasses)
        val _existingPasses: TableInfo = read(connection, "passes")
        if (!_infoPasses.equals(_existingPasses)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |passes(com.weldaza.fma.core.data.cache.entities.CachedPass).
              | Expected:
              |""".trimMargin() + _infoPasses + """

              | Found:
              |""".trimMargin() + _existingPasses)
        }
        // user_site expects five required columns besides the id key, with site_id and
        // site_client_id as INTEGER.
        val _columnsUserSite: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserSite.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserSite.put("connect_user_id", TableInfo.Column("connect_user_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserSite.put("site_id", TableInfo.Column("site_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserSite.put("site_name", TableInfo.Column("site_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserSite.put("site_client_id", TableInfo.Column("site_client_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserSite.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserSite: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserSite: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserSite: TableInfo = TableInfo("user_site", _columnsUserSite, _foreignKeysUserSite,
            _indicesUserSite)
        val _existingUserSite: TableInfo = read(connection, "user_site")
        if (!_infoUserSite.equals(_existingUserSite)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |user_site(com.weldaza.fma.core.data.cache.entities.CachedUserSite).
              | Expected:
              |""".trimMargin() + _infoUserSite + """

              | Found:
              |""".trimMargin() + _existingUserSite)
        }
        // The key column id is expected as TEXT. SQLite cannot change a column's type in place, so
        // turning it into INTEGER would need a migration that rebuilds the table.
        val _columnsPaymentMethod: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPaymentMethod.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentMethod.put("billing_info_id", TableInfo.Column("billing_info_id", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentMethod.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentMethod.put("credit_card_type", TableInfo.Column("credit_card_type", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentMethod.put("credit_card_last_four_digits",
            TableInfo.Column("credit_card_last_four_digits", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentMethod.put("expiration_date", TableInfo.Column("expiration_date", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentMethod.put("gift_card_id", TableInfo.Column("gift_card_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentMethod.put("balance", TableInfo.Column("balance", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentMethod.put("site_id", TableInfo.Column("site_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentMethod.put("site_name", TableInfo.Column("site_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentMethod.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPaymentMethod: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPaymentMethod: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPaymentMethod: TableInfo = TableInfo("payment_method", _columnsPaymentMethod,
            _foreignKeysPaymentMethod, _indicesPaymentMethod)
        val _existingPaymentMethod: TableInfo = read(connection, "payment_method")
        if (!_infoPaymentMethod.equals(_existingPaymentMethod)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |payment_method(com.weldaza.fma.core.data.cache.entities.CachedPaymentMethod).
              | Expected:
              |""".trimMargin() + _infoPaymentMethod + """

              | Found:
              |""".trimMargin() + _existingPaymentMethod)
        }
        // Columns are entered in declaration order, with id near the end. Position in this map has
        // no effect; only each name and its attributes count.
        val _columnsPurchaseHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPurchaseHistory.put("description", TableInfo.Column("description", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseHistory.put("sale_date", TableInfo.Column("sale_date", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseHistory.put("price_amount", TableInfo.Column("price_amount", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseHistory.put("purchase_amount", TableInfo.Column("purchase_amount", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull is false because the CREATE statement gives site_id no NOT NULL. It is the one
        // nullable column in purchase_history.
        _columnsPurchaseHistory.put("site_id", TableInfo.Column("site_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseHistory.put("user_id", TableInfo.Column("user_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // id is the key (position 1) yet notNull is false, because its clause, INTEGER PRIMARY KEY
        // AUTOINCREMENT, has no NOT NULL. Adding NOT NULL to the CREATE statement requires
        // switching this to true at the same time, or freshly created files and validated files
        // would disagree.
        _columnsPurchaseHistory.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseHistory.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchaseHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPurchaseHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPurchaseHistory: TableInfo = TableInfo("purchase_history",
            _columnsPurchaseHistory, _foreignKeysPurchaseHistory, _indicesPurchaseHistory)
        val _existingPurchaseHistory: TableInfo = read(connection, "purchase_history")
        if (!_infoPurchaseHistory.equals(_existingPurchaseHistory)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |purchase_history(com.weldaza.fma.core.data.cache.entities.CachedSaleItem).
              | Expected:
              |""".trimMargin() + _infoPurchaseHistory + """

              | Found:
              |""".trimMargin() + _existingPurchaseHistory)
        }
        // Worked example of key positions: PRIMARY KEY(site_id, id) makes site_id position 1 and
        // id position 2, even though id is entered first. Positions follow the order in the key
        // clause, so reordering that clause also means swapping these two numbers.
        val _columnsGenderOptions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGenderOptions.put("id", TableInfo.Column("id", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGenderOptions.put("site_id", TableInfo.Column("site_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGenderOptions.put("gender_option_name", TableInfo.Column("gender_option_name",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGenderOptions.put("is_active", TableInfo.Column("is_active", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGenderOptions.put("is_system", TableInfo.Column("is_system", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGenderOptions.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGenderOptions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGenderOptions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGenderOptions: TableInfo = TableInfo("genderOptions", _columnsGenderOptions,
            _foreignKeysGenderOptions, _indicesGenderOptions)
        val _existingGenderOptions: TableInfo = read(connection, "genderOptions")
        if (!_infoGenderOptions.equals(_existingGenderOptions)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |genderOptions(com.weldaza.fma.core.data.cache.entities.CachedGenderOption).
              | Expected:
              |""".trimMargin() + _infoGenderOptions + """

              | Found:
              |""".trimMargin() + _existingGenderOptions)
        }
        // favorite_wap_location_id has just two columns: wap_location_id at key position 1, and
        // the timestamp.
        val _columnsFavoriteWapLocationId: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFavoriteWapLocationId.put("wap_location_id", TableInfo.Column("wap_location_id",
            "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteWapLocationId.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFavoriteWapLocationId: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFavoriteWapLocationId: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFavoriteWapLocationId: TableInfo = TableInfo("favorite_wap_location_id",
            _columnsFavoriteWapLocationId, _foreignKeysFavoriteWapLocationId,
            _indicesFavoriteWapLocationId)
        val _existingFavoriteWapLocationId: TableInfo = read(connection, "favorite_wap_location_id")
        if (!_infoFavoriteWapLocationId.equals(_existingFavoriteWapLocationId)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |favorite_wap_location_id(com.weldaza.fma.core.data.cache.entities.CachedFavoriteWapLocationId).
              | Expected:
              |""".trimMargin() + _infoFavoriteWapLocationId + """

              | Found:
              |""".trimMargin() + _existingFavoriteWapLocationId)
        }
        // category_id gets position 1 and gym_id position 2, matching PRIMARY KEY(category_id,
        // gym_id). Here the entry order and the key order happen to agree.
        val _columnsServiceCategories: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsServiceCategories.put("category_id", TableInfo.Column("category_id", "INTEGER",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsServiceCategories.put("gym_id", TableInfo.Column("gym_id", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsServiceCategories.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsServiceCategories.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsServiceCategories.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysServiceCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesServiceCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoServiceCategories: TableInfo = TableInfo("service_categories",
            _columnsServiceCategories, _foreignKeysServiceCategories, _indicesServiceCategories)
        val _existingServiceCategories: TableInfo = read(connection, "service_categories")
        if (!_infoServiceCategories.equals(_existingServiceCategories)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |service_categories(com.weldaza.fma.core.data.cache.entities.CachedServiceCategory).
              | Expected:
              |""".trimMargin() + _infoServiceCategories + """

              | Found:
              |""".trimMargin() + _existingServiceCategories)
        }
        // country expects five columns. Only id is a key column, and only phone_code may hold
        // null.
        val _columnsCountry: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCountry.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCountry.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCountry.put("code", TableInfo.Column("code", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // phone_code is expected nullable, the only country column with notNull false.
        _columnsCountry.put("phone_code", TableInfo.Column("phone_code", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCountry.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCountry: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCountry: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCountry: TableInfo = TableInfo("country", _columnsCountry, _foreignKeysCountry,
            _indicesCountry)
        val _existingCountry: TableInfo = read(connection, "country")
        if (!_infoCountry.equals(_existingCountry)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |country(com.weldaza.fma.core.data.cache.entities.CachedCountry).
              | Expected:
              |""".trimMargin() + _infoCountry + """

              | Found:
              |""".trimMargin() + _existingCountry)
        }
        // subscriber_tab puts tab_id first in the map with position 2 and site_id later with
        // position 1, following PRIMARY KEY(site_id, tab_id).
        val _columnsSubscriberTab: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSubscriberTab.put("tab_id", TableInfo.Column("tab_id", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberTab.put("consumer_mode_name", TableInfo.Column("consumer_mode_name",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberTab.put("sort_order", TableInfo.Column("sort_order", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberTab.put("is_reservation", TableInfo.Column("is_reservation", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberTab.put("is_enrollment", TableInfo.Column("is_enrollment", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberTab.put("is_appointment", TableInfo.Column("is_appointment", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // type_group_ids and the following tab_data are the two nullable columns in this table.
        _columnsSubscriberTab.put("type_group_ids", TableInfo.Column("type_group_ids", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberTab.put("tab_data", TableInfo.Column("tab_data", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberTab.put("site_id", TableInfo.Column("site_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberTab.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSubscriberTab: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSubscriberTab: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSubscriberTab: TableInfo = TableInfo("subscriber_tab", _columnsSubscriberTab,
            _foreignKeysSubscriberTab, _indicesSubscriberTab)
        val _existingSubscriberTab: TableInfo = read(connection, "subscriber_tab")
        if (!_infoSubscriberTab.equals(_existingSubscriberTab)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |subscriber_tab(com.weldaza.fma.core.data.cache.entities.CachedSubscriberTab).
              | Expected:
              |""".trimMargin() + _infoSubscriberTab + """

              | Found:
              |""".trimMargin() + _existingSubscriberTab)
        }
        // province is checked like the others, and its block is the second and last one that adds
        // an index.
        val _columnsProvince: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProvince.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProvince.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProvince.put("code", TableInfo.Column("code", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProvince.put("countryCode", TableInfo.Column("countryCode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProvince.put("countryId", TableInfo.Column("countryId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProvince.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProvince: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProvince: MutableSet<TableInfo.Index> = mutableSetOf()
        // Matches the CREATE INDEX on province(countryId): not unique, ascending. Dropping that
        // index in a migration would leave the read side with an empty set and fail this check.
        _indicesProvince.add(TableInfo.Index("index_province_countryId", false,
            listOf("countryId"), listOf("ASC")))
        val _infoProvince: TableInfo = TableInfo("province", _columnsProvince, _foreignKeysProvince,
            _indicesProvince)
        val _existingProvince: TableInfo = read(connection, "province")
        if (!_infoProvince.equals(_existingProvince)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |province(com.weldaza.fma.core.data.cache.entities.CachedProvince).
              | Expected:
              |""".trimMargin() + _infoProvince + """

              | Found:
              |""".trimMargin() + _existingProvince)
        }
        // wap_location_info has the longest expected column list. Each entry must mirror the
        // CREATE statement in name, type and NOT NULL.
        val _columnsWapLocationInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWapLocationInfo.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("site_id", TableInfo.Column("site_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("location_id", TableInfo.Column("location_id", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("address", TableInfo.Column("address", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("address_2", TableInfo.Column("address_2", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("comments", TableInfo.Column("comments", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("email", TableInfo.Column("email", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("website", TableInfo.Column("website", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("monday", TableInfo.Column("monday", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("tuesday", TableInfo.Column("tuesday", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("wednesday", TableInfo.Column("wednesday", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("thursday", TableInfo.Column("thursday", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("friday", TableInfo.Column("friday", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("saturday", TableInfo.Column("saturday", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("sunday", TableInfo.Column("sunday", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("fitmetrix_button_label",
            TableInfo.Column("fitmetrix_button_label", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("fitmetrix_url_template",
            TableInfo.Column("fitmetrix_url_template", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // timestamp is entered between fitmetrix_url_template and appointment_description_lines,
        // just as in the CREATE statement, but its position has no effect on the comparison.
        _columnsWapLocationInfo.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("appointment_description_lines",
            TableInfo.Column("appointment_description_lines", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("appointments_days_ahead",
            TableInfo.Column("appointments_days_ahead", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_add_to_calendar",
            TableInfo.Column("enable_add_to_calendar", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_appointment_booking",
            TableInfo.Column("enable_appointment_booking", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_appointments", TableInfo.Column("enable_appointments",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_book_multiple", TableInfo.Column("enable_book_multiple",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_buy", TableInfo.Column("enable_buy", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_cc_payments", TableInfo.Column("enable_cc_payments",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_class_booking", TableInfo.Column("enable_class_booking",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_class_reviews", TableInfo.Column("enable_class_reviews",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_classes", TableInfo.Column("enable_classes", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_create_account", TableInfo.Column("enable_create_account",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_edit_profile", TableInfo.Column("enable_edit_profile",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_enrollment_booking",
            TableInfo.Column("enable_enrollment_booking", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_enrollments", TableInfo.Column("enable_enrollments",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_geo_fence", TableInfo.Column("enable_geo_fence",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_membership_card", TableInfo.Column("enable_membership_card",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_perkville", TableInfo.Column("enable_perkville",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_single_day_enrollments",
            TableInfo.Column("enable_single_day_enrollments", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_subscriber_tabs_appointments",
            TableInfo.Column("enable_subscriber_tabs_appointments", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_subscriber_tabs_classes",
            TableInfo.Column("enable_subscriber_tabs_classes", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_subscriber_tabs_enrollments",
            TableInfo.Column("enable_subscriber_tabs_enrollments", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_subscriber_tabs_management",
            TableInfo.Column("enable_subscriber_tabs_management", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_whats_hot", TableInfo.Column("enable_whats_hot",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("feedback_email", TableInfo.Column("feedback_email", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("group_appointment_programs",
            TableInfo.Column("group_appointment_programs", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("mbo_tabs_deny_list", TableInfo.Column("mbo_tabs_deny_list",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("service_categories_ids_filter",
            TableInfo.Column("service_categories_ids_filter", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("show_appointment_length",
            TableInfo.Column("show_appointment_length", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("show_book_filter", TableInfo.Column("show_book_filter",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("show_canceled_classes",
            TableInfo.Column("show_canceled_classes", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("show_class_capacity", TableInfo.Column("show_class_capacity",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("show_class_duration", TableInfo.Column("show_class_duration",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("show_class_room_information",
            TableInfo.Column("show_class_room_information", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The upper-case key and name must match the CREATE statement letter for letter, because
        // the column map is keyed by the exact string.
        _columnsWapLocationInfo.put("SHOW_INSTRUCTOR_NAME", TableInfo.Column("SHOW_INSTRUCTOR_NAME",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("show_map", TableInfo.Column("show_map", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("show_membership_card_profile_info",
            TableInfo.Column("show_membership_card_profile_info", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("show_user_photo", TableInfo.Column("show_user_photo", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("sort_appointments_by_date",
            TableInfo.Column("sort_appointments_by_date", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("barcode_type", TableInfo.Column("barcode_type", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("services_sort_order",
            TableInfo.Column("services_sort_order", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("geo_fence_alarm_threshold_min",
            TableInfo.Column("geo_fence_alarm_threshold_min", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("geo_fence_radius_meters",
            TableInfo.Column("geo_fence_radius_meters", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("autopay_first", TableInfo.Column("autopay_first", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("autopay_label", TableInfo.Column("autopay_label", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("autopay_subheader", TableInfo.Column("autopay_subheader", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("non_autopay_label", TableInfo.Column("non_autopay_label", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("non_autopay_subheader",
            TableInfo.Column("non_autopay_subheader", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_messenger_ai", TableInfo.Column("enable_messenger_ai",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("messenger_ai_token", TableInfo.Column("messenger_ai_token",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("enable_custom_tab", TableInfo.Column("enable_custom_tab",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("custom_tab_url", TableInfo.Column("custom_tab_url", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("custom_tab_image", TableInfo.Column("custom_tab_image", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("custom_tab_name", TableInfo.Column("custom_tab_name", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfo.put("more_tab_custom_urls",
            TableInfo.Column("more_tab_custom_urls", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // wap_location_info has neither foreign keys nor indices, so both sets stay empty.
        val _foreignKeysWapLocationInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWapLocationInfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWapLocationInfo: TableInfo = TableInfo("wap_location_info", _columnsWapLocationInfo,
            _foreignKeysWapLocationInfo, _indicesWapLocationInfo)
        val _existingWapLocationInfo: TableInfo = read(connection, "wap_location_info")
        if (!_infoWapLocationInfo.equals(_existingWapLocationInfo)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |wap_location_info(com.weldaza.fma.core.data.cache.entities.CachedWapLocationInfo).
              | Expected:
              |""".trimMargin() + _infoWapLocationInfo + """

              | Found:
              |""".trimMargin() + _existingWapLocationInfo)
        }
        // wap_promo_groups has four columns and no timestamp, and promo_group_id is the lone key
        // column.
        val _columnsWapPromoGroups: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWapPromoGroups.put("promo_group_id", TableInfo.Column("promo_group_id", "INTEGER",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapPromoGroups.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapPromoGroups.put("promo_group_gym_id", TableInfo.Column("promo_group_gym_id",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWapPromoGroups.put("sort_order", TableInfo.Column("sort_order", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWapPromoGroups: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWapPromoGroups: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWapPromoGroups: TableInfo = TableInfo("wap_promo_groups", _columnsWapPromoGroups,
            _foreignKeysWapPromoGroups, _indicesWapPromoGroups)
        val _existingWapPromoGroups: TableInfo = read(connection, "wap_promo_groups")
        if (!_infoWapPromoGroups.equals(_existingWapPromoGroups)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |wap_promo_groups(com.weldaza.fma.core.data.cache.entities.CachedPromoGroup).
              | Expected:
              |""".trimMargin() + _infoWapPromoGroups + """

              | Found:
              |""".trimMargin() + _existingWapPromoGroups)
        }
        // The expected definition for wap_location_info_links has four columns and no timestamp,
        // with link_id as the key.
        val _columnsWapLocationInfoLinks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // link_id is NOT NULL and at key position 1. Because its AUTOINCREMENT clause includes NOT
        // NULL, validation expects notNull true, unlike the id of purchase_history.
        _columnsWapLocationInfoLinks.put("link_id", TableInfo.Column("link_id", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        // id has position 0, because in this table it is an ordinary column, not the key.
        _columnsWapLocationInfoLinks.put("id", TableInfo.Column("id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfoLinks.put("label", TableInfo.Column("label", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWapLocationInfoLinks.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWapLocationInfoLinks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWapLocationInfoLinks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWapLocationInfoLinks: TableInfo = TableInfo("wap_location_info_links",
            _columnsWapLocationInfoLinks, _foreignKeysWapLocationInfoLinks,
            _indicesWapLocationInfoLinks)
        val _existingWapLocationInfoLinks: TableInfo = read(connection, "wap_location_info_links")
        if (!_infoWapLocationInfoLinks.equals(_existingWapLocationInfoLinks)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |wap_location_info_links(com.weldaza.fma.core.data.cache.entities.CachedWapSocialLink).
              | Expected:
              |""".trimMargin() + _infoWapLocationInfoLinks + """

              | Found:
              |""".trimMargin() + _existingWapLocationInfoLinks)
        }
        // staff is validated with a two-column key and mixed types: id is INTEGER and site_id is
        // TEXT.
        val _columnsStaff: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStaff.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // site_id is TEXT and at key position 2 here, following PRIMARY KEY(id, site_id). Other
        // tables store site_id as INTEGER, so its declared type must be read per table.
        _columnsStaff.put("site_id", TableInfo.Column("site_id", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStaff.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStaff.put("first_name", TableInfo.Column("first_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStaff.put("last_name", TableInfo.Column("last_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStaff.put("email", TableInfo.Column("email", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStaff.put("image_url", TableInfo.Column("image_url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStaff.put("gender", TableInfo.Column("gender", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStaff.put("bio", TableInfo.Column("bio", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // sort_order is expected as TEXT, so SQL ordering on it compares strings, and '10' sorts
        // before '9'.
        _columnsStaff.put("sort_order", TableInfo.Column("sort_order", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStaff.put("is_assistant", TableInfo.Column("is_assistant", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStaff.put("is_reservation_staff", TableInfo.Column("is_reservation_staff", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaff.put("is_appointment_staff", TableInfo.Column("is_appointment_staff", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaff.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStaff: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStaff: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStaff: TableInfo = TableInfo("staff", _columnsStaff, _foreignKeysStaff, _indicesStaff)
        val _existingStaff: TableInfo = read(connection, "staff")
        if (!_infoStaff.equals(_existingStaff)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |staff(com.weldaza.fma.core.data.cache.entities.CachedStaff).
              | Expected:
              |""".trimMargin() + _infoStaff + """

              | Found:
              |""".trimMargin() + _existingStaff)
        }
        // site_settings stores each setting as a name with a TEXT type and a TEXT value, keyed per
        // site.
        val _columnsSiteSettings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSiteSettings.put("site_id", TableInfo.Column("site_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // name is at key position 2 after site_id, matching PRIMARY KEY(site_id, name).
        _columnsSiteSettings.put("name", TableInfo.Column("name", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteSettings.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteSettings.put("value", TableInfo.Column("value", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteSettings.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSiteSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSiteSettings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSiteSettings: TableInfo = TableInfo("site_settings", _columnsSiteSettings,
            _foreignKeysSiteSettings, _indicesSiteSettings)
        val _existingSiteSettings: TableInfo = read(connection, "site_settings")
        if (!_infoSiteSettings.equals(_existingSiteSettings)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |site_settings(com.weldaza.fma.core.data.cache.entities.GenericCachedSiteSetting).
              | Expected:
              |""".trimMargin() + _infoSiteSettings + """

              | Found:
              |""".trimMargin() + _existingSiteSettings)
        }
        // related_user_identity_info has a single TEXT key column and three required TEXT columns
        // besides the timestamp.
        val _columnsRelatedUserIdentityInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRelatedUserIdentityInfo.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRelatedUserIdentityInfo.put("first_name", TableInfo.Column("first_name", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRelatedUserIdentityInfo.put("last_name", TableInfo.Column("last_name", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRelatedUserIdentityInfo.put("role", TableInfo.Column("role", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRelatedUserIdentityInfo.put("timestamp", TableInfo.Column("timestamp", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRelatedUserIdentityInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRelatedUserIdentityInfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRelatedUserIdentityInfo: TableInfo = TableInfo("related_user_identity_info",
            _columnsRelatedUserIdentityInfo, _foreignKeysRelatedUserIdentityInfo,
            _indicesRelatedUserIdentityInfo)
        val _existingRelatedUserIdentityInfo: TableInfo = read(connection, "related_user_identity_info")
        if (!_infoRelatedUserIdentityInfo.equals(_existingRelatedUserIdentityInfo)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |related_user_identity_info(com.weldaza.fma.core.data.cache.entities.CachedRelatedUserIdentityInfo).
              | Expected:
              |""".trimMargin() + _infoRelatedUserIdentityInfo + """

              | Found:
              |""".trimMargin() + _existingRelatedUserIdentityInfo)
        }
        // user_business_link is keyed by cache_id. The id column that follows has position 0 and
        // is not unique.
        val _columnsUserBusinessLink: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserBusinessLink.put("cache_id", TableInfo.Column("cache_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserBusinessLink.put("id", TableInfo.Column("id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserBusinessLink.put("client_id", TableInfo.Column("client_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserBusinessLink.put("site_id", TableInfo.Column("site_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserBusinessLink.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserBusinessLink: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserBusinessLink: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserBusinessLink: TableInfo = TableInfo("user_business_link",
            _columnsUserBusinessLink, _foreignKeysUserBusinessLink, _indicesUserBusinessLink)
        val _existingUserBusinessLink: TableInfo = read(connection, "user_business_link")
        if (!_infoUserBusinessLink.equals(_existingUserBusinessLink)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |user_business_link(com.weldaza.fma.core.data.cache.entities.CachedUserBusinessLink).
              | Expected:
              |""".trimMargin() + _infoUserBusinessLink + """

              | Found:
              |""".trimMargin() + _existingUserBusinessLink)
        }
        // liability_waiver_agreement_state expects only its two key columns and a timestamp.
        val _columnsLiabilityWaiverAgreementState: MutableMap<String, TableInfo.Column> =
            mutableMapOf()
        _columnsLiabilityWaiverAgreementState.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLiabilityWaiverAgreementState.put("site_id", TableInfo.Column("site_id", "TEXT",
            true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiabilityWaiverAgreementState.put("timestamp", TableInfo.Column("timestamp",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLiabilityWaiverAgreementState: MutableSet<TableInfo.ForeignKey> =
            mutableSetOf()
        val _indicesLiabilityWaiverAgreementState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLiabilityWaiverAgreementState: TableInfo = TableInfo("liability_waiver_agreement_state",
            _columnsLiabilityWaiverAgreementState, _foreignKeysLiabilityWaiverAgreementState,
            _indicesLiabilityWaiverAgreementState)
        val _existingLiabilityWaiverAgreementState: TableInfo = read(connection,
            "liability_waiver_agreement_state")
        if (!_infoLiabilityWaiverAgreementState.equals(_existingLiabilityWaiverAgreementState)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |liability_waiver_agreement_state(com.weldaza.fma.core.data.cache.entities.CachedLiabilityWaiverAgreementState).
              | Expected:
              |""".trimMargin() + _infoLiabilityWaiverAgreementState + """

              | Found:
              |""".trimMargin() + _existingLiabilityWaiverAgreementState)
        }
        // Camel-case keys must match the CREATE statement exactly. userId is at key position 1 and
        // siteId at position 2.
        val _columnsSubscriberUserProfile: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSubscriberUserProfile.put("userId", TableInfo.Column("userId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("siteId", TableInfo.Column("siteId", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("addressLine", TableInfo.Column("addressLine", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("birthDate", TableInfo.Column("birthDate", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("city", TableInfo.Column("city", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("country", TableInfo.Column("country", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("email", TableInfo.Column("email", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("emailOptIn", TableInfo.Column("emailOptIn", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("emergencyContactInfoEmail",
            TableInfo.Column("emergencyContactInfoEmail", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("emergencyContactInfoName",
            TableInfo.Column("emergencyContactInfoName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("emergencyContactInfoPhone",
            TableInfo.Column("emergencyContactInfoPhone", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("emergencyContactInfoRelationship",
            TableInfo.Column("emergencyContactInfoRelationship", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("firstName", TableInfo.Column("firstName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("gender", TableInfo.Column("gender", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("homePhone", TableInfo.Column("homePhone", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("isCompany", TableInfo.Column("isCompany", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("isMale", TableInfo.Column("isMale", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("lastName", TableInfo.Column("lastName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("liabilityRelease", TableInfo.Column("liabilityRelease",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("middleName", TableInfo.Column("middleName", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("mobilePhone", TableInfo.Column("mobilePhone", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("postalCode", TableInfo.Column("postalCode", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("referredBy", TableInfo.Column("referredBy", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("state", TableInfo.Column("state", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("workPhone", TableInfo.Column("workPhone", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriberUserProfile.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSubscriberUserProfile: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSubscriberUserProfile: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSubscriberUserProfile: TableInfo = TableInfo("subscriber_user_profile",
            _columnsSubscriberUserProfile, _foreignKeysSubscriberUserProfile,
            _indicesSubscriberUserProfile)
        val _existingSubscriberUserProfile: TableInfo = read(connection, "subscriber_user_profile")
        if (!_infoSubscriberUserProfile.equals(_existingSubscriberUserProfile)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |subscriber_user_profile(com.weldaza.fma.core.data.cache.entities.CachedSubscriberClientProfile).
              | Expected:
              |""".trimMargin() + _infoSubscriberUserProfile + """

              | Found:
              |""".trimMargin() + _existingSubscriberUserProfile)
        }
        val _columnsClientCreditCard: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // site_id is entered first yet has key position 2, while client_id has position 1. This
        // matches PRIMARY KEY(client_id, site_id), not the column order.
        _columnsClientCreditCard.put("site_id", TableInfo.Column("site_id", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClientCreditCard.put("client_id", TableInfo.Column("client_id", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        // card_type and every later card or billing column are expected nullable, in line with the
        // CREATE statement.
        _columnsClientCreditCard.put("card_type", TableInfo.Column("card_type", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClientCreditCard.put("last_four", TableInfo.Column("last_four", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClientCreditCard.put("card_holder", TableInfo.Column("card_holder", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClientCreditCard.put("exp_month", TableInfo.Column("exp_month", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClientCreditCard.put("exp_year", TableInfo.Column("exp_year", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClientCreditCard.put("billing_address", TableInfo.Column("billing_address", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClientCreditCard.put("billing_city", TableInfo.Column("billing_city", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClientCreditCard.put("billing_state", TableInfo.Column("billing_state", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClientCreditCard.put("billing_postal_code",
            TableInfo.Column("billing_postal_code", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClientCreditCard.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysClientCreditCard: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesClientCreditCard: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoClientCreditCard: TableInfo = TableInfo("client_credit_card",
            _columnsClientCreditCard, _foreignKeysClientCreditCard, _indicesClientCreditCard)
        val _existingClientCreditCard: TableInfo = read(connection, "client_credit_card")
        if (!_infoClientCreditCard.equals(_existingClientCreditCard)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |client_credit_card(com.weldaza.fma.core.data.cache.entities.CachedClientCreditCard).
              | Expected:
              |""".trimMargin() + _infoClientCreditCard + """

              | Found:
              |""".trimMargin() + _existingClientCreditCard)
        }
        // Same key layout as client_credit_card: client_id at position 1 and site_id at position
        // 2.
        val _columnsClientAssignableId: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsClientAssignableId.put("site_id", TableInfo.Column("site_id", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClientAssignableId.put("client_id", TableInfo.Column("client_id", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClientAssignableId.put("check_in_id", TableInfo.Column("check_in_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClientAssignableId.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysClientAssignableId: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesClientAssignableId: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoClientAssignableId: TableInfo = TableInfo("client_assignable_id",
            _columnsClientAssignableId, _foreignKeysClientAssignableId, _indicesClientAssignableId)
        val _existingClientAssignableId: TableInfo = read(connection, "client_assignable_id")
        if (!_infoClientAssignableId.equals(_existingClientAssignableId)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |client_assignable_id(com.weldaza.fma.core.data.cache.entities.CachedSubscriberClientCheckInId).
              | Expected:
              |""".trimMargin() + _infoClientAssignableId + """

              | Found:
              |""".trimMargin() + _existingClientAssignableId)
        }
        // promos has a single TEXT key, id, and all other columns are required.
        val _columnsPromos: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPromos.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPromos.put("gym_id", TableInfo.Column("gym_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPromos.put("group_id", TableInfo.Column("group_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPromos.put("number", TableInfo.Column("number", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPromos.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPromos.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPromos.put("link", TableInfo.Column("link", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPromos.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPromos: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPromos: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPromos: TableInfo = TableInfo("promos", _columnsPromos, _foreignKeysPromos,
            _indicesPromos)
        val _existingPromos: TableInfo = read(connection, "promos")
        if (!_infoPromos.equals(_existingPromos)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |promos(com.weldaza.fma.core.data.cache.entities.CachedPromo).
              | Expected:
              |""".trimMargin() + _infoPromos + """

              | Found:
              |""".trimMargin() + _existingPromos)
        }
        val _columnsGuestBookings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // bma_id is expected notNull true and at key position 1, matching its AUTOINCREMENT NOT
        // NULL clause.
        _columnsGuestBookings.put("bma_id", TableInfo.Column("bma_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGuestBookings.put("class_instance_id", TableInfo.Column("class_instance_id",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGuestBookings.put("guest_name", TableInfo.Column("guest_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGuestBookings.put("site_id", TableInfo.Column("site_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGuestBookings.put("location_id", TableInfo.Column("location_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // spot_name is the one column of guest_bookings expected to be nullable.
        _columnsGuestBookings.put("spot_name", TableInfo.Column("spot_name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGuestBookings.put("booking_id", TableInfo.Column("booking_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGuestBookings.put("cancellability_status",
            TableInfo.Column("cancellability_status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGuestBookings.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGuestBookings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGuestBookings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGuestBookings: TableInfo = TableInfo("guest_bookings", _columnsGuestBookings,
            _foreignKeysGuestBookings, _indicesGuestBookings)
        val _existingGuestBookings: TableInfo = read(connection, "guest_bookings")
        if (!_infoGuestBookings.equals(_existingGuestBookings)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |guest_bookings(com.weldaza.fma.core.data.cache.entities.CachedGuestBooking).
              | Expected:
              |""".trimMargin() + _infoGuestBookings + """

              | Found:
              |""".trimMargin() + _existingGuestBookings)
        }
        // standard_ids requires only standard_id and timestamp.
        val _columnsStandardIds: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStandardIds.put("standard_id", TableInfo.Column("standard_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // This and the next three columns are expected nullable, matching their TEXT declarations
        // without NOT NULL.
        _columnsStandardIds.put("source_platform", TableInfo.Column("source_platform", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStandardIds.put("business_id", TableInfo.Column("business_id", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStandardIds.put("source_model", TableInfo.Column("source_model", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStandardIds.put("source_id", TableInfo.Column("source_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStandardIds.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStandardIds: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStandardIds: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStandardIds: TableInfo = TableInfo("standard_ids", _columnsStandardIds,
            _foreignKeysStandardIds, _indicesStandardIds)
        val _existingStandardIds: TableInfo = read(connection, "standard_ids")
        if (!_infoStandardIds.equals(_existingStandardIds)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |standard_ids(com.weldaza.fma.core.data.cache.entities.CachedStandardId).
              | Expected:
              |""".trimMargin() + _infoStandardIds + """

              | Found:
              |""".trimMargin() + _existingStandardIds)
        }
        // business_settings is keyed by a TEXT site_id, and almost every other column may hold
        // null.
        val _columnsBusinessSettings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBusinessSettings.put("site_id", TableInfo.Column("site_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinessSettings.put("currency_code", TableInfo.Column("currency_code", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinessSettings.put("currency_symbol", TableInfo.Column("currency_symbol", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // iso_decimal_digits and sub_unit_multiplier are nullable INTEGER columns, unlike most
        // INTEGER columns in this schema, which are NOT NULL.
        _columnsBusinessSettings.put("iso_decimal_digits", TableInfo.Column("iso_decimal_digits",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinessSettings.put("sub_unit_multiplier", TableInfo.Column("sub_unit_multiplier",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinessSettings.put("rounding_method", TableInfo.Column("rounding_method", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinessSettings.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBusinessSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBusinessSettings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBusinessSettings: TableInfo = TableInfo("business_settings",
            _columnsBusinessSettings, _foreignKeysBusinessSettings, _indicesBusinessSettings)
        val _existingBusinessSettings: TableInfo = read(connection, "business_settings")
        if (!_infoBusinessSettings.equals(_existingBusinessSettings)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |business_settings(com.weldaza.fma.core.data.cache.entities.CachedBusinessSettings).
              | Expected:
              |""".trimMargin() + _infoBusinessSettings + """

              | Found:
              |""".trimMargin() + _existingBusinessSettings)
        }
        // consumer_profile_configuration expects four required columns keyed by
        // business_standard_id.
        val _columnsConsumerProfileConfiguration: MutableMap<String, TableInfo.Column> =
            mutableMapOf()
        // business_standard_id is the sole key column, TEXT and required.
        _columnsConsumerProfileConfiguration.put("business_standard_id",
            TableInfo.Column("business_standard_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConsumerProfileConfiguration.put("required_fields",
            TableInfo.Column("required_fields", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConsumerProfileConfiguration.put("referral_types",
            TableInfo.Column("referral_types", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConsumerProfileConfiguration.put("timestamp", TableInfo.Column("timestamp", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConsumerProfileConfiguration: MutableSet<TableInfo.ForeignKey> =
            mutableSetOf()
        val _indicesConsumerProfileConfiguration: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoConsumerProfileConfiguration: TableInfo =
            TableInfo("consumer_profile_configuration", _columnsConsumerProfileConfiguration,
            _foreignKeysConsumerProfileConfiguration, _indicesConsumerProfileConfiguration)
        val _existingConsumerProfileConfiguration: TableInfo = read(connection,
            "consumer_profile_configuration")
        if (!_infoConsumerProfileConfiguration.equals(_existingConsumerProfileConfiguration)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |consumer_profile_configuration(com.weldaza.fma.core.data.cache.entities.CachedConsumerProfileConfiguration).
              | Expected:
              |""".trimMargin() + _infoConsumerProfileConfiguration + """

              | Found:
              |""".trimMargin() + _existingConsumerProfileConfiguration)
        }
        // business_location_info is the last table checked. If it passes, the whole schema
        // matched.
        val _columnsBusinessLocationInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBusinessLocationInfo.put("site_id", TableInfo.Column("site_id", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        // location_id is at key position 2 after site_id, both TEXT, matching PRIMARY KEY(site_id,
        // location_id).
        _columnsBusinessLocationInfo.put("location_id", TableInfo.Column("location_id", "TEXT", true,
            2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinessLocationInfo.put("site_name", TableInfo.Column("site_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinessLocationInfo.put("location_name", TableInfo.Column("location_name", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinessLocationInfo.put("master_location_id",
            TableInfo.Column("master_location_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinessLocationInfo.put("phone_number", TableInfo.Column("phone_number", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinessLocationInfo.put("timezone_id", TableInfo.Column("timezone_id", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinessLocationInfo.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBusinessLocationInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBusinessLocationInfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBusinessLocationInfo: TableInfo = TableInfo("business_location_info",
            _columnsBusinessLocationInfo, _foreignKeysBusinessLocationInfo,
            _indicesBusinessLocationInfo)
        val _existingBusinessLocationInfo: TableInfo = read(connection, "business_location_info")
        if (!_infoBusinessLocationInfo.equals(_existingBusinessLocationInfo)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |business_location_info(com.weldaza.fma.core.data.cache.entities.CachedBusinessLocationInfo).
              | Expected:
              |""".trimMargin() + _infoBusinessLocationInfo + """

              | Found:
              |""".trimMargin() + _existingBusinessLocationInfo)
        }
        // Reached only after all 30 comparisons pass. A successful result needs no message, so it
        // carries null.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Builds the tracker that records writes to the listed tables and notifies queries observing
   * them. Both maps are empty because the schema has no FTS shadow tables and no views. The table
   * list must contain every table a DAO query may observe, because a table left out would never
   * trigger a refresh of queries that read it.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The 30 names match the SQL names in createAllTables, genderOptions included, and are listed
    // in the same order.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "wap_location", "user",
        "wap_global_settings", "passes", "user_site", "payment_method", "purchase_history",
        "genderOptions", "favorite_wap_location_id", "service_categories", "country",
        "subscriber_tab", "province", "wap_location_info", "wap_promo_groups",
        "wap_location_info_links", "staff", "site_settings", "related_user_identity_info",
        "user_business_link", "liability_waiver_agreement_state", "subscriber_user_profile",
        "client_credit_card", "client_assignable_id", "promos", "guest_bookings", "standard_ids",
        "business_settings", "consumer_profile_configuration", "business_location_info")
  }

  /**
   * Deletes every row from the 30 listed tables while keeping the tables, their indices and
   * room_master_table, so the schema and the identity hash survive. The false argument tells
   * performClear that no foreign keys are involved, which agrees with the empty foreign-key sets
   * in onValidateSchema, so the order of deletion does not matter. A table left off this list
   * would keep its rows after a clear.
   */
  public override fun clearAllTables() {
    super.performClear(false, "wap_location", "user", "wap_global_settings", "passes", "user_site",
        "payment_method", "purchase_history", "genderOptions", "favorite_wap_location_id",
        "service_categories", "country", "subscriber_tab", "province", "wap_location_info",
        "wap_promo_groups", "wap_location_info_links", "staff", "site_settings",
        "related_user_identity_info", "user_business_link", "liability_waiver_agreement_state",
        "subscriber_user_profile", "client_credit_card", "client_assignable_id", "promos",
        "guest_bookings", "standard_ids", "business_settings", "consumer_profile_configuration",
        "business_location_info")
  }

  /**
   * This database declares no auto-migrations, so the spec map is not used and the returned list
   * is empty. Moving an older file to version 62 depends entirely on migrations or fallback
   * options set up when the database is built.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val autoMigrations: MutableList<Migration> = mutableListOf()
    return autoMigrations
  }

  /**
   * Maps each DAO type to the type converter classes its implementation reports, with one entry
   * per accessor, 28 in all. Room reads this map to know which converter instances each DAO needs.
   * The keys are the declared DAO types, such as ForcedLogoutCache and BmaDao, so each key must
   * equal the type the matching accessor returns. The value comes from the implementation class.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Most implementations expose their list through a member called on the class, but the
    // member's name varies between classes, and two entries read an emptyTypes property instead.
    // Each value only has to be a List<KClass<*>>.
    _typeConvertersMap.put(WapLocationDao::class, WapLocationDao_Impl.getRequiredTypeConverterClasses())
    _typeConvertersMap.put(WapGlobalSettingsDao::class, WapGlobalSettingsDaoImpl.getRequiredTypeConverters())
    _typeConvertersMap.put(WapLocationInfoDao::class, WapLocationInfoDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserDao::class, UserDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PassesDao::class, PassesDao_Impl.getRequiredTypeConverterClasses())
    _typeConvertersMap.put(UserSiteDao::class, UserSiteDao_Impl.getRequiredTypeConverterClasses())
    _typeConvertersMap.put(PaymentMethodDao::class, PaymentMethodDao_Impl.getDependencies())
    _typeConvertersMap.put(PurchaseHistoryDao::class, PurchaseHistoryDao_Impl.getRequiredTypeConverterClasses())
    _typeConvertersMap.put(GenderOptionsDao::class, GenderOptionsDao_Impl.getRequiredTypeConverterClasses())
    _typeConvertersMap.put(FavoriteWapLocationDao::class, FavoriteLocationIdDao_Impl.getRequiredTypeConverterClasses())
    _typeConvertersMap.put(ServiceCategoryDao::class, ServiceCategoryDao_Impl.getRequiredTypeConverterClasses())
    _typeConvertersMap.put(CountryDao::class, CountryDao_Impl.getRequiredTypeConverterClasses())
    _typeConvertersMap.put(SubscriberTabDao::class, SubscriberTabDao_Impl.getRequiredTypeConverterClasses())
    _typeConvertersMap.put(ProvinceDao::class, ProvinceDao_Impl.getRequiredTypeConverterClasses())
    _typeConvertersMap.put(StaffDao::class, StaffDao_Impl.getRequiredTypeConverterClasses())
    _typeConvertersMap.put(SiteSettingsDao::class, SiteSettingsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RelatedUserIdentityInfoDao::class, RelatedUserIdentityInfoDao_Impl.getRequiredTypeConverterClasses())
    _typeConvertersMap.put(UserBusinessLinkDao::class, UserBusinessLinkDao_Impl.getRequiredTypeConverters())
    // The LiabilityWaiverDao entry takes the emptyTypes property of LiabilityWaiverAgreementDao,
    // the class that backs that DAO's field.
    _typeConvertersMap.put(LiabilityWaiverDao::class, LiabilityWaiverAgreementDao.emptyTypes)
    _typeConvertersMap.put(SubscriberUserProfileDao::class, SubscriberUserProfileDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(ClientCreditCardDao::class, ClientCreditCardDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ClientAssignableIdDao::class, ClientAssignableIdDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(BmaDao::class, PromoDao_Impl.getRequiredTypeConverterClasses())
    // The entry for the ForcedLogoutCache type takes its list from GuestBookingDao, the class
    // built for guestBookingDao().
    _typeConvertersMap.put(ForcedLogoutCache::class, GuestBookingDao.getRequiredConverters())
    _typeConvertersMap.put(StandardIdDao::class, StandardIdDaoImpl.getRequiredTables())
    _typeConvertersMap.put(BusinessSettingsDao::class, BusinessSettingsDao_Impl.getRequiredTypeConverters())
    // ConsumerProfileConfigDao takes the emptyTypes property of ConsumerProfileConfigurationDao,
    // the class that its field constructs.
    _typeConvertersMap.put(ConsumerProfileConfigDao::class, ConsumerProfileConfigurationDao.emptyTypes)
    _typeConvertersMap.put(BusinessLocationInfoDao::class, BusinessLocationInfoDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty, matching createAutoMigrations, because this database needs no AutoMigrationSpec class.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Each accessor returns its Lazy's value. The first call builds the DAO and caches it, and every
   * later call on this database instance returns that same object.
   */
  public override fun wapLocationDao(): WapLocationDao = _wapLocationDao.value

  public override fun wapGlobalSettingsDao(): WapGlobalSettingsDao = _userDao.value

  public override fun wapLocationInfoDao(): WapLocationInfoDao = _wapLocationInfoDao.value

  public override fun userDao(): UserDao = _globalSettingsDao.value

  public override fun passesDao(): PassesDao = _passesDao.value

  public override fun userSiteDao(): UserSiteDao = _userSiteDao.value

  public override fun paymentMethodDao(): PaymentMethodDao = _paymentMethodDao.value

  public override fun purchaseHistoryDao(): PurchaseHistoryDao = _purchaseHistoryDao.value

  public override fun genderOptionsDao(): GenderOptionsDao = _genderOptionsDao.value

  public override fun favoriteWapLocationDao(): FavoriteWapLocationDao = _favoriteLocationIdDao.value

  public override fun serviceCategoryDao(): ServiceCategoryDao = _serviceCategoryDao.value

  public override fun countryDao(): CountryDao = _countryDao.value

  public override fun subscriberTabDao(): SubscriberTabDao = _subscriberTabDao.value

  public override fun provinceDao(): ProvinceDao = _provinceDao.value

  public override fun staffDao(): StaffDao = _staffDao.value

  public override fun siteSettingsDao(): SiteSettingsDao = _siteSettingsDao.value

  public override fun relatedUserIdentityInfoDao(): RelatedUserIdentityInfoDao =
      _relatedUserIdentityInfoDao.value

  public override fun userBusinessLinkDao(): UserBusinessLinkDao = _subscriberUserProfileDao.value

  public override fun liabilityWaiverDao(): LiabilityWaiverDao = _clientCreditCardDao.value

  public override fun subscriberUserProfileDao(): SubscriberUserProfileDao = _wapPromoGroupDao.value

  public override fun clientCreditCardDao(): ClientCreditCardDao = _wapLocationInfoLinkDao.value

  public override fun clientAssignableIdDao(): ClientAssignableIdDao = _standardIdDao.value

  public override fun bmaDao(): BmaDao = _promoDao.value

  /**
   * The return type is ForcedLogoutCache, so the guestBookingDao declaration in BmaDatabase must
   * use that type or a supertype of it for this override to compile.
   */
  public override fun guestBookingDao(): ForcedLogoutCache = _guestBookingDao.value

  public override fun standardIdDao(): StandardIdDao = _businessLocationInfoDao.value

  public override fun businessSettingsDao(): BusinessSettingsDao = _clientAssignableIdDao.value

  /**
   * This accessor and consumerProfileConfigurationDao() return different DAOs. This one gives the
   * ConsumerProfileConfigDao held in _businessSettingsDao.
   */
  public override fun consumerProfileConfigDao(): ConsumerProfileConfigDao = _businessSettingsDao.value

  public override fun consumerProfileConfigurationDao(): BusinessLocationInfoDao =
      _consumerProfileConfigurationDao.value
}
