/*
 * Three send counts, scoped per rule, per account and globally.
 */
package `fun`.harshit.keelmail.core

data class SendCounts(val rule: Int, val account: Int, val global: Int)
