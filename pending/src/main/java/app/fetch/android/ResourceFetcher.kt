/*
 * Turns android.resource URIs into image fetch results. The nested Factory builds a fetcher only
 * for URIs with that scheme. fetch takes the package from the authority and the numeric resource
 * id from the last path segment, then picks that package's Resources. It guesses a MIME type from
 * the resource's file path: XML resources are inflated as drawables, with vectors rasterized to a
 * bitmap, and anything else is streamed as raw bytes with resource metadata for later decoding.
 */
package app.fetch.android

import android.content.ContentResolver
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import coil3.ImageLoader
import coil3.Uri
import coil3.asImage
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.decode.ResourceMetadata
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.ImageFetchResult
import coil3.pathSegments
import coil3.request.Options
import coil3.request.bitmapConfig
import coil3.request.maxBitmapSize
import coil3.size.Precision
import coil3.util.DrawableUtils
import coil3.util.MimeTypeMap
import coil3.util.getDrawableCompat
import coil3.util.getXmlDrawableCompat
import coil3.util.isVectorDrawable
import okio.buffer
import okio.source

class ResourceFetcher(
	private val data: Uri,
	private val options: Options,
) : Fetcher {
	
	override suspend fun fetch(): FetchResult {
		val packageName = data.authority?.takeIf {
			it.isNotBlank()
		} ?: invalidUri(data)
		// Only a numeric last segment works; a segment such as a resource name fails toIntOrNull
		// and throws through invalidUri.
		val resId = data.pathSegments.lastOrNull()?.toIntOrNull() ?: invalidUri(data)
		val context = options.context
		val resources = if (packageName == context.packageName) {
			context.resources
		} else {
			context.packageManager.getResourcesForApplication(packageName)
		}
		
		val value = TypedValue()
		// Because references are resolved, value.string holds the resource's final file path, and
		// its extension drives the MIME lookup.
		resources.getValue(resId, value, true)
		val mimeType = MimeTypeMap.getMimeTypeFromUrl(value.string.toString())
		
		if (mimeType == "text/xml") {
			// The own package loads through the context; another package's XML must be inflated
			// against that package's Resources.
			var drawable = if (packageName == context.packageName) {
				context.getDrawableCompat(resId)
			} else {
				context.getXmlDrawableCompat(resources, resId)
			}
			val isVectorDrawable = drawable.isVectorDrawable
			if (isVectorDrawable) {
				// Vector drawables are rendered to a bitmap at the requested size.
				val bitmap = DrawableUtils.convertToBitmap(
					drawable,
					options.bitmapConfig,
					options.size,
					options.scale,
					options.maxBitmapSize,
					options.precision == Precision.INEXACT,
				)
				drawable = BitmapDrawable(context.resources, bitmap)
			}
			// isSampled is true only for vectors, because they were rendered at a chosen size.
			return ImageFetchResult(
				image = drawable.asImage(),
				isSampled = isVectorDrawable,
				dataSource = DataSource.DISK,
			)
		} else {
			// A separate TypedValue receives the density reported by openRawResource, which
			// ResourceMetadata passes on to the decoder.
			val typedValue = TypedValue()
			val source = resources.openRawResource(resId, typedValue).source().buffer()
			return SourceFetchResult(
				source = ImageSource(
					source = source,
					fileSystem = options.fileSystem,
					metadata = ResourceMetadata(
						packageName = packageName,
						resId = resId,
						density = typedValue.density,
					),
				),
				mimeType = mimeType,
				dataSource = DataSource.DISK,
			)
		}
	}
	
	/**
	 * Returning Nothing lets this call sit on the right of the elvis operator.
	 */
	private fun invalidUri(data: Uri): Nothing {
		throw IllegalStateException("Invalid android.resource URI: $data")
	}
	
	class Factory : Fetcher.Factory<Uri> {
		
		private fun matches(data: Uri): Boolean {
			return data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE
		}
		
		override fun create(
			data: Uri,
			options: Options,
			imageLoader: ImageLoader,
		): Fetcher? {
			return if (matches(data)) ResourceFetcher(data, options) else null
		}
	}
}
