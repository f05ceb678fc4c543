/*
 * Reads queued request statistics back out of the requetStat table as RequestStatModel objects.
 * loadPendingStats selects rows whose upload_status is 0, oldest id first, at most 100 per call.
 * toModel then splits each row into client network fields and HTTP fields.
 */
package analytics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.branonex.analytics.model.RequestStatModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RequestStatReader {

	/**
	 * Ten hours in milliseconds: 10 × 3,600,000 = 36,000,000.
	 */
	private static final long EVENT_EXPIRE = TimeUnit.HOURS.toMillis(10);
	private Context context;

	public RequestStatReader(Context context) {
		this.context = context;
	}

	public List<RequestStatModel> loadPendingStats() {
		// Goes through the shared singleton helper, so every reader uses the same database
		// connection.
		SQLiteDatabase db = RequestStatDbHelper.getInstance(context).getWritableDatabase();
		final String query = "select * from requetStat where upload_status = 0 ORDER BY id ASC LIMIT 100 ";
		Cursor cursor = db.rawQuery(query, null);
		final List<RequestStatModel> statModels = new ArrayList<>();

		// If mapping any row throws, the loop stops and the rows built so far are returned. The
		// finally block closes the cursor in every case.
		try {
			while (cursor.moveToNext()) {
				statModels.add(toModel(cursor));
			}
		} catch (Exception e) {

		} finally {
			cursor.close();
		}

		return statModels;
	}

	private RequestStatModel toModel(Cursor cursor) {
		ContentValues values = new ContentValues(cursor.getColumnCount());
		// Copies the current row into ContentValues keyed by column name, so each field below is
		// looked up by name rather than by column index.
		DatabaseUtils.cursorRowToContentValues(cursor, values);
		RequestStatModel event = new RequestStatModel();
		// Keeps the table's row id on the model.
		event.dbId = values.getAsLong("id");
		RequestStatModel.HttpEntity httpEntity = new RequestStatModel.HttpEntity();
		RequestStatModel.ClientInfoEntity clientInfoEntity = new RequestStatModel.ClientInfoEntity();
		event.client_info = clientInfoEntity;
		event.http = httpEntity;
		clientInfoEntity.network_type = values.getAsString("network_type");
		clientInfoEntity.network_sub_type = values.getAsString("network_sub_type");
		clientInfoEntity.network_city_code = values.getAsString("network_city_code");
		clientInfoEntity.network_dns_ip = values.getAsString("network_dns_ip");
		clientInfoEntity.network_name = values.getAsString("network_name");

		// request_time comes back as a long even though the column is declared TIMESTAMP.
		// json_parse, data_code, insert_time and upload_status are not copied into the model.
		httpEntity.request_time = values.getAsLong("request_time");
		httpEntity.method = values.getAsString("method");
		httpEntity.post_length = values.getAsLong("post_length");
		httpEntity.time = values.getAsLong("time");
		httpEntity.url = values.getAsString("url");
		httpEntity.code = values.getAsInteger("code");
		httpEntity.body_length = values.getAsLong("body_length");
		return event;
	}

}
