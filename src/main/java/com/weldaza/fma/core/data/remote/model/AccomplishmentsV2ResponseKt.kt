/*
 * Yields true only when configuration exists, is enabled and counts classes; any null gives false.
 */
@file:JvmName("AccomplishmentsV2ResponseKt")

package com.weldaza.fma.core.data.remote.model

fun AccomplishmentsV2Response.includesClasses() = configuration?.enabled == true && configuration.countClasses == true
