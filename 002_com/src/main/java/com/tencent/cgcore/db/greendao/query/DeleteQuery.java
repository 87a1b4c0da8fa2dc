/*
 * Builds and runs a parameterized SQL delete against a DAO's database. A static factory wraps the
 * SQL and its values in a QueryData holder, which creates DeleteQuery instances, each with its own
 * copy of the initial parameter strings. The delete itself runs through execSQL.
 */
package com.tencent.cgcore.db.greendao.query;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.cgcore.db.greendao.AbstractDao;

public class DeleteQuery<T> extends AbstractQuery<T> {

	private final DeleteQuery.QueryData<T> queryData;

	static <T2> DeleteQuery<T2> create(AbstractDao<T2, ?> dao, String sql, Object[] values) {
		return new QueryData<T2>(dao, sql, toStringArray(values)).forCurrentThread();
	}

	private DeleteQuery(DeleteQuery.QueryData<T> queryData, AbstractDao<T, ?> dao, String sql, String[] initialValues) {
		super(dao, sql, initialValues);
		this.queryData = queryData;
	}

	public DeleteQuery<T> forCurrentThread() {
		return queryData.forCurrentThread(this);
	}

	/** Runs the delete statement, in its own transaction unless this thread already holds the database lock. */
	public void executeDeleteWithoutDetachingEntities() {
		checkThread();
		final SQLiteDatabase database = this.dao.getDatabase();
		// When this thread already holds the database lock, the statement runs directly, so no
		// second transaction is opened inside the caller's.
		if (database.isDbLockedByCurrentThread()) {
			dao.getDatabase().execSQL(sql, parameters);
		} else {
			database.beginTransaction();
			try {
				this.dao.getDatabase().execSQL(sql, parameters);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
	}

	private static final class QueryData<T2> extends AbstractQueryData<T2, DeleteQuery<T2>> {

		private QueryData(AbstractDao<T2, ?> dao, String sql, String[] initialValues) {
			super(dao, sql, initialValues);
		}

		@Override
		protected DeleteQuery<T2> createQuery() {
			// Cloning hands each new query its own array, separate from the holder's
			// initialValues.
			return new DeleteQuery<T2>(this, dao, sql, initialValues.clone());
		}

	}
}
