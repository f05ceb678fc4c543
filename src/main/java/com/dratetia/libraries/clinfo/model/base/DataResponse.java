/*
 * Adds a string-to-string data map to BaseResponse's code and message fields.
 */
package com.dratetia.libraries.clinfo.model.base;

import java.util.Map;

public class DataResponse extends BaseResponse {

    public Map<String,String> data;
}
