/*
 * Extends BaseResponse with a PageData payload that carries a pos string and a list of
 * MainRecommendModel entries. It only holds fields.
 */
package com.dratetia.libraries.clcommunity.model.homepage;

import com.dratetia.libraries.clcommunity.model.detail.MainRecommendModel;
import com.dratetia.libraries.clcommunity.model.response.BaseResponse;

import java.util.List;

public class PageResponse extends BaseResponse {

    public PageData data;

    public static class PageData {

        public String pos;

        public List<MainRecommendModel> data;
    }

}
