package cn.branonex.newenergycar.model.live

/**
 * 投票直播
 */
data class LiveVoteModel(val vote: List<VoteItem>?, var updateTime: Long = 0L) :
    LiveBaseModel() {

    /**
     * Equal by id alone; vote and updateTime never affect equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null && other is LiveVoteModel){
            return  other.id == id
        }
        return false
    }

    /**
     * Hash is taken from id alone, matching equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

}
