/*
 * Looks up a city name against the keys of the cityIdMapping.properties asset and returns a
 * CityInfo2 holding the matched id and key. A null name, no match or a failed read all give an
 * empty CityInfo2, never null.
 */
package cn.branonex.baojia.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.Set;

import cn.branonex.baojia.model.CityInfo2;

public class CityMappingLoader {

    static {
        Arrays.asList("19", "27", "44", "377", "419", "436", "467");
    }

    /**
     * To determine the city info by cityName.
     */
    public static CityInfo2 resolveCity(Context context, String cityName) {
        CityInfo2 city = new CityInfo2();
        if (cityName != null) {
            try (InputStream in = context.getAssets().open("cityIdMapping.properties")) {
                Properties properties = new Properties();
                properties.load(in);
                Set<String> names = properties.stringPropertyNames();
                for (String name :
                        names) {
                    // This is a substring test with no break, so several keys can match one name;
                    // each later match overwrites the id and name, and the winner depends on the
                    // set's unordered iteration.
                    if (cityName.contains(name)) {
                        city.setCityId(properties.getProperty(name));
                        city.setCityName(name);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return city;
    }
}
