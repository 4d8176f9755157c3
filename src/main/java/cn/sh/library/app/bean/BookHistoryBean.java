/*
 * bkhis holds the page's records, each with a bib, a title, and the borrow and due dates with
 * their locations, all as strings. With no setters, Gson fills these fields by name.
 */
package cn.sh.library.app.bean;

import java.util.List;

/**
 * One page of the reader's borrowing history.
 */
public class BookHistoryBean {
    /**
     * This is null when the answer has no bkhis key, and empty when the page has no records.
     */
    private List<BkhisBean> bkhis;

    public List<BkhisBean> getBkhis() {
        return bkhis;
    }

    public static class BkhisBean {
        private String bib;
        private String title;
        private String borrowdate;
        private String borrowlocationcn;
        private String duedate;
        private String duelocationcn;

        public String getBib() {
            return bib;
        }

        public String getTitle() {
            return title;
        }

        public String getBorrowdate() {
            return borrowdate;
        }

        public String getBorrowlocationcn() {
            return borrowlocationcn;
        }

        public String getDuedate() {
            return duedate;
        }

        public String getDuelocationcn() {
            return duelocationcn;
        }
    }
}
