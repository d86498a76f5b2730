/*
 * Pairs an HTTP status code with the response body text, which may be null.
 */
package events.queue;

public final class HttpResult {
    public final int code;

    public final String body;

    public HttpResult(int code, String body) {
        this.code = code;
        this.body = body;
    }

}
