/*
 * Builds a Koin module that wires the video feature. Domain interactors are registered with
 * single, so one shared instance of each is created on first request, and each get() resolves a
 * constructor argument by its type. View models are registered with viewModel, which ties them to
 * the Android ViewModel lifecycle. Definitions are resolved lazily, so their order in the block
 * does not matter, but every type requested through get() must be bound in some loaded module.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.video.VideoCategoriesViewModel
import com.weldaza.fma.feature.video.VideoCategoryViewModel
import com.weldaza.fma.feature.video.VideoDetailViewModel
import com.weldaza.fma.feature.video.VideoPlayerViewModel
import com.weldaza.fma.feature.video.domain.GetVideoDetails
import com.weldaza.fma.feature.video.domain.interactor.GetCategoryInformationAndVideosPagedList
import com.weldaza.fma.feature.video.domain.interactor.GetCategoryVideosPagedList
import com.weldaza.fma.feature.video.domain.interactor.GetLastKnownVideoState
import com.weldaza.fma.feature.video.domain.interactor.GetNewVideosCollection
import com.weldaza.fma.feature.video.domain.interactor.GetVideoCategory
import com.weldaza.fma.feature.video.domain.interactor.GetVideoCollectionPagedList
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerPositionFlow
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerStateFlow
import com.weldaza.fma.feature.video.domain.interactor.IntervalCalculator
import com.weldaza.fma.feature.video.domain.interactor.ReloadVideoCollection
import com.weldaza.fma.feature.video.domain.interactor.ReloadVideosInCategory
import com.weldaza.fma.feature.video.domain.interactor.SendVideoEvent
import com.weldaza.fma.feature.video.domain.interactor.TrackVideoEvents
import com.weldaza.fma.feature.video.domain.interactor.UpdateLastKnownVideoState
import com.weldaza.fma.feature.video.domain.interactor.UtcClock
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each call returns a new Module, and nothing inside it is built until the container first
 * requests a type.
 */
fun videoModule(): Module {
    return module {
        single {
            GetLastKnownVideoState(get())
        }
        single {
            UpdateLastKnownVideoState(get())
        }
        single {
            GetVideoDetails(get())
        }
        single {
            ReloadVideoCollection(get())
        }
        single {
            GetVideoCollectionPagedList(get())
        }
        single {
            // Each get() is matched to the parameter type at its position, so two get() calls can
            // yield two different dependencies.
            GetNewVideosCollection(get(), get())
        }
        single {
            GetVideoCategory(get())
        }
        single {
            GetCategoryVideosPagedList(get())
        }
        single {
            GetCategoryInformationAndVideosPagedList(get(), get())
        }
        single {
            ReloadVideosInCategory(get())
        }
        single {
            // Has no dependencies, so this single instance is built directly on first request.
            IntervalCalculator()
        }
        single {
            GetVideoPlayerStateFlow(get())
        }
        single {
            GetVideoPlayerPositionFlow(get(), get(), get())
        }
        single {
            SendVideoEvent(get())
        }
        single {
            UtcClock()
        }
        single {
            // All six arguments are resolved by type when TrackVideoEvents is first requested, and
            // a missing binding fails at that point.
            TrackVideoEvents(get(), get(), get(), get(), get(), get())
        }
        viewModel {
            VideoCategoriesViewModel(get(), get(), get(), get(), get(), get())
        }
        viewModel {
            VideoDetailViewModel(get())
        }
        // The caller must supply the video id through parametersOf when requesting this view
        // model, and the nine other arguments come from the container.
        viewModel { (videoId: String) ->
            VideoPlayerViewModel(videoId, get(), get(), get(), get(), get(), get(), get(), get(), get())
        }
        // Likewise, the category id must be passed at request time, and the two other arguments
        // are resolved by type.
        viewModel { (categoryId: String) ->
            VideoCategoryViewModel(categoryId, get(), get())
        }
    }
}
