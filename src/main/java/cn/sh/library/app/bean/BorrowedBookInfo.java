package cn.sh.library.app.bean;

import java.util.List;

/**
 * The reader's borrowed books, and whether any of them can be renewed.
 */
public class BorrowedBookInfo {
    private boolean canrenew;
    private List<BookBean> books;

    public boolean isCanrenew() {
        return canrenew;
    }

    public List<BookBean> getBooks() {
        return books;
    }
}
