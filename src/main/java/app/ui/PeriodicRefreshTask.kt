package app.ui

// Writes the current time into the state every 30 seconds, until cancelled.
class PeriodicRefreshTask(
    val clockTarget: P.f0_2,
) : suspend (i2.w_2) -> Unit {
    override suspend fun invoke(scope: i2.w_2) {
        // There is no exit condition. The loop stops only when a call inside it throws.
        while (true) {
            (clockTarget as P.r0_2).i(System.currentTimeMillis())
            i2.y_2.g(30_000L)
        }
    }
}
