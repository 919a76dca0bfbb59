/*
 * Plain holder of a page number and page size, both public and mutable after construction.
 */
package com.raldeto.maiysdk.net;

/** The page a list request asks for (pages start at 1) and how many rows a page has. */
public class Pagination {
    public int page;
    public int perPage;

    public Pagination(int page, int perPage) {
        this.page = page;
        this.perPage = perPage;
    }
}
