/*
 * Wraps a servlet request and drains its input stream in the constructor, so later code reads the
 * body through getBody.
 */
package com.drarenor.gateway.service.permission.util;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;

import java.io.IOException;

/**
 * Reads the request body once and keeps its bytes.
 */
public class DWSecurityRequestWrapper extends HttpServletRequestWrapper {

    private final byte[] body;

    public DWSecurityRequestWrapper(HttpServletRequest request) throws IOException {
        super(request);
        // readAllBytes blocks until the stream ends; an IOException aborts construction.
        this.body = request.getInputStream().readAllBytes();
    }

    public byte[] getBody() {
        return body;
    }
}
