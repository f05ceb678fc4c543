/*
 * Sends pending request statistics. It loads rows from the request stat store, flags them with
 * upload_status 1, gzips their Gson JSON and POSTs it. On success it deletes those rows; otherwise
 * it sets their status back to 0. It runs on the Analytics executor through flushRecords.
 */
package analytics;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import analytics.storage.RequestStatDbHelper;

import cn.branonex.analytics.model.RequestStatModel;

import com.dratetia.support.clutils.net.HttpRequest;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.clutils.util.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

class UploadTask implements Runnable {

    private SessionInfo sessionInfo;

    public UploadTask(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    @Override
    public void run() {
        try {
            // When offline it returns before touching any rows, so they stay pending for the next
            // flush.
            if (!NetworkUtils.isNetworkAvailable(sessionInfo.appContext)) {
                return;
            }
            if (sessionInfo == null) {
                return;
            }
            List<RequestStatModel> linfo = sessionInfo.requestStore.loadPendingStats();
            if (linfo.isEmpty()) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            // Builds the ids into a comma list such as "3,7,9" for the IN clauses below.
            for (int i=0;i<linfo.size();i++){
                if(i!=0){
                    sb.append(",");
                }
                sb.append(linfo.get(i).dbId);
            }
            String ids = sb.toString();
            String json =Analytics.gson.toJson(linfo);
            ContentValues cv = new ContentValues();
            cv.put("upload_status", 1);
            SQLiteDatabase	sqLiteDatabase=RequestStatDbHelper.getInstance(sessionInfo.appContext).getReadableDatabase();
            // Rows are flagged as in flight before sending, and each outcome branch below acts on
            // the same id list.
            sqLiteDatabase.execSQL(String.format("UPDATE requetStat SET upload_status = 1  WHERE id IN (%s);", ids));
            boolean success = false;
            //进行数据的传输
            byte[] raw = json.getBytes("utf-8");
            ByteArrayOutputStream bos = new ByteArrayOutputStream(raw.length);
            GZIPOutputStream zip = new GZIPOutputStream(bos);
            zip.write(raw);
            zip.flush();
            zip.finish();
            // finish writes the gzip trailer, so toByteArray returns a complete compressed stream.
            zip.close();
            byte[] data = bos.toByteArray();
            HttpRequest request = HttpRequest
                    .post("https://stats.example/app/stats/");
            // A timeout throws into the inner catch, which leaves success false.
            request.connectTimeout(30000);
            request.readTimeout(30000);
            try {
                request.send(data);
                String result = request.body();
                // An empty body, a missing code, any code other than 1 or an answer that throws (a
                // body that is no JSON) counts as failure.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jResult = new JSONObject(result);
                    int code = jResult.optInt("code", -1);
                    success = (code == 1);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            // On success the rows are deleted. Otherwise they are reset to 0 so a later flush
            // sends them again.
            if(success){
                sqLiteDatabase.execSQL(String.format("DELETE FROM requetStat WHERE id IN (%s);", ids));
            }
            if (!success) {
                sqLiteDatabase.execSQL(String.format("UPDATE requetStat SET upload_status = 0  WHERE id IN (%s);", ids));
            }
            bos.close();
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
