package cn.sh.library.app.bean;

import java.util.List;

/**
 * The copies (holdings) of a book.
 */
public class CollectionResult {
    private List<CollectionInfo> collections;

    public List<CollectionInfo> getCollections() {
        return collections;
    }
}
