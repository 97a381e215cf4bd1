// Stand-in for wendu.dsbridge.OnReturnValue (DSBridge-Android): receives what a page handler returned.
package wendu.dsbridge;

/** Told the value returned by a script handler called through {@link DWebView#callHandler}. */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
