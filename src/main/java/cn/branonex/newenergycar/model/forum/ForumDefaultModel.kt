/*
 * Declares a member-less singleton, so every reference is the same instance.
 */
package cn.branonex.newenergycar.model.forum

object ForumDefaultModel
