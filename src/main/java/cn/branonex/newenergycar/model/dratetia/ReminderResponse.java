/*
 * Response for a page of reminders: a list of PostDraft entries plus UserInfo and ForumModel maps
 * keyed by String. It also carries a paging pos and an unread count, both kept as Strings; the
 * server sets what the map keys mean.
 */
package cn.branonex.newenergycar.model.dratetia;

import cn.branonex.newenergycar.model.BaseResponse;
import cn.branonex.newenergycar.model.UserInfo;
import cn.branonex.newenergycar.model.forum.ForumModel;

import java.util.HashMap;
import java.util.List;

public class ReminderResponse extends BaseResponse{
	
	private ReminderData data;
	
	public ReminderData getData() {
		return data;
	}

	public void setData(ReminderData data) {
		this.data = data;
	}

	public static class ReminderData {
		private List<PostDraft> remind;
		/**
		 * Opaque String that is passed through unchanged and never parsed here.
		 */
		private String pos;
		private HashMap<String, UserInfo> users;
		private HashMap<String, ForumModel> forums;
		/**
		 * Held as a String, so callers must parse it before using it as a number.
		 */
		private String unread_reminds;
		
		public HashMap<String, ForumModel> getForums() {
			return forums;
		}
		public String getPos() {
			return pos;
		}
		public List<PostDraft> getRemind() {
			return remind;
		}
		public String getUnread_reminds() {
			return unread_reminds;
		}
		public HashMap<String, UserInfo> getUsers() {
			return users;
		}
		public void setForums(HashMap<String, ForumModel> forums) {
			this.forums = forums;
		}
		public void setPos(String pos) {
			this.pos = pos;
		}
		public void setRemind(List<PostDraft> remind) {
			this.remind = remind;
		}
		public void setUnread_reminds(String unread_reminds) {
			this.unread_reminds = unread_reminds;
		}
		public void setUsers(HashMap<String, UserInfo> users) {
			this.users = users;
		}
	}
}
