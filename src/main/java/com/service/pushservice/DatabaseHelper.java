/*
 * SQLite helper for a database opened at schema version 3, offering query, insert, update and
 * delete on any table, with WHERE clauses built from parallel column and value arrays. Each write
 * method opens the writable database, runs its one statement inside a transaction, and closes the
 * database in its finally block. query also runs in a transaction but leaves the returned cursor
 * open. The handle opened most recently is kept in the shared database field, which finalize
 * closes if it is still open. onCreate builds one table keyed by packageName.
 */
package com.service.pushservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.service.log.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper{
	
	/**
	 * Handle from the latest query, insertRow, updateRows or deleteRows call; each call overwrites
	 * it.
	 */
	SQLiteDatabase database = null;
	public DatabaseHelper(Context context) {
		super(context, "AppMarket.db", null, 3);
	}

	/**
	 * whereClause is appended as given, such as the quoted output of buildWhereClause.
	 */
	private String buildDeleteSql(String tableName, String whereClause) {
		StringBuffer sb = new StringBuffer();
		sb.append("delete from " + tableName + " where " + whereClause);
		return sb.toString();
	}

	/**
	 * Uses the first minLength entries. With one column, every value is compared with that column
	 * and the tests are joined by or; otherwise column i is compared with value i and joined by
	 * and. Example: columns {a}, args {x, y}, minLength 2 gives " a = 'x' or a = 'y'". args must
	 * hold at least minLength items, and so must whereColumn when it has more than one. A null
	 * value becomes the text null.
	 */
	private String buildWhereClause(String[] whereColumn, String[] args, int minLength) {
		int i = 0;
		StringBuffer condition = new StringBuffer(" ");

		// quotes inside values are doubled so they stay within the SQL literal
		if (whereColumn.length == 1) {
			for (i = 0; i < minLength; i++) {
				condition.append(whereColumn[0] + " = '" + String.valueOf(args[i]).replace("'", "''") + "'");
				if (i < minLength - 1) {
					condition.append(" or ");
				}
			}
		} else {
			for (i = 0; i < minLength; i++) {
				condition.append(whereColumn[i] + " = '" + String.valueOf(args[i]).replace("'", "''") + "'");
				if (i < minLength - 1) {
					condition.append(" and ");
				}
			}
		}

		return condition.toString();
	}

	/**
	 * Picks the selection from the array shapes: null columns match every row, one column with one
	 * value uses a bound ? parameter, and any other shape is built by buildWhereClause. Exceptions
	 * are swallowed, so a failed query returns null. The caller owns the returned cursor and must
	 * close it.
	 */
	public Cursor query(String tableName, String[] whereColumns, String[] whereArgs, String[] selectColumns, String orderClause) {
		database = getReadableDatabase();
		Cursor cursor = null;
		database.beginTransaction();
		try {
			if (whereColumns == null) {
				cursor = database.query(tableName, selectColumns, null, null, null, null, orderClause);
			} else if (whereColumns.length == 1) {
				if (whereArgs.length == 1) {
					cursor = database.query(tableName, selectColumns, whereColumns[0] + "= ?", whereArgs, null, null, orderClause);
				} else {
					String whereClause = buildWhereClause(whereColumns, whereArgs, whereArgs.length);
					cursor = database.query(tableName, selectColumns, whereClause.toString(), null, null, null, orderClause);
				}
			} else {
				String whereClause = buildWhereClause(whereColumns, whereArgs, whereColumns.length);
				cursor = database.query(tableName, selectColumns, whereClause.toString(), null, null, null, orderClause);
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			database.endTransaction();
		}
		return cursor;
	}

	/**
	 * Closes the databases this helper opened and ignores any exception from that.
	 */
	public void closeHelper() {
		try {
			close();
		} catch (Exception e) {
		}
	}
	
	  /**
	   * Closes db only when it is open and ignores errors from that close. Setting the local to
	   * null afterwards keeps the finally block from closing it a second time.
	   */
	  public void closeDatabase(SQLiteDatabase db)
	  {
	    try
	    {
	      if ((db != null) && (db.isOpen())) {
	        db.close();
	        db = null;
	      }
	    } catch (Exception e) {
	    } finally {
	      if (db != null)
	        db.close();
	    }
	  }
	  
	  /**
	   * SQLiteDatabase.insert returns the new row ID, or -1 on failure. Both outcomes are only
	   * logged, and the database is closed afterwards either way.
	   */
	  public void insertRow(String table, ContentValues values) {
			SQLiteDatabase db = database = getWritableDatabase();
			database.beginTransaction();
			try {
				long result = database.insert(table, null, values);
				Log.e("=============DBHelper===========", "=============insertSucess========" + result);
				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("DBHelper", "::insert: " + table + " Insert Error!", e);
			} finally {
				database.endTransaction();
				closeDatabase(db);
			}
		}
	  
	  /**
	   * Uses the same selection rules as query, except that a single value is quoted inline rather
	   * than bound. Errors are logged, not thrown, so the transaction rolls back quietly and the
	   * database is closed.
	   */
	  public void updateRows(String tableName, ContentValues contentValue, String[] whereColumn, String[] args) {
			database = getWritableDatabase();
			database.beginTransaction();
			try {
				if (whereColumn == null) {
					database.update(tableName, contentValue, null, null);
				} else {
					LogUtil.debug("DBHelper", "whereArgs.length = " + whereColumn.length);
					
					if (whereColumn.length == 1) {
						if (args.length == 1) {
							String whereClause = whereColumn[0] + "='" + String.valueOf(args[0]).replace("'", "''") + "'";
							database.update(tableName, contentValue, whereClause, null);
						} else {
							String whereClause = buildWhereClause(whereColumn, args, args.length);
							database.update(tableName, contentValue, whereClause, null);
						}
					} else {
						String whereClause = buildWhereClause(whereColumn, args, whereColumn.length);
						database.update(tableName, contentValue, whereClause, null);
					}
					LogUtil.debug("DBHelper", "::update: " + tableName + "Update Success!");
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				LogUtil.debug("DBHelper", "::update: " + tableName + "Update Error!");
			} finally {
				database.endTransaction();
				closeDatabase(database);
			}
		}
	  
	  /**
	   * With null columns every row in the table is deleted. One column with one value uses a
	   * bound parameter; other shapes run a raw DELETE from buildDeleteSql. An exception skips
	   * setTransactionSuccessful, so nothing is deleted and the caller is not told.
	   */
	  public void deleteRows(String tableName, String[] whereColumn, String[] args)
	  {
	    database = getWritableDatabase();
	    database.beginTransaction();
	    try {
	      if (whereColumn == null) {
	        database.delete(tableName, null, null);
	      } else if (whereColumn.length == 1) {
	        if (args.length == 1)
	          database.delete(tableName, whereColumn[0] + " = ?", args);
	        else {
	          String whereClause = buildWhereClause(whereColumn, args, args.length);
	          database.execSQL(buildDeleteSql(tableName, whereClause));
	        }
	      } else {
	        String whereClause = buildWhereClause(whereColumn, args, whereColumn.length);
	        database.execSQL(buildDeleteSql(tableName, whereClause));
	      }

	      database.setTransactionSuccessful();
	    }
	    catch (Exception e) {
	    } finally {
	      database.endTransaction();
	      closeDatabase(database);
	    }
	  }

	  /**
	   * Closes the last handle still held in database when the helper is garbage collected.
	   */
	  protected void finalize()
	    throws Throwable
	  {
	    if (this.database.isOpen()) {
	      this.database.close();
	    }
	    super.finalize();
	  }

	  /**
	   * Creates table_myapp, keyed by packageName, with four more text columns that may not be
	   * null. Any failure is swallowed and the transaction is rolled back, so no table is created.
	   */
	  public void onCreate(SQLiteDatabase db)
	  {
	    db.beginTransaction();
	    try {
	      StringBuilder sql = new StringBuilder();
	      sql
	        .append("create table if not exists table_myapp(packageName text primary key,");
	      sql.append("userPhoneNumber text not null,");
	      sql.append("screnSize text not null,");
	      sql.append("appKey text not null,");
	      sql.append("channel text not null)");
	      db.execSQL(sql.toString());
	      db.setTransactionSuccessful();
	    }
	    catch (Exception e) {
	    } finally {
	      db.endTransaction();
	    }
	  }

	  /**
	   * Existing tables are left unchanged when the version number rises.
	   */
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	  {
	  }
}
