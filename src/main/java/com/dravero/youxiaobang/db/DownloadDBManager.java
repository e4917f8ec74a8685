/*
 * Stores and reads downloaded-file records in the "t_download" SQLite table, mapping each row to
 * and from a FileLocal. Every public method locks the helper, opens a database from it, runs one
 * delete, query, insert or update, and closes the cursor and database in a finally block. Failures
 * are caught and not rethrown, so callers get a default instead: false, null, or a list of
 * whatever rows were read. addData and updateData write the same seven columns that getItem reads
 * back, so the three must change together.
 */
package com.dravero.youxiaobang.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import custom.base.entity.FileLocal;

import java.util.ArrayList;
import java.util.List;

public class DownloadDBManager
{
  /**
   * Comes from DBOpenHelper.getInstance and is also the lock object, so these methods, and any
   * other code synchronizing on that same helper object, run one at a time.
   */
  private DBOpenHelper openHelper;

  public DownloadDBManager(Context context)
  {
    this.openHelper = DBOpenHelper.getInstance(context);
  }

  /**
   * A null where clause makes delete remove every row. The caller is not told how many rows went
   * or whether the call failed.
   */
  public void deleteAll()
  {
    synchronized (this.openHelper)
    {
      SQLiteDatabase db = this.openHelper.getWritableDatabase();
      try
      {
        db.delete("t_download", null, null);
        return;
      }
      catch (Exception e)
      {
        e.fillInStackTrace();
        return;
      }
      finally
      {
        if (db != null)
          db.close();
      }
    }
  }

  public void deleteById(int id)
  {
    synchronized (this.openHelper)
    {
      SQLiteDatabase db = this.openHelper.getWritableDatabase();
      try
      {
        String whereClause = "_id=?";
        String[] whereArgs = new String[1];
        whereArgs[0] = String.valueOf(id);
        db.delete("t_download", whereClause, whereArgs);
        return;
      }
      catch (Exception e)
      {
        e.fillInStackTrace();
        return;
      }
      finally
      {
        if (db != null)
          db.close();
      }
    }
  }

  public void deleteByUrl(String url)
  {
    synchronized (this.openHelper)
    {
      SQLiteDatabase db = this.openHelper.getWritableDatabase();
      try
      {
        String whereClause = "file_url=?";
        String[] whereArgs = new String[1];
        // String.valueOf turns a null url into the text "null", so deleteByUrl(null) removes only
        // rows whose file_url is literally that text, not rows holding NULL.
        whereArgs[0] = String.valueOf(url);
        db.delete("t_download", whereClause, whereArgs);
        return;
      }
      catch (Exception e)
      {
        e.fillInStackTrace();
        return;
      }
      finally
      {
        if (db != null)
          db.close();
      }
    }
  }

  public void deleteByType(String type)
  {
    synchronized (this.openHelper)
    {
      SQLiteDatabase db = this.openHelper.getWritableDatabase();
      try
      {
        String whereClause = "file_type=?";
        String[] whereArgs = new String[1];
        whereArgs[0] = String.valueOf(type);
        db.delete("t_download", whereClause, whereArgs);
        return;
      }
      catch (Exception e)
      {
        e.fillInStackTrace();
        return;
      }
      finally
      {
        if (db != null)
          db.close();
      }
    }
  }

  public boolean isFileExists(String url)
  {
    synchronized (this.openHelper)
    {
      SQLiteDatabase db = this.openHelper.getReadableDatabase();
      Cursor cursor = null;
      try
      {
        cursor = db.query("t_download", null, "file_url = ?", new String[] { url }, null, null, null);
        // moveToFirst is true only when at least one row matched, so the count check passes
        // whenever it is reached; finally still closes the cursor and database before true is
        // returned.
        if ((cursor != null) && (cursor.moveToFirst()))
        {
          int count = cursor.getCount();
          if (count > 0)
            return true;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (cursor != null)
          cursor.close();
        if (db != null)
          db.close();
      }
      return false;
    }
  }

  /**
   * Returns the first row with this exact file_url, or null when none matches or the query fails;
   * with several matching rows, which one comes first is left to SQLite because no order is given.
   */
  public FileLocal getFileByUrl(String url)
  {
    synchronized (this.openHelper)
    {
      SQLiteDatabase db = this.openHelper.getReadableDatabase();
      Cursor cursor = null;
      FileLocal file = null;
      try
      {
        cursor = db.query("t_download", null, "file_url = ?", new String[] { url }, null, null, null);
        if ((cursor != null) && (cursor.moveToFirst()))
          file = getItem(cursor);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return file;
      }
      finally
      {
        if (cursor != null)
          cursor.close();
        if (db != null)
          db.close();
      }
      return file;
    }
  }

  /**
   * A null file is ignored before any database is opened. The code makes no duplicate check;
   * callers can use isFileExists to test first.
   */
  public void addData(FileLocal file)
  {
    synchronized (this.openHelper)
    {
      if (file == null)
        return;
      SQLiteDatabase db = this.openHelper.getWritableDatabase();
      try
      {
        // setTransactionSuccessful is called before endTransaction, so ending the transaction
        // commits the insert.
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("net_id", file.getNetID());
        values.put("file_name", file.getFileNetName());
        values.put("local_name", file.getLocalName());
        values.put("local_path", file.getLocalPath());
        values.put("file_type", file.getType());
        values.put("download_time", file.getDownloadTime());
        values.put("file_url", file.getFileUrl());
        db.insert("t_download", null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return;
      }
      finally
      {
        if (db != null)
          db.close();
      }
    }
  }

  /**
   * Overwrites all seven columns, file_url included, of the row whose _id equals file.getId(); an
   * id matching no row changes nothing.
   */
  public void updateData(FileLocal file)
  {
    synchronized (this.openHelper)
    {
      if (file == null)
        return;

      SQLiteDatabase db = this.openHelper.getWritableDatabase();
      try
      {
        ContentValues values = new ContentValues();
        values.put("net_id", file.getNetID());
        values.put("file_name", file.getFileNetName());
        values.put("local_name", file.getLocalName());
        values.put("local_path", file.getLocalPath());
        values.put("file_type", file.getType());
        values.put("download_time", file.getDownloadTime());
        values.put("file_url", file.getFileUrl());
        String whereClause = "_id=?";
        String[] whereArgs = new String[1];
        whereArgs[0] = String.valueOf(file.getId());
        db.update("t_download", values, whereClause, whereArgs);
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return;
      }
      finally
      {
        if (db != null)
          db.close();
      }
    }
  }

  public List<FileLocal> getData()
  {
    synchronized (this.openHelper)
    {
      SQLiteDatabase db = this.openHelper.getReadableDatabase();
      Cursor cursor = null;
      ArrayList<FileLocal> list = new ArrayList<FileLocal>();
      try
      {
        // No selection and no order, so the list holds every row in whatever order SQLite returns;
        // an empty table gives an empty list, never null.
        cursor = db.query("t_download", null, null, null, null, null, null);
        if ((cursor != null) && (cursor.moveToFirst()))
        {
          do
          {
            FileLocal file = getItem(cursor);
            list.add(file);
          }
          while (cursor.moveToNext());
        }
      }
      catch (Exception e)
      {
        // Rows added before the failure stay in the list, so a failed read can return a partial
        // result.
        e.printStackTrace();
        return list;
      }
      finally
      {
        if (cursor != null)
          cursor.close();
        if (db != null)
          db.close();
      }
      return list;
    }
  }

  public List<FileLocal> getData(String type)
  {
    synchronized (this.openHelper)
    {
      SQLiteDatabase db = this.openHelper.getReadableDatabase();
      Cursor cursor = null;
      ArrayList<FileLocal> list = new ArrayList<FileLocal>();
      try
      {
        String whereClause = "file_type=?";
        String[] whereArgs = new String[1];
        whereArgs[0] = String.valueOf(type);
        // Newest first by descending _id: rows with _id 3, 7 and 5 come back as 7, 5, 3. A null
        // type matches the text "null", as in deleteByUrl.
        cursor = db.query("t_download", null, whereClause, whereArgs, null, null, "_id desc");
        if ((cursor != null) && (cursor.moveToFirst()))
        {
          do
          {
            FileLocal file = getItem(cursor);
            list.add(file);
          }
          while (cursor.moveToNext());
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return list;
      }
      finally
      {
        if (cursor != null)
          cursor.close();
        if (db != null)
          db.close();
      }
      return list;
    }
  }

  /**
   * Reads the cursor's current row, every column including _id as a string by name; callers must
   * have moved onto a row and queried with a null projection so all columns are present.
   */
  private FileLocal getItem(Cursor cursor)
  {
    FileLocal file = new FileLocal();
    file.setId(cursor.getString(cursor.getColumnIndex("_id")));
    file.setNetID(cursor.getString(cursor.getColumnIndex("net_id")));
    file.setFileNetName(cursor.getString(cursor.getColumnIndex("file_name")));
    file.setLocalName(cursor.getString(cursor.getColumnIndex("local_name")));
    file.setLocalPath(cursor.getString(cursor.getColumnIndex("local_path")));
    file.setType(cursor.getString(cursor.getColumnIndex("file_type")));
    file.setDownloadTime(cursor.getString(cursor.getColumnIndex("download_time")));
    file.setFileUrl(cursor.getString(cursor.getColumnIndex("file_url")));
    return file;
  }
}
