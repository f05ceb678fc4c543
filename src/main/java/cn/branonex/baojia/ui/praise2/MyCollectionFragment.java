/*
 * Lists the user's saved price-match records read from CollectionDao, with an empty-state alert
 * and a banner asking the user to enable notifications. While the fragment lives, a listener
 * registered on CollectionManager's matchService reloads the list when a match request starts and
 * marks the matching row when it succeeds. Tapping a row opens AskFloorPriceActivity.
 * Long-pressing a row confirms, then asks the server to delete it, drops it from the list, and
 * moves it to the deleted set in the local database only if the server reports success. When the
 * screen is entered from a push, this fragment itself initializes the CollectionManager and
 * releases it on destroy.
 */
package cn.branonex.baojia.ui.praise2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import cn.branonex.baojia.AppConfig;
import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.db.CollectionDao;
import cn.branonex.baojia.model.PriceMatchRecord;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.service.RequestCallback;
import cn.branonex.baojia.ui.AskFloorPriceActivity;
import cn.branonex.baojia.ui.adapter.CollectionAdapter;
import cn.branonex.baojia.utils.CollectionManager;
import cn.branonex.baojia.utils.NotificationUtils;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.libraries.clui.dialog.DialogFactory;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.cldata.RequestParams;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionFragment extends Fragment {

    /**
     * Read from the "isPushEnter" argument. It decides whether setup() waits for
     * CollectionManager.init before registering the listener, and whether onDestroy releases the
     * manager.
     */
    private boolean isPushEnter;
    private View rootView;
    private Context context;
    private PageAlertView alertView;
    private ListView listView;
    private CollectionAdapter adapter;
    /**
     * Makes onResume reload the list once. Later resumes reload only when AppConfig.debugMode has
     * been set.
     */
    private boolean firstResume = true;
    /**
     * Banner linking to the system notification settings. initViews hides it, and only refreshList
     * makes it visible again.
     */
    View notifyGoView;

    private CollectionDao collectionDao;
    private RequestCallback matchListener;
    private CollectionManager collectionManager;

    /**
     * Retrofit-style service. This fragment uses it only for the deleteCollect request.
     */
    BaojiaApi carApi = ApiFactory.create(BaojiaApi.class);


    /**
     * Rebuilds the adapter from the database on every call. A null or empty result shows the
     * empty-state alert instead of rows. notifyDataSetChanged runs in both branches, so clearing
     * the adapter is always reflected in the list.
     */
    private void refreshList() {
        List<PriceMatchRecord> collectionList = collectionDao.getCollections();
        adapter.clear();
        if (collectionList != null && collectionList.size() > 0) {
            adapter.setItems(collectionList);
            alertView.hide();
            // The banner is only shown when there is at least one saved record and notifications
            // are off for the activity.
            if (!NotificationUtils.isNotificationEnabled(getActivity())) {
                notifyGoView.setVisibility(View.VISIBLE);
            }
        } else {
            alertView.show("询价车款会自动收录到车库，我们会\n第一时间通知您最新报价", R.drawable.bj_nocontent_image_sort_normal);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing if the manager has no matchService, so matchListener can stay null. onDestroy
     * checks for that before removing it.
     */
    private void registerMatchListener() {
        if (collectionManager.matchService != null) {
            matchListener = new RequestCallback() {
                @Override
                public void onRequestStart() {
                    // Each new match request reloads every row from the database. Any statuses set
                    // in memory by earlier successes are dropped unless the database holds them
                    // too.
                    refreshList();
                }

                @Override
                public void onRequestSuccess(PriceMatchRecord record, boolean existNew) {
                    // Finds the first adapter item equal to the returned record and stops there.
                    // Rows not found in the adapter are ignored.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        if (adapter.getItem(i).equals(record)) {
                            // The status is 2 when the match reported new data and 1 otherwise.
                            // For example, existNew == true sets 2 and refreshes the list once.
                            adapter.getItem(i).setMatchStatus(existNew ? 2 : 1);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

                @Override
                public void onRequestFailed() {

                }


            };
            collectionManager.matchService.addListener(matchListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments isPushEnter stays false, so the fragment behaves as a normal, non-push
        // entry.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isPushEnter = bundle.getBoolean("isPushEnter");
        }

        // Both helpers are created per fragment instance and need the hosting activity. They must
        // exist before onCreateView calls setup().
        collectionDao = new CollectionDao(getActivity());
        collectionManager = new CollectionManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree and its listeners are built only once per fragment instance. setup() is
        // not repeated when the view is requested again.
        if (rootView == null) {
            context = inflater.getContext();
            rootView = inflater.inflate(R.layout.bj_fragment_my_collection, null);
            setup();
        } else {
            // A reused view must be detached from its previous parent before it is returned.
            // Otherwise adding it again throws an IllegalStateException.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The listener is only removed if registerMatchListener actually created and added it.
        if (collectionManager.matchService != null && matchListener != null) {
            collectionManager.matchService.removeListener(matchListener);
        }
        // Only the push-entry path initialized the manager here, so only that path releases it.
        if (isPushEnter) collectionManager.release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // AppConfig.debugMode is reset to false right after the reload. One set flag therefore
        // triggers exactly one extra refresh.
        if (firstResume || AppConfig.debugMode) {
            refreshList();
            AppConfig.debugMode = false;
            firstResume = false;
        }
    }

    public static Fragment newInstance(boolean isPushEnter) {
        Fragment fragment = new MyCollectionFragment();
        Bundle b = new Bundle();
        b.putBoolean("isPushEnter", isPushEnter);
        fragment.setArguments(b);
        return fragment;
    }

    private void setup(){
        initViews();
        // On push entry the matchService may not be ready yet, so registration waits for init's
        // onReady callback. Otherwise the listener is registered immediately.
        if (isPushEnter){
            collectionManager.init(true, new CollectionManager.OnReadyListener() {
                @Override
                public void onReady() {
                    registerMatchListener();
                }
            });
        } else {
            registerMatchListener();
        }
    }

    private void initViews() {
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        listView = (ListView) rootView.findViewById(R.id.car_listView);
        adapter = new CollectionAdapter(getActivity());
        notifyGoView = rootView.findViewById(R.id.notify_go_view);
        notifyGoView.setVisibility(View.GONE);
        notifyGoView.findViewById(R.id.go_look_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationUtils.openNotificationSettings(view.getContext(), getActivity().getPackageName());
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // ListView positions include header views, so the header count is subtracted. Taps
                // on headers or footers fall outside the range and are ignored.
                int firstVisible = listView.getHeaderViewsCount();
                if (position >= firstVisible && position < firstVisible + adapter.getCount()) {
                    PriceMatchRecord record = adapter.getItem(position - firstVisible);
                    // Passes the source tag "FavSec" and the raw list position, which still
                    // includes the header offset.
                    AskFloorPriceActivity.startForCity(getContext(), record.getCarID(), record.getCityID(), record.getCityName(), "FavSec", position);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                int firstVisible = listView.getHeaderViewsCount();
                if (position >= firstVisible && position < firstVisible + adapter.getCount()) {
                    final PriceMatchRecord record = adapter.getItem(position - firstVisible);
                    DialogFactory.createBuilder(getActivity())
                            .setTitle("你确定将此车款从车库里面移除吗？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {

                                    List<String> ids = new ArrayList<String>();
                                    // The server id is the city ID and car ID joined by a hyphen.
                                    // A city 201 and car 5 would give "201-5". It is sent as the
                                    // form field "ids[0]".
                                    ids.add(record.getCityID() + "-" + record.getCarID());
                                    RequestParams params = new RequestParams();
                                    if (ids.size() > 0) {
                                        for (int index = 0; index < ids.size(); index++) {
                                            params.put("ids[" + index + "]", ids.get(index));
                                        }
                                    }
                                    // The request runs asynchronously. The local database is
                                    // changed only in its response, and a failed request leaves
                                    // the database untouched.
                                    carApi.deleteCollect(params).enqueue(new Callback<BaseResponse>() {
                                        @Override
                                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                            // A response code of 1 counts as success. The record
                                            // is first stored as deleted and then removed from the
                                            // saved collections.
                                            if (response.body() != null && response.body().getCode() == 1) {
                                                collectionDao.addDeletedCollection(record);
                                                collectionDao.deleteCollection(record);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<BaseResponse> call, Throwable t) {

                                        }

                                    });
                                    // The row is removed from the adapter right away, before the
                                    // server replies, so the list updates without waiting for the
                                    // network.
                                    adapter.getItems().remove(record);
                                    adapter.notifyDataSetChanged();
                                    // Removing the last row switches the screen to the same
                                    // empty-state alert that refreshList uses.
                                    if (adapter.getCount() == 0) {
                                        alertView.show("询价车款会自动收录到车库，我们会\n第一时间通知您最新报价", R.drawable.bj_nocontent_image_sort_normal);
                                    }
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
                // Returning true consumes the long press, so onItemClick is not fired for the same
                // gesture.
                return true;
            }
        });
    }
}
