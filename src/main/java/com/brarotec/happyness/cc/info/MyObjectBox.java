/*
 * Builds the binary ObjectBox model that a BoxStore is opened with. builder() asks getModel() for
 * the model bytes and then registers InfoEntityMeta's instance, so the store can tie the Java
 * class to the entity named in those bytes. getModel() first records the last entity, index and
 * relation ids, and then buildEntityInfoEntity describes the one entity and its ten properties.
 */
package com.brarotec.happyness.cc.info;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * The ObjectBox model of this app: one entity, InfoEntity, with the ids of InfoEntityMeta (entity 1,
 * properties 1 to 10). A uid, once used in a store on disk, must never change or be reused.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // The model bytes alone do not tell the store how to read and write InfoEntity objects;
        // the meta instance registered here supplies that binding.
        builder.entity(InfoEntityMeta.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity 1 is the highest entity id, so this pair must carry the same id and uid that
        // entityBuilder.id gives InfoEntity below.
        modelBuilder.lastEntityId(1, 5205605323490066251L);
        // Zero for both means the model has no indexes and no relations.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntityInfoEntity(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityInfoEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("InfoEntity");
        // lastPropertyId repeats the id and uid of infoBoolean, property 10, which is the highest
        // property id.
        entityBuilder.id(1, 5205605323490066251L).lastPropertyId(10, 5430193771788204554L);
        // ObjectBox builds each loaded object through the no-argument constructor and then sets
        // its fields.
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        // The ID flag makes this Long the object's key.
        entityBuilder.property("id", PropertyType.Long).id(1, 8078299139184509314L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("infoName", PropertyType.String).id(2, 6018377334533902844L);
        entityBuilder.property("infoJson", PropertyType.String).id(3, 8472713319304757479L);
        // NON_PRIMITIVE_TYPE marks a boxed Long field, which can hold null, unlike the NOT_NULL
        // primitive fields.
        entityBuilder.property("infoCreateTime", PropertyType.Long).id(4, 7853525932925582487L)
                .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("infoRetry", PropertyType.Int).id(5, 9002036736248322898L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("infoUpdateTime", PropertyType.Long).id(6, 2613146435230604045L)
                .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("infoInt1", PropertyType.Int).id(7, 3463734742820333238L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("infoFloat1", PropertyType.Float).id(8, 6728917858385255420L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("infoDouble1", PropertyType.Double).id(9, 7319265300093306377L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("infoBoolean", PropertyType.Bool).id(10, 5430193771788204554L)
                .flags(PropertyFlags.NOT_NULL);

        // entityDone closes this entity's builder, and it must run before modelBuilder.build().
        entityBuilder.entityDone();
    }
}
