/*
 * Extends ResponsWithMsgNo with a list of TableJson rows, so it inherits both msgNo and
 * ResponsJson's members.
 */
package com.norbetro.Mhome.beanJson;

import java.util.ArrayList;

/**
 * 基础的响应JSON
 * 
 */
public class ResponsWithData extends ResponsWithMsgNo {
    protected ArrayList<TableJson> datas;

    public ArrayList<TableJson> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<TableJson> datas) {
        this.datas = datas;
    }

}
