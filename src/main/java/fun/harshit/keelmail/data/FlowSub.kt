/*
 * Value holder of four strings with data-class equality and copy.
 */
package `fun`.harshit.keelmail.data

data class FlowSub(val trigger: String, val pkg: String, val action: String, val params: String)
