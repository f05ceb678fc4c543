package com.dratetia.support.clchelunhelper.model.post;

import com.branonex.libries.send.model.Media;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;

import java.util.List;

/**
 * One post (reply) of a topic as the forum server sends it: who wrote it, what it quotes, its
 * text, pictures and voice, and its admire/adopt state. Field names follow the JSON keys.
 */
public class ReplyToMeModel {
    public String tid;
    public String pid;
    public String uid;
    public String fid;
    /** "1" marks the topic's main post (the floor owner). */
    public String type;
    public String content;
    /** Seconds since the epoch, as a string. */
    public String ctime;
    public String quote_pid;
    public String quote_uid;
    public String ppid;
    /** Floor number ("1" is the sofa). */
    public String oid;
    /** JSON object of nick name to uid for the @ mentions in content. */
    public String at_friend;
    public String city_name;
    /** Admire count, as a string. */
    public String admires;
    /** 1 when the current user admired this post. */
    public int admired;
    public int good_answer;
    public int official_answer;
    public int public_answer;
    public int is_wonder;
    public int is_pk;
    /** PK side: 0 onlooker, 1 blue, 2 red. */
    public int vote_big;
    public List<ImageModel> img;
    public Media media;

}
