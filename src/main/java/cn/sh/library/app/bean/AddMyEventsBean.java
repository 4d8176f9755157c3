package cn.sh.library.app.bean;

/**
 * The answer to adding an event to the reader's events: result code 0 when it succeeded, else 1.
 */
public class AddMyEventsBean {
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
