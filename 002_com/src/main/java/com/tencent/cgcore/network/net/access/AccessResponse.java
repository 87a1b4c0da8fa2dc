/*
 * Holds a response's binary body, HTTP header pairs and a caller-supplied tag, assembled through
 * the fluent Builder. The header list passes from builder to response by reference, so a builder
 * and the responses it builds share one list.
 */
package com.tencent.cgcore.network.net.access;

import android.util.Pair;

import java.util.ArrayList;

/**  Access 请求应答数据
 * 用途：包括HTTP的请求应答
*/
public class AccessResponse {
    byte[] body;    // 二进制协议
    final ArrayList<Pair<String, String>> headers;  // HTTP头
    final Object tag;   // 应答上下文

    /**
     * 构造器
     *
     * @param builder 请求应答数据构造器
     */
    AccessResponse(Builder builder) {
        // Takes the builder's list itself, so headers added to the builder after build() also show
        // up here.
        headers = builder.headers;
        body = builder.body;
        tag = builder.tag;
    }

    public byte[] getBody() {
        return body;
    }

    public ArrayList<Pair<String, String>> getHeaders() {
        return headers;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * The body is the only field that can change after construction.
     */
    public void setBody(byte[] body) {
        this.body = body;
    }

    public static class Builder {
        byte[] body;
        ArrayList<Pair<String, String>> headers;
        Object tag;

        public Builder() {
            headers = new ArrayList<>();
        }

        /**
         * Copies references from an existing response, so addHeader on this builder appends to
         * that response's header list as well.
         */
        Builder(AccessResponse origin) {
            headers = origin.headers;
            body = origin.body;
            tag = origin.tag;
        }

        /**
         * Duplicate names are kept as separate pairs, in insertion order.
         */
        public Builder addHeader(String name, String value) {
            headers.add(new Pair<>(name, value));
            return this;
        }

        public Builder body(byte[] body) {
            this.body = body;
            return this;
        }

        public AccessResponse build() {
            return new AccessResponse(this);
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }
    }
}
