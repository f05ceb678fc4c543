/*
 * An operator-posted topic with a report key and a shown flag held in bit 1 of cState.
 */
package cn.branonex.newenergycar.model.main;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;

/**
 * 运营自主发帖
 */
public class OperateTopicModel extends MainTopicModel {
    //上报的标识
    private String report_key;

    private int cState;

    /**
     * 是否已经展示
     */
    public boolean hasShow() {
        // Starts false because cState is 0 until show sets bit 1.
        return (cState & 1) == 1;
    }

    /**
     * 展示
     */
    public void show() {
        // Sets bit 1 with OR, so calling it again changes nothing.
        cState = cState | 1;
    }

    public String getReport_key() {
        return report_key;
    }

    public void setReport_key(String report_key) {
        this.report_key = report_key;
    }
}
