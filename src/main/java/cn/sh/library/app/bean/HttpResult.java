package cn.sh.library.app.bean;

/**
 * The common answer: a non-empty code means the request failed, with msg for the reader.
 */
public class HttpResult<T> {
    private String code;
    private String msg;
    private T result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
