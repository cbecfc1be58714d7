/*
 * Holds one reply as two containers: params for the scalar fields and rows for the objects of the
 * arrays. getData and getList are aliases that return these same live containers.
 */
package com.garratra.hearing.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

/**
 * A parsed server reply (see JsonParser.parseResponse): the flattened fields in params, as
 * Strings, and the objects of the top-level arrays in rows.
 */
public class ServerResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private HashMap<String, Object> params = new HashMap<String, Object>();

    private Vector<HashMap<String, Object>> rows = new Vector<HashMap<String, Object>>();

    public HashMap<String, Object> getParams() {
        return params;
    }

    public HashMap<String, Object> getData() {
        return params;
    }

    public Vector<HashMap<String, Object>> getRows() {
        return rows;
    }

    public Vector<HashMap<String, Object>> getList() {
        return rows;
    }

    /**
     * rspCode as a number. A reply without rspCode but with a total (a page of rows) counts as
     * success, 0; a reply with neither gives -1.
     */
    public int getCode() {
        // rspCode is parsed from its text, so a non-numeric value throws NumberFormatException.
        Object code = params.get("rspCode");
        if (code == null) {
            return params.containsKey("total") ? 0 : -1;
        }
        return Integer.parseInt(code.toString());
    }

    public String getDesc() {
        return (String) params.get("rspDesc");
    }

    /**
     * A missing total gives 0, so a reply without a page of rows reads as empty.
     */
    public int getTotal() {
        Object total = params.get("total");
        return total == null ? 0 : Integer.parseInt(total.toString());
    }

    /**
     * Stored as text like every flattened field, so that getTotal and getCode can read it back.
     * After setTotal(0), getCode returns 0 when rspCode is absent.
     */
    public void setTotal(int total) {
        params.put("total", String.valueOf(total));
    }
}
