/*
 * Narrows the PageHelper library's page, which is itself a list of rows, to this module's type.
 */
package ixrano.platform6.core.mybatis.pagehelper;

/**
 * One page of rows, counted and limited by the PageHelper interceptor.
 */
public class Page<E> extends com.github.pagehelper.Page<E> {

    private static final long serialVersionUID = 1L;

    public Page(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }
}
