/*
 * Runs on the looper it was given and turns messages into ResponseCallback calls. What 0 passes
 * message.obj as a string to onSuccess, what 1 calls onFailure without the exception, and other
 * codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CallbackHandler extends Handler {
    private ResponseCallback callback;

    CallbackHandler(Looper looper, ResponseCallback callback) {
        super(looper);
        this.callback = callback;
    }


    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if(message.what == 0) {
            this.callback.onSuccess(message.obj.toString());
        } else {
            if(message.what == 1) {
                this.callback.onFailure();
            }
        }
    }
}
