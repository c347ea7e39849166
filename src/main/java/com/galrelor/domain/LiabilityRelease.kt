package com.galrelor.domain

/** A studio's liability release as the REST API sends it: its text and whether the app must ask for consent. */
data class LiabilityRelease(
    val text: String? = null,
    val isRequireInConsumerMode: Boolean = false,
)
