/*
 * Wraps a single boolean flag, hasConsumerIdentity, with no behavior.
 */
package com.weldaza.fma.core.domain

class ConsumerIdentity(val hasConsumerIdentity: Boolean)
