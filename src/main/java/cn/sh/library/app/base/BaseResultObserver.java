package cn.sh.library.app.base;

import android.content.Context;
import android.text.TextUtils;

import cn.sh.library.app.bean.HttpResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Takes an HttpResult: a non-empty code goes to onHandleError with its msg, else the result goes
 * to onHandleSuccess. Failed requests are handled as in BaseObserver.
 */
public abstract class BaseResultObserver<T> implements Observer<HttpResult<T>> {

    protected Context mContext;

    public BaseResultObserver(Context context) {
        mContext = context;
    }

    protected abstract void onHandleSuccess(T t);

    protected void onHandleError(String code, String msg) {
        BaseObserver.showError(code, msg);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(HttpResult<T> result) {
        if (!TextUtils.isEmpty(result.getCode())) {
            onHandleError(result.getCode(), result.getMsg());
        } else {
            onHandleSuccess(result.getResult());
        }
    }

    @Override
    public void onError(Throwable e) {
        String[] error = BaseObserver.codeAndMsg(e);
        onHandleError(error[0], error[1]);
    }

    @Override
    public void onComplete() {
    }
}
