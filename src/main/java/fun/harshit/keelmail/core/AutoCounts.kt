package `fun`.harshit.keelmail.core

/** Today's automation send tallies, as the settings read them (SendCounts). */
typealias AutoCounts = SendCounts
