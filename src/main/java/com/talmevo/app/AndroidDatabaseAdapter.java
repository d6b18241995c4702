/*
 * Applies server import batches to an Android SQLite database and reports the newest stored sync
 * point. importData runs a whole batch in one transaction. Deleted entities become a DELETE by
 * inside_id. Other entities get an INSERT OR REPLACE of their attributes, then relationship writes
 * that turn inside_id values into _ID values through subqueries, then any raw SQL they carry. The
 * sync meta row is written last, in the same transaction. Compiled statements are cached by their
 * exact SQL text in per-call maps, so each distinct statement is compiled once per batch and
 * reused for every entity.
 */
package com.talmevo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.talmevo.database_adapter.DatabaseAdapter;
import com.talmevo.mapper.ImportBatch;
import com.talmevo.mapper.ImportEntity;
import com.talmevo.mapper.ImportMeta;
import com.talmevo.mapper.ImportRelationship;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

class AndroidDatabaseAdapter implements DatabaseAdapter {

    private final SQLiteDatabase db;

    AndroidDatabaseAdapter(SQLiteDatabase db) {
        // Android only allows this call outside a transaction, so it is made here before any
        // import starts. With foreign keys on, relationship updates and deletes that break a
        // constraint throw SQLiteConstraintException.
        db.setForeignKeyConstraintsEnabled(true);
        this.db = db;
    }

    @Override
    public String formattedLatestSyncDateFromStore() {
        // Sorting descending with LIMIT 1 yields only the newest sync point. The loop reads that
        // single row and stops; when the table is empty, the method returns null.
        String sql = "SELECT sync_point FROM sync_date_entity ORDER BY SYNC_POINT DESC LIMIT 1";

        Cursor cursor = db.rawQuery(sql, null);
        String formattedSyncDate = null;

        while(cursor.moveToNext()) {
            long datePoint = cursor.getLong(0);
            // sync_point is read as epoch milliseconds and formatted in US locale with
            // milliseconds and a numeric zone offset such as +0000.
            formattedSyncDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date(datePoint));
            break;
        }
        cursor.close();

        return formattedSyncDate;

    }

    /**
     * Any exception thrown inside the try skips setTransactionSuccessful, so endTransaction rolls
     * back the whole batch and the exception leaves this method. The Result is built from meta:
     * with total 250 and remaining_count 150, it passes 100 as done, then 150 and 250.
     */
    @Override
    public Result importData(ImportBatch batch) {

        // One cache per statement kind, keyed by full SQL text. The maps and their statements
        // belong to this call only and are dropped when it returns.
        HashMap<String, SQLiteStatement> insertStatements = new HashMap<>();
        HashMap<String, SQLiteStatement> relationshipStatements = new HashMap<>();
        HashMap<String, SQLiteStatement> deleteStatements = new HashMap<>();
        HashMap<String, SQLiteStatement> customStatements = new HashMap<>();

        // Start the time
        long t0 = System.nanoTime();

        ImportMeta meta = batch.getImportMeta();

        // Start transaction
        db.beginTransactionNonExclusive();
        try {

        int temporary_count = 0;
        for(ImportEntity entity: batch.getImportEntities()) {

            // A deleted entity only produces its DELETE; its attributes, relationships and custom
            // statements are not applied.
            if(entity.deleted) {
                generateDeleteBatches(entity, db, deleteStatements);
            } else {
                // Attributes go first so that this entity's row exists before the relationship
                // updates look it up by inside_id. Rows it points at must already be in the table,
                // either earlier in this batch or from an earlier import, for the subqueries to
                // find their _ID.
                generateAttributeBatches(entity, db, insertStatements);
                generateRelationshipBatches(entity, db, relationshipStatements);
                generateCustomBatches(entity, db, customStatements);
            }
            if(temporary_count % 10 == 0) {
            }
            temporary_count++;
        }

        // Written inside the same transaction, so the new sync point is stored only if every
        // entity in the batch was applied.
        executeMetaStatement(meta, db);

        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        long t1 = System.nanoTime();

        return new Result(true, meta.total - meta.remaining_count, meta.remaining_count, meta.total, null, null);
    }

    private void executeMetaStatement(ImportMeta meta, SQLiteDatabase db) {

        // Batches that are not sync objects do not record a sync point.
        if (!meta.isSyncObject()) return;

        // Setup Meta Statement
        SQLiteStatement metaStatement = db.compileStatement("INSERT INTO SYNC_DATE_ENTITY (`count`,`limit`,`total`,`remaining_count`,`sync_point`) values " +
                "("+meta.count+"," + meta.limit+"," + meta.total+"," + meta.remaining_count+",'" + meta.sync_point+"')");
        metaStatement.execute();
    }

    /**
     * Iterates the same keySet that built the column list, so parameter n lines up with the n-th
     * column, counting from 1. Integer and Float are widened to long and double. A value of any
     * other type is not bound, and since bindings are cleared after each use, that column receives
     * NULL.
     */
    private void generateAttributeBatches(ImportEntity entity, SQLiteDatabase db, HashMap<String, SQLiteStatement> statementCache) {

        Set<String> keys = entity.attributes.keySet();
        SQLiteStatement insertStatement = constructPreparedAttributeStatement(db, entity.tableName, keys, statementCache);
        int index = 1;
        for(String key:keys) {
            Object value = entity.attributes.get(key);

            if(value == null) {
                insertStatement.bindNull(index);
            } else if(value instanceof String) {
                insertStatement.bindString(index, (String)value);
            }  else if(value instanceof Long) {
                insertStatement.bindLong(index, (Long)value);
            } else if(value instanceof Integer) {
                insertStatement.bindLong(index, (Integer)value);
            } else if(value instanceof Double) {
                insertStatement.bindDouble(index, (Double)value);
            }  else if(value instanceof Float) {
                insertStatement.bindDouble(index, (Float)value);
            }
            index++;
        }

        // INSERT OR REPLACE lets a re-imported entity overwrite the existing row that conflicts on
        // a unique key instead of failing.
        insertStatement.execute();
        // Clearing bindings means the cached statement starts with no leftover values the next
        // time it is reused.
        insertStatement.clearBindings();
    }

    private void generateRelationshipBatches(ImportEntity entity, SQLiteDatabase db, HashMap<String, SQLiteStatement> statementCache) {

        // Bi-directional 1-1 Relationships
        for(ImportRelationship oneToOneRelationship: entity.oneToOneRelationships) {

            // Step 1: Do the owned relationship first
            SQLiteStatement ownedStatement = constructToOneRelationshipStatement(db, oneToOneRelationship.sourceTableName, oneToOneRelationship.sourceRelationshipName,
                    oneToOneRelationship.destinationTableName, statementCache);
            // Parameter 1 is the inside_id looked up in the destination table to find its _ID.
            // Parameter 2 picks the source row to update.
            ownedStatement.bindString(1,oneToOneRelationship.destinationIdentifier);
            ownedStatement.bindString(2,oneToOneRelationship.sourceIdentifier);
            ownedStatement.execute();
            ownedStatement.clearBindings();

            // Step2: Do the inverse relationship
            SQLiteStatement invertStatement = constructToOneRelationshipStatement(db, oneToOneRelationship.destinationTableName, oneToOneRelationship.destinationRelationshipName,
                    oneToOneRelationship.sourceTableName, statementCache);
            invertStatement.bindString(1,oneToOneRelationship.sourceIdentifier);
            invertStatement.bindString(2,oneToOneRelationship.destinationIdentifier);
            invertStatement.execute();
            invertStatement.clearBindings();
        }

        // Bi-directional 1-Many Relationships
        for(ImportRelationship manyToOneRelationship: entity.manyToOneRelationships) {

            // Step 1: Do the owned relationship first
            SQLiteStatement ownedStatement = constructToOneRelationshipStatement(db, manyToOneRelationship.sourceTableName, manyToOneRelationship.sourceRelationshipName,
                    manyToOneRelationship.destinationTableName, statementCache);
            ownedStatement.bindString(1,manyToOneRelationship.destinationIdentifier);
            ownedStatement.bindString(2,manyToOneRelationship.sourceIdentifier);
            // A constraint failure skips only this link and leaves the row unchanged; the rest of
            // the batch continues.
            try {
                ownedStatement.execute();
            } catch(SQLiteConstraintException ex) {
                // Ignored
            }
            ownedStatement.clearBindings();
        }

        // Bi-directional 1-Many Relationships
        for(ImportRelationship oneToManyRelationship: entity.oneToManyRelationships) {

            // Step 1: Do the owned relationship first
            SQLiteStatement ownedStatement = constructOneToManyRelationshipStatement(db, oneToManyRelationship.sourceTableName, oneToManyRelationship.destinationRelationshipName,
                    oneToManyRelationship.destinationTableName, statementCache);
            ownedStatement.bindString(1,oneToManyRelationship.sourceIdentifier);
            ownedStatement.bindString(2,oneToManyRelationship.destinationIdentifier);
            try {
                ownedStatement.execute();
            } catch(SQLiteConstraintException ex) {
                // Ignored
            }
            ownedStatement.clearBindings();
        }

        // Bi-directional many to many tables
        for(ImportRelationship manyToManyRelationship: entity.manyToManyRelationships) {

            // Adds one row to the join table holding both _IDs. INSERT OR IGNORE skips a link that
            // breaks a uniqueness constraint instead of failing the batch.
            SQLiteStatement manyToManyRelationship1 = constructManyToManyRelationshipStatement(db, manyToManyRelationship.sourceTableName, manyToManyRelationship.destinationRelationshipName,
                    manyToManyRelationship.relationshipTableName, manyToManyRelationship.destinationTableName, manyToManyRelationship.sourceRelationshipName, statementCache);
            manyToManyRelationship1.bindString(1, manyToManyRelationship.sourceIdentifier);
            manyToManyRelationship1.bindString(2, manyToManyRelationship.destinationIdentifier);
            manyToManyRelationship1.execute();
            manyToManyRelationship1.clearBindings();
        }

        // Bi-directional many to many tables
        for(ImportRelationship manyToManyRelationship: entity.recursiveManyToManyRelationships) {

            // Writes the pair with the source _ID in the destination-named column and the
            // destination _ID in the source-named column.
            SQLiteStatement manyToManyRelationship1 = constructManyToManyRelationshipStatement(db, manyToManyRelationship.sourceTableName, manyToManyRelationship.destinationRelationshipName,
                    manyToManyRelationship.relationshipTableName, manyToManyRelationship.destinationTableName, manyToManyRelationship.sourceRelationshipName, statementCache);
            manyToManyRelationship1.bindString(1, manyToManyRelationship.sourceIdentifier);
            manyToManyRelationship1.bindString(2, manyToManyRelationship.destinationIdentifier);
            manyToManyRelationship1.execute();
            manyToManyRelationship1.clearBindings();

            // Column order and lookup tables are both swapped while the identifiers are bound in
            // the same order, so this writes the mirrored row. When source and destination are the
            // same table, the link can then be found from either column.
            SQLiteStatement manyToManyRelationship2 = constructManyToManyRelationshipStatement(db, manyToManyRelationship.destinationTableName, manyToManyRelationship.sourceRelationshipName,
                    manyToManyRelationship.relationshipTableName, manyToManyRelationship.sourceTableName, manyToManyRelationship.destinationRelationshipName, statementCache);
            manyToManyRelationship2.bindString(1, manyToManyRelationship.sourceIdentifier);
            manyToManyRelationship2.bindString(2, manyToManyRelationship.destinationIdentifier);
            manyToManyRelationship2.execute();
            manyToManyRelationship2.clearBindings();
        }

    }

    /**
     * No constraint exception is caught here, so a delete blocked by a foreign key rolls back the
     * entire batch.
     */
    private void generateDeleteBatches(ImportEntity entity, SQLiteDatabase db, HashMap<String, SQLiteStatement> statementCache) {
        SQLiteStatement deleteStatement = constructPreparedDeleteStatement(db, entity.tableName, statementCache);
        deleteStatement.bindString(1, entity.identifier);
        deleteStatement.execute();
        deleteStatement.clearBindings();
    }

    /**
     * Each custom SQL string runs as-is with no parameters. Repeats of the same text reuse one
     * compiled statement, and any failure aborts the batch.
     */
    private void generateCustomBatches(ImportEntity entity, SQLiteDatabase db, HashMap<String, SQLiteStatement> statementCache) {
        for(String customStatement: entity.customStatements) {
            SQLiteStatement rawStatement = constructStatement(db, customStatement, statementCache);
            rawStatement.execute();
            rawStatement.clearBindings();
        }
    }


    private SQLiteStatement constructPreparedDeleteStatement(SQLiteDatabase db, String tableName, HashMap<String, SQLiteStatement> statementCache) {
        return constructStatement(db,"DELETE FROM " + tableName +" WHERE inside_id = ?", statementCache);
    }

    /**
     * For keys {title, inside_id} and table note, this builds "INSERT OR REPLACE INTO
     * note(title,inside_id) values (?,?)". Entities with different key sets produce different text
     * and so get separate cache entries.
     */
    private SQLiteStatement constructPreparedAttributeStatement(SQLiteDatabase db, String tableName, Set<String> attributes, HashMap<String, SQLiteStatement> statementCache) {
        String insertStatement = "INSERT OR REPLACE INTO " + tableName + "(";
        String joinedString = TextUtils.join(",", attributes);
        insertStatement += joinedString +") values (";
        insertStatement += TextUtils.join(",", Collections.nCopies(attributes.size(), "?"));
        insertStatement += ")";

        return constructStatement(db,insertStatement, statementCache);
    }

    private SQLiteStatement constructToOneRelationshipStatement(SQLiteDatabase db, String sourceEntityName, String sourceRelationshipName, String destinationEntityName, HashMap<String, SQLiteStatement> statementCache) {
        return constructStatement(db, "UPDATE " + sourceEntityName + " SET " + sourceRelationshipName + " = (SELECT _ID FROM " + destinationEntityName +" WHERE inside_id = ? ) WHERE " +
                "inside_id = ?", statementCache);
    }

    private SQLiteStatement constructOneToManyRelationshipStatement(SQLiteDatabase db, String sourceEntityName, String destinationRelationshipName, String destinationEntityName, HashMap<String, SQLiteStatement> statementCache) {
        return constructStatement(db, "UPDATE " + destinationEntityName + " SET " + destinationRelationshipName + " = (SELECT _ID FROM " + sourceEntityName +" WHERE inside_id = ? ) WHERE " +
                "inside_id = ?", statementCache);
    }

    private SQLiteStatement constructManyToManyRelationshipStatement(SQLiteDatabase db, String sourceEntityName, String sourceRelationship, String relationshipName, String destinationEntityName, String destinationRelationship, HashMap<String, SQLiteStatement> statementCache) {
        return constructStatement(db, "INSERT OR IGNORE INTO "+relationshipName+"(" + sourceRelationship + "," + destinationRelationship + ") VALUES((SELECT _ID FROM " + sourceEntityName +
                " WHERE inside_id = ?),(SELECT _ID FROM " + destinationEntityName +" WHERE inside_id = ?))", statementCache);
    }

    /**
     * Returns the cached compiled statement for this exact SQL text, or compiles and stores it on
     * first use. Callers share the returned instance, which is why each one clears its bindings
     * after executing.
     */
    private SQLiteStatement constructStatement(SQLiteDatabase db, String statement, HashMap<String, SQLiteStatement> statementCache) {

        SQLiteStatement sqLiteStatement = statementCache.get(statement);
        if (sqLiteStatement == null) {
            sqLiteStatement = db.compileStatement(statement);
            statementCache.put(statement, sqLiteStatement);
        }
        return sqLiteStatement;
    }
}
