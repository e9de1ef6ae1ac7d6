/*
 * Stand-in for LitePal (org.litepal), which no registry here serves.
 * Replaces LitePal's table access: each model class is one table kept in the app's
 * SharedPreferences (file "litepal_<class name>"), its rows a Gson JSON list. Rows carry their
 * own row id beside the object, so the object's own fields (its "id" too) are stored unchanged.
 */
package org.litepal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static final String ROWS = "rows";
    private static final String NEXT_ID = "next_id";
    private static final Gson GSON = new Gson();
    private static final Field ROW_ID = rowIdField();
    private static Context appContext;

    private LitePal() {
    }

    /** Called by the app's Application.onCreate. */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Every stored row of the class, in the order saved. */
    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        for (JsonElement element : readRows(modelClass)) {
            JsonObject row = element.getAsJsonObject();
            T model = GSON.fromJson(row.get("data"), modelClass);
            if (model instanceof LitePalSupport) {
                setRowId((LitePalSupport) model, row.get("rowId").getAsLong());
            }
            result.add(model);
        }
        return result;
    }

    /** Deletes every row of the class; answers how many there were. */
    public static synchronized int deleteAll(Class<?> modelClass) {
        // LitePal's own deleteAll also takes conditions that choose which rows go. This stub takes
        // none, so every row of the class is deleted.
        int count = readRows(modelClass).size();
        prefs(modelClass).edit().remove(ROWS).apply();
        return count;
    }

    /**
     * Used by LitePalSupport.save(): inserts the model, or updates its row if the model was loaded
     * or saved before and its row still exists.
     */
    public static synchronized boolean save(LitePalSupport model) {
        Class<?> modelClass = model.getClass();
        SharedPreferences prefs = prefs(modelClass);
        JsonArray rows = readRows(modelClass);
        JsonElement data = GSON.toJsonTree(model);
        long rowId = getRowId(model);
        boolean updated = false;
        if (rowId > 0) {
            for (JsonElement element : rows) {
                JsonObject row = element.getAsJsonObject();
                if (row.get("rowId").getAsLong() == rowId) {
                    row.add("data", data);
                    updated = true;
                    break;
                }
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (!updated) {
            rowId = prefs.getLong(NEXT_ID, 1);
            JsonObject row = new JsonObject();
            row.addProperty("rowId", rowId);
            row.add("data", data);
            rows.add(row);
            editor.putLong(NEXT_ID, rowId + 1);
            setRowId(model, rowId);
        }
        editor.putString(ROWS, rows.toString());
        return editor.commit();
    }

    // The row id lives in LitePalSupport's private transient field, out of the model's JSON.
    private static long getRowId(LitePalSupport model) {
        try {
            return ROW_ID.getLong(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setRowId(LitePalSupport model, long rowId) {
        try {
            ROW_ID.setLong(model, rowId);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonArray readRows(Class<?> modelClass) {
        String json = prefs(modelClass).getString(ROWS, null);
        return json == null ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
    }

    private static Field rowIdField() {
        try {
            Field field = LitePalSupport.class.getDeclaredField("litePalRowId");
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences prefs(Class<?> modelClass) {
        return context().getSharedPreferences("litepal_" + modelClass.getName(), Context.MODE_PRIVATE);
    }

    private static Context context() {
        if (appContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return appContext;
    }
}
