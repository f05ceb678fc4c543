/*
 * Gson builds this paged list of main-page items through ForumNewTypeAdapter instead of by
 * reflection.
 */
package com.dratetia.libraries.clcommunity.model;

import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel;
import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(ForumNewTypeAdapter.class)
public class ForumMainPage extends PagedResult<BaseMainModel> {
}
