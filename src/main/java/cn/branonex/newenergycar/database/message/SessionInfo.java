/*
 * Holds one session row: its id, latest content and unread badge.
 */
package cn.branonex.newenergycar.database.message;

/**
 * 会话信息的实体化, 相当于一个会话消息
 */
public class SessionInfo {
    public String userId;
    public String content;
    public int badge;
}
