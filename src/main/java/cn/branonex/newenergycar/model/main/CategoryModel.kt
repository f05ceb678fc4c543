package cn.branonex.newenergycar.model.main

/**
 * One tab of a forum's main page: the classification id sent to the server and its title.
 */
data class CategoryModel(val id: Int, val name: String)
