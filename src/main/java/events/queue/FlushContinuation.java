/*
 * Holds the suspended state of EventUploader.sendBatch between resumptions: the uploader, the
 * batch, an index into it, the last result and a state label. On resume it stores the result, sets
 * the top bit of label, and re-enters sendBatch with a null first argument and this continuation.
 */
package events.queue;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlushContinuation extends ContinuationImpl {
    public EventUploader uploader;
    public List batch;
    public int index;
    public Object result;
    public int label;
    public final EventUploader outer;

    public FlushContinuation(EventUploader eventUploader, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.outer = eventUploader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.sendBatch(null, this);
    }

}
