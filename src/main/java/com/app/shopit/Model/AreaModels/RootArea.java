/*
 * Wraps the list that Gson fills from an answer's data.areas. The message and error fields come
 * from BaseModel, and a missing areas key leaves the list null.
 */
package com.app.shopit.Model.AreaModels;

import androidx.annotation.Keep;

import com.app.shopit.Model.BaseModel;

import java.util.List;

/**
 * Answer of area/getall: data.areas.
 */
@Keep
public class RootArea extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data {
        private List<Areas> areas;

        public List<Areas> getAreas() {
            return areas;
        }
    }
}
