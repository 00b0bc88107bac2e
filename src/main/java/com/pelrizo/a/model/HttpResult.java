package com.pelrizo.a.model;

/**
 * Holder for one HTTP exchange: body, headers and status code, all as strings, plus the URL. Every
 * field is null until set.
 */
public final class HttpResult {

    private String response;
    private String response_head;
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

    public final void setResponse(String str) {
        this.response = str;
    }

    public final void setResponse_head(String str) {
        this.response_head = str;
    }

    public final void setStatus_code(String str) {
        this.status_code = str;
    }

    public final void setUrl(String str) {
        this.url = str;
    }
}
