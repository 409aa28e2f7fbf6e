package com.baidu.mapapi.search.core;

/**
 * Stand-in for Baidu's SearchResult, the base of the stand-in search results: {@link #error} says
 * whether the search found anything.
 */
public abstract class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
