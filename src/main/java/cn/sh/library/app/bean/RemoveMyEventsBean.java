package cn.sh.library.app.bean;

/**
 * The answer to removing an event from the reader's events: result code 0 when it succeeded, else 1.
 */
public class RemoveMyEventsBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int code;

        public int getCode() {
            return code;
        }
    }
}
