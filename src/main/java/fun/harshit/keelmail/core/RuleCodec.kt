package `fun`.harshit.keelmail.core

import kotlinx.serialization.json.Json

/** Stable JSON codec for rule storage. Discriminator is "type"; unknown keys ignored. */
object RuleCodec {
    val json: Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        classDiscriminator = "type"
    }

    /** Decode a JSON-serialized rule, or `null` if it can't be parsed. */
    fun decode(raw: String): Rule? = runCatching {
        json.decodeFromString(Rule.serializer(), raw)
    }.getOrNull()

    /** Encode a rule to its JSON representation. */
    fun encode(rule: Rule): String = json.encodeToString(Rule.serializer(), rule)
}
