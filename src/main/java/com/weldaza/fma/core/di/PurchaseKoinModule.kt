/*
 * Builds the Koin module for buying and checkout. Data access, cart, wallet, QR payment and FTC
 * contract-screenshot services are registered as singletons. Every view model and the third-party
 * payment handler is a factory, so each request gets a new instance. Singletons are created on
 * first resolution and then shared, so every view model built later receives the same repositories
 * and services. Most constructor arguments come from get(), which Koin resolves by each
 * parameter's declared type, so those types must be registered in this module or in another module
 * loaded into the same container.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.PointOfSaleRepositoryImpl
import com.weldaza.fma.core.data.cache.BmaDatabase
import com.weldaza.fma.core.data.cache.ServiceCategoryDao
import com.weldaza.fma.feature.buy.AddPaymentCardViewModel
import com.weldaza.fma.feature.buy.BuyViewModel
import com.weldaza.fma.feature.buy.PosCheckoutViewModel
import com.weldaza.fma.feature.buy.PosServicesViewModel
import com.weldaza.fma.feature.buy.domain.interactor.GetCategories
import com.weldaza.fma.feature.buy.domain.interactor.GetCategoriesWithContracts
import com.weldaza.fma.views.viewmodels.SelectPaymentsViewModel
import com.weldaza.fma.views.viewmodels.CheckoutViewModel
import com.weldaza.fma.feature.checkout.thirdparty.ThirdPartyPaymentHandler
import com.weldaza.fma.views.viewmodels.ContractDetailsViewModel
import com.weldaza.fma.views.viewmodels.ContractSignatureViewModel
import com.weldaza.fma.views.viewmodels.ContractTermsConditionViewModel
import app.datasource.GuestPassRepository
import com.weldaza.fma.feature.checkout.CartRepositoryImpl
import com.weldaza.fma.feature.checkout.ConnectCartServiceImpl
import com.weldaza.fma.feature.checkout.ConnectWalletServiceImpl
import com.weldaza.fma.feature.checkout.DalroNoCartServiceImpl
import com.weldaza.fma.feature.checkout.interfaces.CheckoutCartService
import com.weldaza.fma.feature.checkout.interfaces.GiftCardValuesProcessor
import com.weldaza.fma.feature.checkout.interfaces.WalletRepositoryImpl
import com.weldaza.fma.feature.checkout.thirdparty.qrpayment.ConnectQrPaymentServiceFactory
import com.weldaza.fma.feature.checkout.thirdparty.qrpayment.QrPaymentFactory
import com.weldaza.fma.feature.ftc.FTCContractScreenshotManager
import com.weldaza.fma.feature.ftc.ScreenshotUploader
import com.weldaza.fma.feature.ftc.api.FTCConfirmationService
import com.weldaza.fma.feature.ftc.api.FTCImageUploadService
import com.weldaza.fma.feature.ftc.api.FTCRepository
import com.weldaza.fma.feature.ftc.api.FTCRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.dsl.bind
import org.koin.dsl.module

fun purchaseModule() =
    module {
        // The DAO is taken from the BmaDatabase registered elsewhere, so that database must be in
        // the graph before this resolves; one DAO instance is then reused.
        single<ServiceCategoryDao> { get<BmaDatabase>().serviceCategoryDao() }
        // Registered only under GuestPassRepository, so asking Koin for PointOfSaleRepositoryImpl
        // by its own type would not find this binding.
        single<GuestPassRepository> {
            PointOfSaleRepositoryImpl(
                get(),
                get(),
            )
        }
        single<GetCategories> { GetCategories(get()) }
        single<GetCategoriesWithContracts> { GetCategoriesWithContracts(get(), get()) }
        // Contract screenshots (FTC audit): uploaded through the DalroNo cart service.
        single<DalroNoCartServiceImpl> { DalroNoCartServiceImpl() } bind ScreenshotUploader::class
        single<ConnectCartServiceImpl> { ConnectCartServiceImpl(get()) }
        // The scope has its own SupervisorJob, so a failed child coroutine cancels neither its
        // siblings nor the scope; work runs on the IO dispatcher, and nothing in this module
        // cancels the scope, so it lives as long as the singleton.
        single<CheckoutCartService> { CartRepositoryImpl(get(), get(), CoroutineScope(SupervisorJob() + Dispatchers.IO)) }
        // ConnectWalletServiceImpl is built inline rather than resolved, so this wallet service
        // belongs to the processor alone and cannot be replaced through Koin.
        single<GiftCardValuesProcessor> { WalletRepositoryImpl(ConnectWalletServiceImpl()) }
        single<QrPaymentFactory> { ConnectQrPaymentServiceFactory(get()) }
        single<FTCRepository> { FTCRepositoryImpl() }
        single<FTCImageUploadService> { FTCImageUploadService(get()) }
        single<FTCConfirmationService> { FTCConfirmationService(get()) }
        single<FTCContractScreenshotManager> { FTCContractScreenshotManager(get(), get(), get()) }
        // Factory: each request builds a new view model; the ten get() calls match constructor
        // parameters by type, so adding a parameter needs another get().
        factory<AddPaymentCardViewModel> {
            AddPaymentCardViewModel(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
        factory<PosCheckoutViewModel> {
            PosCheckoutViewModel(
                get(),
                get(),
                get(),
            )
        }
        factory<SelectPaymentsViewModel> { SelectPaymentsViewModel() }
        factory<ThirdPartyPaymentHandler> { ThirdPartyPaymentHandler() }
        factory<CheckoutViewModel> { CheckoutViewModel(get(), get(), get(), get(), get(), get()) }
        factory<PosServicesViewModel> { PosServicesViewModel(get()) }
        factory<ContractDetailsViewModel> { ContractDetailsViewModel(get(), get(), get(), get(), get()) }
        factory<ContractSignatureViewModel> { ContractSignatureViewModel(get()) }
        factory<ContractTermsConditionViewModel> { ContractTermsConditionViewModel(get()) }
        factory<BuyViewModel> {
            BuyViewModel(
                get(),
                get(),
                get(),
                get(),
            )
        }
    }
