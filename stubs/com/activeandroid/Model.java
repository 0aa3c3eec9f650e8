/*
 * Stand-in for the ActiveAndroid ORM, which no registry serves: a small working replacement over
 * android.database.sqlite with only what this project calls. A model is one row of its @Table.
 */
package com.activeandroid;

public abstract class Model {
    /** The row's "Id" column; filled by the queries in com.activeandroid.query. */
    private Long mId;

    public final Long getId() {
        return mId;
    }
}
