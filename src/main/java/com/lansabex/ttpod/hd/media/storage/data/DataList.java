package com.lansabex.ttpod.hd.media.storage.data;

import java.util.List;

/**
 * 数据列表，实现{@link java.util.List}功能
 * @param <E>  {@link Data}的子类
 */
public interface DataList<E extends Data> extends List<E> {

    /**
     * 按ID取数据
     * @param id ID
     * @return E {@link Data}的子类
     */
    E getById(int id);

    /**
     * 按云端ID取数据
     * @param cloudId 云ID
     * @return E {@link Data}的子类
     */
    E getByCloudId(int cloudId);

    /**
     * 填充数据实体
     * @param data 数据的实体
     * @param position 数据的位置
     * @return E
     */
    E fill(E data, int position);

    /**
     * 关闭该列表
     */
    void close();
}
