package `fun`.harshit.keelmail.ui

import android.content.Context
import androidx.compose.runtime.MutableLongState
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.work.OutboxService

/** Submit a draft to the outbox service. */
private suspend fun submitDraft(
    ctx: Context, c: ComposeData, at: Long?, draftId: MutableLongState,
): Long = OutboxService.submit(ctx, c.copy(draftId = draftId.longValue.takeIf { it > 0L }), at)
