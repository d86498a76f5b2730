@file:JvmName("Kit")
@file:OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.DateRange
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Email
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material.icons.rounded.List
import androidx.compose.material.icons.rounded.Menu
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton as M3IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button as M3Button
import androidx.compose.material3.Icon as M3Icon
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.VectorPath
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import kotlin.math.roundToInt

// ---- buttons ------------------------------------------------------------------------------------

enum class ButtonStyle { Primary, Tonal, Ghost, Danger }

/** The kit button; Java calls it as Kit.AppButton(text, onClick, modifier, style, contentDescription, enabled, tag, icon, composer, changed, defaults). */
@Composable
fun AppButton(
    text: String,
    onClick: () -> Any?,
    modifier: Modifier = Modifier,
    style: ButtonStyle = ButtonStyle.Primary,
    contentDescription: String? = null,
    enabled: Boolean = true,
    tag: String? = null,
    icon: ImageVector? = null,
) {
    val t = LocalTheme.current
    val m = if (contentDescription != null) modifier.semanticsLabel(contentDescription) else modifier
    val body: @Composable RowScope.() -> Unit = {
        if (icon != null) {
            M3Icon(icon, null, Modifier.size(18.dp))
            Spacer(Modifier.width(6.dp))
        }
        Text(text, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
    val click = { onClick(); Unit }
    when (style) {
        ButtonStyle.Primary -> M3Button(click, m, enabled, content = body)
        ButtonStyle.Tonal -> FilledTonalButton(click, m, enabled, content = body)
        ButtonStyle.Ghost -> TextButton(click, m, enabled, content = body)
        ButtonStyle.Danger -> M3Button(click, m, enabled, colors = ButtonDefaults.buttonColors(containerColor = t.danger), content = body)
    }
}

/** The theme's haptics setting (ThemeExtras.haptics): click and toggle feedback play only when it is on. */
fun hapticsEnabled(): Boolean = AppContext.theme.extras.haptics

/** The application context, for the toast fallback of the snack sink (KeelTheme sets it). */
@JvmField
var appContext: android.content.Context? = null

private fun Modifier.semanticsLabel(label: String) =
    semantics { contentDescription = label }

/** Icon button: a tinted icon that clicks; primary draws it in the accent colour. */
@Composable
fun IconBtn(onClick: () -> Any?, contentDescription: String?, icon: ImageVector, modifier: Modifier = Modifier, enabled: Boolean = true, primary: Boolean = false) {
    val t = LocalTheme.current
    // Missing art says nothing: the button shows its word instead, in the icon's place and tint (dimmed while disabled).
    if (contentDescription != null && icon.isPlaceholderArt) return Box(
        modifier.width(48.dp).heightIn(min = 48.dp).clip(t.shape)
            .clickable(enabled, role = Role.Button) { onClick() }.semanticsLabel(contentDescription),
        contentAlignment = Alignment.Center,
    ) {
        val tint = if (primary) t.accent else t.inkSoft
        Text(contentDescription, color = if (enabled) tint else tint.copy(alpha = 0.38f), style = t.type.caption, textAlign = TextAlign.Center, maxLines = 3, overflow = TextOverflow.Ellipsis)
    }
    M3IconButton({ onClick(); Unit }, modifier, enabled) {
        M3Icon(icon, contentDescription, tint = if (primary) t.accent else t.inkSoft)
    }
}

/** Tinted, sized icon. */
@Composable
@JvmName("KitIcon")
fun KitIcon(icon: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = Color.Unspecified, size: Dp = 20.dp) {
    M3Icon(icon, contentDescription, modifier.size(size), tint = if (tint == Color.Unspecified) LocalTheme.current.inkSoft else tint)
}

/** The kit's icons under the names callers read; find(name) is the icon-pack lookup by name. */
object AppIcons {
    val add get() = Icons.Rounded.Add
    val remove get() = Icons.Rounded.Close
    val delete get() = Icons.Rounded.Delete
    val trash get() = Icons.Rounded.Delete
    val snooze get() = Icons.Rounded.Notifications
    val star get() = Icons.Rounded.Star
    val search get() = Icons.Rounded.Search
    val settings get() = Icons.Rounded.Settings
    val send get() = Icons.AutoMirrored.Rounded.Send
    val cloudOff get() = Icons.Rounded.Warning
    val close get() = Icons.Rounded.Close
    val back get() = Icons.AutoMirrored.Rounded.ArrowBack
    val calendar get() = Icons.Rounded.DateRange
    val people get() = Icons.Rounded.Person
    val account get() = Icons.Rounded.AccountCircle
    val check get() = Icons.Rounded.Check
    val rules get() = Icons.Rounded.List
    val sync get() = Icons.Rounded.Refresh
    val mail get() = Icons.Rounded.Email
    val info get() = Icons.Rounded.Info
    val fallback get() = Icons.Rounded.Info
    @JvmField val Add = add
    @JvmField val Back = back
    @JvmField val Send = send
    @JvmField val Calendar = calendar
    @JvmField val People = people
    @JvmField val Trash = trash
    @JvmField val Fallback = fallback

    val ChevronUp get() = Icons.Rounded.KeyboardArrowUp
    val ChevronDown get() = Icons.Rounded.KeyboardArrowDown
    @get:JvmName("closeIcon") val Close get() = close
    fun add(): ImageVector = add

    fun emptyArtIcon() = mail
    fun checkIcon() = check
    fun rulesIcon() = rules
    fun accountIcon() = account
    fun syncIcon() = sync
    fun sendIcon() = send

    /** Icon-pack lookup by name; null when the pack has none of that name. */
    @JvmStatic
    fun find(name: String): ImageVector? = when (name) {
        "Edit" -> Icons.Rounded.Edit
        "Menu" -> Icons.Rounded.Menu
        "Refresh" -> Icons.Rounded.Refresh
        "Info" -> Icons.Rounded.Info
        "Clock" -> Icons.Rounded.DateRange
        else -> null
    }
}

/** The stand-in for glyph art that is missing (path data left empty): one plain solid shape, a rounded square. */
val PlaceholderArt: List<PathNode> = PathBuilder().moveTo(7f, 4f).horizontalLineTo(17f).arcTo(3f, 3f, 0f, false, true, 20f, 7f)
    .verticalLineTo(17f).arcTo(3f, 3f, 0f, false, true, 17f, 20f).horizontalLineTo(7f).arcTo(3f, 3f, 0f, false, true, 4f, 17f)
    .verticalLineTo(7f).arcTo(3f, 3f, 0f, false, true, 7f, 4f).close().nodes

/** True when the glyph draws the placeholder shape (its art is missing). */
val ImageVector.isPlaceholderArt: Boolean get() = root.any { it is VectorPath && it.pathData === PlaceholderArt }

/** Icon-pack lookup by name (AppIcons.find). */
fun iconNamed(name: String): ImageVector? = AppIcons.find(name)

// ---- chips and rows -----------------------------------------------------------------------------

/** The kit chip; color tints it (a swatch chip), removable adds a close mark described by removeDescription. */
@Composable
@JvmName("DsChip")
fun DsChip(
    label: String,
    selected: Boolean,
    onClick: () -> Any?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    color: Color? = null,
    removable: Boolean = false,
    removeDescription: String? = null,
) {
    FilterChip(
        selected = selected,
        onClick = { onClick(); Unit },
        label = { Text(label) },
        modifier = if (contentDescription != null) modifier.semanticsLabel(contentDescription) else modifier,
        leadingIcon = color?.let { c -> { Box(Modifier.size(12.dp).clip(CircleShape).background(c)) } },
        trailingIcon = if (removable) ({ M3Icon(Icons.Rounded.Close, removeDescription, Modifier.size(16.dp)) }) else null,
    )
}

/** One scrolling row of chips. */
@Composable
fun ChipRow(modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) {
    Row(modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(Spacing.sm), verticalAlignment = Alignment.CenterVertically, content = content)
}

/** Chips that wrap onto more lines. */
@Composable
fun ChipFlow(modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) {
    FlowRow(modifier, horizontalArrangement = Arrangement.spacedBy(Spacing.sm), verticalArrangement = Arrangement.spacedBy(Spacing.sm)) { content() }
}

/** A row of buttons, right-aligned. */
@Composable
fun ActionRow(modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) {
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(Spacing.sm, Alignment.End), verticalAlignment = Alignment.CenterVertically, content = content)
}

// ---- text fields --------------------------------------------------------------------------------

/** The kit text field; numeric asks for the number keyboard. */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    singleLine: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    minLines: Int = 1,
    numeric: Boolean = false,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    isError: Boolean = false,
    errorText: String? = null,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        label = label?.let { { Text(it) } },
        supportingText = if (isError && errorText != null) ({ Text(errorText) }) else null,
        isError = isError,
        keyboardActions = keyboardActions,
        singleLine = singleLine && minLines <= 1,
        minLines = minLines,
        keyboardOptions = if (numeric) keyboardOptions.copy(keyboardType = KeyboardType.Number) else keyboardOptions,
    )
}

/** Text field over a TextFieldValue (keeps the selection), with a placeholder. */
@Composable
fun RichTextField(value: TextFieldValue, onValueChange: (TextFieldValue) -> Unit, modifier: Modifier = Modifier, placeholder: String? = null) {
    OutlinedTextField(value, onValueChange, modifier.fillMaxWidth(), placeholder = placeholder?.let { { Text(it) } })
}

/** Number field: digits only; an empty or unreadable entry leaves the value as it was. */
@Composable
fun PrefsIntField(label: String, value: Int, modifier: Modifier = Modifier, onChange: (Int) -> Unit) {
    var text by remember(value) { mutableStateOf(value.toString()) }
    AppTextField(text, { s -> text = s.filter(Char::isDigit); text.toIntOrNull()?.let(onChange) }, modifier, label, numeric = true)
}

// ---- list and switch rows -----------------------------------------------------------------------

/** The kit list row: title, subtitle (in the faint ink when dimmed: a meta line), leading and trailing slots, click, chevron. */
@Composable
fun FormField(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    onClick: (() -> Any?)? = null,
    dimmed: Boolean = false,
    chevron: Boolean = false,
) {
    val t = LocalTheme.current
    Row(
        modifier.fillMaxWidth().heightIn(min = Sizes.minRowHeight)
            .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier)
            .padding(horizontal = Spacing.lg, vertical = Spacing.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (leading != null) {
            leading()
            Spacer(Modifier.width(Spacing.md))
        }
        Column(Modifier.weight(1f)) {
            Text(title, style = t.type.body, color = t.ink)
            if (subtitle != null) Text(subtitle, style = t.type.bodySmall, color = if (dimmed) t.inkFaint else t.inkSoft)
        }
        if (trailing != null) trailing()
        if (chevron) M3Icon(Icons.AutoMirrored.Rounded.KeyboardArrowRight, null, tint = t.inkFaint)
    }
}

/** Section label above a group of rows. */
@Composable
@JvmName("SectionLabel")
fun SectionLabel(modifier: Modifier = Modifier, text: String, color: Color = Color.Unspecified) {
    val t = LocalTheme.current
    Text(text.uppercase(), modifier.padding(start = Spacing.lg, top = Spacing.lg, bottom = Spacing.xs), style = t.type.caption, color = if (color == Color.Unspecified) t.inkSoft else color)
}

/** Row with a switch at its end; the whole row toggles. */
@Composable
fun SwitchRow(title: String, checked: Boolean, onChange: (Boolean) -> Unit, modifier: Modifier = Modifier, subtitle: String? = null, enabled: Boolean = true) {
    FormField(title, modifier.alpha(if (enabled) 1f else 0.5f), subtitle, trailing = { Switch(checked, onChange, enabled = enabled) }, onClick = if (enabled) ({ onChange(!checked) }) else null)
}

/** A bare switch. */
@Composable
fun ToggleSwitch(checked: Boolean, modifier: Modifier = Modifier, enabled: Boolean = true, onCheckedChange: (Boolean) -> Unit) {
    Switch(checked, onCheckedChange, modifier, enabled = enabled)
}

// ---- choice and dropdown fields -----------------------------------------------------------------

/** Segmented choice over (key, label) pairs; onSelect gets the key. */
@Composable
fun selectionList(options: List<Pair<String, String>>, selected: String, onSelect: (String) -> Unit, modifier: Modifier?) {
    ChipFlow((modifier ?: Modifier).padding(horizontal = Spacing.lg)) {
        for ((key, label) in options) DsChip(label, key == selected, { onSelect(key) })
    }
}

/** Dropdown field: shows the selected option's label and opens a menu of the options. */
@Composable
fun <T> DropdownField(
    label: String,
    selected: T,
    options: List<T>,
    labelOf: (T) -> String = { it.toString() },
    modifier: Modifier = Modifier,
    onSelect: (T) -> Unit,
    enabled: Boolean = true,
    placeholder: String? = null,
    supportingText: String? = null,
) {
    var open by remember { mutableStateOf(false) }
    Box(modifier) {
        FormField(
            label,
            Modifier.alpha(if (enabled) 1f else 0.5f),
            subtitle = selected?.let(labelOf) ?: placeholder,
            trailing = { M3Icon(Icons.Rounded.ArrowDropDown, if (open) "Expanded" else "Collapsed") },
            onClick = if (enabled) ({ open = true }) else null,
        )
        DropdownMenu(open, { open = false }) {
            for (o in options) DropdownMenuItem(text = { Text(labelOf(o)) }, onClick = { open = false; onSelect(o) })
        }
        if (supportingText != null) Text(supportingText, Modifier.padding(horizontal = Spacing.lg), style = LocalTheme.current.type.caption)
    }
}

// ---- stepper and slider -------------------------------------------------------------------------

/** Stepper row: label, value (with suffix), minus and plus within range. */
@Composable
fun Stepper(label: String, value: Int, onValueChange: (Int) -> Unit, modifier: Modifier = Modifier, range: IntRange = 0..Int.MAX_VALUE, step: Int = 1, suffix: String = "") {
    FormField(label, modifier, trailing = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton({ onValueChange((value - step).coerceIn(range)) }, enabled = value > range.first) { Text("−") }
            Text("$value$suffix", style = LocalTheme.current.type.bodyStrong)
            TextButton({ onValueChange((value + step).coerceIn(range)) }, enabled = value < range.last) { Text("+") }
        }
    })
}

/** Slider row: label and value above a slider. */
@Composable
fun SliderRow(label: String, value: Int, onChange: (Int) -> Unit, modifier: Modifier = Modifier, range: IntRange = 0..100, steps: Int = 0) {
    Column(modifier.padding(horizontal = Spacing.lg)) {
        Text("$label: $value", style = LocalTheme.current.type.body)
        Slider(value.toFloat(), { onChange(it.roundToInt()) }, valueRange = range.first.toFloat()..range.last.toFloat(), steps = steps)
    }
}

// ---- dialogs, sheets and menus ------------------------------------------------------------------

/** Confirm dialog: title, message, optional body, confirm (danger when destructive) and dismiss buttons. */
@Composable
fun ConfirmDialog(
    title: String,
    onDismiss: () -> Unit,
    confirmText: String,
    onConfirm: () -> Unit,
    dismissText: String? = "Cancel",
    message: String? = null,
    destructive: Boolean = false,
    content: (@Composable ColumnScope.() -> Unit)? = null,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { AppButton(confirmText, onConfirm, style = if (destructive) ButtonStyle.Danger else ButtonStyle.Ghost) },
        dismissButton = dismissText?.let { { AppButton(it, onDismiss, style = ButtonStyle.Ghost) } },
        title = { Text(title) },
        text = if (message != null || content != null) ({
            Column(verticalArrangement = Arrangement.spacedBy(Spacing.sm)) {
                if (message != null) Text(message)
                content?.invoke(this)
            }
        }) else null,
    )
}

/** Date picker dialog; onPick gets the picked day. */
@Composable
fun DatePickerDialog(onDismiss: () -> Unit, onPick: (LocalDate) -> Unit, date: LocalDate = LocalDate.now(), title: String? = null) {
    val state = rememberDatePickerState(date.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli())
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton({
                state.selectedDateMillis?.let { onPick(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()) }
                onDismiss()
            }) { Text("OK") }
        },
        dismissButton = { TextButton(onDismiss) { Text("Cancel") } },
    ) { DatePicker(state, title = title?.let { { Text(it, Modifier.padding(Spacing.lg)) } }) }
}

/** Bottom sheet. */
@Composable
fun KitSheet(onDismiss: () -> Unit, modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    ModalBottomSheet(onDismiss, modifier, content = content)
}

/** A menu entry: MailItemConfig is the kit's MenuItem. */
fun MenuItem(label: String, onClick: () -> Unit, destructive: Boolean = false, icon: ImageVector? = null) =
    MailItemConfig(label, onClick, destructive, icon, 0)

/** The menu of MenuItems; a click dismisses, then runs the item. */
@Composable
fun OptionsMenu(expanded: Boolean, onDismiss: () -> Unit, items: List<MailItemConfig>) {
    val t = LocalTheme.current
    DropdownMenu(expanded, onDismiss) {
        for (item in items) DropdownMenuItem(
            text = { Text(item.title, color = if (item.destructive) t.danger else t.ink) },
            onClick = { onDismiss(); item.onAction.invoke() },
            leadingIcon = item.icon?.let { { M3Icon(it, null, tint = if (item.destructive) t.danger else t.inkSoft) } },
        )
    }
}

/** The overflow button with its menu. */
@Composable
fun OverflowMenu(items: List<MailItemConfig>, modifier: Modifier = Modifier) {
    var open by remember { mutableStateOf(false) }
    Box(modifier) {
        IconBtn({ open = true }, "More", Icons.Rounded.MoreVert)
        OptionsMenu(open, { open = false }, items)
    }
}

// ---- headers, cards, sections -------------------------------------------------------------------

/** Screen header: back arrow when onBack is given, the title, then the actions. */
@Composable
fun ScreenHeader(title: String, modifier: Modifier = Modifier, onBack: (() -> Unit)? = null, actions: @Composable RowScope.() -> Unit = {}) {
    Row(modifier.fillMaxWidth().height(Sizes.header).padding(horizontal = Spacing.xs), verticalAlignment = Alignment.CenterVertically) {
        if (onBack != null) IconBtn(onBack, "Back", AppIcons.back) else Spacer(Modifier.width(Spacing.md))
        Text(title, Modifier.weight(1f), style = LocalTheme.current.type.title, maxLines = 1, overflow = TextOverflow.Ellipsis)
        actions()
    }
}

/** Card: the surface colour in the theme shape, padded column content; clickable when onClick is given. */
@Composable
fun Card(modifier: Modifier = Modifier, onClick: (() -> Unit)? = null, content: @Composable ColumnScope.() -> Unit) {
    val t = LocalTheme.current
    Column(
        modifier.fillMaxWidth().clip(t.shape).background(t.surface).border(1.dp, t.outline, t.shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(Spacing.lg),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
        content = content,
    )
}

/** Section: a titled card, collapsible when asked. */
@Composable
fun Section(title: String, modifier: Modifier = Modifier, subtitle: String? = null, collapsible: Boolean = false, expanded: Boolean = true, content: @Composable ColumnScope.() -> Unit) {
    var open by remember { mutableStateOf(expanded) }
    Card(modifier, if (collapsible) ({ open = !open }) else null) {
        Text(title, style = LocalTheme.current.type.headline)
        if (subtitle != null) Text(subtitle, style = LocalTheme.current.type.bodySmall, color = LocalTheme.current.inkSoft)
        if (open) content()
    }
}

// ---- empty and error states, status widgets -----------------------------------------------------

/** Empty state: art or emoji, title, body, and an action when both label and callback are given. */
@Composable
fun EmptyState(emoji: String, title: String, modifier: Modifier = Modifier, body: String? = null, actionLabel: String? = null, onAction: (() -> Unit)? = null, art: (@Composable () -> Unit)? = null) {
    val t = LocalTheme.current
    Column(modifier.fillMaxWidth().padding(Spacing.xl), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(Spacing.sm)) {
        if (art != null) art() else if (emoji.isNotEmpty()) Text(emoji, style = t.type.title)
        Text(title, style = t.type.headline, color = t.ink)
        if (body != null) Text(body, style = t.type.body, color = t.inkSoft)
        if (actionLabel != null && onAction != null) AppButton(actionLabel, onAction, style = ButtonStyle.Tonal)
    }
}

/** Error state with a retry button. */
@Composable
fun ErrorWithRetry(message: String, onRetry: () -> Unit, modifier: Modifier = Modifier, title: String = "Something went wrong") {
    EmptyState("", title, modifier, message, "Retry", onRetry)
}

/** Loading placeholders: lines grey bars of the given height (widths as fractions, else full). */
@Composable
fun shimmerPlaceholders(modifier: Modifier = Modifier, lines: Int = 3, height: Float = 14f, widths: List<Float>? = null) {
    val t = LocalTheme.current
    Column(modifier.padding(Spacing.lg), verticalArrangement = Arrangement.spacedBy(Spacing.sm)) {
        repeat(lines) { i ->
            Box(Modifier.fillMaxWidth(widths?.getOrNull(i) ?: 1f).height(height.dp).clip(t.shape).background(t.outline))
        }
    }
}

/** Count badge. */
@Composable
@JvmName("CountBadge")
fun CountBadge(text: String? = null, color: Color = Color.Unspecified, modifier: Modifier = Modifier) {
    val t = LocalTheme.current
    val c = if (color == Color.Unspecified) t.accent else color
    Box(modifier.heightIn(min = 18.dp).clip(KitShapes.round).background(c).padding(horizontal = 6.dp), contentAlignment = Alignment.Center) {
        if (text != null) Text(text, style = t.type.caption, color = Color.White)
    }
}

/** A number that eases to its new value, printed by format. */
@Composable
@JvmName("AnimatedNumber")
fun AnimatedNumber(value: Double, modifier: Modifier = Modifier, style: TextStyle = LocalTheme.current.type.body, color: Color = Color.Unspecified, decimals: Int = 0, animated: Boolean = true, format: (Double) -> String = { "%.${decimals}f".format(it) }) {
    val shown by animateFloatAsState(value.toFloat(), if (animated && !Motion.reduced) tween(Motion.tween(400)) else tween(0), label = "number")
    Text(format(shown.toDouble()), modifier, style = style, color = color)
}

/** "Synced x min ago" (or "Syncing…"); the text refreshes every 30 s. */
@Composable
fun LastSynced(lastOkMs: Long, modifier: Modifier = Modifier, nowMs: Long = 0L, syncing: Boolean = false, label: String? = null) {
    val clock = remember { androidx.compose.runtime.mutableLongStateOf(if (nowMs > 0) nowMs else System.currentTimeMillis()) }
    LaunchedEffect(Unit, PeriodicRefreshTask(clock))
    val now = clock.longValue
    val text = when {
        syncing -> "Syncing…"
        lastOkMs <= 0 -> "Never synced"
        else -> {
            val min = (now - lastOkMs) / 60_000
            if (min < 1) "Synced just now" else if (min < 60) "Synced $min min ago" else "Synced ${min / 60} h ago"
        }
    }
    Text(label?.let { "$it · $text" } ?: text, modifier, style = LocalTheme.current.type.caption, color = LocalTheme.current.inkSoft)
}

/** Status dot; pulses while syncing. */
@Composable
@JvmName("SyncDot")
fun SyncDot(color: Color, syncing: Boolean, modifier: Modifier = Modifier) {
    val a by animateFloatAsState(if (syncing) 0.4f else 1f, tween(600), label = "dot")
    Box(modifier.size(Sizes.dot).alpha(a).clip(CircleShape).background(color))
}

/** Outbox chip: the number queued, offline or syncing state; clicks open the queue. */
@Composable
fun QueueChip(count: Int, online: Boolean, modifier: Modifier = Modifier, syncing: Boolean = false, onClick: (() -> Unit)? = null) {
    val t = LocalTheme.current
    Row(
        modifier.clip(KitShapes.round).background(t.surface).border(1.dp, t.outline, KitShapes.round)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier).padding(horizontal = 10.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (syncing) CircularProgressIndicator(Modifier.size(12.dp), strokeWidth = 2.dp)
        else SyncDot(if (online) t.success else t.warning, false)
        Spacer(Modifier.width(6.dp))
        Text(if (online) "$count queued" else "Offline · $count queued", style = t.type.caption, color = t.ink)
    }
}

/** Avatar that flips between front and back. */
@Composable
fun FlipAvatar(flipped: Boolean, front: @Composable () -> Unit, back: @Composable () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    Box(modifier) {
        AnimatedContent(flipped, label = "flip") { f -> if (f && enabled) back() else front() }
    }
}

// ---- swipe row ----------------------------------------------------------------------------------

/** A swipe action (ActionSpec is the kit's SwipeAction). */
fun SwipeAction(label: String, icon: ImageVector, color: Color, onSwipe: () -> Unit, undoLabel: String? = null, onUndo: (() -> Unit)? = null) =
    ActionSpec(label, icon, color.value.toLong(), onSwipe, undoLabel, onUndo)

val ActionSpec.icon: ImageVector get() = iconVector
val ActionSpec.color: Color get() = Color(colorValue.toULong())
val ActionSpec.onSwipe: () -> Unit get() = { swipeAction.invoke() }
val ActionSpec.undoLabel: String? get() = undoText
val ActionSpec.onUndo: (() -> Unit)? get() = undoAction?.let { u -> { u.invoke() } }

/**
 * Swipe row (the work of SyncStateLayout): swiping past 40% of the width runs the side's action, with a tick; with an
 * undo label the sink offers Undo. The row springs back, so the list decides whether the item goes.
 */
@Composable
fun SwipeRow(start: ActionSpec?, end: ActionSpec?, modifier: Modifier = Modifier, enabled: Boolean = true, content: @Composable RowScope.() -> Unit) {
    val sink = LocalSnacks.current
    val view = LocalView.current
    val state = rememberSwipeToDismissBoxState(positionalThreshold = { it * 0.4f }, confirmValueChange = { v ->
        val a = when (v) { SwipeToDismissBoxValue.StartToEnd -> start; SwipeToDismissBoxValue.EndToStart -> end; else -> null }
        if (a != null) {
            a.onSwipe()
            val undo = a.onUndo
            if (a.undoLabel != null && undo != null) sink.showWithAction(a.undoLabel!!, "Undo") { undo(); Unit }
        }
        false
    })
    // A tick when the swipe passes the threshold (gesture-threshold feedback from Android 14).
    LaunchedEffect(state.targetValue) {
        if (state.targetValue != SwipeToDismissBoxValue.Settled && hapticsEnabled()) {
            view.performHapticFeedback(if (android.os.Build.VERSION.SDK_INT >= 34) 23 else 4)
        }
    }
    SwipeToDismissBox(
        state,
        backgroundContent = {
            val a = if (state.dismissDirection == SwipeToDismissBoxValue.StartToEnd) start else end
            if (a != null) Row(
                Modifier.fillMaxSize().background(a.color).padding(horizontal = Spacing.xl),
                horizontalArrangement = if (a === start) Arrangement.Start else Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                M3Icon(a.icon, null, tint = Color.White)
                Spacer(Modifier.width(Spacing.sm))
                Text(a.label, color = Color.White, style = LocalTheme.current.type.label)
            }
        },
        modifier = modifier,
        enableDismissFromStartToEnd = enabled && start != null,
        enableDismissFromEndToStart = enabled && end != null,
    ) {
        // The content sits on the screen's background, so the action colour shows only where the row has moved.
        Row(Modifier.fillMaxWidth().background(LocalTheme.current.bg), content = content)
    }
}

// ---- snack sink ---------------------------------------------------------------------------------

/** The one snack sink of the tree; without a host it falls back to toasts. */
val LocalSnacks = staticCompositionLocalOf<EventSink> { ToastNotifier.INSTANCE }

/** The snackbar host at the bottom of the root. */
@Composable
fun StatusBanner(state: SnackbarHostState, modifier: Modifier) {
    SnackbarHost(state, modifier)
}

// ---- flights ------------------------------------------------------------------------------------

/** Offset.Zero, boxed for Java (the flights' root offset starts there). */
fun zeroOffset(): Any = Offset.Zero

/** Registers a flight target (its bounds in the root) under id. */
fun OverlayBuilder.target(id: String, coords: LayoutCoordinates) {
    val p = coords.positionInRoot()
    registry[id] = FloatRect(p.x, p.y, p.x + coords.size.width, p.y + coords.size.height)
}

/** Modifier that registers this element as the flight target key. */
fun Modifier.flightTarget(flights: OverlayBuilder, key: String): Modifier = onGloballyPositioned { flights.target(key, it) }

/** Flies content from the target key to the "box" target; onLanded runs when it arrives. */
fun OverlayBuilder.launch(key: String, onLanded: () -> Unit = {}, content: @Composable () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    OverlayBuilder.addOverlay(this, key, 0, 0f, onLanded, content as Function2<Any?, Any?, Any?>, 12)
}

/** Flies content from the target key (the compose sheet) to the "box" and returns when it lands; at once when either target is missing. */
suspend fun OverlayBuilder.fly(key: String = "compose", content: @Composable () -> Unit = { KitIcon(AppIcons.send, null, tint = LocalTheme.current.accent) }) {
    suspendCancellableCoroutine { cont ->
        val before = items.size
        launch(key, { if (cont.isActive) cont.resume(Unit) }, content)
        if (items.size == before) cont.resume(Unit)
    }
}

/** The overlay host: draws every flight above the content. */
@Composable
fun FlightsHost(flights: OverlayBuilder, modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize().onGloballyPositioned { flights.rootOffset.value = it.positionInRoot() }) {
        for (entry in flights.items.toList()) {
            entry as ContentConfig
            key(entry.id) { drawFlipCard(flights, entry) }
        }
    }
}

/** One flight: moves from its start to its end bounds on an arc, shrinking and fading near the end, then lands. */
@Composable
fun drawFlipCard(flights: OverlayBuilder, entry: ContentConfig) {
    var go by remember(entry.id) { mutableStateOf(false) }
    val f by animateFloatAsState(if (go) 1f else 0f, tween(if (Motion.reduced) 0 else entry.durationMs), label = "flight") { 
        flights.items.remove(entry)
        entry.action?.invoke()
    }
    LaunchedEffect(entry.id) { go = true }
    val root = flights.rootOffset.value as Offset
    val s = entry.start.center()
    val e = entry.end.center()
    val arc = -entry.fraction * entry.start.height() * 4f * f * (1 - f)
    Box(
        Modifier.offset {
            IntOffset((s.x + (e.x - s.x) * f - root.x - entry.start.width() / 2).roundToInt(), (s.y + (e.y - s.y) * f + arc - root.y - entry.start.height() / 2).roundToInt())
        }.graphicsLayer {
            val k = 1f - 0.7f * (f * f * (3 - 2 * f))
            scaleX = k; scaleY = k
            alpha = if (f < 0.8f) 1f else (1f - f) / 0.2f
        }
    ) {
        @Suppress("UNCHECKED_CAST")
        (entry.content as @Composable () -> Unit)()
    }
}

// ---- modifiers and motion -----------------------------------------------------------------------

/** Motion: reduced is the system's reduce-motion (animator duration scale 0, read by KeelTheme); tween scales durations by the theme's motion intensity. */
object Motion {
    @JvmStatic
    var reduced: Boolean = false

    fun tween(ms: Int): Int = if (reduced) 0 else (ms * AppContext.theme.extras.motionIntensity).roundToInt()
}

/** Click with a press scale; long click optional. */
fun Modifier.pressable(onClick: () -> Unit, shape: Shape? = null, role: Role? = null, onLongClick: (() -> Unit)? = null, onLongClickLabel: String? = null): Modifier =
    composed {
        val src = remember { androidx.compose.foundation.interaction.MutableInteractionSource() }
        val pressed by src.collectIsPressedAsState()
        val k by animateFloatAsState(if (pressed && !Motion.reduced) 0.97f else 1f, label = "press")
        this.scale(k).then(if (shape != null) Modifier.clip(shape) else Modifier)
            .combinedClickable(src, androidx.compose.material3.ripple(), role = role, onLongClickLabel = onLongClickLabel, onLongClick = onLongClick, onClick = onClick)
    }

/** Soft glow behind the element in color. */
fun Modifier.glow(color: Color, alpha: Float = 0.35f, radius: Dp = 12.dp): Modifier = drawBehind {
    val r = radius.toPx()
    for (i in 1..5) {
        val s = r * i / 5f
        drawRoundRect(color.copy(alpha = alpha * AppContext.theme.extras.glow / (i + 1)), Offset(-s, -s), size.copy(size.width + 2 * s, size.height + 2 * s), CornerRadius(r + s))
    }
}

/** Selection ring in color when shown. */
fun Modifier.ring(color: Color, shown: Boolean): Modifier = if (shown) border(2.dp, color, CircleShape) else this

/** Tile surface: clip to the shape with the surface fill and outline. */
fun Modifier.tile(shape: Shape): Modifier = composed {
    val t = LocalTheme.current
    clip(shape).background(t.surface).border(1.dp, t.outline, shape)
}

/** Gentle floating motion of amplitude px (off under reduced motion). */
fun Modifier.floatMotion(amplitude: Float): Modifier = composed {
    val f by androidx.compose.animation.core.rememberInfiniteTransition(label = "float").animateFloat(
        -1f, 1f, androidx.compose.animation.core.infiniteRepeatable(tween(2400), androidx.compose.animation.core.RepeatMode.Reverse), label = "float")
    if (Motion.reduced) this else graphicsLayer { translationY = f * amplitude }
}

/** Entrance after delayMs: fades and scales in from 0.92. */
fun Modifier.staggeredEntrance(delayMs: Long): Modifier = composed {
    var shown by remember { mutableStateOf(Motion.reduced) }
    LaunchedEffect(Unit) { delay(delayMs); shown = true }
    val f by animateFloatAsState(if (shown) 1f else 0f, tween(Motion.tween(220)), label = "entrance")
    graphicsLayer { alpha = f; scaleX = 0.92f + 0.08f * f; scaleY = 0.92f + 0.08f * f }
}

/** The press indication of the kit. */
@Composable
fun pressIndication(): androidx.compose.foundation.Indication = androidx.compose.material3.ripple()

// ---- list-detail and window size ----------------------------------------------------------------

class WindowSize(val widthDp: Int, val heightDp: Int)

/** The window's size in dp. */
@Composable
fun currentWindowSize(): WindowSize = LocalConfiguration.current.let { WindowSize(it.screenWidthDp, it.screenHeightDp) }

/** List and detail: side by side on a wide window, else the detail over the list when showDetail. */
@Composable
fun ListDetail(showDetail: Boolean, list: @Composable () -> Unit, detail: @Composable () -> Unit, modifier: Modifier = Modifier) {
    if (currentWindowSize().widthDp >= 840) {
        Row(modifier.fillMaxSize()) {
            Box(Modifier.weight(0.4f)) { list() }
            Box(Modifier.weight(0.6f)) { detail() }
        }
    } else {
        Box(modifier.fillMaxSize()) { if (showDetail) detail() else list() }
    }
}
