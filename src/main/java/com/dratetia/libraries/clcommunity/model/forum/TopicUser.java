package com.dratetia.libraries.clcommunity.model.forum;

import com.dratetia.libraries.clcommunity.model.UserInfo;

/**
 * The author of a topic as a topic list's "user" map gives it: a community user plus whether the
 * signed-in user follows them (1) or not (0).
 */
public class TopicUser extends UserInfo {
    public int is_following;
}
