/*
 * Static queries and updates on the movies table through ActiveAndroid, covering level lookup,
 * completion marks, per-image open flags and a full progress reset.
 */
package net.beltelor.iknow.db;

import com.activeandroid.app.Application;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.List;

import net.beltelor.iknow.db.models.Movies;

public class DatabaseHelper extends Application {

    /**
     * An index of zero or less returns the first row the unordered query yields. Otherwise it
     * looks up level index+1, so 3 gives the row with level 4.
     */
    public static Movies getNextLevel(int mCurrentIndex) {
        if (mCurrentIndex <= 0) {
            return new Select().from(Movies.class).executeSingle();
        } else return new Select().from(Movies.class).where("level=?", mCurrentIndex + 1).executeSingle();
    }

    public static List<Movies> getAllCompletedMovies() {
        return new Select().from(Movies.class).where("completed=?", 1).execute();
    }

    /**
     * UPDATE movies SET completed=1 WHERE id=XX
     */
    public static void setLevelCompleted(Movies movie) {
        new Update(Movies.class)
                .set("completed=?", 1)
                .where("id=?", movie.getId())
                .execute();
    }

    /**
     * With no where clause this updates every row: completed goes to 0, open_img1 stays 1 and
     * open_img2 to open_img4 go to 0.
     */
    public static void resetGame() {
        new Update(Movies.class)
                .set("completed=?, open_img1=?, open_img2=?, open_img3=?, open_img4=? ", 0, 1, 0, 0, 0)
                .execute();
    }

    /**
     * imageState picks the column by number, so 2 sets open_img2. It must be 1 to 4 to name an
     * existing column.
     */
    public static void setImageOpened(int imageState, long idMovie) {
        new Update(Movies.class)
                .set("open_img" + imageState + "=?", 1)
                .where("id=?", idMovie)
                .execute();
    }

}
