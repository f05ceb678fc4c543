package cn.branonex.newenergycar.model.notify;

import java.util.List;

import cn.branonex.newenergycar.model.BaseResponse;

/**
 * 系统通知列表的应答：data 中是通知与下一页位置
 */
public class NotifyResponse extends BaseResponse {

    public NotifyData data;

    public static class NotifyData {

        public List<Notify> notifies;

        public String pos;
    }
}
