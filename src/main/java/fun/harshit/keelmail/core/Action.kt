/*
 * Sealed, serializable root of every action; kotlinx encodes each subtype polymorphically under
 * its serial name.
 */
package `fun`.harshit.keelmail.core

import kotlinx.serialization.Serializable

@Serializable
sealed interface Action
