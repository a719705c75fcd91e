/*
 * Carries paging figures in both directions: requests set page and size, and QueryRespBean fills
 * all three from a query's page.
 */
package ixrano.platform6.core.rest.msg;

/**
 * The page asked for (page from 1, size), and in an answer the total of rows as well.
 */
public class PageParameter {

    /**
     * Without a value, a request asks for the first page of 10 rows; total stays 0 until an answer
     * sets it.
     */
    private int page = 1;
    private int size = 10;
    private long total;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
