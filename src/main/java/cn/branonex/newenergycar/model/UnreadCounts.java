/*
 * Four unread categories, each an int count paired with a content string of the same prefix.
 */
package cn.branonex.newenergycar.model;

public class UnreadCounts {

    public int unread_notifies;

    public String unread_notifies_content;

    public int unread_push;

    public String unread_push_content;

    public int unread_reminds;

    public String unread_reminds_content;

    public int unread_vote;

    public String unread_vote_content;
}
