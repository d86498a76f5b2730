/*
 * Connection security modes: implicit SSL, a STARTTLS upgrade, or none.
 */
package `fun`.harshit.keelmail.core

enum class Security { SSL, STARTTLS, NONE }
