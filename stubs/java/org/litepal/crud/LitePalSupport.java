/*
 * Stand-in for LitePal (org.litepal), which no registry here serves.
 * Replaces LitePalSupport, the base of the app's stored models: save() stores the object in its
 * class's table (see LitePal). The row id is kept in a transient field here (Gson leaves it out),
 * never in the model's own "id" field.
 */
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    /** Row of this object in its table; 0 until saved or loaded. Set by LitePal. */
    private transient long litePalRowId;

    /** Inserts this object, or updates its row if it came from findAll or an earlier save(). */
    public boolean save() {
        return LitePal.save(this);
    }
}
