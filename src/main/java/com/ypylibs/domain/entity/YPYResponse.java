/*
 * Wraps a request state code that cannot change after construction.
 */
package com.ypylibs.domain.entity;

/**
 * State of a request: 0 started, 1 done, 2 failed.
 */
public class YPYResponse {
    private final int state;

    public YPYResponse(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
