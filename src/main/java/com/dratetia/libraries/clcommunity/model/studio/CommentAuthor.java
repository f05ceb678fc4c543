/*
 * Holds uid, nick and comment strings, with no logic.
 */
package com.dratetia.libraries.clcommunity.model.studio;

public class CommentAuthor {

    public String uid;
    public String nick;
    public String comment;

}
