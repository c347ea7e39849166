/*
 * Hands out every named colour as a composable function, so each must be called during composition
 * and reads the MaterialTheme that the nearest AppTheme provides. Names are grouped by the value
 * they return. Many names share one expression, but each has its own body, so editing one name
 * changes only that name. Opaque tints come from compositing a translucent theme colour over the
 * surface, while line colours stay translucent. Warning, positive and overlay colours are fixed
 * and do not follow the brand. The properties at the end re-expose some functions for callers that
 * read a value instead of calling one.
 */
package theme

import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

/**
 * The app's named colours, each read from the current [AppTheme] (MaterialTheme colours): text in
 * three emphasis levels, brand-coloured accents, tinted surfaces, lines and status colours.
 */
object AppColors {
    /**
     * A fixed orange that is not taken from the theme, so it stays the same whatever brand colours
     * the host theme gives.
     */
    private val Warning = Color(0xFFE65100)
    /**
     * A fixed green that, like Warning, does not depend on the theme.
     */
    private val Positive = Color(0xFF2E7D32)

    // onSurface
    @Composable fun textPrimary(): Color = MaterialTheme.colors.onSurface
    /**
     * Every name from here down to availableDayText returns the full onSurface colour. brandColors
     * does not set onSurface, so it keeps the lightColors default of black.
     */
    @Composable fun foreground(): Color = MaterialTheme.colors.onSurface
    @Composable fun primaryText(): Color = MaterialTheme.colors.onSurface
    @Composable fun primaryTextColor(): Color = MaterialTheme.colors.onSurface
    @Composable fun textPrimaryColor(): Color = MaterialTheme.colors.onSurface
    /**
     * Plain, title, body, label and dialog names all resolve the same way, and none of them adds
     * an emphasis level of its own.
     */
    @Composable fun text(): Color = MaterialTheme.colors.onSurface
    @Composable fun textColor(): Color = MaterialTheme.colors.onSurface
    @Composable fun titleText(): Color = MaterialTheme.colors.onSurface
    @Composable fun titleTextColor(): Color = MaterialTheme.colors.onSurface
    @Composable fun titleColor(): Color = MaterialTheme.colors.onSurface
    @Composable fun title(): Color = MaterialTheme.colors.onSurface
    @Composable fun headingColor(): Color = MaterialTheme.colors.onSurface
    @Composable fun headerTextColor(): Color = MaterialTheme.colors.onSurface
    @Composable fun defaultTextColor(): Color = MaterialTheme.colors.onSurface
    @Composable fun emphasisTextColor(): Color = MaterialTheme.colors.onSurface
    @Composable fun enabledTextColor(): Color = MaterialTheme.colors.onSurface
    @Composable fun enabledTitleColor(): Color = MaterialTheme.colors.onSurface
    @Composable fun dialogTextColor(): Color = MaterialTheme.colors.onSurface
    @Composable fun bodyText(): Color = MaterialTheme.colors.onSurface
    @Composable fun bodyTextColor(): Color = MaterialTheme.colors.onSurface
    @Composable fun bodyColor(): Color = MaterialTheme.colors.onSurface
    @Composable fun labelText(): Color = MaterialTheme.colors.onSurface
    @Composable fun categoryText(): Color = MaterialTheme.colors.onSurface
    @Composable fun messageTextColor(): Color = MaterialTheme.colors.onSurface
    @Composable fun selectedTextColor(): Color = MaterialTheme.colors.onSurface
    @Composable fun availableDayText(): Color = MaterialTheme.colors.onSurface
    // medium
    @Composable fun secondaryText(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    /**
     * Medium emphasis is onSurface with ContentAlpha.medium. Material computes that alpha from the
     * content colour in scope and from whether the palette is light, so the same name can give a
     * slightly different alpha in different places.
     */
    @Composable fun secondaryTextColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun textSecondary(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun textSecondaryColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun mutedText(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun captionText(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun captionTextColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun captionColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun subtitleText(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun subtitleColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun enabledSubtitleColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun promptTextColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    /**
     * Input placeholders also use medium emphasis, so an empty field's hint reads like secondary
     * text rather than like entered text.
     */
    @Composable fun placeholder(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun placeholderColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun unselectedTextColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun emptyText(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun sectionHeaderColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun neutral(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    /**
     * Icon tints and chevrons share the medium text colour, so icons sit at the same emphasis as
     * secondary text.
     */
    @Composable fun iconTint(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun iconColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun defaultIconColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun secondaryIconColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun chevron(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun lockIcon(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun unfavoriteIconColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    @Composable fun defaultSecondaryColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    // disabled
    @Composable fun disabled(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)
    /**
     * Disabled is onSurface at ContentAlpha.disabled, the lowest of the three emphasis levels. It
     * is used for unavailable text as well as for unavailable day cells.
     */
    @Composable fun disabledColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)
    @Composable fun disabledContent(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)
    @Composable fun disabledTextColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)
    @Composable fun disabledIconColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)
    @Composable fun disabledButtonContent(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)
    @Composable fun unavailableTextColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)
    @Composable fun unavailableDayText(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)
    @Composable fun uncheckedContent(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)
    /**
     * Unset day text uses the disabled level and pairs with unsetDayBackground from the neutral
     * tint.
     */
    @Composable fun unsetDayText(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)
    // primary
    @Composable fun primary(): Color = MaterialTheme.colors.primary
    /**
     * Brand accents use the theme's primary. brandColors reads it from the host's colorPrimary
     * attribute, or uses Material's default primary when that attribute is missing or transparent.
     */
    @Composable fun accent(): Color = MaterialTheme.colors.primary
    @Composable fun accentColor(): Color = MaterialTheme.colors.primary
    @Composable fun accentFallback(): Color = MaterialTheme.colors.primary
    @Composable fun fallbackPrimary(): Color = MaterialTheme.colors.primary
    @Composable fun linkColor(): Color = MaterialTheme.colors.primary
    @Composable fun linkText(): Color = MaterialTheme.colors.primary
    @Composable fun callToActionText(): Color = MaterialTheme.colors.primary
    @Composable fun highlight(): Color = MaterialTheme.colors.primary
    @Composable fun progressColor(): Color = MaterialTheme.colors.primary
    @Composable fun progressIndicatorColor(): Color = MaterialTheme.colors.primary
    /**
     * Checkboxes, favourites and progress also use primary, so a new brand colour recolours all of
     * them at once.
     */
    @Composable fun checkboxColor(): Color = MaterialTheme.colors.primary
    @Composable fun checkmarkColor(): Color = MaterialTheme.colors.primary
    @Composable fun checkIconColor(): Color = MaterialTheme.colors.primary
    @Composable fun favorite(): Color = MaterialTheme.colors.primary
    @Composable fun favoriteColor(): Color = MaterialTheme.colors.primary
    @Composable fun favoriteIconColor(): Color = MaterialTheme.colors.primary
    @Composable fun favoriteTint(): Color = MaterialTheme.colors.primary
    @Composable fun calendarButton(): Color = MaterialTheme.colors.primary
    /**
     * Filled button backgrounds are primary and pair with buttonContent (onPrimary), so the
     * label's black or white choice follows this background.
     */
    @Composable fun buttonBackground(): Color = MaterialTheme.colors.primary
    @Composable fun availableDayBorder(): Color = MaterialTheme.colors.primary
    // onPrimary
    @Composable fun onPrimary(): Color = MaterialTheme.colors.onPrimary
    /**
     * This is the content colour on filled primary surfaces. brandColors sets onPrimary to black
     * or white from the primary's luminance, so text on a dark brand colour turns white.
     */
    @Composable fun buttonContent(): Color = MaterialTheme.colors.onPrimary
    @Composable fun filledButtonText(): Color = MaterialTheme.colors.onPrimary
    @Composable fun filledButtonIconTint(): Color = MaterialTheme.colors.onPrimary
    @Composable fun avatarText(): Color = MaterialTheme.colors.onPrimary
    // secondary
    @Composable fun secondary(): Color = MaterialTheme.colors.secondary
    // surface
    @Composable fun surface(): Color = MaterialTheme.colors.surface
    /**
     * Card colours are the plain surface, which brandColors leaves at the lightColors default.
     */
    @Composable fun cardBackground(): Color = MaterialTheme.colors.surface
    @Composable fun cardBackgroundColor(): Color = MaterialTheme.colors.surface
    @Composable fun cardContainer(): Color = MaterialTheme.colors.surface
    // background
    @Composable fun background(): Color = MaterialTheme.colors.background
    // tint
    @Composable fun alternateSurface(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.08f).compositeOver(MaterialTheme.colors.surface)
    /**
     * The neutral tint is onSurface at 8% composited over surface, which gives an opaque grey. For
     * example, black over white gives about 0.92 × 255 ≈ 235 per channel (#EBEBEB), so nothing
     * underneath shows through.
     */
    @Composable fun fallbackBackground(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.08f).compositeOver(MaterialTheme.colors.surface)
    @Composable fun fallbackCardColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.08f).compositeOver(MaterialTheme.colors.surface)
    @Composable fun emptyBackground(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.08f).compositeOver(MaterialTheme.colors.surface)
    @Composable fun iconBackground(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.08f).compositeOver(MaterialTheme.colors.surface)
    @Composable fun circleBackground(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.08f).compositeOver(MaterialTheme.colors.surface)
    @Composable fun avatarBackground(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.08f).compositeOver(MaterialTheme.colors.surface)
    @Composable fun chipBackground(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.08f).compositeOver(MaterialTheme.colors.surface)
    @Composable fun noteBackground(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.08f).compositeOver(MaterialTheme.colors.surface)
    @Composable fun trackBackground(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.08f).compositeOver(MaterialTheme.colors.surface)
    /**
     * Unselected and unavailable backgrounds use the neutral tint, which sets them apart from
     * plain surface cards without any brand colour.
     */
    @Composable fun unselectedBackgroundColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.08f).compositeOver(MaterialTheme.colors.surface)
    @Composable fun unsetDayBackground(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.08f).compositeOver(MaterialTheme.colors.surface)
    @Composable fun unavailableBackground(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.08f).compositeOver(MaterialTheme.colors.surface)
    /**
     * Shimmer placeholders use this neutral tint as their base, while shimmerHighlightColor below
     * is the plain surface, so a shimmer moves between these two colours.
     */
    @Composable fun shimmer(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.08f).compositeOver(MaterialTheme.colors.surface)
    @Composable fun shimmerColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.08f).compositeOver(MaterialTheme.colors.surface)
    @Composable fun shimmerBaseColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.08f).compositeOver(MaterialTheme.colors.surface)
    // brandTint
    @Composable fun selectedBackground(): Color = MaterialTheme.colors.primary.copy(alpha = 0.12f).compositeOver(MaterialTheme.colors.surface)
    /**
     * Selected rows use primary at 12% over surface. For example, a primary of pure blue (0, 0,
     * 255) over white gives about (224, 224, 255), a pale opaque blue.
     */
    @Composable fun selectedBackgroundColor(): Color = MaterialTheme.colors.primary.copy(alpha = 0.12f).compositeOver(MaterialTheme.colors.surface)
    @Composable fun selectedItemBackground(): Color = MaterialTheme.colors.primary.copy(alpha = 0.12f).compositeOver(MaterialTheme.colors.surface)
    @Composable fun highlightBackground(): Color = MaterialTheme.colors.primary.copy(alpha = 0.12f).compositeOver(MaterialTheme.colors.surface)
    // line
    @Composable fun divider(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f)
    /**
     * Lines are onSurface at 12% but are not composited, so they stay translucent and take on the
     * colour of whatever they are drawn over.
     */
    @Composable fun dividerColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f)
    @Composable fun separator(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f)
    @Composable fun horizontalDividerColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f)
    @Composable fun verticalDividerColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f)
    @Composable fun outlineColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f)
    @Composable fun inputBorder(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f)
    @Composable fun cardBorder(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f)
    @Composable fun buttonBorder(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f)
    @Composable fun noteBorder(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f)
    // error
    @Composable fun error(): Color = MaterialTheme.colors.error
    /**
     * Error colours come from the lightColors default error, because brandColors does not set one.
     */
    @Composable fun errorText(): Color = MaterialTheme.colors.error
    @Composable fun alert(): Color = MaterialTheme.colors.error
    // errorTint
    @Composable fun errorBackground(): Color = MaterialTheme.colors.error.copy(alpha = 0.12f).compositeOver(MaterialTheme.colors.surface)
    /**
     * Error backgrounds are the error colour at 12% composited over surface, made the same way as
     * the selected tint.
     */
    @Composable fun alertBackground(): Color = MaterialTheme.colors.error.copy(alpha = 0.12f).compositeOver(MaterialTheme.colors.surface)
    // warning
    @Composable fun warning(): Color = Warning
    // positive
    @Composable fun positive(): Color = Positive
    // overlay
    @Composable fun scrim(): Color = Color.Black
    /**
     * Overlay is opaque black, so a scrim drawn with it must supply its own alpha or it hides
     * everything beneath it.
     */
    @Composable fun overlayColor(): Color = Color.Black
    // shimmerHighlight
    @Composable fun shimmerHighlightColor(): Color = MaterialTheme.colors.surface

    // Read as properties by some screens; the same colours as the functions of the same name.
    val background: Color @Composable get() = background()
    /**
     * Each getter calls its function on every read. Like the functions, a getter can only be read
     * inside composition, and it follows theme changes.
     */
    val bodyText: Color @Composable get() = bodyText()
    val buttonBackground: Color @Composable get() = buttonBackground()
    val buttonContent: Color @Composable get() = buttonContent()
    val disabledButtonContent: Color @Composable get() = disabledButtonContent()
    /**
     * The labelText property gives full onSurface, the same as its function.
     */
    val labelText: Color @Composable get() = labelText()
    val linkColor: Color @Composable get() = linkColor()
    val placeholder: Color @Composable get() = placeholder()
    val scrim: Color @Composable get() = scrim()
    /**
     * The capitalised names return the same colours as textPrimary, textSecondary,
     * selectedBackground and iconTint.
     */
    val TextPrimary: Color @Composable get() = textPrimary()
    val TextSecondary: Color @Composable get() = textSecondary()
    val SelectedBackground: Color @Composable get() = selectedBackground()
    val IconTint: Color @Composable get() = iconTint()
}
