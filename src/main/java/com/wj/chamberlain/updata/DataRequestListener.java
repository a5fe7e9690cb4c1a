/*
 * Callback pair for a request outcome: success gets the typed entity, fail an error message.
 */
package com.wj.chamberlain.updata;

public interface DataRequestListener<T> {

    void success(T entity);

    void fail(String errorMsg);
}
