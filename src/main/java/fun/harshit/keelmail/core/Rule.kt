package `fun`.harshit.keelmail.core

import kotlinx.serialization.Serializable

/** A user automation. */

@Serializable
data class Rule(
    val id: String,
    val name: String = "",
    val enabled: Boolean = false,            // off by default

    val mode: RuleMode = RuleMode.DRY_RUN,

    val trigger: Trigger = OnMail(),
    val gate: Gate = Gate(),
    val actions: List<Action> = emptyList(),
    val stopProcessing: Boolean = false,
    val allowAutomatedRecipients: Boolean = false,

    val maxPerDay: Int = 20,
    val cooldownHours: Int = 24,

    val accountId: String = "",              // which mail account
    val token: String = "",

    val sort: Int = 0,
    val createdMs: Long = 0L,
    val modifiedMs: Long = 0L,
    val fireCount: Int = 0,
    val armedMs: Long = 0L,
    val liveConfirmedMs: Long = 0L,

    val defaults: Map<String, String> = emptyMap(),
)
