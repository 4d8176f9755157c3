package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public final class CallbackDispatcher<T> {

    Handler handler;
    public CallbackDispatcher(Context context, ResponseCallback callback) {
        this.handler = new CallbackHandler(this, context.getMainLooper(), callback);
    }

    public final void sendError(Exception err){
        Message message = Message.obtain();
        message.obj = err;
        message.what = 1;
        this.handler.sendMessage(message);
    }
}
