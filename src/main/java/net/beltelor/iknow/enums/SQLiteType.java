/*
 * Names the four SQLite storage classes as enum constants.
 */
package net.beltelor.iknow.enums;

public enum SQLiteType {
        INTEGER,
        REAL,
        TEXT,
        BLOB;
    }
