/*
 * Maps LoadingVideo objects to the LOADING_VIDEO table for greenDAO. createTable and dropTable run
 * the DDL and are called from DaoMaster. bindValues writes an entity's fields into a statement at
 * indexes 1 to 7, and the readEntity methods read them back from a cursor at offset to offset+6.
 * The column order, the Properties ordinals and both directions must therefore stay in step. The
 * Long id is the key: null before insert, and set from the row id afterwards.
 */
package com.landevel.database.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

// Written by hand in the shape the greenDAO 3.2.2 generator emits; regenerating may replace it.
/** 
 * DAO for table "LOADING_VIDEO".
*/
public class LoadingVideoDao extends AbstractDao<LoadingVideo, Long> {

    /**
     * The same name is written out again inside the SQL of createTable and dropTable, so renaming
     * the table means changing all three places.
     */
    public static final String TABLENAME = "LOADING_VIDEO";

    /**
     * Properties of entity LoadingVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which is its cursor position relative to the
         * offset. The true flag marks id as the primary key, mapped to the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property SourceId = new Property(4, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property Path = new Property(5, String.class, "path", false, "PATH");
        /**
         * Ordinal 6 is the seventh column, which bindValues writes at index 7 and readEntity reads
         * at offset+6.
         */
        public final static Property State = new Property(6, String.class, "state", false, "STATE");
    }


    /**
     * DaoMaster registers this class, and greenDAO builds instances with the DaoConfig made for
     * it.
     */
    public LoadingVideoDao(DaoConfig config) {
        super(config);
    }
    
    public LoadingVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes "CREATE TABLE IF NOT EXISTS ...".
        // DaoMaster.OpenHelper passes false, so creating over an existing table would fail there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, "_id INTEGER PRIMARY KEY" is an alias for the rowid, so an insert whose id is
        // NULL gets a key chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"LOADING_VIDEO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"NAME\" TEXT," + // 2: name
                "\"IMAGE\" TEXT," + // 3: image
                "\"SOURCE_ID\" TEXT," + // 4: sourceId
                "\"PATH\" TEXT," + // 5: path
                "\"STATE\" TEXT);"); // 6: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true this becomes DROP TABLE IF EXISTS. DevOpenHelper's upgrade uses
        // that form, so dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOADING_VIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoadingVideo entity) {
        // The statement is reused and null fields are skipped rather than bound. Clearing first
        // resets every slot to NULL, so a value from the previous entity cannot stay in a skipped
        // slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so on insert SQLite chooses the key.
        if (id != null) {
            // Bind indexes start at 1 and are one more than the Properties ordinals; id, ordinal
            // 0, binds at 1.
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(5, sourceId);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
 
        String state = entity.getState();
        if (state != null) {
            // Index 7 is the last slot and matches the seven columns created in createTable.
            stmt.bindString(7, state);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoadingVideo entity) {
        // The same binding as the DatabaseStatement version, written for raw Android statements,
        // so the two methods must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(5, sourceId);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(7, state);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, found at the offset. The isNull check
        // keeps a NULL key as null rather than reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LoadingVideo readEntity(Cursor cursor, int offset) {
        // Reads columns in ordinal order at offset+0 to offset+6, matching the order of the
        // constructor's parameters. The offset lets a row hold this entity's columns after other
        // ones; with offset 3, id is read at 3 and state at 9.
        LoadingVideo entity = new LoadingVideo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sourceId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // path
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // state
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LoadingVideo entity, int offset) {
        // Fills an existing object in place rather than creating one, setting each field to null
        // when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSourceId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LoadingVideo entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so the caller's object now
        // carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LoadingVideo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LoadingVideo entity) {
        // An entity whose id is still null, for example before its first insert, reports that it
        // has no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
