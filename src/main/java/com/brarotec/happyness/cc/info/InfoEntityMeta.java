/*
 * Describes the InfoEntity schema to ObjectBox: entity name and database name, entity id 1, its
 * ten properties, which one is the key, how to read the key from an object and which factory makes
 * cursors. Everything is built once in the static initializer, and the getters hand out those same
 * objects. Only infoRetry is published as a static field, so it is the one property other code can
 * name through this class, for example in queries.
 */
package com.brarotec.happyness.cc.info;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class InfoEntityMeta implements EntityInfo<InfoEntity> {
    public static final InfoEntityMetaHelper __HELPER;
    public static final InfoEntityMeta __INSTANCE;
    public static final Property<InfoEntity> infoRetry;
    public static final Property<InfoEntity>[] __ALL_PROPERTIES;
    public static final Property<InfoEntity> __ID_PROPERTY;
    public static final CursorFactory<InfoEntity> __CURSOR_FACTORY;

    static {
        __CURSOR_FACTORY = new InfoEntityCursor.CursorFactory();
        __HELPER = new InfoEntityMetaHelper();
        // __INSTANCE must exist before the properties, since each Property is built with it.
        __INSTANCE = new InfoEntityMeta();
        // In each Property the first number is its index in __ALL_PROPERTIES and the second is its
        // property id, which must equal the matching offset constant in InfoEntityCursor; for
        // example infoRetry is index 4 with id 5, and retryOffset is 5.
        Property<InfoEntity> id =
                new Property<>(__INSTANCE, 0, 1, long.class, "id", true, ("id"));
        Property<InfoEntity> infoName =
                new Property<>(__INSTANCE, 1, 2, String.class, "infoName", false, ("infoName"));
        Property<InfoEntity> infoJson =
                new Property<>(__INSTANCE, 2, 3, String.class, "infoJson", false, ("infoJson"));
        Property<InfoEntity> infoCreateTime =
                new Property<>(__INSTANCE, 3, 4, Long.class, "infoCreateTime", false, ("infoCreateTime"));
        infoRetry =
                new Property<>(__INSTANCE, 4, 5, int.class, "infoRetry", false, ("infoRetry"));
        Property<InfoEntity> infoUpdateTime =
                new Property<>(__INSTANCE, 5, 6, Long.class, "infoUpdateTime", false, ("infoUpdateTime"));
        Property<InfoEntity> infoInt1 =
                new Property<>(__INSTANCE, 6, 7, int.class, "infoInt1", false, ("infoInt1"));
        Property<InfoEntity> infoFloat1 =
                new Property<>(__INSTANCE, 7, 8, float.class, "infoFloat1", false, ("infoFloat1"));
        Property<InfoEntity> infoDouble1 =
                new Property<>(__INSTANCE, 8, 9, double.class, "infoDouble1", false, ("infoDouble1"));
        Property<InfoEntity> infoBoolean =
                new Property<>(__INSTANCE, 9, 10, boolean.class, ("infoBoolean"), false, ("infoBoolean"));

        __ALL_PROPERTIES = new Property[]{
                id,
                infoName,
                infoJson,
                infoCreateTime,
                infoRetry,
                infoUpdateTime,
                infoInt1,
                infoFloat1,
                infoDouble1,
                infoBoolean
        };
        __ID_PROPERTY = id;
    }

    @Override
    public final String getEntityName() {

        return "InfoEntity";
    }

    @Override
    public final String getDbName() {

        return "InfoEntity";
    }

    @Override
    public final Class<InfoEntity> getEntityClass() {

        return InfoEntity.class;
    }

    @Override
    public final int getEntityId() {

        return 1;
    }

    @Override
    public final Property<InfoEntity>[] getAllProperties() {

        return __ALL_PROPERTIES;
    }

    @Override
    public final Property<InfoEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public final IdGetter<InfoEntity> getIdGetter() {
        return __HELPER;
    }

    @Override
    public final CursorFactory<InfoEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }


    /**
     * Backs getIdGetter, reading the key from the public id field, the same field the cursor's
     * getId reads.
     */
    public static final class InfoEntityMetaHelper implements IdGetter<InfoEntity> {
        @Override
        public final long getId(InfoEntity entity) {
            return entity.id;
        }
    }
}
