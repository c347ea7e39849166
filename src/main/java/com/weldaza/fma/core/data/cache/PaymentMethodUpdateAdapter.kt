/*
 * Builds the UPDATE OR IGNORE statement for payment_method and binds an entity to it. Positions 1
 * to 11 set every column, including id, and position 12 binds the same id for the WHERE clause.
 * The row is therefore found by its current id and its id is rewritten unchanged. An update that
 * would break a constraint is skipped and counts as 0 changed rows.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.PaymentMethodEntity

public class PaymentMethodUpdateAdapter : EntityDeleteOrUpdateAdapter<PaymentMethodEntity>() {
  protected override fun createQuery(): String =
      "UPDATE OR IGNORE `payment_method` SET `id` = ?,`billing_info_id` = ?,`type` = ?,`credit_card_type` = ?,`credit_card_last_four_digits` = ?,`expiration_date` = ?,`gift_card_id` = ?,`balance` = ?,`site_id` = ?,`site_name` = ?,`timestamp` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: PaymentMethodEntity) {
    statement.bindText(1, entity.id)
    statement.bindLong(2, entity.billingInfoId)
    statement.bindText(3, entity.type)
    statement.bindText(4, entity.creditCardType)
    statement.bindText(5, entity.creditCardLastFourDigits)
    statement.bindText(6, entity.expirationDate)
    statement.bindText(7, entity.giftCardId)
    statement.bindText(8, entity.balance)
    statement.bindLong(9, entity.siteId.toLong())
    statement.bindText(10, entity.siteName)
    statement.bindLong(11, entity.timestamp)
    statement.bindText(12, entity.id)
  }
}
