/*
 * Declares an empty open class that other types may extend.
 */
package com.galrelor.android.api.sales.params

open class SalesEndpoint
