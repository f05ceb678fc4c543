/*
 * Holds the four int switches that HeadlineApi.getPushSwitch returns and setPushSwitch sends back.
 */
package cn.branonex.newenergycar.model;

public class PushSwitch {

    public int m_switch;

    public int mp_switch;

    public int msg_switch;

    public int tag_switch;
}
