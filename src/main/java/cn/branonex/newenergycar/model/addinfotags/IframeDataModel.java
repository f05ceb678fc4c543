/*
 * Holds the data block of a tag response: a prompt, a jump type and an optional embedded frame
 * with its state, title and source.
 */
package cn.branonex.newenergycar.model.addinfotags;

import cn.branonex.baojia.model.BaseResponse;

/**
 * 车型基础标签中的 内容model
 */
public class IframeDataModel extends BaseResponse {

    public DataContent data;
    public class DataContent{
        public class IframeInfo{
            //标签的状态

            public String state;


            public String title;


            public String src;
        }
        //完善标签入口的提示语

        public String from_tips;
        //跳转类型

        public String jump_type;


        public IframeInfo iframe;

    }
}
