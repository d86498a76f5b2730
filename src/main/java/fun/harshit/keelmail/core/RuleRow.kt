/*
 * Pairs a rule with its most recent slot, result and run time.
 */
package `fun`.harshit.keelmail.core

/**
 * Only lastSlotMs may be null; every other field always holds a value.
 */
data class RuleRow(val rule: Rule, val lastSlotMs: Long?, val lastResult: String, val lastRunMs: Long)
