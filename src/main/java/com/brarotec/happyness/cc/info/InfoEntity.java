/*
 * ObjectBox entity for a named record with a stored JSON string, creation and update times set at
 * construction, a retry count and spare numeric and boolean fields.
 */
package com.brarotec.happyness.cc.info;

import io.objectbox.annotation.Entity;

@Entity
public class InfoEntity{

    public long id;
    public String infoName;//名称
    public String infoJson;//我将  一些JsonString 直接存起来
    public Long infoCreateTime  = System.currentTimeMillis();
    public int infoRetry= 0;

    public Long infoUpdateTime = System.currentTimeMillis();
    public int infoInt1 = 0;
    public float infoFloat1 = 0f;
    public double infoDouble1 = 0f;
    public boolean infoBoolean = false;
}
