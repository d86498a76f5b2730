package `fun`.harshit.keelmail.core

/** Parameterised SQL statement with its bind arguments. */
data class Query(val sql: String, val args: List<Any?>)
