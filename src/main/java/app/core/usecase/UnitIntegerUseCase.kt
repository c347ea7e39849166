/*
 * A ParamResultFunction that takes no input and yields an Int.
 */
package app.core.usecase

import com.weldaza.fma.core.domain.ParamResultFunction

interface UnitIntegerUseCase : ParamResultFunction<Unit, Int>
