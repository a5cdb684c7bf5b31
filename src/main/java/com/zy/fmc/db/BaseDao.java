package com.zy.fmc.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Generic data access contract over one table; every method takes the database explicitly, so the
 * caller decides whether a readable or writable handle is used and owns its lifetime.
 */
public interface BaseDao<T extends DBEntity> {

    /**
     * 获取所有对象
     *
     * @return
     */
    List<T> getAll(SQLiteDatabase database);

    /**
     * 根据id查询实体
     *
     * @param id
     * @return
     */
    T findById(SQLiteDatabase database, long id);

    /**
     * 根据多个字段查询
     *
     * @param columns 列名
     * @param values  列值
     * @return
     */
    List<T> findSimply(SQLiteDatabase database, String[] columns, String[] values);

    /**
     * 更新实体
     *
     * @param entity
     * @return
     */
    int update(SQLiteDatabase database, T entity);

    /**
     * 删除实体
     *
     * @param id
     * @return
     */
    int delete(SQLiteDatabase database, long id);

    /**
     * 插入实体
     *
     * @param entity
     * @return
     */
    long insert(SQLiteDatabase database, T entity);

    /**
     * 批量插入实体
     *
     * @param entities
     * @return
     */
    long[] insertAll(SQLiteDatabase database, List<T> entities);

    /**
     * 获取数量
     *
     * @return
     */
    long count(SQLiteDatabase database);

    /**
     * 查询分页
     *
     * @param offset 偏移量
     * @param length 分页长度
     * @return
     */
    List<T> queryForPage(SQLiteDatabase database, int offset, int length);

    /**
     * 执行指定的sql
     *
     * @param sql
     */
    void executeSQL(SQLiteDatabase database, String sql);

    /**
     * 判断是否包含指定数据
     *
     * @param column
     * @param value
     * @return
     */
    boolean isContain(SQLiteDatabase database, String column, String value);

    /**
     * 根据多个字段确保是否包含某值
     *
     * @param columns
     * @param values
     * @return
     */
    boolean isContain(SQLiteDatabase database, String[] columns, String[] values);
}
