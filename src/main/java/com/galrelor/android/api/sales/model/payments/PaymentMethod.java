package com.galrelor.android.api.sales.model.payments;

import androidx.annotation.Keep;

import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadataTemplate;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * A way the client can pay at a studio: a stored card, a gift card, the account balance, Google Pay
 * or one of the alternative (redirect or QR) methods. {@link #getType()} says which; the is* flags
 * read it.
 */
@Keep
public class PaymentMethod implements Serializable {
    public static final String CREDIT_CARD = "CreditCard";
    public static final String GIFT_CARD = "GiftCard";
    public static final String ACCOUNT = "Account";
    public static final String GOOGLE_PAY = "GooglePay";
    public static final String ALIPAY = "Alipay";
    public static final String BANCONTACT = "Bancontact";
    public static final String FPX = "Fpx";
    public static final String IDEAL = "Ideal";
    public static final String KLARNA = "Klarna";
    public static final String PAYNOW = "PayNow";
    public static final String PROMPT_PAY = "PromptPay";
    public static final String QRIS = "Qris";
    public static final String TWINT = "Twint";
    public static final String WECHAT_PAY = "WeChatPay";

    /** Methods paid away from the app's card form: Google Pay, redirect or QR. */
    public static final Set<String> ALTERNATE_TYPES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            GOOGLE_PAY, ALIPAY, BANCONTACT, FPX, IDEAL, KLARNA, PAYNOW, PROMPT_PAY, QRIS, TWINT, WECHAT_PAY)));

    @SerializedName("Id") private String id;
    @SerializedName("Type") private String type;
    @SerializedName("PaymentMethodTypeId") private Integer paymentMethodTypeId;
    @SerializedName("Name") private String name;
    @SerializedName("Balance") private BigDecimal balance;
    @SerializedName("CardType") private String cardType;
    @SerializedName("CardLastFour") private String cardLastFour;
    @SerializedName("ExpirationDate") private java.util.Date expirationDate;
    @SerializedName("ExpirationMonth") private Integer expirationMonth;
    @SerializedName("ExpirationYear") private Integer expirationYear;
    @SerializedName("ExternalId") private String externalId;
    @SerializedName("Token") private String token;
    @SerializedName("BillingInfoItemId") private Long billingInfoItemId;
    @SerializedName("SubscriberId") private Long subscriberId;
    @SerializedName("SubscriberName") private String subscriberName;
    @SerializedName("IsExchangeCard") private boolean exchangeCard;
    /** The QR code (QRIS, PromptPay) of an alternate payment waiting to be paid, and when it expires. */
    @SerializedName("AlternatePaymentQrCode") private String alternatePaymentQrCode;
    @SerializedName("AlternatePaymentExpiryAtUtc") private java.util.Date alternatePaymentExpiryAtUtc;
    /** The method's metadata templates; a stored card's "SecurePayment" template says where it came from ("SourceType"). */
    @SerializedName("Templates") private List<ItemMetadataTemplate> templates;

    public PaymentMethod() {
    }

    public PaymentMethod(String id, String type, String name, BigDecimal balance) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.balance = balance;
    }

    public String getId() { return id; }
    public String getType() { return type; }
    public Integer getPaymentMethodTypeId() { return paymentMethodTypeId; }
    public String getName() { return name; }
    public BigDecimal getBalance() { return balance; }
    public void setBalance(BigDecimal balance) { this.balance = balance; }
    public String getCardType() { return cardType; }
    public String getCardLastFour() { return cardLastFour; }
    public java.util.Date getExpirationDate() { return expirationDate; }
    public Integer getExpirationMonth() { return expirationMonth; }
    public Integer getExpirationYear() { return expirationYear; }
    /** A card past its expiration month. */
    public boolean isExpired() {
        if (expirationYear == null || expirationMonth == null) return false;
        return java.time.YearMonth.of(expirationYear, expirationMonth).isBefore(java.time.YearMonth.now());
    }
    public String getExternalId() { return externalId; }
    public String getToken() { return token; }
    public Long getBillingInfoItemId() { return billingInfoItemId; }
    public void setBillingInfoItemId(Long billingInfoItemId) { this.billingInfoItemId = billingInfoItemId; }
    public Long getSubscriberId() { return subscriberId; }
    public String getSubscriberName() { return subscriberName; }
    public boolean isExchangeCard() { return exchangeCard; }
    public String getAlternatePaymentQrCode() { return alternatePaymentQrCode; }
    public java.util.Date getAlternatePaymentExpiryAtUtc() { return alternatePaymentExpiryAtUtc; }

    /** The value stored under [key] in the "SecurePayment" template, or null. */
    public String getValueFromSecurePaymentTemplate(String key) {
        if (templates == null) return null;
        for (ItemMetadataTemplate template : templates) {
            if ("SecurePayment".equals(template.getName())) return template.valueOf(key);
        }
        return null;
    }

    public boolean isCreditCard() { return CREDIT_CARD.equals(type); }
    public boolean isGiftCard() { return GIFT_CARD.equals(type); }
    public boolean isAccount() { return ACCOUNT.equals(type); }
    public boolean isGooglePay() { return GOOGLE_PAY.equals(type); }
    public boolean isAlipay() { return ALIPAY.equals(type); }
    public boolean isBanContact() { return BANCONTACT.equals(type); }
    public boolean isFpx() { return FPX.equals(type); }
    public boolean isIdeal() { return IDEAL.equals(type); }
    public boolean isKlarna() { return KLARNA.equals(type); }
    public boolean isPayNow() { return PAYNOW.equals(type); }
    public boolean isPromptPay() { return PROMPT_PAY.equals(type); }
    public boolean isQRIS() { return QRIS.equals(type); }
    public boolean isTwint() { return TWINT.equals(type); }
    public boolean isWeChatPAY() { return WECHAT_PAY.equals(type); }
    public boolean isAlternatePayment() { return type != null && ALTERNATE_TYPES.contains(type); }

    /**
     * The key a DalroNo cart gives the same method (ClientPaymentMethod.getPaymentMethodKey): a card
     * is its last four digits and lower-case card type ("1234_visa"), an alternate payment its type.
     */
    public String getUniqueIdentifier() {
        if (isCreditCard() || isExchangeCard()) {
            return cardLastFour + "_" + (cardType != null ? cardType.toLowerCase(java.util.Locale.US) : null);
        }
        return isAlternatePayment() ? type : "";
    }

    /** Same id and type: the same method, whatever its balance. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaymentMethod)) return false;
        PaymentMethod that = (PaymentMethod) o;
        return Objects.equals(id, that.id) && Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type);
    }
}
