/*
 * Builds the INSERT OR IGNORE statement for payment_method and binds one entity's fields to its
 * eleven placeholders. The positions in bind must follow the column list in the SQL exactly, so
 * adding a column means changing both. A row that breaks a constraint is skipped silently and does
 * not replace the stored row.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.PaymentMethodEntity

public class PaymentMethodInsertAdapter : EntityInsertAdapter<PaymentMethodEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR IGNORE INTO `payment_method` (`id`,`billing_info_id`,`type`,`credit_card_type`,`credit_card_last_four_digits`,`expiration_date`,`gift_card_id`,`balance`,`site_id`,`site_name`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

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
  }
}
