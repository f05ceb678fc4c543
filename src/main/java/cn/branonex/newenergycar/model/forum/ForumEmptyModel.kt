/*
 * Declares another member-less singleton, a type distinct from ForumDefaultModel.
 */
package cn.branonex.newenergycar.model.forum

object ForumEmptyModel
