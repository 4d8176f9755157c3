package cn.sh.library.app.base;

import android.content.Context;
import android.text.TextUtils;

import cn.sh.library.app.App;
import cn.sh.library.app.api.Api;

import com.library.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

/**
 * Takes an answer as it comes and hands it to onHandleSuccess. A failed request, or an
 * APIException passed to onError, goes to onHandleError with its code and message, which shows
 * the message; code 401 means that the stored login is no longer valid, so it is dropped and the
 * screens ask for a login again.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    protected Context mContext;

    public BaseObserver(Context context) {
        mContext = context;
    }

    protected abstract void onHandleSuccess(T t);

    protected void onHandleError(String code, String msg) {
        showError(code, msg);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onHandleSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        String[] error = codeAndMsg(e);
        onHandleError(error[0], error[1]);
    }

    @Override
    public void onComplete() {
    }

    /**
     * The code and message of a failure: an APIException's own, an HTTP error's status, or "" and
     * a network message.
     */
    static String[] codeAndMsg(Throwable e) {
        if (e instanceof Api.APIException) {
            Api.APIException apiException = (Api.APIException) e;
            return new String[]{String.valueOf(apiException.code), apiException.msg};
        }
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            return new String[]{String.valueOf(httpException.code()), httpException.message()};
        }
        return new String[]{"", "网络连接失败，请稍后重试"};
    }

    static void showError(String code, String msg) {
        if ("401".equals(code)) {
            App.getSputil().setUAT("");
            App.getSputil().setURT("");
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }
}
