/*
 * Base for repositories whose fetch returns paged results as LiveData; subclasses share
 * dataService, which is built from ApiFactory only on first access and then reused.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.datasource

import androidx.lifecycle.LiveData
import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.model.PagedResult
import com.dratetia.support.cldata.ApiFactory

abstract class HuiRepository {

    val dataService: CommunityApi by lazy { ApiFactory.create(CommunityApi::class.java) }

    abstract fun fetch(id: String, key: String?): LiveData<Resource<PagedResult<out Any>>>
}
