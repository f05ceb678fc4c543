/*
 * Stores and queries compared cars in the car_compare table of the separate database opened by
 * CarCompareDbHelper; both classes are marked deprecated. saveCompareCar writes one row per car,
 * with a display name built from year, series and car name plus a millisecond timestamp. exists
 * and count only read. The helper is taken once, in the constructor, so a dao built with a null
 * context has none: the readers then return false or 0, and saving fails inside its catch.
 */
package cn.branonex.baojia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.branonex.baojia.model.CarInfo;

@Deprecated
public class CarCompareDao {

    private CarCompareDbHelper dbHelper;

    public CarCompareDao(Context context) {
        if (context != null) {
            dbHelper = CarCompareDbHelper.getInstance(context);
        }
    }

    public void saveCompareCar(CarInfo car) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
            ContentValues cv = new ContentValues();
            cv.put("car_id", car.getCar_id());
            // Missing parts are skipped: with no market attribute, series "A" and car "B" give
            // "AB". A year puts itself and 款 in front.
            String name = "";
            if (car.getMarket_attribute() != null) {
                name = car.getMarket_attribute().getYear() + "款";
            }
            if (car.getSeriesName() != null) {
                name += car.getSeriesName();
            }
            if (car.getCar_name() != null) {
                name += car.getCar_name();
            }
            cv.put("full_name", name);
            String carSeriesLogo = car.getSeriesLogo();
            cv.put("car_series_logo", carSeriesLogo);
            long saveTime = System.currentTimeMillis();
            cv.put("time", saveTime);
            // car_id is the primary key, and SQLiteDatabase.insert returns -1 on a conflict
            // instead of throwing, so saving a car that is already stored keeps the old row and
            // its old time.
            db.insert("car_compare", null, cv);
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
        }
    }

    public boolean exists(String carId) {
        if (TextUtils.isEmpty(carId)) {
            return false;
        }
        if (dbHelper == null) {
            return false;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from car_compare where car_id = ? ",
                    new String[]{String.valueOf(carId)});
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public int count() {
        if (dbHelper == null) {
            return 0;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from car_compare", null);
            // moveToFirst is false on an empty result, which gives 0; otherwise getCount is the
            // number of stored cars.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getCount();
            } else {
                return 0;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }
}
