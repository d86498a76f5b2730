/*
 * Declares the two rule modes, DRY_RUN and LIVE, as a serializable enum.
 */
package `fun`.harshit.keelmail.core

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization writes each value as its constant name, e.g. "DRY_RUN".
 */
@Serializable
enum class RuleMode { DRY_RUN, LIVE }
