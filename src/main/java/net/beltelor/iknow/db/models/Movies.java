/*
 * ActiveAndroid model for one row of the movies table, holding a name, a level number, an asset
 * path, two descriptions, a completed flag and four open_imgN flags for the images.
 */
package net.beltelor.iknow.db.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "movies")
public class Movies extends Model {
    @Column(name = "name")
    public String name;

    @Column(name = "level")
    public int level;

    @Column(name = "path")
    public String path;

    @Column(name = "shor_description")
    public String shor_description;

    @Column(name = "long_description")
    public String long_description;

    /**
     * DatabaseHelper writes 1 here when a level is done and 0 on a reset.
     */
    @Column(name = "completed")
    public int completed;

    @Column(name = "open_img1")
    public int open_img1;

    @Column(name = "open_img2")
    public int open_img2;

    @Column(name = "open_img3")
    public int open_img3;

    @Column(name = "open_img4")
    public int open_img4;
}
