/*
 * Base class for stored entities: it keeps an ID, cloud ID, display name and name key, and
 * subclasses supply the column names through the four abstract key methods. parse reads these
 * fields through a DataReader and serialize writes them through a DataWriter. Changes are tracked
 * in two ways: a dirty flag that asks for a full write, or a map of single columns.
 * serializeChangeList uses the flag or the map to write either every field or only the recorded
 * columns.
 */
package com.lansabex.ttpod.hd.media.storage.data;

import com.lansabex.ttpod.library.cache.storage.DataReader;
import com.lansabex.ttpod.library.cache.storage.DataWriter;

import java.util.HashMap;

/**
 * 数据的抽象基类
 */
public abstract class Data {

    /**
     * When true, serializeChangeList writes every field and ignores the change map; makeClean,
     * clearChangeList and parse set it back to false.
     */
    private boolean mDirty;

    /** 改变字段和值的映射 */
    private HashMap<String, Object> mChangedColumnMap;

    /** 数据ID */
    private int mId;

    /** 云端ID */
    private int mCloudId;

    /** 数据显示名 */
    private String mDisplayName;

    /** 数据显示名key */
    private String mDisplayNameKey;

    /**
     * 构造函数
     */
    protected Data() {
    }

    /**
     * 将属性的更改放入更新队列
     * @param key 存储的键
     * @param value 更改的值
     */
    public void putIntoChangeList(String key, Object value) {
        // The map is created on the first recorded change, so objects that never change carry no
        // map.
        if (mChangedColumnMap == null) {
            mChangedColumnMap = new HashMap<String, Object>();
        }
        // A key recorded twice keeps only the latest value.
        mChangedColumnMap.put(key, value);
    }

    public void makeDirty() {
        mDirty = true;
    }

    public void makeClean() {
        mDirty = false;
    }

    /**
     * 将属性的更改从更新队列移除
     * @param key 存储的键
     */
    public void removeFromChangeList(String key) {
        if (mChangedColumnMap != null) {
            mChangedColumnMap.remove(key);
        }
    }

    /**
     * 清空属性的更新队列
     */
    public void clearChangeList() {
        if (mChangedColumnMap != null) {
            mChangedColumnMap.clear();
        }
        mDirty = false;
    }

    /**
     * 是否有改变
     * @return boolean true:有 false:没有
     */
    public boolean hasChanged() {
        // True if the object is dirty or at least one column is recorded; an empty or
        // never-created map alone counts as unchanged.
        return mDirty || (mChangedColumnMap != null && mChangedColumnMap.size() > 0);
    }

    /**
     * 设置数据ID
     * @param id 数据ID
     */
    public void setId(int id) {
        mId = id;
    }

    /**
     * 设置云端ID
     * @param cloudId 云端ID
     */
    public void setCloudId(int cloudId) {
        // A change is recorded only when the value really differs. For example, with mCloudId at
        // 5, setCloudId(5) records nothing, while setCloudId(7) stores 7 and puts the subclass's
        // cloud ID key with Integer 7 into the map.
        if (mCloudId != cloudId) {
            mCloudId = cloudId;
            putIntoChangeList(getCloudIdStoreKey(), mCloudId);
        }
    }

    /**
     * 设置显示名
     * @param displayName 显示名
     */
    public void setDisplayName(String displayName) {
        // Unlike setCloudId, this records nothing in the change list; the same holds for
        // setDisplayNameKey and setId.
        mDisplayName = displayName;
    }

    /**
     * 设置显示名key
     * @param displayNameKey 显示名key
     */
    public void setDisplayNameKey(String displayNameKey) {
        mDisplayNameKey = displayNameKey;
    }

    /**
     * 取数据ID
     * @return int
     */
    public int getId() {
        return mId;
    }

    /**
     * 取云端ID
     * @return int
     */
    public int getCloudId() {
        return mCloudId;
    }

    /**
     * 取显示名
     * @return String
     */
    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * 取显示名key
     * @return String
     */
    public String getDisplayNameKey() {
        return mDisplayNameKey;
    }

    /**
     * 取ID在存储中使用的key
     * @return String
     */
    public abstract String getIdStoreKey();

    /**
     * 取云端ID在存储中使用的key
     * @return String
     */
    public abstract String getCloudIdStoreKey();

    /**
     * 取显示名在存储中使用的key
     * @return String
     */
    public abstract String getDisplayNameStoreKey();

    /**
     * 取显示名key在存储中使用的key
     * @return String
     */
    public abstract String getDisplayNameKeyStoreKey();

    /**
     * 解析属性
     * @param reader 数据读取器
     */
    public void parse(DataReader reader) {
        // Clearing first makes the loaded values the unchanged baseline; the columns are looked up
        // by the subclass's key methods.
        clearChangeList();
        mId = reader.getInt(getIdStoreKey());
        mCloudId = reader.getInt(getCloudIdStoreKey());
        mDisplayName = reader.getString(getDisplayNameStoreKey());
        mDisplayNameKey = reader.getString(getDisplayNameKeyStoreKey());
    }

    /**
     * 序列化属性
     * @param writer 数据存储器
     */
    public void serialize(DataWriter writer) {
        writer.put(getIdStoreKey(), mId);
        writer.put(getCloudIdStoreKey(), mCloudId);
        writer.put(getDisplayNameStoreKey(), mDisplayName);
        writer.put(getDisplayNameKeyStoreKey(), mDisplayNameKey);
    }

    /**
     * 序列化改变队列中的属性
     * @param writer 数据存储器
     */
    public void serializeChangeList(DataWriter writer) {
        // A dirty object is written in full through serialize, which subclasses extend, so the map
        // is not consulted.
        if (mDirty) {
            serialize(writer);
        } else if (mChangedColumnMap != null) {
            for (String key : mChangedColumnMap.keySet()) {
                Object value = mChangedColumnMap.get(key);
                // Each value is passed to the matching typed put by its runtime type. The Integer
                // that setCloudId records therefore goes to the int overload.
                if (value instanceof Byte) {
                    writer.put(key, ((Byte) value).byteValue());
                } else if (value instanceof Integer) {
                    writer.put(key, ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    writer.put(key, ((Long) value).longValue());
                } else if (value instanceof Short) {
                    writer.put(key, ((Short) value).shortValue());
                } else if (value instanceof Float) {
                    writer.put(key, ((Float) value).floatValue());
                } else if (value instanceof Double) {
                    writer.put(key, ((Double) value).doubleValue());
                } else if (value instanceof Boolean) {
                    writer.put(key, ((Boolean) value).booleanValue());
                } else if (value instanceof byte[]) {
                    writer.put(key, (byte[]) value);
                } else {
                    // Any other type is written as text through String.valueOf, so a null value
                    // becomes the string "null".
                    writer.put(key, String.valueOf(value));
                }
            }
        }
    }
}
