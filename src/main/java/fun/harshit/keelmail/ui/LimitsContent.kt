/*
 * Renders five automation limit controls: sliders for the per-rule, per-account and all-automation
 * daily sends and for recipients per mail, plus a switch that lets Keel Flow send for real. Each
 * slider callback writes its own MutableIntState, and then saveLimits writes all four current
 * values to MailPrefs, so every change stores the whole set rather than one field. The switch
 * follows the same pattern, using a MutableState and MailPrefs.flowLive. The caller owns the
 * states and passes them in, so it can read the values this block edits.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.ui.SliderRow as sliderRow
import app.ui.SwitchRow as switchRow
import `fun`.harshit.keelmail.data.MailPrefs

internal class LimitsContent(
    private val ruleDay: MutableIntState,
    private val acctDay: MutableIntState,
    private val globDay: MutableIntState,
    private val maxRcpt: MutableIntState,
    private val flowLive: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        val ruleValue = ruleDay.intValue
        // Keyed on all four states because saveLimits reads every one of them, not just the one
        // this slider sets.
        val onRule = remember(ruleDay, acctDay, globDay, maxRcpt) {
            { value: Int -> setRuleDayLimit(ruleDay, acctDay, globDay, maxRcpt, value) }
        }
        sliderRow(
            label = "Per rule",
            value = ruleValue,
            onChange = onRule,
            range = 1..100,
        )
        val acctValue = acctDay.intValue
        val onAcct = remember(acctDay, ruleDay, globDay, maxRcpt) {
            { value: Int -> setAccountDayLimit(acctDay, ruleDay, globDay, maxRcpt, value) }
        }
        sliderRow(
            label = "Per account",
            value = acctValue,
            onChange = onAcct,
            range = 1..100,
            steps = 5,
        )
        val globValue = globDay.intValue
        val onGlob = remember(globDay, ruleDay, acctDay, maxRcpt) {
            { value: Int -> setGlobalDayLimit(globDay, ruleDay, acctDay, maxRcpt, value) }
        }
        sliderRow(
            label = "All automations",
            value = globValue,
            onChange = onGlob,
            range = 1..100,
            steps = 5,
        )
        val rcptValue = maxRcpt.intValue
        val onRcpt = remember(maxRcpt, ruleDay, acctDay, globDay) {
            { value: Int -> setMaxRecipientsLimit(maxRcpt, ruleDay, acctDay, globDay, value) }
        }
        // The recipient slider uses a narrower 1..20 range, while the three daily caps run from 1
        // to 100.
        sliderRow(
            label = "Most recipients of one mail",
            value = rcptValue,
            onChange = onRcpt,
            range = 1..20,
        )
        val flowValue = flowLive.value
        val onFlow = remember(flowLive) {
            { value: Boolean -> setFlowLive(flowLive, value) }
        }
        switchRow(
            title = "Keel Flow may send for real",
            checked = flowValue,
            onChange = onFlow,
            subtitle = "Off: mail actions that Keel Flow invokes are only logged as dry runs",
        )
    }

    /**
     * Writes all four limits in rule, account, global, recipients order, whichever setter called
     * it. For example, moving Per account to 40 sets acctDay to 40, then stores ruleDay's value,
     * 40, globDay's value and maxRcpt's value.
     */
    private fun saveLimits(
        ruleDay: MutableIntState,
        acctDay: MutableIntState,
        globDay: MutableIntState,
        maxRcpt: MutableIntState,
    ) {
        val mailPrefs = MailPrefs
        mailPrefs.setAutoRulePerDay(ruleDay.intValue)
        mailPrefs.setAutoAccountPerDay(acctDay.intValue)
        mailPrefs.setAutoGlobalPerDay(globDay.intValue)
        mailPrefs.setAutoMaxRecipients(maxRcpt.intValue)
    }

    private fun setRuleDayLimit(
        ruleDay: MutableIntState,
        acctDay: MutableIntState,
        globDay: MutableIntState,
        maxRcpt: MutableIntState,
        value: Int,
    ) {
        // The state must change before saveLimits runs, since saveLimits reads intValue from each
        // state; swapping the two lines would store the old value.
        ruleDay.intValue = value
        saveLimits(ruleDay, acctDay, globDay, maxRcpt)
    }

    /**
     * The first parameter is the one being set; the other three are passed only so saveLimits can
     * store them unchanged.
     */
    private fun setAccountDayLimit(
        acctDay: MutableIntState,
        ruleDay: MutableIntState,
        globDay: MutableIntState,
        maxRcpt: MutableIntState,
        value: Int,
    ) {
        acctDay.intValue = value
        saveLimits(ruleDay, acctDay, globDay, maxRcpt)
    }

    private fun setGlobalDayLimit(
        globDay: MutableIntState,
        ruleDay: MutableIntState,
        acctDay: MutableIntState,
        maxRcpt: MutableIntState,
        value: Int,
    ) {
        globDay.intValue = value
        saveLimits(ruleDay, acctDay, globDay, maxRcpt)
    }

    private fun setMaxRecipientsLimit(
        maxRcpt: MutableIntState,
        ruleDay: MutableIntState,
        acctDay: MutableIntState,
        globDay: MutableIntState,
        value: Int,
    ) {
        maxRcpt.intValue = value
        saveLimits(ruleDay, acctDay, globDay, maxRcpt)
    }

    /**
     * Kept out of saveLimits: this flag has its own preference and changes independently of the
     * numeric limits.
     */
    private fun setFlowLive(flowLive: MutableState<Boolean>, value: Boolean) {
        flowLive.value = value
        MailPrefs.flowLive = value
    }
}
