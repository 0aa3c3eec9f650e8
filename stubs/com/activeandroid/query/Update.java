/*
 * Stand-in for the ActiveAndroid ORM (see com.activeandroid.Model):
 * new Update(C).set(clause, args...).where(clause, args...).execute(), values bound as parameters.
 */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;
import com.activeandroid.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Update {
    private final Class<? extends Model> mTable;

    public Update(Class<? extends Model> table) {
        mTable = table;
    }

    public Set set(String clause, Object... args) {
        return new Set(clause, args);
    }

    public final class Set {
        private final String mSet;
        private String mWhere;
        private final List<Object> mArgs = new ArrayList<Object>();

        Set(String clause, Object[] args) {
            mSet = clause;
            mArgs.addAll(Arrays.asList(args));
        }

        /**
         * A second where call here appends its arguments to the earlier ones, while ActiveAndroid
         * replaces the earlier where arguments.
         */
        public Set where(String clause, Object... args) {
            mWhere = clause;
            mArgs.addAll(Arrays.asList(args));
            return this;
        }

        public void execute() {
            Application.getDatabase().execSQL("UPDATE " + mTable.getAnnotation(Table.class).name()
                    + " SET " + mSet + (mWhere == null ? "" : " WHERE " + mWhere), mArgs.toArray());
        }
    }
}
