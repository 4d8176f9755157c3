/*
 * Wraps the list of books an answer carries under bm, each with its id, title, author, ISBN,
 * publisher and summary; no field is set by the class itself, and the getters only hand the values
 * out.
 */
package cn.sh.library.app.bean;

import java.util.List;

/**
 * Books found by a search or a detail request.
 */
public class SearchResult {
    private List<BookInfo> bm;

    public List<BookInfo> getBm() {
        return bm;
    }

    /**
     * Static, so a BookInfo can be created and read without an enclosing SearchResult.
     */
    public static class BookInfo {
        private String bookid;
        private String title;
        private String author;
        private String isbn;
        private String publisher;
        private String summary;

        public String getBookid() {
            return bookid;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getIsbn() {
            return isbn;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getSummary() {
            return summary;
        }
    }
}
