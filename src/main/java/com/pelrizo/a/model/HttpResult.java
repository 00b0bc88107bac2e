/*
 * Holds one HTTP exchange as four nullable strings (body, headers, status code and URL) with plain
 * getters and setters.
 */
package com.pelrizo.a.model;

public final class HttpResult {

    private String response;
    private String response_head;
    /**
     * The status code is kept as text, so callers must parse it before any numeric comparison.
     */
    private String status_code;
    private String url;

    public final String getResponse() {
        return this.response;
    }

    public final String getResponse_head() {
        return this.response_head;
    }

    public final String getStatus_code() {
        return this.status_code;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setResponse(String response) {
        this.response = response;
    }

    public final void setResponse_head(String response_head) {
        this.response_head = response_head;
    }

    public final void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
