/*
 * Reads and writes the favourites data in the BaojiaDbHelper database. The tables are collection
 * for saved car-and-city pairs, del_collection for recorded pairs, and dealer, changed_dealer and
 * asked_dealer for per-dealer prices, all keyed by car id and city id. Each method gets the shared
 * helper through the stored context and runs its statements without a transaction. Only
 * getCollections, and the row parsing in getDealers, catch exceptions. Saves use replace or an
 * update-or-insert, so each key appears once in the keyed tables. List readers return null, not an
 * empty list, when nothing matches.
 */
package cn.branonex.baojia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.branonex.baojia.model.CarDealerEntry;
import cn.branonex.baojia.model.PriceMatchRecord;
import cn.branonex.baojia.model.DealerCarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏
 */
public class CollectionDao {

    /**
     * Only used to reach the shared BaojiaDbHelper on every call; it is not checked for null here.
     */
    private Context context;

    public CollectionDao(Context context) {
        this.context = context;
    }

    /**
     * The generated id is the only unique column in del_collection, so replace always adds a row.
     * Repeated calls for the same pair leave duplicates, and getDeletedCollections returns them.
     */
    public void addDeletedCollection(PriceMatchRecord record) {
        if (record == null) {
            return;
        }

        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("carId", record.getCarID());
        cv.put("cityId", record.getCityID());
        db.replace("del_collection", null, cv);
    }

    /**
     * Removes every cached dealer price for the record's car and city. The record must not be
     * null, unlike in the methods that check it.
     */
    public void deleteDealers(PriceMatchRecord record) {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        db.delete("dealer",
                "carId = ? and cityId = ?",
                new String[]{record.getCarID(), record.getCityID()});
    }

    /**
     * Removes only the favourite row; its dealer, changed and asked rows stay until the caller
     * deletes them with their own methods.
     */
    public void deleteCollection(PriceMatchRecord record) {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        db.delete("collection",
                "carId = ? and cityId = ? ",
                new String[]{record.getCarID(), record.getCityID()});
    }

    /**
     * Empties del_collection entirely, so the next getDeletedCollections returns null.
     */
    public void clearDeletedCollections() {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        db.delete("del_collection", null, null);
    }

    /**
     * Removes every favourite and leaves all dealer tables untouched.
     */
    public void clearCollections() {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        db.delete("collection", null, null);
    }

    public void clearDealers() {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        db.delete("dealer", null, null);
    }

    /** Removes the cached dealer prices of one car in one city. */
    public void clearDealers(String carId, String cityId) {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        db.delete("dealer", "carId = ? and cityId = ?", new String[]{carId, cityId});
    }

    /** Removes one dealer's cached price for its car and city. */
    public void deleteDealers(DealerCarInfo dealer) {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        // The ids are numbers on DealerCarInfo, so they are turned into strings to match the TEXT
        // key columns.
        db.delete("dealer", "dealerId = ? and carId = ? and cityId = ?",
                new String[]{String.valueOf(dealer.getDealerID()), String.valueOf(dealer.getCarID()), String.valueOf(dealer.getCityID())});
    }

    /**
     * replace deletes any row with the same dealer, car and city and inserts a fresh one. A column
     * left out of cv therefore ends up null instead of keeping its old value.
     */
    public void saveDealer(DealerCarInfo dealer) {
        if (dealer == null) {
            return;
        }

        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("dealerId", dealer.getDealerID());
        cv.put("carId", dealer.getCarID());
        cv.put("cityId", dealer.getCityID());
        // The float price is stored as text, for example 12.5f as "12.5", and getDealers parses it
        // back with Float.parseFloat.
        cv.put("currentPrice", String.valueOf(dealer.getCarVendorPrice()));
        // lastMatchPrice is only put when non-empty. Because of replace, an empty value still
        // clears the stored one.
        if (dealer != null && !TextUtils.isEmpty(dealer.getLastMatchPrice())) {
            cv.put("lastMatchPrice", dealer.getLastMatchPrice());
        }
        db.replace("dealer", null, cv);

    }

    /**
     * lastMatchTime is not put, so each replace stamps the row with the current time from its
     * column default.
     */
    public void saveChangedDealer(DealerCarInfo dealer) {
        if (dealer == null) {
            return;
        }

        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("dealerId", dealer.getDealerID());
        cv.put("carId", dealer.getCarID());
        cv.put("cityId", dealer.getCityID());
        if (!TextUtils.isEmpty(dealer.getLastMatchPrice())) {
            cv.put("lastMatchPrice", dealer.getLastMatchPrice());
        }
        db.replace("changed_dealer", null, cv);
    }

    /**
     * As in saveChangedDealer, each replace resets lastAskTime to the current time. The price
     * saved is the dealer's current vendor price.
     */
    public void saveAskedDealer(DealerCarInfo dealer) {
        if (dealer == null) {
            return;
        }

        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("dealerId", dealer.getDealerID());
        cv.put("carId", dealer.getCarID());
        cv.put("cityId", dealer.getCityID());
        cv.put("lastAskPrice", String.valueOf(dealer.getCarVendorPrice()));
        db.replace("asked_dealer", null, cv);
    }

    /**
     * Sets matchStat on the record's row; nothing changes if the pair was never saved.
     */
    public void updateMatchStatus(PriceMatchRecord record, int stat) {
        if (record == null) {
            return;
        }

        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("matchStat", stat);
        db.update("collection", cv,
                "carId = ? and cityId = ?",
                new String[]{record.getCarID(), record.getCityID()});
    }

    /**
     * Stores the current time in milliseconds since the epoch, unlike the times in seconds read
     * from the dealer tables.
     */
    public void updateMatchTime(PriceMatchRecord record) {
        if (record == null) {
            return;
        }

        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("matchTime", System.currentTimeMillis());
        db.update("collection", cv,
                "carId = ? and cityId = ?",
                new String[]{record.getCarID(), record.getCityID()});
    }

    public void deleteAskedDealersFor(PriceMatchRecord record) {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        db.delete("asked_dealer", "carId = ? and cityId = ?", new String[]{record.getCarID(), record.getCityID()});
    }

    /**
     * Starts a new ask for the car in the city: the dealers recorded for its previous ask are
     * dropped, so the dealers saved next with saveAskedDealer make up the "last asked" set.
     */
    public void saveAskedCar(String carId, String cityId) {
        // With an empty car or city id nothing is deleted, so the dealers from the previous ask
        // stay.
        if (TextUtils.isEmpty(carId) || TextUtils.isEmpty(cityId)) {
            return;
        }
        deleteAskedDealers(carId, cityId);
    }

    public void deleteAskedDealers(String carId, String cityId) {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        db.delete("asked_dealer", "carId = ? and cityId = ?", new String[]{carId, cityId});
    }

    public void deleteChangedDealers(PriceMatchRecord record) {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        db.delete("changed_dealer", "carId = ? and cityId = ?", new String[]{record.getCarID(), record.getCityID()});
    }

    /**
     * Matches on dealerId alone, so this dealer's changed rows for every car and city are removed.
     */
    public void deleteChangedDealer(CarDealerEntry dealer) {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        db.delete("changed_dealer", "dealerId = ?", new String[]{dealer.getDealerId()});
    }

    /**
     * As in deleteChangedDealer, this dealer's asked rows for all cars and cities are removed.
     */
    public void deleteAskedDealer(CarDealerEntry dealer) {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        db.delete("asked_dealer", "dealerId = ?", new String[]{dealer.getDealerId()});
    }

    public void clearAskedDealers() {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        db.delete("asked_dealer", null, null);
    }

    public void clearChangedDealers() {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        db.delete("changed_dealer", null, null);
    }

    /**
     * Updates the favourite for its car and city if a row exists, otherwise inserts a new one.
     * Records that are null or have no city id are ignored.
     */
    public void saveCollection(PriceMatchRecord record) {
        if (record == null || TextUtils.isEmpty(record.getCityID())) {
            return;
        }

        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = null;
        if (!TextUtils.isEmpty(record.getCityID())) {
            cursor = db.query("collection",
                    null,
                    "carId=? and cityId=?",
                    new String[]{
                            record.getCarID(),
                            record.getCityID()
                    }, null, null, null);
        } else {
            cursor = db.query("collection",
                    null,
                    "carId=?",
                    new String[]{
                            record.getCarID()
                    }, null, null, null);
        }
        // Read before the cursor is closed; any positive count means the pair is already saved.
        int exist = cursor.getCount();
        cursor.close();
        ContentValues cv = new ContentValues();
        cv.put("serialId", record.getSerialID());
        cv.put("serialName", record.getSerialName());
        cv.put("carId", record.getCarID());
        cv.put("carName", record.getCarName());
        cv.put("carImage", record.getCarImage());
        cv.put("cityId", record.getCityID());
        cv.put("cityName", record.getCityName());
        cv.put("carYearType", record.getCarYearType());
        // Every save resets matchStat to 1, the same value the column defaults to.
        cv.put("matchStat", 1);

        // A zero match time is left out, so an update keeps the stored time and an insert takes
        // the default 0.
        if (record.getMatchTime() != 0) {
            cv.put("matchTime", record.getMatchTime());
        }

        if (exist > 0) {
            db.update("collection", cv,
                    "carId=? and cityId=?",
                    new String[]{
                            record.getCarID(),
                            record.getCityID()
                    }
            );
        } else {
            db.insert("collection", null, cv);
        }
    }

    /**
     * Returns null, not an empty list, when del_collection has no rows, so callers must check for
     * null.
     */
    public List<PriceMatchRecord> getDeletedCollections() {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("" +
                        "select carId, cityId from del_collection",
                null);
        if (cursor != null && cursor.getCount() > 0) {
            List<PriceMatchRecord> tasks = new ArrayList<PriceMatchRecord>();
            PriceMatchRecord task;
            while (cursor.moveToNext()) {
                task = new PriceMatchRecord();
                task.setCarID(cursor.getString(0));
                task.setCityID(cursor.getString(1));
                tasks.add(task);
            }
            cursor.close();
            return tasks;
        }
        if (cursor != null) {
            cursor.close();
        }

        return null;
    }

    /** The cached dealer prices of one car in one city (see {@link #getDealers(PriceMatchRecord)}). */
    public List<DealerCarInfo> getDealers(String carId, String cityId) {
        PriceMatchRecord record = new PriceMatchRecord();
        record.setCarID(carId);
        record.setCityID(cityId);
        return getDealers(record);
    }

    /**
     * Builds DealerCarInfo objects by parsing the text columns back into numbers. A row whose ids
     * or price fail to parse is skipped, for example a cityId of "abc" or a null currentPrice. The
     * list can therefore be empty even though rows matched; null comes back only when no row
     * matched.
     */
    public List<DealerCarInfo> getDealers(PriceMatchRecord record) {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getReadableDatabase();

        Cursor cursor = db.rawQuery("" +
                        "select dealerId, carId, cityId, currentPrice, lastMatchPrice from dealer where carId = ? and cityId = ?",
                new String[]{
                        record.getCarID(),
                        record.getCityID()
                });
        if (cursor != null && cursor.getCount() > 0) {
            List<DealerCarInfo> dealerCarInfos = new ArrayList<DealerCarInfo>();
            DealerCarInfo dealerCarInfo;
            while (cursor.moveToNext()) {
                try {
                    dealerCarInfo = new DealerCarInfo();
                    dealerCarInfo.setDealerID(Long.valueOf(cursor.getString(0)));
                    dealerCarInfo.setCarID(Long.valueOf(cursor.getString(1)));
                    dealerCarInfo.setCityID(Integer.valueOf(cursor.getString(2)));
                    dealerCarInfo.setCarVendorPrice(Float.parseFloat(cursor.getString(3)));
                    dealerCarInfo.setLastMatchPrice(cursor.getString(4));
                    dealerCarInfos.add(dealerCarInfo);
                } catch (Exception e) {
                }
            }
            cursor.close();
            return dealerCarInfos;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Reads the dealers of the last ask for one car and city. strftime('%s', ...) turns the stored
     * UTC timestamp into Unix seconds, read as a long; a timestamp one hundred seconds after the
     * epoch becomes 100. Every entry gets type 1. The filter is written carid, which SQLite
     * matches to carId because column names ignore case. Returns null when nothing matches.
     */
    public List<CarDealerEntry> getAskedDealers(String carId, String cityId) {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getReadableDatabase();

        Cursor cursor = db.rawQuery("" +
                        "select dealerId, carId, cityId, lastAskPrice, strftime('%s', lastAskTime) from asked_dealer where carid = ? and cityId = ?",
                new String[]{
                        carId,
                        cityId
                });
        if (cursor != null && cursor.getCount() > 0) {
            List<CarDealerEntry> dealers = new ArrayList<CarDealerEntry>();
            CarDealerEntry dealer;
            while (cursor.moveToNext()) {
                dealer = new CarDealerEntry();
                dealer.setDealerId(cursor.getString(0));
                dealer.setCarId(cursor.getString(1));
                dealer.setCityId(cursor.getString(2));
                dealer.setLastMatchPrice(cursor.getString(3));
                dealer.setLastMatchTime(cursor.getLong(4));
                dealer.setType(1);
                dealers.add(dealer);
            }
            cursor.close();
            return dealers;
        }
        if (cursor != null) {
            cursor.close();
        }

        return null;
    }

    /**
     * Same shape as getAskedDealers, over changed_dealer, returning the last match price and time.
     * Entries get type 2, which marks them apart from the type 1 asked entries.
     */
    public List<CarDealerEntry> getChangedDealers(String carId, String cityId) {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getReadableDatabase();

        Cursor cursor = db.rawQuery("" +
                        "select dealerId, carId, cityId, lastMatchPrice, strftime('%s', lastMatchTime) from changed_dealer where carId = ? and cityId = ?",
                new String[]{
                        carId,
                        cityId
                });
        if (cursor != null && cursor.getCount() > 0) {
            List<CarDealerEntry> dealers = new ArrayList<CarDealerEntry>();
            CarDealerEntry dealer;
            while (cursor.moveToNext()) {
                dealer = new CarDealerEntry();
                dealer.setDealerId(cursor.getString(0));
                dealer.setCarId(cursor.getString(1));
                dealer.setCityId(cursor.getString(2));
                dealer.setLastMatchPrice(cursor.getString(3));
                dealer.setLastMatchTime(cursor.getLong(4));
                dealer.setType(2);
                dealers.add(dealer);
            }
            cursor.close();
            return dealers;
        }
        if (cursor != null) {
            cursor.close();
        }

        return null;
    }

    /**
     * Returns every favourite, sorted by series name, then city name, then car name. Any error
     * while querying or reading is printed and gives null, the same result as an empty table.
     */
    public List<PriceMatchRecord> getCollections() {
        SQLiteDatabase db = BaojiaDbHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("" +
                            "select serialId, serialName, carId, carName, carImage, cityId, cityName, carYearType, matchStat, matchTime from collection order by serialName, cityName, carName",
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                List<PriceMatchRecord> tasks = new ArrayList<PriceMatchRecord>();
                PriceMatchRecord task;
                while (cursor.moveToNext()) {
                    task = new PriceMatchRecord();
                    task.setSerialID(cursor.getString(0));
                    task.setSerialName(cursor.getString(1));
                    task.setCarID(cursor.getString(2));
                    task.setCarName(cursor.getString(3));
                    task.setCarImage(cursor.getString(4));
                    task.setCityID(cursor.getString(5));
                    task.setCityName(cursor.getString(6));
                    task.setCarYearType(cursor.getString(7));
                    task.setMatchStatus(cursor.getInt(8));
                    task.setMatchTime(cursor.getLong(9));
                    tasks.add(task);
                }
                cursor.close();
                return tasks;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }
}
