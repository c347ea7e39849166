/*
 * Requests for changing a cart package. The Connect variant names a site and a replacement
 * CartPackage. The DalroNo variant names an item, a contract, a terms flag and a start date.
 */
package app.cart.state

import com.galrelor.android.api.sales.model.pos.packages.CartPackage

sealed class PackageRequest {
    data class ConnectUpdatePackageRequest(
        val siteId: Int,
        val packageToUpdateTo: CartPackage,
        val userId: String?
    ) : PackageRequest()

    data class DalronoUpdateContract(
        val itemId: String,
        val contractId: String,
        val termsAccepted: Boolean,
        val startContractDate: String
    ) : PackageRequest()
}
