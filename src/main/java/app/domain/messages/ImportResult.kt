/*
 * Import outcomes; because PartialResult subclasses ClassesResult, any check for ClassesResult
 * also matches partial imports.
 */
package app.domain.messages

import com.weldaza.fma.core.domain.ClassEntity

sealed class ImportResult {
	
	open class ClassesResult(val classEntityList: List<ClassEntity>) : ImportResult()
	
	class PartialResult(
		classes: List<ClassEntity>,
		private val messages: List<String>,
	) : ClassesResult(classes)
	
	class ErrorResult(val message: String) : ImportResult()
}
