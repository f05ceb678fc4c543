/*
 * Carries a user's nickname, id, avatar address, signature and follow state as parsed from JSON.
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, which Gson
 * uses, so absent keys keep these defaults. The signature field has no @SerializedName, so it maps
 * to the JSON key "sign". is_following is the only mutable field.
 */
package com.dratetia.libraries.clcommunity.model.detail

import com.google.gson.annotations.SerializedName

data class MainUserModel(
        /**
         * 用户昵称
         */
        @SerializedName("nick")
        val nick: String = "",

        /**
         * 用户ID
         */
        @SerializedName("uid")
        val uid: String = "",

        /**
         * 头像地址
         */
        @SerializedName("avatar")
        val avatar: String = "",

        /**
         * 签名信息
         */
        val sign: String = "",

        /**
         * 是否关注作者
         */
        var is_following: Int = 0
)
