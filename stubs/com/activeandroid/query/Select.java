/*
 * Stand-in for the ActiveAndroid ORM (see com.activeandroid.Model):
 * new Select().from(C).where(clause, args...).execute() or executeSingle(). Values are bound as
 * parameters; each row fills the model's @Column fields and its Id.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.app.Application;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table);
    }

    public static final class From {
        private final Class<? extends Model> mTable;
        private String mWhere;
        private Object[] mArgs = {};

        From(Class<? extends Model> table) {
            mTable = table;
        }

        public From where(String clause, Object... args) {
            mWhere = clause;
            mArgs = args;
            return this;
        }

        public <T extends Model> List<T> execute() {
            return query("");
        }

        public <T extends Model> T executeSingle() {
            List<T> rows = query(" LIMIT 1");
            return rows.isEmpty() ? null : rows.get(0);
        }

        @SuppressWarnings("unchecked")
        private <T extends Model> List<T> query(String limit) {
            String sql = "SELECT * FROM " + mTable.getAnnotation(Table.class).name()
                    + (mWhere == null ? "" : " WHERE " + mWhere) + limit;
            String[] args = new String[mArgs.length];
            for (int i = 0; i < args.length; i++) args[i] = String.valueOf(mArgs[i]);
            List<T> rows = new ArrayList<T>();
            try (Cursor cursor = Application.getDatabase().rawQuery(sql, args)) {
                Field id = Model.class.getDeclaredField("mId");
                id.setAccessible(true);
                Field[] fields = mTable.getDeclaredFields();
                while (cursor.moveToNext()) {
                    Model row = mTable.getDeclaredConstructor().newInstance();
                    id.set(row, cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
                    for (Field field : fields) {
                        Column column = field.getAnnotation(Column.class);
                        if (column == null) continue;
                        int index = cursor.getColumnIndexOrThrow(column.name());
                        // Only int and long fields are read as numbers here, and every other
                        // @Column field gets the column as text, whereas ActiveAndroid converts
                        // each type it supports, such as boolean, double or a related model.
                        if (field.getType() == int.class) field.setInt(row, cursor.getInt(index));
                        else if (field.getType() == long.class) field.setLong(row, cursor.getLong(index));
                        else field.set(row, cursor.getString(index));
                    }
                    rows.add((T) row);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return rows;
        }
    }
}
