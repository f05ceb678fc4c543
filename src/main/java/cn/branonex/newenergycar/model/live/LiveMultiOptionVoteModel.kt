/*
 * Declares an empty class that carries no data, so only its type distinguishes it.
 */
package cn.branonex.newenergycar.model.live

class LiveMultiOptionVoteModel
