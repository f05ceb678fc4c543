/*
 * Request callbacks: start, success with a PriceMatchRecord and notify flag, failure.
 */
package cn.branonex.baojia.service;

import cn.branonex.baojia.model.PriceMatchRecord;

public interface RequestCallback {

    void onRequestStart();

    void onRequestSuccess(PriceMatchRecord record, boolean notify);

    void onRequestFailed();
}
