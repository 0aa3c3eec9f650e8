/*
 * Stand-in for the ActiveAndroid ORM (see com.activeandroid.Model): the application class that
 * opens the database named by the manifest's AA_DB_NAME and AA_DB_VERSION meta-data. When it
 * creates the database it runs the SQL statements of the asset "<AA_DB_NAME>.sql".
 */
package com.activeandroid.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Application extends android.app.Application {
    private static SQLiteOpenHelper sHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        final Bundle meta;
        try {
            meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        final String name = meta.getString("AA_DB_NAME");
        final Context context = this;
        sHelper = new SQLiteOpenHelper(this, name, null, meta.getInt("AA_DB_VERSION", 1)) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                try (InputStream in = context.getAssets().open(name + ".sql")) {
                    String script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    for (String statement : script.split(";\\s*\\n")) {
                        if (!statement.trim().isEmpty()) db.execSQL(statement);
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }

            // Upgrades do nothing in this stub, whereas ActiveAndroid runs the migration scripts
            // in assets/migrations for the newer versions.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public void onTerminate() {
        sHelper.close();
        super.onTerminate();
    }

    public static SQLiteDatabase getDatabase() {
        return sHelper.getWritableDatabase();
    }
}
