package com.weldaza.fma.feature.navigation.domain.interactor

import android.net.Uri

/**
 * The link to the studio's contract management page; Uri.EMPTY when there is none.
 */
data class ContractUri(val data: Uri)
