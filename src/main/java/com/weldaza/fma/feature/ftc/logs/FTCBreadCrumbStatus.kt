/*
 * Four breadcrumb statuses, each given a lowercase, hyphenated string label.
 */
package com.weldaza.fma.feature.ftc.logs

enum class FTCBreadCrumbStatus(status: String) {
    STARTED("started"),
    FAILED("failed"),
    COMPLETED("completed"),
    IMAGE_UPLOAD_IN_PROGRESS("image-upload-in-progress")
}
