package com.brarotec.happyness.cc.info;

import ha.c_2;
import ha.f_2;

/**
 * Property table for InfoEntity. The ids 1 to 10 here must match the offsets in InfoEntityCursor.
 */
public final class InfoEntityMeta implements c_2<InfoEntity> {
    public static final InfoEntityMetaHelper __HELPER;
    public static final InfoEntityMeta __INSTANCE;
    public static final f_2<InfoEntity> infoRetry;
    public static final f_2<InfoEntity>[] __ALL_PROPERTIES;

    static {
        new InfoEntityCursor.CursorFactory();
        __HELPER = new InfoEntityMetaHelper();
        // __INSTANCE must exist before the properties, since each f_2 is built with it.
        __INSTANCE = new InfoEntityMeta();
        f_2<InfoEntity> id =
                new f_2<>(__INSTANCE, 1, "id", ("id"));
        f_2<InfoEntity> infoName =
                new f_2<>(__INSTANCE, 2, "infoName", ("infoName"));
        f_2<InfoEntity> infoJson =
                new f_2<>(__INSTANCE, 3, "infoJson", ("infoJson"));
        f_2<InfoEntity> infoCreateTime =
                new f_2<>(__INSTANCE, 4, "infoCreateTime", ("infoCreateTime"));
        // infoRetry is the only property kept in a public field. The others are reachable only
        // through __ALL_PROPERTIES.
        infoRetry =
                new f_2<>(__INSTANCE, 5, "infoRetry", ("infoRetry"));
        f_2<InfoEntity> infoUpdateTime =
                new f_2<>(__INSTANCE, 6, "infoUpdateTime", ("infoUpdateTime"));
        f_2<InfoEntity> infoInt1 =
                new f_2<>(__INSTANCE, 7, "infoInt1", ("infoInt1"));
        f_2<InfoEntity> infoFloat1 =
                new f_2<>(__INSTANCE, 8, "infoFloat1", ("infoFloat1"));
        f_2<InfoEntity> infoDouble1 =
                new f_2<>(__INSTANCE, 9, "infoDouble1", ("infoDouble1"));
        f_2<InfoEntity> infoBoolean =
                new f_2<>(__INSTANCE, 10, ("infoBoolean"), ("infoBoolean"));

        // Listed in id order, 1 through 10.
        __ALL_PROPERTIES = new f_2[]{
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
    }

    @Override
    public final void k() {

    }

    @Override
    public final void s() {

    }

    @Override
    public final void y() {

    }

    @Override
    public final void w() {

    }

    @Override
    public final void p() {

    }


    public static final class InfoEntityMetaHelper {
    }
}
