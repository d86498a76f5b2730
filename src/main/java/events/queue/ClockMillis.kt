/*
 * Supplies current wall-clock milliseconds as a function value for time reads.
 */
package events.queue

internal val clockMillis: () -> Long = System::currentTimeMillis
