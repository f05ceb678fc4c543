/*
 * Lists the device's videos from MediaStore in a four-column grid and, when the adapter reports a
 * selection, opens SendActivity with VideoDraftLoader and forum details parsed from the JSON
 * argument. The fragment registers with EventBus in onCreateView and unregisters in onDestroy. The
 * grid is built only when a CloseEvent arrives, not when the view is created. The initPanel field
 * is assigned in showVideos and read by the LoadAVEvent handler, so a LoadAVEvent that arrives
 * before the first CloseEvent hides nothing.
 */
package com.branonex.libries.topic.draft

import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.clutils.util.ActivityUtils
import com.branonex.libries.send.R
import com.branonex.libries.topic.SendActivity
import com.branonex.libries.topic.compose.GridItemDecoration
import com.branonex.libries.topic.adapter.VideoGalleryAdapter
import com.branonex.libries.topic.event.CloseEvent
import com.branonex.libries.topic.event.LoadAVEvent
import com.branonex.libries.topic.model.InitState
import com.branonex.libries.topic.model.Pubish
import com.branonex.libries.topic.widget.model.CarInfo
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class VideoPickerFragment : Fragment() {

     private var initPanel: View? = null

     companion object {

      /**
       * Stores the raw JSON under "jsonObject", the same key onAddClick reads back, so the two
       * strings must stay equal.
       */
      fun newInstance(json: String): VideoPickerFragment {
          val bundle = Bundle()
          bundle.putString("jsonObject", json)
          val fragment = VideoPickerFragment()
          fragment.arguments = bundle
          return fragment
      }
     }

     override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
          val view = inflater.inflate(R.layout.fragment_photo, container, false)
          // onCreateView can run again for the same instance while onDestroy runs once, so the
          // check avoids a second registration, which EventBus rejects.
          if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
          return view
     }

     override fun onDestroy() {
          // Unregistering here rather than when the view is torn down means events can still
          // arrive while getView() is null; showVideos then does nothing.
          EventBus.getDefault().unregister(this)
          super.onDestroy()
     }

     /**
      * This is the only place showVideos is called, so the list appears only after a CloseEvent is
      * posted.
      */
     @Subscribe
     public fun onEvent(writeEvent: CloseEvent) {
          showVideos(this.getView())
     }

     /**
      * Each call queries again and attaches a new adapter, so calling it repeatedly refreshes the
      * grid instead of appending to it.
      */
     private fun showVideos(rootView: View?) {
          rootView?.let{
               var videos = this.loadVideos()
               this.initPanel = it.findViewById(R.id.fl_init_p)
               // The init panel shows only while InitState.isInit is false.
               if (InitState.isInit) this.initPanel?.visibility = View.GONE
               else this.initPanel?.visibility = View.VISIBLE
               var emptyView: TextView = it.findViewById(R.id.tv_empty)
               // With no videos, only the empty text is shown and the RecyclerView keeps whatever
               // adapter it had before.
               if (videos.isEmpty()) emptyView.visibility = View.VISIBLE
               else {
                    emptyView.visibility = View.GONE
                    var recyclerView: RecyclerView = it.findViewById(R.id.video_list)
                    var layoutManager: GridLayoutManager = GridLayoutManager(this.activity, 4)
                    recyclerView?.let {
                         it.layoutManager = layoutManager
                    }
                    // Without this guard, every refresh would add one more decoration and the
                    // spacing would keep growing.
                    if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(GridItemDecoration())
                    var adapter: VideoGalleryAdapter = VideoGalleryAdapter(this.activity)
                    adapter.setCallback(object : VideoGalleryAdapter.Callback {
                         // The callback carries no item, so which video was picked does not reach
                         // onAddClick.
                         override fun onSelected() {
                              this@VideoPickerFragment.onAddClick()
                         }
                    })
                    adapter.setVideos(videos)
                    recyclerView.adapter = adapter
               }
          }
     }

     /**
      * Returns an empty list when the fragment has no activity. The query passes no projection,
      * filter or sort, so rows come in the provider's default order. Any exception ends the loop
      * and returns the rows read so far.
      */
     private fun loadVideos(): List<CarInfo> {
          var videos = mutableListOf<CarInfo>()
          var mCursor: Cursor? = null
          try {
               var activity = this.activity ?: return mutableListOf()
               mCursor = activity.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
               if (mCursor != null) {
                    // The cursor is closed once moveToNext runs out of rows, or by the catch below.
                    while (true) {
                         if (mCursor.moveToNext()) {
                              // getColumnIndexOrThrow throws if a column is absent, and the catch
                              // below turns that into a partial list.
                              var `_id` = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"))
                              var title = mCursor.getString(mCursor.getColumnIndexOrThrow("title"))
                              var data = mCursor.getString(mCursor.getColumnIndexOrThrow("_data"))
                              var duration = mCursor.getInt(mCursor.getColumnIndexOrThrow("duration")).toLong()
                              var size = mCursor.getLong(mCursor.getColumnIndexOrThrow("_size"))
                              // For example, id 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
                              var uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, `_id`.toString())
                              videos.add(CarInfo(`_id`, title, data, size, duration, uri.toString()))
                         } else {
                              mCursor.close()
                              break
                         }
                    }
               }
          } catch (e: Throwable) {
               mCursor?.close()
               e.printStackTrace()
          }
          return videos
     }

     private fun onAddClick() {
          // Does nothing if the host activity is already destroyed.
          if (!ActivityUtils.isDestroyed(this.activity)) {
               var bundle = Bundle()
               var jsonObject = arguments?.getString("jsonObject")
               // Without JSON, SendActivity receives an empty bundle.
               if (!jsonObject.isNullOrEmpty()) {
                    // The safe calls below leave the four keys null when Gson yields no object.
                    var publish = Gson().fromJson(jsonObject, Pubish::class.java)
                    bundle.putString("tag_forum_id", publish?.fid)
                    bundle.putString("tag_topic_name", publish?.plate_name)
                    bundle.putString("tag_feature_id", publish?.feature_id)
                    bundle.putParcelableArrayList("tags_key", publish?.tag)
               }
               SendActivity.start(this, VideoDraftLoader::class.java, bundle)
          }
     }

     @Subscribe
     public fun onEvent(event: LoadAVEvent) {
          // This has an effect only after showVideos has assigned initPanel.
          this.initPanel?.visibility = View.GONE
     }

}
