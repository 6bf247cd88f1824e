/*
 * Mirrors the server's JSON reply, so Gson can fill status, msg and datas through the no-argument
 * constructor.
 */
package com.ypylibs.domain.entity;

import java.util.ArrayList;

/**
 * Answer of the API (same JSON): a status (200 ok), a message and the items.
 */
public class YPYResult<T> {
    private int status;
    private String msg;
    private ArrayList<T> datas;

    public YPYResult() {
    }

    public YPYResult(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<T> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<T> datas) {
        this.datas = datas;
    }

    /**
     * Null when datas is null, as after the two-argument constructor, or when it is empty; for
     * datas [a, b] it returns a.
     */
    public T firstModel() {
        return datas != null && !datas.isEmpty() ? datas.get(0) : null;
    }
}
