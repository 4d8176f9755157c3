/*
 * Moves response results from a worker thread onto the main looper by wrapping a ResponseCallback
 * in a CallbackHandler. sendError posts a what=1 message, while success messages use what=0
 * through the handler field directly.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public final class CallbackDispatcher {

    Handler handler;
    public CallbackDispatcher(Context context, ResponseCallback callback) {
        this.handler = new CallbackHandler(context.getMainLooper(), callback);
    }

    public final void sendError(Exception err){
        Message message = Message.obtain();
        message.obj = err;
        message.what = 1;
        this.handler.sendMessage(message);
    }
}
