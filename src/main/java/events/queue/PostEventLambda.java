/*
 * Posts one JSON body to the ingest endpoint as a suspend lambda that takes a body and an
 * idempotency key and returns an HttpResult. invoke copies the arguments into a fresh instance and
 * runs its body straight through: nothing in it suspends, and the HTTP call blocks the calling
 * thread. When the token supplier gives null, the result is 401 with no body, and no request is
 * made.
 */
package events.queue;

import java.io.IOException;

import kotlin.Result;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import kotlin.text.StringsKt;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.ResultKt;

import kotlin.io.CloseableKt;

public final class PostEventLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public String body;
    public String idempotencyKey;
    public final Function0 tokenSupplier;

    public PostEventLambda(Function0 tokenSupplier, Continuation continuation) {
        super(3, continuation);
        this.tokenSupplier = tokenSupplier;
    }

    @Override
    public final Object invoke(Object body, Object idempotencyKey, Object continuation) {
        PostEventLambda postEventLambda = new PostEventLambda(this.tokenSupplier, (Continuation) continuation);
        postEventLambda.body = (String) body;
        postEventLambda.idempotencyKey = (String) idempotencyKey;
        return postEventLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure passed in at resumption is rethrown before any work starts.
        ResultKt.throwOnFailure(obj);
        String token = (String) this.tokenSupplier.invoke();
        if (token == null) {
            return new HttpResult(401, null);
        }
        // Trailing slashes on baseUrl are trimmed, so a base ending in "/" still yields a single
        // slash before "actions/events/ingest". The token goes in a Bearer Authorization header,
        // and the caller's key goes in Idempotency-Key.
        Request request = new Request.Builder().url(StringsKt.trimEnd(EventReporter.baseUrl, '/') + "/actions/events/ingest").header("Authorization", "Bearer ".concat(token)).header("Idempotency-Key", this.idempotencyKey).post(RequestBody.Companion.create(this.body, MediaType.Companion.get("application/json"))).build();
        Response response;
        try {
            response = EventReporter.client.newCall(request).execute();
        } catch (IOException e) {
            // IOExceptions from the call reach the caller as thrown and do not become an
            // HttpResult.
            throw PostEventLambda.<RuntimeException>sneakyThrow(e);
        }
        HttpResult httpResult;
        try {
            int code = response.code();
            Object bodyText;
            try {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // string() reads the whole body. If reading it throws, the failure becomes a
                    // null body and the status code is kept.
                    bodyText = responseBody.string();
                } else {
                    bodyText = null;
                }
            } catch (Throwable th) {
                bodyText = ResultKt.createFailure(th);
            }
            httpResult = new HttpResult(code, (String) (bodyText instanceof Result.Failure ? null : bodyText));
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(response, th);
            }
        }
        // The response is closed on the success path here. The catch above closes it when building
        // the result throws.
        CloseableKt.closeFinally(response, null);
        return httpResult;
    }

    /** Rethrows a checked exception unchanged, as the Kotlin caller expects. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
