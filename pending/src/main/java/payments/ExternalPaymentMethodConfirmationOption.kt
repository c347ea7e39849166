/*
 * Holds an external payment method type and optional billing details as a confirmation option that
 * can travel through an Android Parcel. writeToParcel and ParcelCreator must handle the fields in
 * the same order: the type string first, then the billing details.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import com.stripe.android.model.PaymentMethod
import com.stripe.android.paymentelement.confirmation.ConfirmationHandler

data class ExternalPaymentMethodConfirmationOption(
    val type: String,
    val billingDetails: PaymentMethod.BillingDetails?,
) : ConfirmationHandler.c_2 {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeParcelable(billingDetails, flags)
    }

    override fun describeContents() = 0

    class ParcelCreator : Parcelable.Creator<ExternalPaymentMethodConfirmationOption> {
        /**
         * Throws if the type string read back is null, because type is non-null.
         */
        override fun createFromParcel(parcel: Parcel) =
            ExternalPaymentMethodConfirmationOption(
                type = parcel.readString()!!,
                billingDetails = parcel.readParcelable(
                    ExternalPaymentMethodConfirmationOption::class.java.classLoader
                ),
            )

        override fun newArray(size: Int) = arrayOfNulls<ExternalPaymentMethodConfirmationOption?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExternalPaymentMethodConfirmationOption> = ParcelCreator()
    }
}
