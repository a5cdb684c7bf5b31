/*
 * Wraps the ORMLite DAO of one entity class, taken from the shared DLDBHelper, so callers can
 * save, update, query and delete rows of that table without touching the helper.
 */
package com.zy.download.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.zy.download.db.DLDBHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * Rows of one table of the download database.
 */
public class OrmLiteDao<T, ID> {

	private final Dao<T, ID> dao;

	public OrmLiteDao(Context context, Class<T> clazz) {
		try {
			// A failure to get the DAO is rethrown unchecked, so it comes out of the constructor
			// as an IllegalStateException.
			dao = DLDBHelper.getHelper(context).getDao(clazz);
		} catch (SQLException e) {
			throw new IllegalStateException("no table for " + clazz.getName(), e);
		}
	}

	public Dao<T, ID> getDao() {
		return dao;
	}

	/** @return the number of rows written */
	public int save(T item) throws SQLException {
		return dao.create(item);
	}

	public int update(T item) throws SQLException {
		return dao.update(item);
	}

	public List<T> query(PreparedQuery<T> query) throws SQLException {
		return dao.query(query);
	}

	public List<T> queryAll() throws SQLException {
		return dao.queryForAll();
	}

	/** Deletes the rows whose column has the value. */
	public int delete(String column, Object value) throws SQLException {
		DeleteBuilder<T, ID> builder = dao.deleteBuilder();
		// column is the database column name; every row equal to value is removed, and the count
		// removed is returned.
		builder.where().eq(column, value);
		return builder.delete();
	}

	public int deleteAll() throws SQLException {
		// A builder with no where clause removes every row of the table.
		return dao.deleteBuilder().delete();
	}
}
