package com.dratetia.libraries.clcommunity.ui.chelunhui

/**
 * Base of the forum's topic lists: the pull-to-refresh list of BaseListFragment, whose
 * recyclerView, footView, alertView and ptrRefresh the subclass wires up in initListView.
 */
abstract class BaseTopicListFragment : BaseListFragment()
