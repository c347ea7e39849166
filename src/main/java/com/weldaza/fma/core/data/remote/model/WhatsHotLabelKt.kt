/*
 * Converts wire label strings to WhatsHotLabel values and back. The five fixed labels map through
 * the private constants, and any other string becomes Custom holding that same text.
 */
@file:JvmName("WhatsHotLabelKt")

package com.weldaza.fma.core.data.remote.model

private const val UPDATES_LABEL = "label-updates"

private const val PROMOTIONS_LABEL = "label-promotions"

private const val NEWS_LABEL = "label-news"

private const val STORIES_LABEL = "label-stories"

private const val WOD_LABEL = "label-workout-of-the-day"

/**
 * Matching is exact and case-sensitive, so "Label-News" becomes Custom("Label-News"), not News.
 */
fun String.toWhatsHotLabel(): WhatsHotLabel = when (this) {
    UPDATES_LABEL -> WhatsHotLabel.Updates
    PROMOTIONS_LABEL -> WhatsHotLabel.Promotions
    NEWS_LABEL -> WhatsHotLabel.News
    STORIES_LABEL -> WhatsHotLabel.Stories
    WOD_LABEL -> WhatsHotLabel.WorkoutOfTheDay
    else -> WhatsHotLabel.Custom(this)
}

/**
 * Custom returns its title unchanged, so an unknown string survives a round trip through both
 * functions.
 */
fun WhatsHotLabel.toLabelString(): String = when (this) {
    is WhatsHotLabel.Updates -> UPDATES_LABEL
    is WhatsHotLabel.Promotions -> PROMOTIONS_LABEL
    is WhatsHotLabel.News -> NEWS_LABEL
    is WhatsHotLabel.Stories -> STORIES_LABEL
    is WhatsHotLabel.WorkoutOfTheDay -> WOD_LABEL
    is WhatsHotLabel.Custom -> this.title
}
