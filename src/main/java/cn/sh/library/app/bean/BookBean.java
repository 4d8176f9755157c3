package cn.sh.library.app.bean;

/**
 * A borrowed book with its due time and whether it can be renewed.
 */
public class BookBean {
    private String bib;
    private String cover;
    private String title;
    private String duetime;
    private String isbn;
    private boolean canrenew;

    public String getBib() {
        return bib;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getDuetime() {
        return duetime;
    }

    public String getIsbn() {
        return isbn;
    }

    public boolean isCanrenew() {
        return canrenew;
    }
}
