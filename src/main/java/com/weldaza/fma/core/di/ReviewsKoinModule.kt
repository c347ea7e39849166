/*
 * Declares the Koin definitions for the review screens. The review interactors are singletons
 * built over ReviewsService or AbuseReportRepository, and the two view models are factories that
 * receive those shared instances. Koin resolves each get only when a definition is first
 * requested. Every type pulled in here, such as ReviewsService, GetGymSettings or
 * UnitIntegerUseCase, must be registered in some loaded module by then, or the lookup throws.
 */
package com.weldaza.fma.core.di

import app.datasource.AbuseReportRepository
import app.core.usecase.UnitIntegerUseCase
import com.weldaza.fma.core.domain.interactor.GetBlockedReviewIds
import com.weldaza.fma.core.domain.interactor.ReportReviewAbuse
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.reviews.domain.interactor.GetReview
import com.weldaza.fma.feature.reviews.domain.interactor.GetUserRelationToReview
import com.weldaza.fma.feature.reviews.domain.interactor.ReviewVoteDown
import com.weldaza.fma.feature.reviews.domain.interactor.ReviewVoteUp
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsViewModel
import com.weldaza.fma.views.viewmodels.ReviewsViewModel
import org.koin.dsl.module
import services.ReviewsService

val reviewsModule = module {

    // Domain — single
    single<GetReview> { GetReview(get<ReviewsService>()) }
    single<ReviewVoteDown> { ReviewVoteDown(get<ReviewsService>()) }
    single<ReviewVoteUp> { ReviewVoteUp(get<ReviewsService>()) }
    single<GetUserRelationToReview> { GetUserRelationToReview(get<ReviewsService>()) }
    single<GetBlockedReviewIds> {
        GetBlockedReviewIds(
            abuseReportRepository = get<AbuseReportRepository>(),
            getSelectedGymInfo = get<GetSelectedGymInfo>(),
        )
    }
    // getOwnerId is bound by type alone, with no qualifier, so it receives whichever single
    // UnitIntegerUseCase registration the container holds.
    single<ReportReviewAbuse> {
        ReportReviewAbuse(
            abuseReportRepository = get<AbuseReportRepository>(),
            getSelectedGymInfo = get<GetSelectedGymInfo>(),
            getPrimaryUserIdentityInfo = get<GetPrimaryUserIdentityInfo>(),
            getOwnerId = get<UnitIntegerUseCase>(),
        )
    }

    // Presentation — factory
    factory<ReviewDetailsViewModel> {
        // Each request yields a new ReviewDetailsViewModel, yet the five review interactors it
        // takes are the singletons defined above.
        ReviewDetailsViewModel(
            getUserLoginStatus = get<GetUserLoginStatus>(),
            reviewVoteUp = get<ReviewVoteUp>(),
            reviewVoteDown = get<ReviewVoteDown>(),
            getUserRelationToReview = get<GetUserRelationToReview>(),
            getReview = get<GetReview>(),
            reportReviewAbuse = get<ReportReviewAbuse>(),
        )
    }
    // A fresh ReviewsViewModel per request, while GetBlockedReviewIds stays the one shared
    // singleton across all of them.
    factory<ReviewsViewModel> {
        ReviewsViewModel(
            getGymSettings = get<GetGymSettings>(),
            getBlockedReviewIds = get<GetBlockedReviewIds>(),
        )
    }
}
