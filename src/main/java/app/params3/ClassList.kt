/*
 * Holds a nullable class list that can be read outside but reassigned only inside.
 */
package app.params3

import com.weldaza.fma.core.domain.ClassEntity

class ClassList {
    var classes: List<ClassEntity>? = null
        private set
}
