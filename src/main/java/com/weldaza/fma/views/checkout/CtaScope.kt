/*
 * Marker interface that limits where CtaLayout can be called.
 */
package com.weldaza.fma.views.checkout

interface CtaScope
