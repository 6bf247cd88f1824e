/*
 * Carries the paging values that list requests send as page, pageSize and query; all of them stay
 * mutable.
 */
package core.domain.input;

/**
 * Paging input of every list: page (0-based), page size and an optional query. Inputs that also
 * carry an id override getId().
 */
public class EpisodePageModelInput {
    /**
     * Zero-based, and because the setters exist, one input object can be moved on to the next
     * page.
     */
    private int page;
    private int pageSize;
    private String query;

    public EpisodePageModelInput(int page, int pageSize, String query) {
        this.page = page;
        this.pageSize = pageSize;
        this.query = query;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Always 0 here, so code that reads an id from a plain list input gets 0.
     */
    public long getId() {
        return 0L;
    }
}
