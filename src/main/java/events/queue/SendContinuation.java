/*
 * Holds the suspended state of EventUploader.drain: the uploader, an attempt number, an index, a
 * count, a time value, the last result and a state label. On resume it records the result, sets
 * the top bit of label, and re-enters drain with false, 0 and this continuation.
 */
package events.queue;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendContinuation extends ContinuationImpl {
    public EventUploader uploader;
    public int attempt;
    public int index;
    public int count;
    public long time;
    public Object result;
    public int label;
    public final EventUploader outer;

    public SendContinuation(EventUploader eventUploader, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.outer = eventUploader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.drain(false, 0, this);
    }

}
