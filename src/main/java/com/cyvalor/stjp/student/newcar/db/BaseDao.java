package com.cyvalor.stjp.student.newcar.db;

/**
 * Row access for one entity type T whose primary key is its "id" field of type ID.
 */
public interface BaseDao<T, ID> {

    /**
     * Stores the row, replacing any row with the same id. Returns the row id, or -1 on failure.
     */
    long insert(T entity);

    /**
     * Returns the row with this id, or null when there is none.
     */
    T queryById(ID id);

    /**
     * Deletes every row and returns how many there were.
     */
    int deleteAll();
}
