/*
 * Response for a service-provider list: data holds LoanPackage entries and a config block, and
 * version and timestamp are plain strings.
 */
package cn.branonex.baojia.model;

import java.util.List;

/** 获取服务商列表 */
public class DealerListResponse extends BaseResponse {
    public DealerListData data;
    public String version;
    public String timestamp;

   public static class DealerListData {
       public List<LoanPackage> list;
       public DealerListConfig config;
   }

    public static class DealerListConfig {
        public String messageValid;
    }
}
