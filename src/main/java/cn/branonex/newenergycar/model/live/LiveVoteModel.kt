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
     * Example: a null vote and an updateTime of 5 give 31*0 + 5 = 5.
     */
    override fun hashCode(): Int {
        var result = vote?.hashCode() ?: 0
        result = 31 * result + updateTime.hashCode()
        return result
    }

}
