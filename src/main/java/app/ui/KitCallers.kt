@file:JvmName("KitCallers")
@file:OptIn(ExperimentalLayoutApi::class)

package app.ui

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.material.icons.rounded.KeyboardArrowDown

// The kit items under the parameter names their callers use (each overload forwards to the kit item).

/** AppButton with the style named variant (and the icon as imageVector). */
@Composable
fun AppButton(text: String, onClick: () -> Any?, variant: ButtonStyle, modifier: Modifier = Modifier, enabled: Boolean = true, icon: ImageVector? = null, imageVector: ImageVector? = null) =
    AppButton(text, onClick, modifier, variant, null, enabled, null, icon ?: imageVector)

/** AppButton with the style named kind. */
@Composable
fun AppButton(text: String, onClick: () -> Any?, kind: ButtonStyle, modifier: Modifier = Modifier, enabled: Boolean = true) =
    AppButton(text, onClick, modifier, kind, null, enabled)

/** AppButton that takes a shape (the kit buttons keep their own). */
@Composable
fun AppButton(text: String, onClick: () -> Any?, style: ButtonStyle, enabled: Boolean = true, shape: Shape) =
    AppButton(text, onClick, Modifier, style, null, enabled)

/** FormField whose subtitle is the faint meta line. */
@Composable
fun FormField(title: String, meta: String?, modifier: Modifier = Modifier, leading: (@Composable () -> Unit)? = null, trailing: (@Composable () -> Unit)? = null, onClick: (() -> Any?)? = null, dimmed: Boolean = false) =
    FormField(title, modifier, meta, leading, trailing, onClick, dimmed)

/** FormField with the chevron named showArrow. */
@Composable
fun FormField(title: String, subtitle: String? = null, onClick: (() -> Any?)? = null, showArrow: Boolean, modifier: Modifier = Modifier, trailing: (@Composable () -> Unit)? = null) =
    FormField(title, modifier, subtitle, null, trailing, onClick, chevron = showArrow)

/** FormField as a label and its value. */
@Composable
fun FormField(value: String?, label: String, modifier: Modifier = Modifier, leading: (@Composable () -> Unit)? = null, onClick: (() -> Any?)? = null, chevron: Boolean = false) =
    FormField(label, modifier, value, leading, null, onClick, chevron = chevron)

/** FormField with the subtitle named summary. */
@Composable
fun FormField(title: String, summary: String?, onClick: (() -> Any?)? = null, modifier: Modifier = Modifier) =
    FormField(title, modifier, summary, onClick = onClick)

/** SwitchRow with the subtitle named summary. */
@Composable
fun SwitchRow(title: String, checked: Boolean, onChange: (Boolean) -> Unit, summary: String?, modifier: Modifier = Modifier, enabled: Boolean = true) =
    SwitchRow(title, checked, onChange, modifier, summary, enabled)

/** SwitchRow with the callback named onCheckedChange. */
@Composable
fun SwitchRow(title: String, checked: Boolean, modifier: Modifier = Modifier, subtitle: String? = null, enabled: Boolean = true, onCheckedChange: (Boolean) -> Unit) =
    SwitchRow(title, checked, onCheckedChange, modifier, subtitle, enabled)

/** ConfirmDialog with the confirm button's text named confirmLabel. */
@Composable
fun ConfirmDialog(confirmLabel: String, title: String, onDismiss: () -> Unit, onConfirm: () -> Unit, message: String? = null, destructive: Boolean = false, content: (@Composable ColumnScope.() -> Unit)? = null) =
    ConfirmDialog(title, onDismiss, confirmLabel, onConfirm, "Cancel", message, destructive, content)

/** DropdownField with the pick callback fourth and the labels named. */
@Composable
fun <T> DropdownField(label: String, selected: T, options: List<T>, onSelect: (T) -> Unit, labelOf: (T) -> String, modifier: Modifier = Modifier) =
    DropdownField(label, selected, options, labelOf, modifier, onSelect)

/** DropdownField as current value, options, pick callback, option label and field label. */
@Composable
fun <T> DropdownField(current: T, options: List<T>, onPick: (T) -> Unit, label: (T) -> String, modifier: Modifier = Modifier, fieldLabel: String) =
    DropdownField(fieldLabel, current, options, label, modifier, onPick)

/** DsChip with the label named text. */
@Composable
fun DsChip(selected: Boolean, text: String, onClick: () -> Any?, modifier: Modifier = Modifier, contentDescription: String? = null) =
    DsChip(text, selected, onClick, modifier, contentDescription)

/** pressable with an explicit indication and a click label. */
fun Modifier.pressable(onClick: () -> Unit, indication: Indication?, role: Role? = null, onClickLabel: String? = null): Modifier =
    clickable(interactionSource = null, indication = indication, onClickLabel = onClickLabel, role = role, onClick = onClick)

/** The swipe action type (the kit's ActionSpec). */
typealias SwipeAction = ActionSpec

/** Compose-side names of the kit that the screens reach through this facade. */
object BackgroundComposables {
    /** The kit list row with a faint meta line. */
    @Composable
    fun FormField(title: String, meta: String? = null, modifier: Modifier = Modifier, leading: (@Composable () -> Unit)? = null, trailing: (@Composable () -> Unit)? = null, onClick: (() -> Any?)? = null, dimmed: Boolean = false) =
        app.ui.FormField(title, modifier, meta, leading, trailing, onClick, dimmed)

    /** The kit button. */
    @Composable
    fun DsButton(text: String, onClick: () -> Any?, modifier: Modifier = Modifier, style: ButtonStyle = ButtonStyle.Primary, icon: ImageVector? = null, enabled: Boolean = true) =
        AppButton(text, onClick, modifier, style, null, enabled, null, icon)
}

/** A row with an icon that clicks (the card of an attachment to save): onClick, title, modifier, selected, key, dimmed, subtitle, trailing content, icon. */
@Composable
fun DialogCard(onClick: () -> Unit, title: String, modifier: Modifier?, selected: Boolean, key: Long, dimmed: Boolean, subtitle: String?, content: (@Composable () -> Unit)?, icon: ImageVector) =
    FormField(title, modifier ?: Modifier, subtitle, { KitIcon(icon, null) }, content, onClick, dimmed)

/** Lazily built glyphs: shape is the save (download) glyph. */
object ThemeHolder {
    val shape: Lazy<ImageVector> = lazy { androidx.compose.material.icons.Icons.Rounded.KeyboardArrowDown }
}

/** The kit under the names the sheets call. */
object ComposeScreens {
    @Composable
    fun countBadge(text: String) = CountBadge(text)

    @Composable
    fun glyph(icon: ImageVector, contentDescription: String?, tint: Color = Color.Unspecified) = KitIcon(icon, contentDescription, tint = tint)

    /** A sheet row: icon, label, optional subtitle and trailing slot; divider draws a line above it. */
    @Composable
    fun sheetRow(label: String, onClick: () -> Unit, subtitle: String? = null, icon: (@Composable () -> Unit)? = null, trailing: (@Composable () -> Unit)? = null, divider: Boolean = false) {
        if (divider) HorizontalDivider()
        FormField(label, Modifier, subtitle, icon, trailing, onClick)
    }

    /** A collapsible account section. */
    @Composable
    fun accountToggle(title: String, subtitle: String? = null, collapsible: Boolean = false, expanded: Boolean = true, content: @Composable ColumnScope.() -> Unit) =
        Section(title, Modifier, subtitle, collapsible, expanded, content)

    @Composable
    fun sheetContent(onDismiss: () -> Unit, modifier: Modifier?, content: @Composable ColumnScope.() -> Unit) = KitSheet(onDismiss, modifier ?: Modifier, content)

    @Composable
    fun actionDialog(title: String, onDismiss: () -> Unit, confirmText: String, onConfirm: () -> Unit, content: @Composable ColumnScope.() -> Unit) =
        ConfirmDialog(title, onDismiss, confirmText, onConfirm, content = content)

    @Composable
    fun button(text: String, onClick: () -> Any?, modifier: Modifier = Modifier, style: ButtonStyle = ButtonStyle.Primary, contentDescription: String? = null, icon: ImageVector? = null) =
        AppButton(text, onClick, modifier, style, contentDescription, icon = icon)

    @Composable
    fun stepper(label: String, value: Int, onValueChange: (Int) -> Unit, range: IntRange = 0..Int.MAX_VALUE, step: Int = 1) = Stepper(label, value, onValueChange, range = range, step = step)

    @Composable
    fun datePickerDialog(onDismiss: () -> Unit, onPick: (java.time.LocalDate) -> Unit, date: java.time.LocalDate) = DatePickerDialog(onDismiss, onPick, date)

    /** The theme's type roles. */
    fun typography(): TypeRoles = AppContext.theme.type
}
