/*
 * Builds a query answer from a PageHelper page: the rows together with their paging figures.
 */
package ixrano.platform6.core.rest.msg;

import ixrano.platform6.core.mybatis.pagehelper.Page;

import java.util.List;

public class QueryRespBean<T> {

    private PageParameter pageParameter;
    private List<T> result;

    public PageParameter getPageParameter() {
        return pageParameter;
    }

    public List<T> getResult() {
        return result;
    }

    /**
     * Keeps the page's rows and its figures: page, size and total.
     */
    public void setResult(Page<T> page) {
        // A Page is a list, so it serves directly as the result. Example: page 2, size 10 out of
        // 35 rows gives a result of 10 rows and a pageParameter of 2, 10 and 35.
        this.result = page;
        this.pageParameter = new PageParameter();
        pageParameter.setPage(page.getPageNum());
        pageParameter.setSize(page.getPageSize());
        pageParameter.setTotal(page.getTotal());
    }
}
