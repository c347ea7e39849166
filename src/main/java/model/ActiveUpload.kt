package model

import kotlinx.coroutines.Job

/**
 * An FTC screenshot upload in progress for one cart. [recordId] is set once the archive is stored;
 * [shouldPostConfirmation] records that the purchase finished before that, so the confirmation is
 * sent when the record id arrives.
 */
class ActiveUpload(
    val upload: Job,
    val metadata: FTCMetadata?,
    var recordId: String? = null,
    var shouldPostConfirmation: Boolean = false,
)
