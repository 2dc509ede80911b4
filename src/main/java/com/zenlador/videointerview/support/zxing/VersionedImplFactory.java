package com.zenlador.videointerview.support.zxing;

import android.os.Build;
import android.util.Log;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 按系统版本选择实现类，找不到可用的实现时返回默认实现
 */
public abstract class VersionedImplFactory<T> {

    private static final String TAG = VersionedImplFactory.class.getSimpleName();

    private final Class<T> type;
    private final T defaultImpl;
    // Class names keyed by the lowest SDK level they run on.
    private final SortedMap<Integer, String> implClassNames = new TreeMap<Integer, String>();

    protected VersionedImplFactory(Class<T> type, T defaultImpl) {
        this.type = type;
        this.defaultImpl = defaultImpl;
    }

    protected final void addImplementationClass(int minSdk, String className) {
        implClassNames.put(minSdk, className);
    }

    /**
     * Instantiates the class with the highest minSdk not above Build.VERSION.SDK_INT, or returns the
     * default when there is none or it cannot be instantiated.
     */
    public final T build() {
        SortedMap<Integer, String> usable = implClassNames.headMap(Build.VERSION.SDK_INT + 1);
        if (!usable.isEmpty()) {
            String className = usable.get(usable.lastKey());
            try {
                return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.w(TAG, "Cannot instantiate " + className, e);
            }
        }
        return defaultImpl;
    }

}
