package app.nav.model;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Stored by xUtils in the table navhistory. Each annotated field maps to the named column.
 */
@Table(name="navhistory")
public class NavHistory implements Serializable {
    /**
     * The database generates the id, so the constructors leave it unset.
     */
    @Column(name="_id",isId=true,autoGen=true)
    public int id;
    @Column(name="name")
    public String name;
    @Column(name="district")
    public String district;
    @Column(name="lat")
    public double lat;
    @Column(name="lon")
    public double lon;

    /**
     * Coordinates are stored as given, with no range check.
     */
    public NavHistory(String name, String district, double lat, double lon) {
        this.name = name;
        this.district = district;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * The no-argument constructor lets the database layer create instances when reading rows.
     */
    public NavHistory() {
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
