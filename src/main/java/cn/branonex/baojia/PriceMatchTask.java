/*
 * Background job that syncs the user's watched car/city price entries with the server and detects
 * dealer price changes. run() pushes pending local deletions, then refreshRemoteList pulls the
 * remote list, stores new entries with their dealer quotes, and calls runMatching. runMatching
 * re-fetches quotes for entries whose interval has passed, compares them with stored ones, writes
 * a match status (0 matching, 1 no update, 2 price update) and records changed dealers. Every
 * request uses Retrofit's blocking execute(), so run() must be called off the main thread.
 * Listener callbacks are posted to the main looper.
 */
package cn.branonex.baojia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.f.DealerApi;
import cn.branonex.baojia.db.CollectionDao;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.CarDealerEntry;
import cn.branonex.baojia.model.DealerCarInfo;
import cn.branonex.baojia.model.ItemListResponse;
import cn.branonex.baojia.model.PageResult;
import cn.branonex.baojia.model.PriceMatchRecord;
import cn.branonex.baojia.service.RequestCallback;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.cldata.RequestParams;
import com.dratetia.support.clutils.util.NetworkUtils;
import com.dratetia.support.config.ConfigManager;

import retrofit2.Call;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** 询价任务
 */

public class PriceMatchTask implements Runnable {

    /**
     * carApi serves dealer quote lists and matchApi serves the watch list and its deletions. Both
     * are built once in the constructor.
     */
    DealerApi carApi;
    BaojiaApi matchApi;

    private Context context;
    private CollectionDao dao;
    /**
     * Recomputed on every run from remote config.
     */
    private long matchIntervalMillis;
    /**
     * Scratch flag for the record currently being compared, reset before each comparison.
     */
    private boolean hasChanges;
    /**
     * When true, every entry is re-matched regardless of its last match time.
     */
    private boolean forceMatch;
    /**
     * Listener callbacks run on the main thread through this handler, while the task's own work
     * stays on the calling thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    public PriceMatchTask(Context context, CollectionDao dao) {
        this.carApi = ApiFactory.create(DealerApi.class);
        this.matchApi = ApiFactory.create(BaojiaApi.class);
        this.context = context;
        this.dao = dao;
    }

    @Override
    public void run() {

        // Without a network, nothing is synced and local data is left untouched.
        if (!NetworkUtils.isNetworkAvailable(context)){
            return;
        }

        ConfigManager configManager = ConfigManager.getInstance();
        String millis = configManager.getString("baojia_match_interval");
        // The config value is in seconds; "3600" gives 3,600,000 ms. Without it, the default of
        // 36,000,000 ms is ten hours.
        if (!TextUtils.isEmpty(millis)) {
            matchIntervalMillis = Long.parseLong(millis) * 1000;
        }else {
            matchIntervalMillis = 36000000;
        }

        // 同步需要删除的记录
        List<PriceMatchRecord> delCollections = dao.getDeletedCollections();

        // Pending deletions are sent as keys of the form cityID-carID. For example, city 2 and car
        // 150 give "2-150", posted as ids[0], ids[1] and so on.
        if (delCollections != null && delCollections.size() > 0) {

            List<String> ids = new ArrayList<>();
            for (int i = 0; i < delCollections.size(); i++) {
                ids.add(delCollections.get(i).getCityID() + "-" + delCollections.get(i).getCarID());
            }

            RequestParams params = new RequestParams();
            if (ids.size() > 0) {
                for (int i = 0; i < ids.size(); i++) {
                    params.put("ids[" + i + "]", ids.get(i));
                }
            }

            Call<BaseResponse> call = matchApi.deleteCollect(params);
            BaseResponse response = null;

            try {
                // body() is null for a non-2xx reply, and an IOException also leaves response
                // null. In both cases the local deletion rows stay and are sent again on the next
                // run.
                response = call.execute().body();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Only a server code of 1 purges the entry locally, along with its stored, changed and
            // asked dealers.
            if (response != null && response.getCode() == 1) {

                for (int i = 0; i < delCollections.size(); i++) {
                    dao.deleteCollection(delCollections.get(i));
                    dao.deleteDealers(delCollections.get(i));
                    dao.deleteChangedDealers(delCollections.get(i));
                    dao.deleteAskedDealersFor(delCollections.get(i));
                }

            }

        }

        // 更新最新询价列表
        refreshRemoteList();

    }

    public void setForceMatch(boolean forceMatch){
        this.forceMatch = forceMatch;
    }

    /**
     * The list is read inside each posted runnable, so callbacks go to the listeners registered
     * when the runnable executes, not when it was posted.
     */
    private List<RequestCallback> listeners = new ArrayList<>();

    public void removeListener(RequestCallback callback){
        listeners.remove(callback);
    }

    public void addListener(RequestCallback callback){
        listeners.add(callback);
    }

    /**
     * Runs two passes over the stored entries. The first pass marks due entries as 0. Entries not
     * yet due but still at 0 are settled to 2 if changed dealers are stored for them, or 1
     * otherwise. The second pass does the network matching.
     */
    private void runMatching(){

        List<PriceMatchRecord> collections = dao.getCollections();

        if (collections != null && collections.size() > 0) {

            for (int i = 0; i < collections.size(); i++) {

                PriceMatchRecord record = collections.get(i);

                // Due when the interval has elapsed: with a 10-hour interval, an entry matched 11
                // hours ago is re-matched.
                if (forceMatch || System.currentTimeMillis() - record.getMatchTime() >= matchIntervalMillis) {
                    dao.updateMatchStatus(collections.get(i), 0);// 正在匹配
                }else {

                    if (record.getMatchStatus() == 0){
                        List<CarDealerEntry> changedDealers = dao.getChangedDealers(record.getCarID(), record.getCityID());
                        if (changedDealers != null && changedDealers.size() > 0) {
                            dao.updateMatchStatus(record, 2);// 有价格更新，需重新加载一次
                        } else {
                            dao.updateMatchStatus(record, 1);// 没有戳过不必触发重新加载
                        }
                    }
                }
            }

            // Posted once, after the statuses above are written.
            if (listeners.size() > 0) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onRequestStart();
                        }
                    }
                });
            }

            for (int i = 0; i < collections.size(); i++) {

                PriceMatchRecord record = collections.get(i);

                // 未到匹配间隔的记录跳过
                if (!forceMatch && System.currentTimeMillis() - record.getMatchTime() < matchIntervalMillis) {
                    // Same due test as the first pass, so only the entries marked 0 above are
                    // fetched.
                    continue;
                }

                // 加载经销商报价列表
                Call<PageResult> responsePageResultCall = carApi.getDealerInfoList("YOUR_DEALER_API_KEY", record.getCarID(), record.getCityID(), 1, 1000);
                PageResult pageResult = null;
                try {
                    pageResult = responsePageResultCall.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // A null result (I/O failure or empty body) goes to the else branch without
                // touching the match time, so the entry is tried again next run.
                if (pageResult != null) {

                    List<DealerCarInfo> dealerCarInfos = pageResult.getList();

                    if (dealerCarInfos != null && dealerCarInfos.size() > 0) {

                        List<DealerCarInfo> oldDealerCarInfos = dao.getDealers(record);

                        // Nothing stored yet: old changed rows are cleared and every quote is
                        // saved as both current and changed. The entry gets status 2 and listeners
                        // are told it has changes.
                        if (oldDealerCarInfos == null || oldDealerCarInfos.size() == 0) {

                            dao.deleteChangedDealers(record);

                            for (int j = 0; j < dealerCarInfos.size(); j++) {
                                dao.saveChangedDealer(dealerCarInfos.get(j));
                                dao.saveDealer(dealerCarInfos.get(j));
                            }

                            if (listeners.size() > 0) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int j = 0; j < listeners.size(); j++) {
                                            listeners.get(j).onRequestSuccess(record, true);
                                        }
                                    }
                                });
                            }
                            dao.updateMatchStatus(record, 2);// 有价格更新，需提戳

                        } else {

                            // Each new quote is checked against every stored quote with the same
                            // dealer ID.
                            hasChanges = false;
                            for (int j = 0; j < dealerCarInfos.size(); j++) {

                                int count = 0;
                                for (int k = 0; k < oldDealerCarInfos.size(); k++) {
                                    if (dealerCarInfos.get(j).getDealerID() == oldDealerCarInfos.get(k).getDealerID()) {
                                        try {
                                            // On a price difference, the stored price is kept as
                                            // the last match price. For example, stored 150000 and
                                            // new 148000 give lastMatchPrice "150000". The quote
                                            // is saved as current and changed, and the inner scan
                                            // stops.
                                            if (dealerCarInfos.get(j).getCarVendorPrice() != oldDealerCarInfos.get(k).getCarVendorPrice()) {
                                                dealerCarInfos.get(j).setLastMatchPrice(String.valueOf(oldDealerCarInfos.get(k).getCarVendorPrice()));
                                                dao.saveDealer(dealerCarInfos.get(j));
                                                dao.saveChangedDealer(dealerCarInfos.get(j));

                                                hasChanges = true;
                                                break;
                                            }
                                        }catch (Exception e){}

                                        count++;
                                    }
                                }

                                // count is 0 when no stored quote for this dealer had the same
                                // price, as for a new dealer. Such a quote is saved and counted as
                                // a change.
                                if (count == 0){
                                    dao.saveDealer(dealerCarInfos.get(j));
                                    dao.saveChangedDealer(dealerCarInfos.get(j));

                                    hasChanges = true;
                                }
                            }

                            // Copied into a final local because the runnable runs later, after
                            // hasChanges may already be reset for the next entry.
                            final boolean recordHasChanges = hasChanges;
                            if (listeners.size() > 0) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int j = 0; j < listeners.size(); j++) {
                                            listeners.get(j).onRequestSuccess(record, recordHasChanges);
                                        }
                                    }
                                });
                            }
                            dao.updateMatchStatus(record, hasChanges ? 2 : 1);// 有价格更新，需提戳
                        }

                    }else {
                        // A response with no quotes counts as no update.
                        dao.updateMatchStatus(record, 1);// 没有戳过不必触发重新加载
                    }

                    // Set whenever a page came back, so the interval for this entry restarts from
                    // now.
                    dao.updateMatchTime(record);

                } else {
                    // 其他错误

                    List<CarDealerEntry> changedDealers = dao.getChangedDealers(record.getCarID(), record.getCityID());
                    // When the fetch fails, the status is derived from changed dealers already
                    // stored for this entry.
                    if (changedDealers != null && changedDealers.size() > 0) {
                        dao.updateMatchStatus(record, 2);// 有价格更新，需重新加载一次
                    } else {
                        dao.updateMatchStatus(record, 1);// 没有戳过不必触发重新加载
                    }
                }
            }

            // Posted once after the loop, whatever the per-entry results were.
            if (listeners.size() > 0) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onRequestFailed();
                        }
                    }
                });
            }
        }

    }

    /**
     * Pulls the server's watch list. On a failure or a code other than 1 it returns without
     * matching. A non-empty list adds missing entries with their dealer quotes and then runs
     * matching. An empty list wipes all local price data.
     */
    private void refreshRemoteList(){

        Call<ItemListResponse> call = matchApi.getCollectList();

        ItemListResponse response = null;
        try {
            response = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response == null || response.getCode() != 1) {
            return;
        }

        List<PriceMatchRecord> dataList = response.getData();
        if (dataList != null && dataList.size() > 0) {

            List<PriceMatchRecord> oldList = dao.getCollections();

            // Only entries missing locally are added. Local entries absent from the remote list
            // are not removed here.
            if (oldList != null && oldList.size() > 0) {// 已有对比数据

                for (int i = 0; i < dataList.size(); i++) {

                    boolean contain = false;
                    for (int j = 0; j < oldList.size(); j++) {
                        // An entry is identified by car ID plus city ID.
                        if (dataList.get(i).getCarID().equals(oldList.get(j).getCarID())
                                && dataList.get(i).getCityID().equals(oldList.get(j).getCityID())) {// 对比判断数据是否已存在
                            contain = true;
                            break;
                        }
                    }

                    if (!contain) {
                        Call<PageResult> dealerCall = carApi.getDealerInfoList("YOUR_DEALER_API_KEY", dataList.get(i).getCarID(), dataList.get(i).getCityID(),1,1000);
                        PageResult pageResult = null;

                        try {
                            pageResult = dealerCall.execute().body();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (pageResult != null) {

                            List<DealerCarInfo> records = pageResult.getList();

                            if (records != null && records.size() > 0) {

                                for (int j = 0; j < records.size(); j++) {
                                    dao.saveDealer(records.get(j));
                                }
                            }
                        }

                        // Stamped with the current time, so a new entry's quotes become the
                        // baseline and it is not matched this run unless forceMatch is set.
                        dataList.get(i).setMatchTime(System.currentTimeMillis());
                        dao.saveCollection(dataList.get(i));
                    }
                }

            } else {

                // No local data yet: every remote entry is fetched and stored as a baseline.
                for (int i = 0; i < dataList.size(); i++) {

                    Call<PageResult> dealerCall = carApi.getDealerInfoList("YOUR_DEALER_API_KEY", dataList.get(i).getCarID(), dataList.get(i).getCityID(),1,1000);
                    PageResult pageResult = null;

                    try {
                        pageResult = dealerCall.execute().body();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (pageResult != null) {

                        List<DealerCarInfo> records = pageResult.getList();

                        if (records != null && records.size() > 0) {

                            for (int j = 0; j < records.size(); j++) {
                                dao.saveDealer(records.get(j));
                            }
                        }
                    }

                    dataList.get(i).setMatchTime(System.currentTimeMillis());
                    dao.saveCollection(dataList.get(i));
                }
            }

            // Matching runs only after a non-empty remote list was stored.
            runMatching();

        } else {

            // An empty remote list clears all five local tables, including deletions not yet sent.
            dao.clearCollections();
            dao.clearDealers();
            dao.clearChangedDealers();
            dao.clearAskedDealers();
            dao.clearDeletedCollections();

            // In this branch listeners get only onRequestStart.
            if (listeners.size() > 0) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onRequestStart();
                        }
                    }
                });
            }

        }
    }
}
