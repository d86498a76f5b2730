/*
 * Declares a serializable sealed trigger type whose implementations must share its module.
 */
package `fun`.harshit.keelmail.core

import kotlinx.serialization.Serializable

@Serializable sealed interface Trigger
