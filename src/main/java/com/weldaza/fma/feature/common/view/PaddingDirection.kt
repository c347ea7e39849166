package com.weldaza.fma.feature.common.view

/**
 * Which side of an item [PaddingItemDecoration] offsets; ALL offsets every side.
 */
enum class PaddingDirection { TOP, LEFT, RIGHT, BOTTOM, ALL }
