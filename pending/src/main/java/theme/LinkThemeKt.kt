/*
 * Wraps composable content in a ComponentTheme whose colors start from ConstantsPool's base
 * palette for the dark flag in ClassScheduleParser.colors. That palette is then overridden with
 * the parser's component background, divider, text, placeholder, primary and error colors. Shapes,
 * typography, button style and insets come from ConstantsPool, with shapes copied using two fixed
 * values. Fifteen fixed colors are held privately and exposed through getColorN accessors, where
 * color16 and color17 reuse color1 and color9.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import attrs.ComponentTheme
import attrs.ConstantsPool
import com.stripe.android.uicore.SectionStyle

/**
 * Fixed at load time; each value is returned unchanged by its matching getColorN function below.
 */
private val color1 = Color(4279703319L)
private val color2 = Color(4280690214L)
private val color3 = Color(4282400832L)
private val color4 = Color(4285558896L)
private val color5 = Color(4288914339L)
private val color6 = Color(4292138196L)
private val color7 = Color(4293256677L)
private val color8 = Color(4294309365L)
private val color9 = Color(4294967295L)
private val color10 = Color(4278216245L)
private val color11 = Color(4278231893L)
private val color12 = Color(4278244975L)
private val color13 = Color(4290777660L)
private val color14 = Color(4293269831L)
private val color15 = Color(4294593127L)
/**
 * An alias rather than a new value, so getColor16 returns the same Color as getColor1.
 */
private val color16 = color1
/**
 * An alias, so getColor17 returns the same Color as getColor9.
 */
private val color17 = color9

/**
 * sectionStyle defaults to Borderless; null is accepted and handed to ComponentTheme unchanged.
 */
@Composable
internal fun LinkTheme(
    sectionStyle: SectionStyle? = SectionStyle.Borderless,
    content: @Composable () -> Unit
) {

    // The dark flag picks which base palette is copied, so light and dark start from different
    // defaults before the overrides apply.
    val baseColors =
        ConstantsPool.colors(
            ClassScheduleParser.colors.isDark
        )
    val componentBackground = ClassScheduleParser.colors.componentBackground
    val textPrimary = ClassScheduleParser.colors.textPrimary
    val placeholderText = ClassScheduleParser.colors.placeholderText
    val componentDivider = ClassScheduleParser.colors.componentDivider
    // Base colors overridden with the link palette
    val colors =
        baseColors.copy(
            componentBackground,
            ClassScheduleParser.colors.componentBackground,
            componentDivider,
            textPrimary,
            placeholderText = placeholderText,
            materialColors = baseColors.materialColors.copy(
                primary = ClassScheduleParser.colors.primary,
                error = ClassScheduleParser.colors.errorText
            )
        )
    // Arguments are positional, so their order must match ComponentTheme's parameter list exactly.
    ComponentTheme(
        colors,
        ConstantsPool.shapes.copy(
            12f, 24f
        ),
        ConstantsPool.typography,
        ConstantsPool.primaryButtonStyle,
        sectionStyle,
        ConstantsPool.formInsets,
        ConstantsPool.textFieldInsets
    ) {
        // Content is composed inside the theme, so it reads the overridden colors and shapes set
        // above.
        content()
    }
}

internal fun getColor12(): Color {
    return color12
}

internal fun getColor11(): Color {
    return color11
}

internal fun getColor10(): Color {
    return color10
}

internal fun getColor15(): Color {
    return color15
}

internal fun getColor14(): Color {
    return color14
}

internal fun getColor13(): Color {
    return color13
}

internal fun getColor9(): Color {
    return color9
}

internal fun getColor8(): Color {
    return color8
}

internal fun getColor7(): Color {
    return color7
}

internal fun getColor6(): Color {
    return color6
}

internal fun getColor5(): Color {
    return color5
}

internal fun getColor4(): Color {
    return color4
}

internal fun getColor3(): Color {
    return color3
}

internal fun getColor2(): Color {
    return color2
}

internal fun getColor1(): Color {
    return color1
}

internal fun getColor17(): Color {
    return color17
}

internal fun getColor16(): Color {
    return color16
}
