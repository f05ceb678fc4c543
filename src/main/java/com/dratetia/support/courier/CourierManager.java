/*
 * Keeps one process-wide registry of module implementations and activity routes, and uses it to
 * hand out interface proxies and to start activities. init records app details in AppInfo2, loads
 * each module's index class, then calls onApplication on every registered module except "app".
 * registerModule and registerRoute fill the maps. getModule turns an annotated interface into a
 * cached proxy over a new instance of the registered class, and navigate resolves a CourierRequest
 * through findRoute into an explicit Intent.
 */
package com.dratetia.support.courier;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.handler.CourierCallback;
import com.dratetia.support.courier.handler.CourierMarker;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class can:
 * <ol>
 *     <li>return the instance of a module implementation</li>
 *     <li>jump to other activity according to a registered route</li>
 * </ol>
 * <h1>Getting Started</h1>
 * It is recommended that you should call init() in your Application#onCreate()
 */
public final class CourierManager {

    /**
     * Built eagerly when the class loads, so getInstance needs no locking and never returns null.
     */
    private static CourierManager instance = new CourierManager();

    private final Map<String, CourierCallback> modules = new ConcurrentHashMap<>();
    /**
     * One proxy per interface class, kept after the first successful getModule.
     */
    private final Map<Class, CourierMarker> proxies = new ConcurrentHashMap<>();
    /**
     * Every registered route in registration order; the fallback scans in findRoute walk this
     * list.
     */
    private final List<CourierEntry> routes = new ArrayList<>();
    /**
     * Only routes with a non-empty module, grouped by module in registration order, so
     * group.get(0) is the first route registered for that module.
     */
    private final Map<String, List<CourierEntry>> routesByGroup = new HashMap<>();
    /**
     * Only routes with a non-empty name; a later route with the same name replaces the earlier one
     * here, but both stay in routes and in their group.
     */
    private final Map<String, CourierEntry> routesByName = new HashMap<>();
    private AppInfo2 appInfo;

    private CourierManager() {
        // Created here so getAppInfo never returns null, even before init.
        appInfo = new AppInfo2();
    }

    /**
     * Get the only instance
     *
     * @return the only instance
     */
    public static CourierManager getInstance() {
        return instance;
    }

    /**
     * Stores the application information and initializes the modules with the given nick names.
     * This method should be called in your Application#onCreate()
     *
     * @param application Application instance
     * @param modules     Array contains nick names of modules
     */
    public void init(Application application, String[] modules) {

        // AppInfo2 keeps the first value of each field, so a second init leaves these unchanged,
        // yet initModules below still runs again and calls onApplication a second time. Filling
        // appInfo before initModules means it is already populated while modules run
        // onApplication.
        appInfo.setApplication(application);
        appInfo.setAppContext(application.getApplicationContext());
        appInfo.setAppName(readApplicationIdentity(application));
        appInfo.setPackageName(application.getPackageName());
        appInfo.setAppVersion(readVersionCode(application));

        initModules(modules);

    }

    /**
     * Reads the int versionCode of the app's own package; a failed lookup yields 0, which AppInfo2
     * also treats as unset.
     */
    private int readVersionCode(Application application) {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            CourierLog.error("cannot get version code!");
            return 0;
        }
    }

    /**
     * Offers the URI to each module except "app" and stops at the first one that returns true.
     * Iteration follows the ConcurrentHashMap's order, so when several modules would accept it,
     * which one wins is not fixed. A module that throws is logged and skipped.
     */
    @Deprecated
    public boolean handleScheme(Context context, Uri uri) {

        for (Map.Entry<String, CourierCallback> module : modules.entrySet()) {
            if (TextUtils.equals(module.getKey(), "app")) {
                continue;
            }
            try {
                boolean result = module.getValue().handleScheme(context, uri);
                CourierLog.info("scheme handled by module " + module.getKey() + " with result " + result);
                if (result) {
                    return result;
                }
            } catch (Throwable e) {
                CourierLog.error("invoke handleScheme method of module: " + module.getKey() + " failed!");
                e.printStackTrace();
            }
        }

        return false;

    }

    /**
     * Returns the "application_identity" meta-data string; no meta-data, no such key or a failed
     * lookup all give "", which AppInfo2 stores as a set name. A non-string value makes
     * Bundle.getString return null, which leaves the name unset.
     */
    private String readApplicationIdentity(Application application) {
        try {
            ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData == null) {
                return "";
            } else if (applicationInfo.metaData.containsKey("application_identity")) {
                return applicationInfo.metaData.getString("application_identity");
            } else {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            CourierLog.error("cannot get application name!");
            return "";
        }
    }

    private void initModules(String[] moduleKeys) {

        for (String moduleKey : moduleKeys) {
            try {
                // Class.forName initializes the class and runs its static initializer; for example
                // the key "community" loads com.dratetia.support.courier.CommunityCourierIndex. A
                // missing class is only logged, so the next loop then reports that module as not
                // found.
                Class.forName("com.dratetia.support.courier." + capitalize(moduleKey) + "CourierIndex");
            } catch (ClassNotFoundException e) {
                CourierLog.error("cannot find class com.dratetia.support.courier." + capitalize(moduleKey) + "CourierIndex");
            }
        }

        // Starts only after every index class has been loaded, so the lookup below sees whatever
        // registrations their initialization made.
        for (String moduleKey : moduleKeys) {
            try {
                // "app" goes through the loading pass like any other key but never receives
                // onApplication.
                if (TextUtils.equals(moduleKey, "app")) {
                    continue;
                } else if (!modules.containsKey(moduleKey)) {
                    CourierLog.warn("cannot find server of module: " + moduleKey);
                    continue;
                } else {
                    // The module gets its own key back; an exception is logged and the remaining
                    // modules still start.
                    modules.get(moduleKey).onApplication(moduleKey);
                }
            } catch (Exception e) {
                CourierLog.error("init module " + moduleKey + " failed!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Get an instance of the annotation-configured class
     *
     * @param clazz the class annotated with @CourierInject
     * @param <T>   type of the class
     * @return the instance of the annotation-configured class
     */
    public <T extends CourierMarker> T getModule(Class<T> clazz) {
        // A cached proxy is returned without reading the annotation again. Otherwise the key comes
        // from the interface's @CourierInject value; an interface without that annotation makes
        // getAnnotation return null, and the resulting NullPointerException lands in the last
        // catch, which returns null.
        try {
            if (proxies.containsKey(clazz)) {
                return (T) proxies.get(clazz);
            }

            String key = clazz.getAnnotation(CourierInject.class).value();

            if (!modules.containsKey(key)) {
                CourierLog.error("cannot find implementation with nick name: " + key + ". forget add module key when initialize CLCourier?");
                return null;
            } else {
                // The proxy is built from the registered object's class, not the object itself:
                // ProxyHandler creates a new instance with the no-arg constructor, so state held
                // by the registered instance is not seen through the proxy.
                CourierMarker proxy = createProxy(clazz, modules.get(key).getClass());
                proxies.put(clazz, proxy);
                return (T) proxy;
            }
        } catch (ClassCastException e) {
            CourierLog.error("cannot create proxy!");
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            CourierLog.error("cannot find class with nick name: " + modules);
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            CourierLog.error("cannot create proxy!");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * navigate to other activity
     *
     * @param context context instance
     * @param request request
     * @return true if jumped to other activity successfully, false otherwise.
     */
    public boolean navigate(Context context, @NonNull CourierRequest request) {

        // findRoute runs first and may rewrite the request's module, path and extras from a
        // clcourier URI before buildIntent copies the extras. Returns false without starting
        // anything when no route matches or no activity resolves.
        Intent intent = buildIntent(context, findRoute(request), request);
        if (intent != null) {
            context.startActivity(intent, request.getOptions());
            return true;
        } else {
            return false;
        }
    }

    public boolean navigateForResult(Fragment fragment, @NonNull CourierRequest request, int requestCode) {

        // Resolves the route exactly as navigate does, but the result comes back to the fragment
        // under requestCode.
        Intent intent = buildIntent(fragment.getContext(), findRoute(request), request);
        if (intent != null) {
            fragment.startActivityForResult(intent, requestCode, request.getOptions());
            return true;
        } else {
            return false;
        }

    }

    @Nullable
    private Intent buildIntent(Context context, @Nullable CourierEntry entry, @NonNull CourierRequest request) {
        if (entry == null) {
            return null;
        } else {
            Intent intent = new Intent();

            // The route's name is used as the target class name inside the caller's package.
            intent.setClassName(context, entry.getName());
            // do not navigate if the target activity does not exist.
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                return null;
            }
            // A null bundle leaves the intent without extras.
            if (request.getExtras() != null) {
                intent.putExtras(request.getExtras());
            }

            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            return intent;

        }
    }

    @Nullable
    private CourierEntry findRoute(CourierRequest request) {

        // Lookup order is exact name, then module group with path, then the two fallback scans;
        // the first match wins.
        if (!TextUtils.isEmpty(request.getName()) && routesByName.containsKey(request.getName())) {
            return routesByName.get(request.getName());
        }

        if (request.getUri() != null && TextUtils.equals(request.getUri().getScheme(), "clcourier")) {

            Uri uri = request.getUri();
            request.setModule(uri.getHost());
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path) && path.startsWith("/")) {
                // Drops the leading slash; a bare "/" gives an empty path, which later selects the
                // group's first route.
                request.setPath(path.startsWith("/") ? (path.substring(1)) : path);
            }
            // The request's own bundle is reused, so query parameters are written into it
            // directly, replacing same-named keys, and every value is stored as a String.
            Bundle bundle = request.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            for (String key : uri.getQueryParameterNames()) {
                bundle.putString(key, uri.getQueryParameter(key));
            }
            request.setExtras(bundle);

        }

        // With a non-empty path, only a route in the module's group with the same path matches;
        // with an empty path, the group's first registered route is taken. A module with no group
        // falls through to the fallback scans.
        for (CourierEntry route : routes) {
            if (routesByGroup.containsKey(request.getModule())) {
                List<CourierEntry> group = routesByGroup.get(request.getModule());

                if (!TextUtils.isEmpty(request.getPath())) {
                    for (CourierEntry path : group) {
                        if (TextUtils.equals(path.getPath(), request.getPath())) {
                            return path;
                        }
                    }
                } else {
                    return group.get(0);
                }

            }
        }

        // Routes registered without a module (e.g. "dratetia:community") are found by that one
        // name, whether the request gives it as its module or as its path.
        for (CourierEntry route : routes) {
            if (TextUtils.isEmpty(route.getModule()) && !TextUtils.isEmpty(route.getPath())
                    && (TextUtils.equals(route.getPath(), request.getModule()) || TextUtils.equals(route.getPath(), request.getPath()))) {
                return route;
            }
        }

        // The community's and the app's indexes give module and path the other way round from
        // their callers (withModule("topicPreview").withPath("community") for the route "community"
        // / "topicPreview"), so a request whose module and path name a route crosswise finds it too.
        for (CourierEntry route : routes) {
            if (!TextUtils.isEmpty(route.getModule()) && TextUtils.equals(route.getPath(), request.getModule())
                    && TextUtils.equals(route.getModule(), request.getPath())) {
                return route;
            }
        }

        // No match: buildIntent receives null and navigate returns false.
        return null;

    }

    private CourierMarker createProxy(Class clazz, Class implClass) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        // The proxy implements only clazz and is defined in clazz's class loader; every call on it
        // goes to ProxyHandler.invoke.
        return (CourierMarker) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new ProxyHandler(implClass));
    }

    public AppInfo2 getAppInfo() {
        return appInfo;
    }

    /**
     * register a module's implementation under its nick name
     */
    void registerModule(String moduleKey, CourierCallback implementation) {
        // A later registration under the same key replaces the earlier one; proxies already cached
        // keep their own instance.
        modules.put(moduleKey, implementation);
    }

    /**
     * Every entry is added to routes; it joins a module group only when its module is non-empty,
     * and the name index only when its name is non-empty.
     */
    void registerRoute(CourierEntry entry) {
        routes.add(entry);
        if (!TextUtils.isEmpty(entry.getModule())) {
            if (!routesByGroup.containsKey(entry.getModule())) {
                routesByGroup.put(entry.getModule(), new ArrayList<CourierEntry>());
            }
            routesByGroup.get(entry.getModule()).add(entry);
        }
        if (!TextUtils.isEmpty(entry.getName())) {
            routesByName.put(entry.getName(), entry);
        }
    }

    /**
     * Upper-cases only an ASCII lowercase first letter by subtracting 'a' - 'A' (32), turning
     * "community" into "Community"; any other first character is kept. An empty string throws
     * ArrayIndexOutOfBoundsException at chars[0], which initModules does not catch.
     */
    private String capitalize(String ori) {
        char[] chars = ori.toCharArray();
        if (chars[0] >= 'a' && chars[0] <= 'z') {
            chars[0] = (char) (chars[0] - ('a' - 'A'));
            ori = String.valueOf(chars);
        }
        return ori;
    }

}
