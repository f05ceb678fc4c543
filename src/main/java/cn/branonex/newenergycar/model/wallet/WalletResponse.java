package cn.branonex.newenergycar.model.wallet;

import java.util.List;

import cn.branonex.newenergycar.model.BaseResponse;

/**
 * 一页余额明细与下一页位置
 */
public class WalletResponse extends BaseResponse {

    public WalletData data;

    public static class WalletData {

        public List<WalletRecord> list;

        public String pos;

        public static class WalletRecord {

            public String intro;

            public String money;

            public String createtime;

            public String type;
        }
    }
}
