/*
 * Screen that shows the photos passed in through launch in a pager, lets the user pick one filter
 * from a horizontal list, applies it to every page, and returns compressed, filtered copies. A
 * filter click goes to the view model, whose selected-filter LiveData feeds
 * ImagePagerAdapter.applyFilter, which reloads each page through Glide with a GPU transformation.
 * The toolbar confirm button passes the adapter's current filter to PhotoCompressor. Its load
 * state drives the blocking loading tip, and its result paths come back to the caller as
 * RESULT_OK. A missing or empty photo list finishes the screen at once.
 */
package com.branonex.libries.topic

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.branonex.libries.send.R
import com.branonex.libries.send.courier.CourierActivity
import com.branonex.libries.send.support.CacheDirs
import com.branonex.libries.topic.compose.MenuUtils
import com.branonex.libries.topic.compose.PhotoCompressor
import com.branonex.libries.topic.model.PhotoFilter
import com.branonex.libries.topic.model.PhotoModel
import com.branonex.libries.topic.api.LoadState
import com.branonex.libries.topic.listener.GpuImageTransformation
import com.branonex.libries.topic.viewmodel.FilterViewModel
import com.viewpagerindicator.IconPageIndicator
import com.viewpagerindicator.IconPagerAdapter

/**
 * 帖子图片滤镜
 */
class PhotoFilterActivity : CourierActivity() {

    private lateinit var viewPager: androidx.viewpager.widget.ViewPager
    private lateinit var indicator: IconPageIndicator
    private lateinit var recyclerView: androidx.recyclerview.widget.RecyclerView
    private lateinit var pagerAdapter: ImagePagerAdapter
    private lateinit var saveHelper: PhotoCompressor

    /**
     * Stays unset when initViews finishes early on an empty list, which is why onDestroy checks it
     * before releasing filters.
     */
    lateinit var viewModel: FilterViewModel

    override fun getLayoutId() = R.layout.cs_photo_filter_layout

    override fun onDestroy() {
        super.onDestroy()
        if (::viewModel.isInitialized) {
            viewModel.releaseFilters()
        }
    }

    override fun initViews() {
        saveHelper = PhotoCompressor(this)
        // The tip helper is made non-cancelable before it is used for the saving indicator below.
        tipHelper.setCancelable(false)
        // Reads the list that launch puts under the same "photos" key.
        val photos = intent.getParcelableArrayListExtra<PhotoModel>("photos")
        if (photos != null && photos.isNotEmpty()) {
            viewPager = findViewById(R.id.cs_photo_pager)
            indicator = findViewById(R.id.cs_photo_indicator)
            recyclerView = findViewById(R.id.cs_photo_filter)
            MenuUtils.applyToolbarStyle(toolbar, R.menu.cs_select_tag_menu)
            toolbar.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.cs_menu_ok_btn -> {
                        // Output goes to a filter folder under the disk cache dir, and the filter
                        // is whatever the pager last applied, null if none was ever set.
                        val file = CacheDirs.getDiskCacheDir(this)
                        saveHelper.compressPhotos(file.absolutePath + "/filter/", photos,
                                pagerAdapter.filter)
                    }
                }
                // The listener returns false for every item, including the confirm button.
                false
            }
            // The first menu item is the confirm button, so it is relabelled here.
            val item = toolbar.menu.getItem(0)
            item.title = "下一步"
            toolbar.setMiddleTitle("编辑")
            // Must be created before FilterAdapter, whose init reads viewModel.getFilters().
            viewModel = ViewModelProviders.of(this).get(FilterViewModel::class.java)
            pagerAdapter = ImagePagerAdapter(photos)
            // A limit of twice the photo count keeps every page built; for 3 photos the limit is
            // 6, so all 3 pages stay in imageViews for applyFilter to reload by index.
            viewPager.offscreenPageLimit = photos.size * 2
            viewPager.adapter = pagerAdapter
            recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            recyclerView.adapter = FilterAdapter()
            // Null values are skipped, and applyFilter ignores a filter equal to the current one.
            viewModel.getSelectedFilter().observe(this, Observer {
                it ?: return@Observer
                pagerAdapter.applyFilter(it)
            })
            indicator.setViewPager(viewPager)
            // Only LOADING shows the tip; SUCCESS and every other status just hide it.
            saveHelper.observeLoadState().observe(this, Observer {
                it ?: return@Observer
                when (it.state) {
                    LoadState.Status.LOADING -> {
                        tipHelper.showLoading("正在保存图片")
                    }
                    LoadState.Status.SUCCESS -> {
                        tipHelper.cancel()
                    }
                    else -> {
                        tipHelper.cancel()
                    }
                }
            })
            // Hands the saved file paths back as a string list under "photos" and closes the
            // screen.
            saveHelper.observeResultPaths().observe(this, Observer {
                it ?: return@Observer
                val intent = Intent()
                intent.putStringArrayListExtra("photos", it)
                setResult(Activity.RESULT_OK, intent)
                finish()
            })
        } else {
            finish()
        }
    }

    /**
     * Pages photos in order and keeps each built page in imageViews, so that a filter change can
     * redraw them all.
     */
    inner class ImagePagerAdapter(private val photos: ArrayList<PhotoModel>)
        : androidx.viewpager.widget.PagerAdapter(), IconPagerAdapter {

        /**
         * Read by the confirm button when saving; only applyFilter changes it.
         */
        var filter: jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter? = null
            private set

        private val imageViews = mutableListOf<ViewGroup>()

        /**
         * Works only when the filter differs and at least one page exists; with no page built yet,
         * the new filter is not stored.
         */
        fun applyFilter(photoFilter: PhotoFilter) {
            if (photoFilter.filter != filter && imageViews.isNotEmpty()) {
                filter = photoFilter.filter
                // Assumes imageViews[i] holds the page for photos[i] and that its first child is
                // the ImageView.
                imageViews.forEachIndexed { index, viewGroup ->
                    val imageView = viewGroup.getChildAt(0) as ImageView
                    loadImage(imageView, photos[index])
                }
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getCount(): Int {
            return photos.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val model = photos[position]
            val parent: ViewGroup
            // Reuses a cached page when one exists at this position, else inflates a fresh item
            // layout.
            if (position > imageViews.size - 1) {
                parent = layoutInflater.inflate(R.layout.cs_image_item, container, false) as ViewGroup
            } else {
                parent = imageViews[position]
            }
            // Inserts at the page's own position so that indexes line up with photos for
            // applyFilter.
            imageViews.add(position, parent)
            val childAt = parent.getChildAt(0)
            container.addView(parent)
            loadImage(childAt as ImageView, model)
            return parent
        }

        private fun loadImage(view: ImageView, model: PhotoModel) {
            // GIFs are loaded only with FitCenter and get no filter; every other photo also gets
            // the GPU transformation built from the current filter, which may be null.
            val options = if (!model.isGif) {
                arrayOf<BitmapTransformation>(FitCenter(), GpuImageTransformation(view.context,
                        filter))
            } else {
                arrayOf<BitmapTransformation>(FitCenter())
            }
            // asBitmap decodes every source, GIFs included, as a still bitmap.
            val builder = Glide.with(view.context).asBitmap().load(model.path)
            // Disk caching is off, so a reload decodes the photo again from its path; the memory
            // cache stays enabled.
            builder.diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .transform(*options)
                .placeholder(R.drawable.cs_photo_place_holder)
                .into(view)
        }

        /**
         * Each page uses the same drawable as its dot in the IconPageIndicator.
         */
        override fun getIconResId(position: Int): Int {
            return R.drawable.cs_photo_indicator
        }

        /**
         * POSITION_NONE makes the ViewPager treat every page as changed whenever the adapter
         * reports a data change.
         */
        override fun getItemPosition(obj: Any): Int {
            return androidx.viewpager.widget.PagerAdapter.POSITION_NONE
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view === o
        }
    }

    /**
     * Shows the view model's filters, and its delegate starts with the first one as the selected
     * item, so the list must not be empty.
     */
    inner class FilterAdapter : HeaderFooterAdapter<PhotoFilter>() {

        init {
            replaceItems(viewModel.getFilters())
            register(PhotoFilter::class.java, FilterItemDelegate().apply {
                selectedItem = viewModel.getFilters()[0]
            })
        }
    }

    /**
     * Keeps single selection by hand: selectedItem points at the item whose select flag is true.
     */
    inner class FilterItemDelegate : ItemViewBinder<PhotoFilter, FilterViewHolder>() {

        var selectedItem: PhotoFilter? = null

        override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup) = FilterViewHolder(inflater.inflate(R.layout.cs_photo_filter_item_layout, parent, false))

        override fun onBindViewHolder2(holder: FilterViewHolder, item: PhotoFilter) {
            // Only the selected filter shows its tip view; the others stay INVISIBLE and keep
            // their space.
            holder.tipView.visibility = if (item.select) View.VISIBLE else View.INVISIBLE
            holder.nameView.text = item.name
            holder.imageView.setImageResource(item.resId)
            holder.itemView.setOnClickListener {
                // A click on the filter already selected does nothing, so the view model gets no
                // repeated selection.
                if (item.select) {
                    return@setOnClickListener
                }
                selectedItem?.select = false
                // Reaching here means select was false, so this marks the item selected.
                item.select = !item.select
                selectedItem = item
                // Rebinds every row so the old item's tip hides and the new one shows.
                adapter.notifyDataSetChanged()
                if (item.select) {
                    viewModel.selectFilter(item)
                }
            }
        }
    }

    /**
     * Nothing here assigns these views; they depend on AnnotatedViewHolder handling the
     * ResourceName tags, and reading one while still unset throws.
     */
    inner class FilterViewHolder(itemView: View) : AnnotatedViewHolder(itemView) {
        @ResourceName("cs_filter_image")
        lateinit var imageView: ImageView
        @ResourceName("cs_filter_name")
        lateinit var nameView: TextView
        @ResourceName("cs_filter_tip")
        lateinit var tipView: View
    }

    companion object {

        fun launch(activity: Activity, photos: ArrayList<PhotoModel>) {
            val intent = Intent(activity, PhotoFilterActivity::class.java)
            intent.putParcelableArrayListExtra("photos", photos)
            // Callers get the result in onActivityResult under request code 666, with the paths as
            // a string list under "photos".
            activity.startActivityForResult(intent, 666)
        }
    }
}
