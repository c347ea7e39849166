/*
 * Signs a client in to a visit, passing the site id as text.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import app.params3.SiteVisitParam

internal suspend fun checkInToVisit(model: ClassDetailViewModel, siteId: Int, visitId: Long) = model.signInClient(SiteVisitParam(siteId.toString(), visitId))
