/*
 * Extends the home feed with one more delegate, so that items of type ModelStub, which the
 * parent's getItemClass maps to their own class, are drawn by a FragmentSpellingListAdapter built
 * from the fragment and two fixed strings.
 */
package cn.branonex.newenergycar.ui.main.home

import android.content.Context
import androidx.fragment.app.Fragment
import cn.branonex.newenergycar.model.ModelStub
import cn.branonex.newenergycar.ui.common.binder.FragmentSpellingListAdapter
import com.dratetia.support.clmedia.video.ClVideoPlayerView

class FragmentHomeFeedAdapter(
    private val videoPlayerView: ClVideoPlayerView?,
    private val context: Context,
    private val fragment: Fragment?
) : HomeFeedAdapter(
    videoPlayerView, context
) {

    init {
        val ss = arrayOf("1778", "1776")

        register(
            ModelStub::class.java, FragmentSpellingListAdapter(
                fragment,
                ss
            )
        )
    }
}
