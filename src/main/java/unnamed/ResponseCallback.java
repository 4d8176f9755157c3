/*
 * Receives a finished POST's body on success, or a bare failure notice, as dispatched by
 * CallbackHandler.
 */
package unnamed;

public interface ResponseCallback {
    /**
     * 成功
     */
    void onSuccess(String response);
    /**
     * 失败
     */
    void onFailure();
}
