/*
 * ObjectBox cursor that writes InfoEntity objects into the store in one native call. put reads
 * each field, pairs it with the property id registered in InfoEntityMeta, and writes back the id
 * the store returns. CursorFactory is how ObjectBox builds one of these cursors for a transaction,
 * and getId reads the key straight from the public field.
 */
package com.brarotec.happyness.cc.info;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final  class InfoEntityCursor extends Cursor<InfoEntity> {
    public final static  InfoEntityMeta.InfoEntityMetaHelper metaHelper =InfoEntityMeta.__HELPER;

    // property ids as registered in InfoEntityMeta
    public final static  int nameOffset = 2;
    public final static  int jsonOffset = 3;
    public final static  int createTimeOffset = 4;
    public final static  int retryOffset = 5;
    public final static  int updateTimeOffset = 6;
    public final static  int int1Offset = 7;
    public final static  int float1Offset = 8;
    public final static  int double1Offset = 9;
    public final static  int booleanOffset = 10;


    public InfoEntityCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
        super(tx, cursorHandle, InfoEntityMeta.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(InfoEntity entity) {
        return entity.id;
    }

    @Override
    public final long put(InfoEntity entity) {
        String infoName = entity.infoName;
        // A property id of 0 marks its pair as unused, so a null name, JSON string or timestamp is
        // left out of the write rather than stored.
        int nameId = infoName != null ? nameOffset : 0;
        String infoJson = entity.infoJson;
        int jsonId = infoJson != null ? jsonOffset : 0;
        Long infoCreateTime = entity.infoCreateTime;
        int createTimeId = infoCreateTime != null ? createTimeOffset : 0;
        Long infoUpdateTime = entity.infoUpdateTime;
        int updateTimeId = infoUpdateTime != null ? updateTimeOffset : 0;
        int retryId = retryOffset;
        int retryValue = entity.infoRetry;
        int int1Id = int1Offset;
        int int1Value = entity.infoInt1;
        int float1Id = float1Offset;
        int double1Id = double1Offset;

        // Arguments follow as id/value pairs after the cursor handle, key and flags; the zero-id
        // pairs fill slots this entity has no field for, and the boolean is sent as 1 or 0. The
        // ternaries unbox a timestamp only when it is non-null, so a null Long never throws here.
        long newId = collect313311(this.cursor,
                entity.id,
                PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                nameId,
                infoName,
                jsonId,
                infoJson,
                0,
                null,
                0,
                null,
                createTimeId,
                createTimeId != 0 ? infoCreateTime : 0,
                updateTimeId,
                updateTimeId != 0 ? infoUpdateTime : 0,
                retryId,
                retryValue,
                int1Id,
                int1Value,
                booleanOffset, entity.infoBoolean ? 1 : 0

                , 0, 0, float1Id, entity.infoFloat1, double1Id, entity.infoDouble1

        );
        // Writing the returned id back means a new entity, put with id 0, afterwards carries the
        // id the store assigned, so a second put updates it instead of inserting again.
        entity.id = newId;
        return newId;
    }

    public static final class CursorFactory implements io.objectbox.internal.CursorFactory<InfoEntity> {
        @Override
        public final Cursor<InfoEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new InfoEntityCursor(tx, cursorHandle, boxStore);
        }
    }
}
