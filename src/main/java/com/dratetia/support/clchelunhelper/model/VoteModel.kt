package com.dratetia.support.clchelunhelper.model

/**
 * The vote attached to a voting topic. Nothing reads its fields yet; it only travels with the
 * topic.
 */
class VoteModel
