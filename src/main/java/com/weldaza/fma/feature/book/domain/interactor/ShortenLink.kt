/*
 * Use case that shortens a request's link through the repository's flow; a null request yields a
 * one-item flow emitting null and never calls the repository.
 */
package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.core.domain.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import domain.LinkShorteningRepository
import app.params3.ShortLinkRequest

class ShortenLink(private val linkShorteningRepository: LinkShorteningRepository) : FlowUseCase<ShortLinkRequest, String?> {

    override fun invoke(param: ShortLinkRequest?): Flow<String?> =
        param?.let { linkShorteningRepository.shortenLink(it.bitlyInputLink) } ?: flowOf(null)

}
