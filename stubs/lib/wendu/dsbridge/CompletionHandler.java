// Stand-in for wendu.dsbridge.CompletionHandler (DSBridge-Android): answers an asynchronous call from page script.
package wendu.dsbridge;

/** Given to an asynchronous {@code @JavascriptInterface} method; complete sends its result back to the page. */
public interface CompletionHandler<T> {
    /**
     * DSBridge's interface also declares complete() and setProgressData(T); this stub has only
     * complete(T).
     */
    void complete(T retValue);
}
