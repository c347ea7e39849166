package com.weldaza.fma.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ScrollView
import com.weldaza.fma.Application
import app.ftc.breadcrumb.FtcBreadCrumbLogger
import com.weldaza.fma.feature.ftc.FTCContractScreenshotManager
import com.weldaza.fma.feature.ftc.data.FTCScreenShotSource
import com.weldaza.fma.feature.ftc.logs.FTCBreadCrumbStatus
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ScreenshotUtil {
    /**
     * RGB_565 has no alpha channel and stores 2 bytes per pixel, so a 1080x5000 capture takes
     * about 10.8 MB instead of 21.6 MB. Transparent areas come out black.
     */
    private var bitmapConfig = Bitmap.Config.RGB_565 // 16 bits per pixel

    /**
     * Writes a JPEG (quality 0–100) into the cache directory and replaces any file with the same
     * name. The bitmap is recycled whether or not the write succeeds, so callers must not use it
     * afterwards.
     */
    suspend fun bitmapToFile(context: Context, bitmap : Bitmap, filename : String, quality: Int = 50): File {
        return withContext(Dispatchers.IO) {
            val file = File(context.cacheDir, filename)
            try {
                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG,quality, out)
                    out.flush()
                }
                Timber.tag("FTCAuditLogs").d("Screenshot saved:${file.length()} bytes")
                file
            } catch (e: Exception) {
                Timber.tag("FTCAuditLogs").e(e,"Error saving bitmap to file")
                // Rethrown so the caller sees the failure, while the finally block still recycles
                // the bitmap.
                throw e
            } finally {
                bitmap.recycle()
            }
        }
    }

    /**
     * Captures a screenshot of a screen and hands it to the screenshot manager
     *
     * @param screenshotManager The screenshot manager instance used to save the captured screenshot
     * @param screenLocation The screen label used for logging and debugging purposes
     * @param screenshotSource The source of the screenshot
     * @param contractId The contract the screenshot belongs to, also used for breadcrumb tracking
     * @param rootView The root view of the screen to capture
     * @param scrollView The scroll view containing the screen content
     * @param topView Optional fixed view drawn above the scroll content
     */
    fun  captureScreenshot(
        screenshotManager: FTCContractScreenshotManager,
        screenLocation: String, screenshotSource: FTCScreenShotSource,
        contractId: String,rootView: View,
        scrollView: ScrollView? = null,
        topView: View? = null
    ) {
        val siteId = Application.requireApplication().credentialsManager.getSiteId().toString()
        val application = Application.requireApplication()
        try {
            FtcBreadCrumbLogger.logBreadCrumb(
                FTCBreadCrumbStatus.STARTED,contractId,siteId,screenLocation)
            // When the content is taller than the root view, drawing is posted to the view's
            // queue, so the screenshot may reach the manager after this method returns. No bottom
            // view is passed, so only the top view is stitched.
            scrollView?.let {
                captureScrollableScreen(rootView, it, topView, null) { bitmap ->
                    try {
                        saveScreenshot(screenshotManager, application, contractId, screenshotSource, bitmap)
                    } catch (e: Exception) {
                        FtcBreadCrumbLogger.logBreadCrumb(
                            FTCBreadCrumbStatus.FAILED,contractId,siteId,screenLocation, e)
                        Timber.tag("FTCAuditLogs").e("Failed to save screenshot for $screenLocation ${e.message}")
                    }
                }
            } ?: run { captureView(rootView)
                .let { bitmap ->
                    screenshotManager.addScreenshot(
                        bitmap,
                        application,
                        contractId,
                        screenshotSource
                    )
                }
            }
            FtcBreadCrumbLogger.logBreadCrumb(
                FTCBreadCrumbStatus.COMPLETED,contractId,siteId,screenLocation)
           Timber.tag("FTCAuditLogs").i("Screenshot captured successfully for %s", screenLocation)
        } catch (e: Exception) {
           FtcBreadCrumbLogger.logBreadCrumb(
               FTCBreadCrumbStatus.FAILED,contractId,siteId,screenLocation, e
            )
            Timber.tag("FTCAuditLogs").e("Failed to capture screenshot for $screenLocation ${e.message}")
        }
    }

    private fun saveScreenshot(
        screenshotManager: FTCContractScreenshotManager,
        application: Application,
        contractId: String,
        screenshotSource: FTCScreenShotSource,
        bitmap: Bitmap,
    ) {
        screenshotManager.addScreenshot(bitmap, application, contractId, screenshotSource)
    }

    /**
     * Captures bitmap of the scroll view's content. It scrolls to start of scrollview, captures the scrollview and scrolls back to the original position
     * @receiver ScrollView
     * @param callback Receives the captured bitmap
     */
    @Throws(IllegalStateException::class)
    private fun ScrollView.captureScrollView(callback: (Bitmap) -> Unit) {
        // The child's full height sets the bitmap height, so a scroll view without a child cannot
        // be captured.
        val child =
            getChildAt(0)
                ?: throw IllegalStateException("NestedScrollView has no child view")
        val originalY = scrollY
        // Drawing is posted so that it runs after the scroll to the top has been applied. The
        // finally block restores the original position even if drawing or the callback throws.
        scrollTo(0, 0)
        post {
            try {
                // The bitmap spans the whole child, including off-screen content. For example, a
                // child 4200 px tall in a 1080 px wide view gives a 1080x4200 bitmap.
                val bitmap = Bitmap.createBitmap(width, child.height, bitmapConfig)
                val canvas = Canvas(bitmap)
                child.draw(canvas)
                callback(bitmap)
            } catch (e: Exception) {
                Timber.tag("FTCAuditLogs").e(e, "Failed to capture scroll view content")
            } finally {
                scrollTo(0, originalY)
            }
        }
    }

    /**
     * Draws a laid-out view into a new bitmap
     * @param view The view to be captured
     */
    @Throws(IllegalStateException::class)
    fun captureView(view: View): Bitmap {
        // createBitmap rejects zero dimensions, so an unmeasured view is reported here as
        // IllegalStateException.
        if (view.width == 0 || view.height == 0) {
            throw IllegalStateException("View has not been laid out yet")
        }
        val bitmap =
            Bitmap.createBitmap(
                view.width,
                view.height,
                bitmapConfig
            )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Captures and returns a complete screenshot of a scrollable screen, including non-visible content within the scroll area.
     * If the entire scrollable content fits within the root view, a single bitmap is created. Otherwise, the captured bitmap of the scroll view and,
     *  optionally, bitmaps of the top and bottom views are stitched together onto a new bitmap that represents the full screen.
     *  This is a manual stitching approach.
     * @param rootView The outermost container in the layout containing both the top/bottom views and the scroll view.
     * @param scrollView The ScrollView whose content is scrolled to capture the full content.
     * @param topView The fixed-top view to be measured and drawn above the scroll content (optional).
     * @param bottomView The fixed-bottom view to measure and draw below the scroll content (optional).
     * @param callback A function to receive the final composite Bitmap.
     */
    @Throws(Exception::class)
    fun captureScrollableScreen(
        rootView: View,
        scrollView: ScrollView,
        topView: View? = null,
        bottomView: View? = null,
        callback: (Bitmap) -> Unit
    ) {
        // Absent optional views count as zero height. With top 200, child 3000 and no bottom,
        // fullHeight is 3200, which exceeds a 1920 root, so the parts are stitched.
        val topHeight = topView?.height ?: 0
        val bottomHeight = bottomView?.height ?: 0
        val fullHeight =
            topHeight + (scrollView.getChildAt(0)?.height ?: 0) + bottomHeight
        val rootHeight = rootView.height
        // Content that fits is drawn from the root in one pass, and the callback runs
        // synchronously.
        if (fullHeight <= rootHeight) {
            val bitmap = captureView(rootView)
            callback(bitmap)
            return
        }
        // Fixed views are drawn now, before the scroll view moves.
        val topBitmap = topView?.let { captureView(it) }
        val bottomBitmap = bottomView?.let { captureView(it) }
        scrollView.captureScrollView { scrollBitmap ->
            stitchBitmaps(
                topHeight,
                bottomHeight,
                rootView,
                topBitmap,
                bottomBitmap,
                callback,
                scrollBitmap
            )
        }
    }

    private fun stitchBitmaps(
        topHeight: Int,
        bottomHeight: Int,
        rootView: View,
        topBitmap: Bitmap?,
        bottomBitmap: Bitmap?,
        callback: (Bitmap) -> Unit,
        scrollBitmap: Bitmap
    ) {
        // The width comes from the root view. Parts are stacked top, scroll, bottom, with each
        // offset advancing by the previous bitmap's height.
        val totalHeight = topHeight + scrollBitmap.height + bottomHeight
        val finalBitmap =
            Bitmap.createBitmap(rootView.width, totalHeight, bitmapConfig)
        val canvas = Canvas(finalBitmap)
        var yOffset = 0f
        if (topBitmap != null) {
            canvas.drawBitmap(topBitmap, 0f, yOffset, null)
            yOffset += topBitmap.height
        }
        canvas.drawBitmap(scrollBitmap, 0f, yOffset, null)
        yOffset += scrollBitmap.height
        if (bottomBitmap != null) {
            canvas.drawBitmap(bottomBitmap, 0f, yOffset, null)
        }
        // Only finalBitmap survives, and the callback becomes responsible for it.
        topBitmap?.recycle()
        scrollBitmap.recycle()
        bottomBitmap?.recycle()
        callback(finalBitmap)
    }
}
